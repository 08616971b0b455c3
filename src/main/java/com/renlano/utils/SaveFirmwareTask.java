package com.renlano.utils;

import android.os.AsyncTask;

import com.renlano.constants.AppConstants;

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
            int contentLength = conn.getContentLength();

            DataInputStream stream = new DataInputStream(url.openStream());
            byte[] buffer = new byte[contentLength];
            stream.readFully(buffer);
            stream.close();

            File folder = new File(AppConstants.IMAGE_FOLDER_PATH);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File file = new File(folder, version + ".zip");
            file.createNewFile();

            DataOutputStream fos = new DataOutputStream(new FileOutputStream(file));
            fos.write(buffer);
            fos.flush();
            fos.close();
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
