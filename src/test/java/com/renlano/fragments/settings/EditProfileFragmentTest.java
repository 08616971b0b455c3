/*
 * Exercises the edit profile screen: typed fields and the gender dialog, the date of birth wheel,
 * and both picture sources, camera and gallery. Each of these ends with the profile saved and read
 * back from the stub server. Every test creates its own user, keeps the id in userId, and reaches
 * the editor through the profile screen; serverUser and the picture checks then query the server
 * by that id. The picture tests answer the app's outgoing requests by hand with Robolectric
 * shadows. They grant the permission requests, write the camera's file, and build the crop
 * activity from the intent the app started, then feed its result back.
 */
package com.renlano.fragments.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.ImageCropActivity;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.ThimDateOfBirthDialog;
import com.renlano.modelsapi.response.UserData;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import io.blackbox_vision.wheelview.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 edit the profile and its picture. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {

    /**
     * Set at the start of each test and read by serverUser and the picture checks; it is 0 until a
     * test assigns it.
     */
    private int userId;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void editReachesTheServerAndShowsAgain() {
        userId = UserProfileFragmentTest.userWithProfile("edit.name@example.com");
        Activity settings = openEditProfile();
        ((EditText) settings.findViewById(R.id.first_name)).setText("Grace");
        settings.findViewById(R.id.gender_tv).performClick();
        // Gender is picked in a dialog, and the latest dialog is the one the click on gender_tv
        // just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.male).performClick();
        AppTestSupport.tap(settings, "Done");
        // The header joins the new first name with the profile's existing last name, so seeing
        // "Grace Lovelace" shows the saved name came back to the screen.
        UserProfileFragmentTest.waitForText(settings, "Grace Lovelace");
        assertTrue(AppTestSupport.texts(settings).contains("Male"));
        assertEquals("Grace", serverUser().getFirstName());
        assertEquals("Male", serverUser().getGender());
    }

    @Test
    public void emptyLastNameIsNotSent() {
        userId = UserProfileFragmentTest.userWithProfile("edit.noname@example.com");
        Activity settings = openEditProfile();
        ((EditText) settings.findViewById(R.id.last_name)).setText("");
        AppTestSupport.tap(settings, "Done");
        // The empty field must be caught in the app: an alert is shown and the server still has
        // the earlier last name.
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.valid_last_name_alert)));
        assertEquals("Lovelace", serverUser().getLastName());
    }

    @Test
    public void dateOfBirthPickerOpensAtTheDefaultDateInAnyLanguageAndTakesCalendarMonths() {
        userId = UserProfileFragmentTest.userWithProfile("edit.dob@example.com");
        Activity settings = openEditProfile();
        Locale locale = Locale.getDefault();
        // The picker is opened under a German default locale so month and year handling are
        // checked outside English. The finally block puts back the saved locale so later tests run
        // unchanged.
        Locale.setDefault(Locale.GERMANY);
        try {
            ((TextView) settings.findViewById(R.id.dob)).setText("");
            settings.findViewById(R.id.dob).performClick();
            AppTestSupport.idle();
            // The wheels report indexes: with years from 1920, the default year 1980 sits at 1980
            // - 1920 = 60.
            ThimDateOfBirthDialog dialog = (ThimDateOfBirthDialog) ShadowDialog.getLatestDialog();
            // years run from 1920
            assertEquals(1980 - 1920, ((WheelView) dialog.findViewById(R.id.loop_view_year)).getSelectedItem());
            // Calendar months count from zero, so MARCH is 2, and the month wheel must select that
            // same index. The dialog therefore takes Calendar constants as they are.
            dialog.setCurrentMonth(Calendar.MARCH);
            assertEquals(Calendar.MARCH, ((WheelView) dialog.findViewById(R.id.loop_view_month)).getSelectedItem());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void photoIsTakenAfterPermissionsCroppedUploadedAndShown() throws Exception {
        userId = UserProfileFragmentTest.userWithProfile("edit.photo@example.com");
        // AppConstants keeps the external storage folder of the first test in this JVM; on a
        // device it never changes, so the platform is pointed at the same one.
        File storage = new File(AppConstants.IMAGE_FOLDER_PATH).getParentFile();
        // The folder must exist before the platform and the test write into it.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Activity settings = openEditProfile();
        // Position 0 of the chooser is take photo.
        choosePicture(settings, 0);
        // The app must ask for the camera first and storage second, since grantAskedPermission
        // checks the latest request each time and fails on any other order.
        grantAskedPermission(settings, Manifest.permission.CAMERA);
        grantAskedPermission(settings, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The camera writes its picture to the file the app shared through its FileProvider.
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renlano.provider", output.getAuthority());
        // The picture goes where the app will look for it: the file in IMAGE_FOLDER_PATH named by
        // the last path segment of the URI it shared.
        FileOutputStream out = new FileOutputStream(new File(AppConstants.IMAGE_FOLDER_PATH, output.getLastPathSegment()));
        out.write(jpeg());
        out.close();
        // The result carries no data intent, so the app has to read the picture from the file it
        // shared.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppTestSupport.idle();
        cropAndSave(settings);

        final ImageView picture = settings.findViewById(R.id.user_image);
        // The image view holds a RoundedBitmapDrawable only once the new picture has been loaded,
        // which marks the end of the save.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() instanceof RoundedBitmapDrawable;
            }
        });
        // The server must now return a picture for this user.
        assertFalse(api().getProfilePicture(userId).toBlocking().first().getResponse().isEmpty());
    }

    @Test
    public void pictureFromTheGalleryIsUploaded() throws Exception {
        userId = UserProfileFragmentTest.userWithProfile("edit.gallery@example.com");
        // Read access is granted in advance, so the gallery path opens without a permission
        // request to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity settings = openEditProfile();
        choosePicture(settings, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves the JPEG bytes for the picked URI, so the app can
        // open it as if it came from the media store.
        shadowOf(settings.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
        // The gallery's answer gives the picked URI as the intent's data.
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppTestSupport.idle();
        cropAndSave(settings);
        assertFalse(api().getProfilePicture(userId).toBlocking().first().getResponse().isEmpty());
    }

    /** Taps the picture and the chooser item at position (0 take photo, 1 choose from library). */
    private static void choosePicture(Activity settings, int position) {
        settings.findViewById(R.id.iv_user_pic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        AppTestSupport.idle();
    }

    /** Answers the permission request the app made, granting it. */
    private static void grantAskedPermission(Activity settings, String permission) {
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // The permission is granted in the shadow application before the callback, so any
        // permission check the app makes while handling the result also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // The result is delivered with the app's own request code so that its handler recognises
        // the request.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppTestSupport.idle();
    }

    /** Crops in ImageCropActivity, hands its result back, saves the profile and waits for it to show. */
    private static void cropAndSave(Activity settings) {
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        // The cropper is built from the intent the app started so it receives the same extras, and
        // setup takes it through to resumed.
        final ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        AppTestSupport.tap(cropper, "Done");
        // The cropper's result code and intent are read only after it has called finish.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cropper.isFinishing();
            }
        });
        // Hands the cropper's result back to settings as if the system had returned it.
        shadowOf(settings).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppTestSupport.idle();
        AppTestSupport.tap(settings, "Done");
        // Done saves the profile, and "Edit profile" shows once the profile screen is back.
        UserProfileFragmentTest.waitForText(settings, "Edit profile");
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank 40 by 30 bitmap compressed as JPEG at quality 90 gives small, valid image bytes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return bytes.toByteArray();
    }

    private Activity openEditProfile() {
        Activity settings = UserProfileFragmentTest.openProfile();
        AppTestSupport.tap(settings, "Edit profile");
        return settings;
    }

    private APIService api() {
        return ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit().create(APIService.class);
    }

    private UserData serverUser() {
        // Reads the user straight from the server by userId, so nothing the app holds locally
        // affects the check.
        return api().getUser(userId).toBlocking().first().getUserData();
    }
}
