/*
 * Stand-in for the device's media store, which does not exist under Robolectric: a ContentProvider
 * for authority "media" that answers MediaStore.Audio.Media queries from the audio files under one
 * folder (title from the file name, artist and album from the parent folders, duration read from
 * the file, dates from the file) and keeps the rows inserted into it, filled the same way. The
 * start and the tests register it with Robolectric.setupContentProvider; the app's manifest does
 * not name it.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static File musicDir;
    private static final Map<String, Long> ids = new HashMap<>();
    private static final List<ContentValues> inserted = new ArrayList<>();

    public static void setMusicDir(File dir) {
        musicDir = dir;
        ids.clear();
        inserted.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            // A null projection yields only _ID and DATA, where the media store returns every
            // column.
            projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        List<ContentValues> rows = new ArrayList<>();
        List<File> files = new ArrayList<>();
        if (musicDir != null) {
            collect(musicDir, files);
        }
        for (File file : files) {
            rows.add(describe(file));
        }
        rows.addAll(inserted);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // IS_MUSIC is fixed at 1 for every row, whereas the media store sets it per file.
                values[i] = MediaStore.Audio.Media.IS_MUSIC.equals(projection[i]) ? 1 : row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // As the device's media scanner does, the file gives every column the caller leaves out.
        ContentValues row = describe(new File(values.getAsString(MediaStore.Audio.Media.DATA)));
        row.putAll(values);
        inserted.add(row);
        return ContentUris.withAppendedId(uri, row.getAsLong(MediaStore.Audio.Media._ID));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (readDuration(child) >= 0) {
                files.add(child);
            }
        }
    }

    private static long idOf(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(path, id);
        }
        return id;
    }

    private static ContentValues describe(File file) {
        File artistDir = file.getParentFile();
        File albumDir = artistDir == null ? null : artistDir.getParentFile();
        String name = file.getName();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media._ID, idOf(file.getAbsolutePath()));
        row.put(MediaStore.Audio.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.Audio.Media.ARTIST, artistDir == null ? "<unknown>" : artistDir.getName());
        row.put(MediaStore.Audio.Media.ALBUM, albumDir == null ? "<unknown>" : albumDir.getName());
        row.put(MediaStore.Audio.Media.ALBUM_ID, albumDir == null ? 0 : idOf(albumDir.getAbsolutePath()));
        row.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Audio.Media.DURATION, readDuration(file));
        row.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
        // Taken from the modification time here; the media store records when the file was added.
        row.put(MediaStore.Audio.Media.DATE_ADDED, file.lastModified() / 1000);
        return row;
    }

    /**
     * The playing time of a WAV or MP3 file in milliseconds, or -1 for any other file.
     */
    public static long readDuration(File file) {
        String name = file.getName().toLowerCase();
        try {
            if (name.endsWith(".wav")) {
                return wavDuration(file);
            } else if (name.endsWith(".mp3")) {
                return mp3Duration(Files.readAllBytes(file.toPath()));
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }

    private static long wavDuration(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            DataInputStream data = new DataInputStream(in);
            byte[] header = new byte[12];
            data.readFully(header);
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (true) {
                data.readFully(chunk);
                ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = buffer.getInt(4) & 0xffffffffL;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    data.readFully(fmt);
                    byteRate = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN).getInt(8) & 0xffffffffL;
                } else if (id.equals("data")) {
                    return byteRate == 0 ? -1 : size * 1000 / byteRate;
                } else {
                    data.skipBytes((int) size);
                }
            }
        }
    }

    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    /**
     * Sums the frames of an MPEG audio layer III stream, after any ID3v2 tag.
     */
    public static long mp3Duration(byte[] bytes) {
        int pos = 0;
        if (bytes.length > 10 && bytes[0] == 'I' && bytes[1] == 'D' && bytes[2] == '3') {
            pos = 10 + ((bytes[6] & 0x7f) << 21 | (bytes[7] & 0x7f) << 14 | (bytes[8] & 0x7f) << 7 | (bytes[9] & 0x7f));
        }
        double seconds = 0;
        int frames = 0;
        while (pos + 4 <= bytes.length) {
            int h = (bytes[pos] & 0xff) << 24 | (bytes[pos + 1] & 0xff) << 16 | (bytes[pos + 2] & 0xff) << 8
                    | (bytes[pos + 3] & 0xff);
            int version = (h >> 19) & 3;
            int layer = (h >> 17) & 3;
            int bitrateIndex = (h >> 12) & 15;
            int rateIndex = (h >> 10) & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || bitrateIndex == 0
                    || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex] * 1000;
            int samples = mpeg1 ? 1152 : 576;
            int length = samples / 8 * bitrate / sampleRate + ((h >> 9) & 1);
            seconds += (double) samples / sampleRate;
            frames++;
            pos += length;
        }
        return frames == 0 ? -1 : Math.round(seconds * 1000);
    }
}
