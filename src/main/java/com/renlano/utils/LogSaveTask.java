/*
 * Appends the first argument passed to execute, plus one newline, to RawLogs.txt in the app's
 * image folder on a background thread, and creates the folder and file if they are missing.
 */
package com.renlano.utils;

import android.os.AsyncTask;

import com.renlano.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

public class LogSaveTask extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... params) {
        try {
            File folder = new File(AppConstants.IMAGE_FOLDER_PATH);
            if (!folder.exists()) {
                folder.mkdir();
            }
            File myFile = new File(folder, "RawLogs.txt");

            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            // Each entry ends with a single newline, unlike the blank line that DataSaveTask
            // writes; any extra arguments are ignored.
            String logToWrite = params[0] + "\n";
            FileOutputStream fos = new FileOutputStream(myFile, true);
            // getBytes encodes with the platform default charset.
            fos.write(logToWrite.getBytes());
            fos.close();
        } catch (Exception e) {
            // Failures are only printed, and the caller gets no signal.
            e.printStackTrace();
        }
        return null;
    }
}
