/*
 * Loads the picture with loadImage, keeps its centred square in croppedImage and shows it. Done
 * hands that bitmap to SaveImageTask and returns the saved path with RESULT_OK only once the task
 * reports it; Cancel returns RESULT_CANCELED. When loading fails, an alert is shown and
 * croppedImage stays null, so Done does nothing.
 */
package com.renlano.activities;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renlano.R;
import com.renlano.databinding.ActivityImageCropBinding;
import com.renlano.utils.SaveImageTask;

import java.io.InputStream;

/**
 * Crops the profile picture to a centred square. The picture comes as a file path (camera) or a
 * Uri (gallery) in "image_bitmap", told apart by "from_gallery"; the cropped JPEG's path goes back
 * in "image_path".
 */
public class ImageCropActivity extends BaseActivity {

    private Bitmap croppedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityImageCropBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_image_crop);
        Bitmap image = loadImage(getIntent());
        if (image == null) {
            showAlertDialog(R.string.crop_failed);
        } else {
            // The square's side is the shorter edge, and the offsets centre it. A 4000 by 3000
            // picture gives side 3000, x offset 500 and y offset 0.
            int side = Math.min(image.getWidth(), image.getHeight());
            croppedImage = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            binding.cropImage.setImageBitmap(croppedImage);
        }
        binding.btnCropCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        binding.btnCropDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing was loaded, so there is nothing to save, and the screen stays open until
                // Cancel.
                if (croppedImage == null) {
                    return;
                }
                new SaveImageTask(ImageCropActivity.this, croppedImage, new SaveImageTask.OnSaveFinishListener() {
                    @Override
                    public void onComplete(String path) {
                        setResult(Activity.RESULT_OK, new Intent().putExtra("image_path", path));
                        finish();
                    }
                }).execute();
            }
        });
    }

    private Bitmap loadImage(Intent intent) {
        if (!intent.getBooleanExtra("from_gallery", false)) {
            // A camera picture is a file path. decodeFile returns null when the file cannot be
            // decoded, which onCreate turns into the alert.
            return BitmapFactory.decodeFile(intent.getStringExtra("image_bitmap"));
        }
        Uri uri = intent.getParcelableExtra("image_bitmap");
        try {
            InputStream stream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
