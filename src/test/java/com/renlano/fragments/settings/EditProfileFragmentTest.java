package com.renlano.fragments.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.ImageCropActivity;
import com.renlano.modelsapi.response.UserData;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 edit the profile and its picture. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {

    private int userId;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void editReachesTheServerAndShowsAgain() {
        userId = AppTestSupport.loggedInUser("edit@example.com", "secret1");
        final Activity settings = openEditProfile();
        ((EditText) settings.findViewById(R.id.first_name)).setText("Grace");
        AppTestSupport.tap(settings, "Done");
        waitForText(settings, "Grace Lovelace");
        assertEquals("Grace", serverUser().getFirstName());
    }

    @Test
    public void emptyLastNameIsNotSent() {
        userId = AppTestSupport.loggedInUser("noname@example.com", "secret1");
        Activity settings = openEditProfile();
        ((EditText) settings.findViewById(R.id.last_name)).setText("");
        AppTestSupport.tap(settings, "Done");
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.valid_last_name_alert)));
        assertEquals("Lovelace", serverUser().getLastName());
    }

    @Test
    public void photoIsCroppedUploadedAndShown() throws Exception {
        userId = AppTestSupport.loggedInUser("photo@example.com", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity settings = openEditProfile();
        settings.findViewById(R.id.iv_user_pic).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        AppTestSupport.idle();

        // The camera writes its picture to the file the app shared through its FileProvider.
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        android.net.Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renlano.provider", output.getAuthority());
        File photo = new File(Environment_dir(), output.getLastPathSegment());
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppTestSupport.idle();

        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        final ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        AppTestSupport.tap(cropper, "Done");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cropper.isFinishing();
            }
        });
        shadowOf(settings).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppTestSupport.idle();

        AppTestSupport.tap(settings, "Done");
        waitForText(settings, "Edit profile");
        final ImageView picture = settings.findViewById(R.id.user_image);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() instanceof RoundedBitmapDrawable;
            }
        });
        String url = api().getProfilePicture(userId).toBlocking().first().getResponse();
        assertFalse(url.isEmpty());
    }

    private static File Environment_dir() {
        return new File(android.os.Environment.getExternalStorageDirectory(), "Thim");
    }

    private Activity openEditProfile() {
        Activity settings = UserProfileFragmentTest.openSettings();
        AppTestSupport.tap(settings, "My profile");
        waitForText(settings, "Ada Lovelace");
        AppTestSupport.tap(settings, "Edit profile");
        return settings;
    }

    private static void waitForText(final Activity activity, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(activity).contains(text);
            }
        });
    }

    private APIService api() {
        return ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit().create(APIService.class);
    }

    private UserData serverUser() {
        return api().getUser(userId).toBlocking().first().getUserData();
    }
}
