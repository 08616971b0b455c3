/*
 * Compresses a Bitmap to JPEG at quality 100 on a background thread and saves it in the app's
 * internal files directory under a name that starts with the stored user id. It then passes the
 * absolute path to the listener on the main thread, or null if an I/O error occurred.
 */
package com.renlano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renlano.fragments.settings.UserProfileFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Void, Void, String> {
    private Context context;
    private Bitmap image;
    private OnSaveFinishListener listener;

    public SaveImageTask(Context context, Bitmap image, OnSaveFinishListener listener) {
        this.context = context;
        this.image = image;
        this.listener = listener;
    }

    private String saveImageFile(Bitmap bm) {
        String filePath = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The image is encoded fully in memory before the file is touched.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // With user id 42 the name is "42" followed by IMAGE_NAME; with no stored id the prefix is
        // -1.
        File file = new File(context.getFilesDir(), AppPreferenceUtils
                .getUserId(context) + UserProfileFragment.IMAGE_NAME);
        try {
            // The old file is deleted first, so each save replaces that user's previous picture.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
            filePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return saveImageFile(image);
    }

    @Override
    protected void onPostExecute(String filePath) {
        super.onPostExecute(filePath);
        // The listener is called without a null check, so one must be provided.
        listener.onComplete(filePath);
    }

    public interface OnSaveFinishListener {
        void onComplete(String path);
    }
}
