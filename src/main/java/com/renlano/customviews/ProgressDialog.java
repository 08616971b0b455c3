package com.renlano.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlano.R;

/**
 * Firmware-update progress dialog: a status text, a horizontal progress bar with its percentage
 * text, and a cancel button (R.id.btn_cancel) whose listener the caller sets. The content is set
 * in the constructor, so findViewById works before show(). Back does not close it.
 */
public class ProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView statusTv;
    private final TextView progressTv;

    public ProgressDialog(Context ctx) {
        super(ctx);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        progressBar = findViewById(R.id.progress_bar);
        statusTv = findViewById(R.id.tv_status);
        progressTv = findViewById(R.id.tv_progress);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    /**
     * Measured against setMax. With the ProgressBar default max of 100, the value is a percentage.
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }

    /**
     * The caller supplies the finished text, such as the percentage.
     */
    public void setProgressTv(String text) {
        progressTv.setText(text);
    }

    public void setStatusTv(String text) {
        statusTv.setText(text);
    }
}
