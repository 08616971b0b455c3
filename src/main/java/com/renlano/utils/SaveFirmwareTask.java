/*
 * Downloads a firmware zip from a URL on a background thread, writes it as version.zip in the
 * app's image folder, and passes the absolute path of the saved file to the listener on the main
 * thread. The whole body is held in memory before anything is written to disk. An IOException
 * during the download or the write yields an empty path rather than null, so an empty string is
 * the failure signal.
 */
package com.renlano.utils;

import android.os.AsyncTask;

import com.renlano.constants.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class SaveFirmwareTask extends AsyncTask<Void, Void, String> {
    private final String version;
    private final String zipFileUrl;
    private FirmwareFileListener listener;

    public SaveFirmwareTask(String version, String zipFileUrl, FirmwareFileListener listener) {
        this.version = version;
        this.zipFileUrl = zipFileUrl;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return this.downloadFile();
    }

    private String downloadFile() {
        String finalFilePath = "";
        try {
            URL url = new URL(zipFileUrl);
            URLConnection conn = url.openConnection();
            // getContentLength returns -1 when there is no length header or when the length does
            // not fit in an int.
            int contentLength = conn.getContentLength();

            byte[] buffer;
            try (DataInputStream stream = new DataInputStream(conn.getInputStream())) {
                if (contentLength >= 0) {
                    buffer = new byte[contentLength];
                    // readFully blocks until exactly contentLength bytes arrive and throws
                    // EOFException if the stream ends early; that exception lands in the catch
                    // below.
                    stream.readFully(buffer);
                } else {
                    // no Content-Length header: read to the end of the stream
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    // For example, a 20,000-byte body could arrive as 8,192, then 8,192, then
                    // 3,616 bytes, and the next read returns -1 to end the loop.
                    for (int n; (n = stream.read(chunk)) != -1; ) {
                        bytes.write(chunk, 0, n);
                    }
                    buffer = bytes.toByteArray();
                }
            }

            File folder = new File(AppConstants.IMAGE_FOLDER_PATH);
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The version is used as the file name, so "1.4" gives "1.4.zip"; if that file already
            // exists, createNewFile returns false and FileOutputStream truncates and overwrites
            // it.
            File file = new File(folder, version + ".zip");
            file.createNewFile();

            try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(file))) {
                fos.write(buffer);
                fos.flush();
            }
            // The path is set only after the write and flush succeed.
            finalFilePath = file.getAbsolutePath();
        } catch (IOException e) {
            // download or write failed, an empty path is returned
        }
        return finalFilePath;
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        if (listener != null) {
            listener.onFirmwareDownload(filePath);
        }
    }

    public interface FirmwareFileListener {
        void onFirmwareDownload(String filePath);
    }
}
