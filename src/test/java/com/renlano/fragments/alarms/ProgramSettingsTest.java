/*
 * Opens each program screen from Home on a FakeThim that is installed and paired before each test,
 * sets its pickers, taps load and waits for the fragment tag in the container to change. The bytes
 * the FakeThim last received are then checked field by field. The FakeThim's running program,
 * battery and range, together with the BLE link's busy state, drive the busy, failed, out-of-reach
 * and delayed-load paths. Waits poll either the fragment tag or the latest dialog until they
 * match.
 */
package com.renlano.fragments.alarms;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.HomeActivity;
import com.renlano.activities.TutorialsActivity;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.customviews.ThimTimePicker;
import com.renlano.fragments.communicate.SendingSettingsFragment;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stub.device.FakeThim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J8-J10, J29: the three programs started from Home on a paired Thim, the device's answers to
 * them, and the tutorials behind the info button.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramSettingsTest {

    private FakeThim thim;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        // The FakeThim is installed before pairing, so the paired connection reaches it.
        thim = FakeThim.install();
        AppTestSupport.connectPairedFakeThim();
    }

    @Test
    public void sleepRetrainingIsLoadedOntoTheThim() {
        HomeItemActivity screen = openFromHome(R.id.item_sleep_retraining);
        // One hour step and one minute step on the duration picker give the 3900 seconds checked
        // below.
        press(screen, R.id.duration_picker, R.id.loop_view_hr_up_arrow);
        press(screen, R.id.duration_picker, R.id.loop_view_min_up_arrow);
        AppTestSupport.tap(screen, screen.getString(R.string.load));

        waitForScreen(screen, "SETTINGS_LOADED");
        assertTrue(AppTestSupport.texts(screen).contains(screen.getString(R.string.retraining_data_3)));
        // A 19-byte frame with command 0x03, whose checked fields run to its end: an int at 9–12,
        // bytes at 13 and 14, and an int at 15–18.
        ByteBuffer sent = sent(19, 0x03);
        assertEquals(3900, sent.getInt(9));
        // no alarm: smart 0, alarm 0, no alarm time
        assertEquals(0, sent.get(13));
        assertEquals(0, sent.get(14));
        assertEquals(0, sent.getInt(15));
        assertEquals(FakeThim.RETRAINING, thim.runningProgram());
    }

    @Test
    public void powerNapIsLoadedOntoTheThim() {
        HomeItemActivity screen = openFromHome(R.id.item_power_nap);
        // from the 10 minutes it starts with to 15
        press(screen, R.id.duration_picker, R.id.loop_view_min_up_arrow);
        AppTestSupport.tap(screen, screen.getString(R.string.load));

        waitForScreen(screen, "SETTINGS_LOADED");
        assertTrue(AppTestSupport.texts(screen).contains(screen.getString(R.string.power_nap_data_3)));
        // A length of 18 holds the duration int at 9–12, a byte at 13 and an int at 14–17; 900 is
        // 15 minutes × 60.
        ByteBuffer sent = sent(18, 0x04);
        assertEquals(900, sent.getInt(9));
        assertEquals(0, sent.get(13));
        assertEquals(0, sent.getInt(14));
        assertEquals(FakeThim.POWER_NAP, thim.runningProgram());
        // The chosen duration is also kept in preferences, in seconds.
        assertEquals(900, ThimPreferences.getInstance(screen).getPreference("POWER_NAP_DURATION", 0));
    }

    @Test
    public void sleepTrackingWithSmartAlarmIsLoadedOntoTheThim() {
        HomeItemActivity screen = openFromHome(R.id.item_sleep_tracking);
        screen.findViewById(R.id.set_alarm).performClick();
        screen.findViewById(R.id.smart_alarm).performClick();
        // two hours on from now, on the 12-hour clock
        press(screen, R.id.time_picker, R.id.loop_view_hr_up_arrow);
        press(screen, R.id.time_picker, R.id.loop_view_hr_up_arrow);
        ThimTimePicker picker = screen.findViewById(R.id.time_picker);
        // Calendar.HOUR runs from 0 to 11, so the picker hour is taken modulo 12, and a picked 12
        // becomes 0.
        int hour = picker.getCurrentHour() % 12;
        int minute = picker.getCurrentMinute();
        int amPm = picker.getAmPm();
        AppTestSupport.tap(screen, screen.getString(R.string.load));

        waitForScreen(screen, "SETTINGS_LOADED");
        assertTrue(AppTestSupport.texts(screen).contains(screen.getString(R.string.sleep_track_data_3)));
        // A length of 15 holds two flag bytes at 9 and 10, both 1 after the two switches were
        // clicked, and the seconds int at 11–14.
        ByteBuffer sent = sent(15, 0x05);
        assertEquals(1, sent.get(9));
        assertEquals(1, sent.get(10));
        // the seconds sent run from now to the time on the picker (whole seconds, rounded down)
        int seconds = sent.getInt(11);
        // The seconds must be positive and at most one day, 86,400.
        assertTrue(seconds > 0 && seconds <= 24 * 3600);
        Calendar alarm = Calendar.getInstance();
        // Adding one second makes up for the rounding down. For example, if the alarm is 7199.6 s
        // away, 7199 is sent, and now plus 7200 s lands in the picked minute.
        alarm.add(Calendar.SECOND, seconds + 1);
        assertEquals(hour, alarm.get(Calendar.HOUR));
        assertEquals(minute, alarm.get(Calendar.MINUTE));
        assertEquals(amPm, alarm.get(Calendar.AM_PM));
        assertEquals(FakeThim.TRACKING, thim.runningProgram());
    }

    @Test
    public void aThimRunningAProgramShowsTheBusyDialogAndGoesBackToTheAlarm() {
        // The FakeThim reports a tracking program already running before the load.
        thim.setRunningProgram(FakeThim.TRACKING);
        HomeItemActivity screen = openFromHome(R.id.item_sleep_retraining);
        press(screen, R.id.duration_picker, R.id.loop_view_hr_up_arrow);
        AppTestSupport.tap(screen, screen.getString(R.string.load));

        AlertDialog dialog = waitForDialog(screen.getString(R.string.thim_busy_load_new));
        // The running program stays untouched while the busy dialog is up, and the dialog's
        // positive button returns to the alarm screen.
        assertEquals(FakeThim.TRACKING, thim.runningProgram());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForScreen(screen, "ALARM");
    }

    @Test
    public void aLoadKeptWhileTheLinkIsBusyIsSentWhenTheThimReportsItselfIdle() {
        HomeItemActivity screen = openFromHome(R.id.item_power_nap);
        // With the link marked busy the load is held back, and the alarm screen stays.
        BleService.getInstance().setBusy(true);
        AppTestSupport.tap(screen, screen.getString(R.string.load));
        assertEquals("ALARM", shownTag(screen));
        BleService.getInstance().setBusy(false);
        // idle, nothing stored: the status reply 13 with first and second state 0
        BleService.getInstance().writeCharacteristic(new BleRequest().getCurrentStatus());

        waitForScreen(screen, "SETTINGS_LOADED");
        assertEquals(FakeThim.POWER_NAP, thim.runningProgram());
    }

    @Test
    public void aRefusedRequestShowsTheFailedScreenAndTryAgainLoadsIt() {
        // With battery 10 the FakeThim refuses the request; after the battery is set to 80, try
        // again loads the power nap.
        thim.setBattery(10);
        HomeItemActivity screen = openFromHome(R.id.item_power_nap);
        AppTestSupport.tap(screen, screen.getString(R.string.load));

        waitForScreen(screen, "SEND_SETTINGS_FAILED");
        assertEquals(FakeThim.NO_PROGRAM, thim.runningProgram());
        thim.setBattery(80);
        AppTestSupport.tap(screen, screen.getString(R.string.try_again));

        waitForScreen(screen, "SETTINGS_LOADED");
        assertEquals(FakeThim.POWER_NAP, thim.runningProgram());
    }

    @Test
    public void aThimOutOfReachGetsNothingAndTheUserIsTold() {
        HomeItemActivity screen = openFromHome(R.id.item_power_nap);
        // The last command is taken before the load, so an unchanged command afterwards shows that
        // nothing was written.
        byte[] before = thim.lastCommand();
        thim.setInRange(false);
        AppTestSupport.tap(screen, screen.getString(R.string.load));

        waitForDialog(screen.getString(R.string.thim_not_connected_alert));
        assertEquals("ALARM", shownTag(screen));
        assertArrayEquals(before, thim.lastCommand());
    }

    @Test
    public void backFromTheLoadedScreenReturnsToTheAlarmWithoutSendingAgain() {
        HomeItemActivity screen = openFromHome(R.id.item_power_nap);
        AppTestSupport.tap(screen, screen.getString(R.string.load));
        waitForScreen(screen, "SETTINGS_LOADED");
        // The loaded command is kept to show that going back sends nothing new; the second back
        // then finishes the activity.
        byte[] loaded = thim.lastCommand();

        screen.onBackPressed();
        waitForScreen(screen, "ALARM");
        assertArrayEquals(loaded, thim.lastCommand());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * A status reply with nothing running and no data writes the request again; a screen left
     * before the Thim answers (here a request it does not answer) is not replaced 3 s later.
     */
    @Test
    public void anIdleStatusResendsAndLeavingStopsTheTimeout() throws Exception {
        HomeItemActivity screen = openFromHome(R.id.item_power_nap);
        screen.setRequestData(new byte[]{0x55, 0x00, 0x09});
        screen.launchFragment("SENDING_SETTINGS", screen.getHomeItem(), true);
        AppTestSupport.idle();
        // The status reply is fed straight to the fragment. A new fragment instance under the same
        // tag shows that the request was written again.
        Fragment sending = shown(screen);
        ((SendingSettingsFragment) sending).onCharacteristicRead(new BleResponse(new byte[]{0x0D, 0, 0, 0, 0}));
        AppTestSupport.idle();
        assertNotSame(sending, shown(screen));
        assertEquals("SENDING_SETTINGS", shownTag(screen));

        screen.onBackPressed();
        waitForScreen(screen, "ALARM");
        // 3.5 s of real sleep passes the 3 s timeout, and idling then lets anything due run; the
        // alarm screen must remain.
        Thread.sleep(3500);
        AppTestSupport.idle();
        assertEquals("ALARM", shownTag(screen));
    }

    @Test
    public void theInfoButtonOpensTheTutorialOfThatProgram() {
        HomeItemActivity screen = openFromHome(R.id.item_sleep_tracking);
        screen.findViewById(R.id.bottom_bar_info).performClick();

        Activity tutorial = AppTestSupport.follow(screen);
        assertTrue(tutorial instanceof TutorialsActivity);
        String[] pages = tutorial.getResources().getStringArray(R.array.tutorial_sleep_tracking);
        assertTrue(AppTestSupport.texts(tutorial).contains(pages[0]));
        // Tapping next one time fewer than there are pages reaches the last page; for example, 4
        // pages need 3 taps.
        for (int page = 1; page < pages.length; page++) {
            AppTestSupport.tap(tutorial, tutorial.getString(R.string.next));
        }
        assertTrue(AppTestSupport.texts(tutorial).contains(pages[pages.length - 1]));
        AppTestSupport.tap(tutorial, tutorial.getString(R.string.done));
        assertTrue(tutorial.isFinishing());
    }

    /**
     * Home, then one of its programs; the alarm screen restores its saved settings 100-200 ms
     * after it opens.
     */
    public static HomeItemActivity openFromHome(int item) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(item).performClick();
        HomeItemActivity screen = (HomeItemActivity) AppTestSupport.follow(home);
        // Advances the main looper's clock by 300 ms, past the 100–200 ms restore, so callers see
        // the restored settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("ALARM", shownTag(screen));
        return screen;
    }

    private static void press(Activity screen, int picker, int arrow) {
        // performClick returns true only when the view has a click listener, so this assertion
        // also shows that the arrow is wired.
        assertTrue(screen.findViewById(picker).findViewById(arrow).performClick());
    }

    private static Fragment shown(HomeItemActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String shownTag(HomeItemActivity screen) {
        Fragment shown = shown(screen);
        // Null while no fragment is in the container, so waits can poll before the first one
        // shows, and tag.equals then simply returns false.
        return shown == null ? null : shown.getTag();
    }

    private static void waitForScreen(final HomeItemActivity screen, final String tag) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tag.equals(shownTag(screen));
            }
        });
    }

    private static AlertDialog waitForDialog(final String message) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Matches the latest dialog that is showing by its message view; contentEquals
                // compares the String with the view's CharSequence text.
                return dialog != null && dialog.isShowing()
                        && message.contentEquals(((TextView) dialog.findViewById(android.R.id.message)).getText());
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The last command the Thim received, checked for its length and command id.
     */
    private ByteBuffer sent(int length, int command) {
        byte[] sent = thim.lastCommand();
        assertEquals(length, sent.length);
        // Each frame checked here starts with 0x55 and carries its length minus 3 in the second
        // byte, for example 15 for an 18-byte frame. The first byte is masked with 0xFF so that it
        // compares unsigned.
        assertEquals(0x55, sent[0] & 0xFF);
        assertEquals(length - 3, sent[1]);
        assertEquals(command, sent[2]);
        // Little-endian order makes getInt read the low byte first, so 900 is read from the bytes
        // 0x84 0x03 0x00 0x00.
        return ByteBuffer.wrap(sent).order(ByteOrder.LITTLE_ENDIAN);
    }
}
