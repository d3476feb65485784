/*
 * Stand-in for the file-transfer SDK behind ReceiverService, whose service cannot be reached here:
 * the files offered under a key are those in the folder <transfer.dir>/<key> of this machine
 * (transfer.dir is a system property, the temporary folder by default). receive copies them.
 */
package sendanywhere;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class TransferClient {

    /**
     * Copies the files offered under key into destination and returns the copies; none for an
     * unknown key.
     */
    public List<File> receive(String key, File destination) {
        List<File> received = new ArrayList<>();
        File[] offered = new File(System.getProperty("transfer.dir", System.getProperty("java.io.tmpdir")), key).listFiles();
        if (key == null || key.isEmpty() || offered == null) {
            return received;
        }
        destination.mkdirs();
        for (File file : offered) {
            if (file.isFile()) {
                File copy = new File(destination, file.getName());
                try {
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    received.add(copy);
                } catch (IOException e) {
                    return received;
                }
            }
        }
        return received;
    }
}
