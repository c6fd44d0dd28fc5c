/*
 * Copies an HTTP response body into a local file, blocking the caller until the copy ends. Errors
 * are only printed, so a caller can tell that a download failed only because the file is absent
 * afterwards.
 */
package com.example.pruebatransgacar.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderPDF {

    // Escribe en el fichero lo que responde la URL. Si la descarga falla, el fichero se borra,
    // así quien llama no abre un PDF a medias.
    public static void DownloadFile(String fileURL, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileURL).openConnection();
            // An HTTP error status makes getInputStream throw before the file is opened. The catch
            // below still deletes whatever was already at that path.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
