/*
 * Runs CalibrateActivity against FakeThim, which it reaches either through the onboarding's
 * connecting screen or by opening it directly as Settings does. Each test starts with cleared
 * singletons, a newly installed FakeThim and coarse location granted. Progress is read from two
 * places: FakeThim's calibration stage and last received command, and the texts the screen shows.
 * Every tap goes through the local tap helper, which waits a real second first.
 */
package com.renlano.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.utils.AppPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.device.FakeThim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: calibrating the wearable's vibration after pairing. */
@RunWith(RobolectricTestRunner.class)
public class CalibrateActivityTest {

    /**
     * Kept so the tests can read the calibration stage and last command, and so they can change
     * its range or running program.
     */
    private FakeThim thim;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        thim = FakeThim.install();
        // Granted before any screen starts, because Android asks for location permission for BLE
        // scans and the connecting screen searches as soon as it resumes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Pairs through the onboarding's connecting screen and opens the calibration from its
     * how-to-wear step; the connecting screen is then destroyed, as Android does with a screen
     * that finished once the next one shows.
     */
    private Activity calibrateAfterPairing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceConnectingActivity.class)
                .putExtra("CURRENT_OPERATION", DeviceConnectingActivity.SEARCHING)
                .putExtra("PREVIOUS_SCREEN", "CONFIRM_MAIL");
        // setup() runs create, start and resume, so the search starts here. The one-second idle
        // gives it time to find and link FakeThim.
        ActivityController<DeviceConnectingActivity> connecting =
                Robolectric.buildActivity(DeviceConnectingActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first Next moves from the linked screen to how-to-wear. The second Next starts
        // CalibrateActivity, which follow then builds and returns.
        AppTestSupport.tap(connecting.get(), connecting.get().getString(R.string.next));
        AppTestSupport.tap(connecting.get(), connecting.get().getString(R.string.next));
        Activity calibrate = AppTestSupport.follow(connecting.get());
        assertTrue(calibrate instanceof CalibrateActivity);
        connecting.pause().stop().destroy();
        AppTestSupport.idle();
        return calibrate;
    }

    /**
     * Taps a button of the calibration, past its guard against double taps (a second of
     * System.currentTimeMillis, which is the real clock here).
     */
    private static void tap(Activity activity, int text) throws InterruptedException {
        // idleMainLooper moves only the looper's clock and never System.currentTimeMillis. So the
        // real one-second sleep below is what gets each tap past the double-tap guard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(1000);
        AppTestSupport.tap(activity, activity.getString(text));
    }

    @Test
    public void calibrationRunsThroughItsStagesToDoneAndHome() throws InterruptedException {
        Activity calibrate = calibrateAfterPairing();
        // The flag starts false, so any true value later in the test comes from this run of the
        // calibration.
        assertFalse(AppPreferenceUtils.isThimCalibrated(calibrate));

        // Trace: Calibrate puts FakeThim at stage 1. The first and second Set show the 2x and then
        // the 3x prompt, and the third Set leaves stage 4 with the calibrated flag saved.
        tap(calibrate, R.string.calibrate);
        assertEquals(1, thim.calibrationStage());
        tap(calibrate, R.string.set);
        assertTrue(AppTestSupport.texts(calibrate).contains(calibrate.getString(R.string.calibrating_2x)));
        tap(calibrate, R.string.set);
        assertTrue(AppTestSupport.texts(calibrate).contains(calibrate.getString(R.string.calibrating_3x)));
        tap(calibrate, R.string.set);
        assertEquals(4, thim.calibrationStage());
        assertTrue(AppPreferenceUtils.isThimCalibrated(calibrate));

        tap(calibrate, R.string.done);
        assertTrue(AppTestSupport.follow(calibrate) instanceof HomeActivity);
    }

    @Test
    public void aDisconnectDuringTheCalibrationIsToldAndLeavesAsAfterIt() throws InterruptedException {
        Activity calibrate = calibrateAfterPairing();
        tap(calibrate, R.string.calibrate);
        // FakeThim going out of range during a stage should drop the connection. The idle then
        // delivers the disconnect and the dialog it raises.
        thim.setInRange(false);
        AppTestSupport.idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(calibrate.getString(R.string.thim_disconnected), message.getText().toString());
        // Confirming the disconnect dialog leads to HomeActivity, which is the same place Done
        // leads after a finished calibration.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.follow(calibrate) instanceof HomeActivity);
    }

    /** Opens the calibration from Settings with the wearable linked. */
    private Activity calibrateFromSettings() {
        // This route skips the pairing screens: the address is set and the service bound directly,
        // and one second of looper time lets the connection come up.
        BleService.getInstance().setMacAddress(FakeThim.ADDRESS);
        BleService.getInstance().bindService(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalibrateActivity.class)
                .putExtra("PREVIOUS_SCREEN", SettingsActivity.TAG);
        return Robolectric.buildActivity(CalibrateActivity.class, intent).setup().get();
    }

    @Test
    public void fromSettingsTheSettingIsTestedAndARecalibrationEndsBackOnIt() throws InterruptedException {
        Activity calibrate = calibrateFromSettings();
        tap(calibrate, R.string.test_current_setting);
        // These exact four bytes are compared with the last command FakeThim received.
        assertArrayEquals(new byte[]{0x55, 0x01, 0x06, 0x03}, thim.lastCommand());

        // Recalibrate leads back to the Calibrate button. After three Sets and Done, the screen
        // offers Recalibrate again instead of moving to Home, because it was opened with Settings
        // as the previous screen.
        tap(calibrate, R.string.recalibrate);
        tap(calibrate, R.string.calibrate);
        for (int i = 0; i < 3; i++) {
            tap(calibrate, R.string.set);
        }
        tap(calibrate, R.string.done);
        assertTrue(AppTestSupport.texts(calibrate).contains(calibrate.getString(R.string.recalibrate)));
    }

    @Test
    public void aRunningProgramRefusesTheCalibration() throws InterruptedException {
        // While FakeThim reports a running program, tapping Calibrate shows the busy message and
        // the stage stays 0.
        thim.setRunningProgram(FakeThim.TRACKING);
        Activity calibrate = calibrateFromSettings();
        tap(calibrate, R.string.recalibrate);
        tap(calibrate, R.string.calibrate);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(calibrate.getString(R.string.thim_busy_for_calibration), message.getText().toString());
        assertEquals(0, thim.calibrationStage());
    }
}
