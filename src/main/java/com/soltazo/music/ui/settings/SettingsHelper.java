/*
 * Performs a blocking HTTP GET and returns the body as trimmed UTF-8 text. Connecting and reading
 * each wait at most five seconds, and a timeout or an error status reaches the caller as an
 * IOException.
 */
package com.soltazo.music.ui.settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Web requests the Settings screen makes.
 */
public class SettingsHelper {

    /**
     * The body of a plain HTTP GET.
     */
    public String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // The bytes are decoded in one pass, so a character split across two reads stays
            // whole; a body of "  ok\n" comes back as "ok".
            return body.toString("UTF-8").trim();
        } finally {
            connection.disconnect();
        }
    }
}
