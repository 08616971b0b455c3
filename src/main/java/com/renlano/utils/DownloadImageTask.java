package com.renlano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image from a URL in the background and hands the decoded bitmap to the listener.
 */
public class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
    private String url;
    private OnImageDownloadListener listener;

    public DownloadImageTask(String url, OnImageDownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = null;
        try {
            InputStream in = new URL(url).openStream();
            // decodeStream returns null for data it cannot decode. A malformed URL throws
            // MalformedURLException, an IOException, so both cases end as a null bitmap.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A null bitmap (download or decoding failed) is reported as onDownloadFailed.
     */
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Runs on the main thread, so the listener may touch views directly.
        if (bitmap != null) {
            listener.onDownloaded(bitmap);
        } else {
            listener.onDownloadFailed();
        }
    }

    public interface OnImageDownloadListener {
        void onDownloaded(Bitmap bitmap);

        void onDownloadFailed();
    }
}
