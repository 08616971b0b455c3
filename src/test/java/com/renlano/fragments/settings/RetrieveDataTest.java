/*
 * Tests fetching stored sessions from the fake wearable. The sessions are written to SQLite
 * tables, marked synced once uploaded to the stub server, and announced by notifications. setUp
 * gives each test a new account, turns notifications on in the saved user details and connects a
 * paired FakeThim. Tests then add sessions to the device and open the retrieve screen from Home or
 * from a program screen. Results are read in three places: syncedRows counts uploaded rows per
 * table, server.records returns the JSON the server received, and notifications lists what the
 * shadow notification manager holds.
 */
package com.renlano.fragments.settings;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.ThimApplication;
import com.renlano.activities.GetDataActivity;
import com.renlano.activities.HomeActivity;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.database.ThimDatabaseHelper;
import com.renlano.fragments.alarms.ProgramSettingsTest;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stub.device.FakeThim;
import stub.server.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 and J27: sleep data from the wearable to SQLite and the server, and the notifications after the upload. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveDataTest {

    private RestServer server;
    private FakeThim thim;
    private int userId;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        thim = FakeThim.install();
        // nanoTime in the address gives each setUp a different account.
        userId = AppTestSupport.logInNewUser("retrieve" + System.nanoTime() + "@example.com");
        // The saved user details turn notifications on, which the notification titles checked
        // below depend on.
        ThimPreferences.getInstance(ThimApplication.getContext()).savePreference("USER_DETAILS", "{\"notification\":true}");
        AppTestSupport.connectPairedFakeThim();
    }

    @Test
    public void sessionsOfEachKindAreSavedUploadedAndNotified() {
        // A power nap at 14:00 on day 6 whose three values come back in the upload as time to fall
        // asleep, total nap time and selected duration.
        thim.addPowerNapSession(at(6, 14, 0), 300, 1200, 1500);
        // A retraining at 21:00. Its second trial starts 100 s in and lasts 60 s, so the upload
        // shows 21:01:40 to 21:02:40 with value 2.
        thim.addRetrainingSession(at(6, 21, 0), new int[]{10, 60, 1}, new int[]{100, 60, 2});
        // Right after retraining, so marked as following it
        thim.addTrackingSession(at(6, 22, 10), 100, 200, 300, 600, 700, 800, 1300, 1400, 400, 500);

        final Activity screen = openSleepData();
        // Waits until both notification titles are posted and the tracking row is marked uploaded.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles().containsAll(Arrays.asList("Sleep retraining", "Power nap")) && syncedRows("SleepTrack") == 1;
            }
        });

        assertTrue(AppTestSupport.texts(screen).contains(screen.getString(R.string.sleep_data_6)));
        assertFalse(screen.isFinishing());
        assertEquals(null, shownDialog());
        // Every session was taken off the device.
        assertEquals(0, thim.storedSessions());
        assertEquals(1, syncedRows("PowerNap"));
        assertEquals(1, syncedRows("SleepRetrain"));

        List<String> track = server.records(userId, "track");
        assertEquals(1, track.size());
        // Ten values give "length":10, the start time is written month first, and endDate is left
        // empty.
        assertTrue(track.get(0), track.get(0).contains("\"data\":\"100,200,300,600,700,800,1300,1400,400,500\","
                + "\"endDate\":\"\",\"length\":10,\"startDate\":\"03/06/2024 22:10:00\",\"afterRetrain\":true"));
        List<String> nap = server.records(userId, "powernap");
        assertEquals(1, nap.size());
        assertTrue(nap.get(0), nap.get(0).contains("\"timeToFallAsleep\":300,\"totalNapTime\":1200,\"selectedNapDuration\":1500"));
        List<String> train = server.records(userId, "train");
        assertEquals(1, train.size());
        assertTrue(train.get(0), train.get(0).contains("{\"trail\":2,\"value\":2,\"startTime\":\"03/06/2024 21:01:40\",\"endTime\":\"03/06/2024 21:02:40\"}"));
    }

    /**
     * From a program screen: Try again after a refused load finds the wearable running a program
     * with sessions stored, and Get data stops it and retrieves them.
     */
    @Test
    public void aProgramScreenStopsTheRunningProgramAndRetrievesItsSessions() {
        // The battery is set low before Load so that the load is refused and Try again shows. It
        // is then raised to 80 so that the retry gets past the battery and finds the running
        // program and its sessions.
        thim.setBattery(10);
        HomeItemActivity screen = ProgramSettingsTest.openFromHome(R.id.item_power_nap);
        AppTestSupport.tap(screen, screen.getString(R.string.load));
        thim.setBattery(80);
        thim.setRunningProgram(FakeThim.TRACKING);
        thim.addPowerNapSession(at(6, 14, 0), 300, 1200, 1500);
        thim.addTrackingSession(at(6, 22, 10), 100, 200, 300);
        AppTestSupport.tap(screen, screen.getString(R.string.try_again));
        AppTestSupport.tapInDialog(screen.getString(R.string.get_data));

        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return syncedRows("SleepTrack") == 1 && syncedRows("PowerNap") == 1;
            }
        });
        // Runs pending work so the fragment container holds its final fragment before its tag is
        // read.
        AppTestSupport.idle();
        assertEquals("RETRIEVE_DATA_SUCCESS",
                screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getTag());
        assertEquals(null, shownDialog());
        assertEquals(FakeThim.NO_PROGRAM, thim.runningProgram());
        assertEquals(0, thim.storedSessions());
        assertEquals(1, server.records(userId, "track").size());
        assertEquals(1, server.records(userId, "powernap").size());
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification notification : notifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }

    @Test
    public void nothingOnTheWearableShowsNoDataAndGoesBack() {
        Activity screen = openSleepData();
        AlertDialog dialog = shownDialog();
        assertEquals(screen.getString(R.string.no_data_to_retrieve),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(screen.isFinishing());
    }

    /** A failed answer to the data request opens the failure screen. */
    @Test
    public void aFailedAnswerShowsTheFailureScreen() {
        thim.setInRange(false);
        // With the device out of range, the failed reply is handed straight to the fragment's
        // onCharacteristicRead.
        GetDataActivity screen = (GetDataActivity) openSleepData();
        ((BaseRetrieveDataFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .onCharacteristicRead(new BleResponse(10, 0));
        AppTestSupport.idle();
        assertEquals("RETRIEVE_DATA_FAILED", screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getTag());
    }

    /** A session already stored (same start time) is not saved or uploaded twice. */
    @Test
    public void aSessionRetrievedAgainIsNotStoredTwice() {
        thim.addPowerNapSession(at(6, 14, 0), 300, 1200, 1500);
        openSleepData();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return syncedRows("PowerNap") == 1;
            }
        });
        // A second copy with the same start time is put on the device.
        thim.addPowerNapSession(at(6, 14, 0), 300, 1200, 1500);
        openSleepData();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The device has been emptied once this second fetch is done.
                return thim.storedSessions() == 0;
            }
        });
        // The duplicate added neither a row nor an upload.
        assertEquals(1, syncedRows("PowerNap"));
        assertEquals(1, server.records(userId, "powernap").size());
    }

    /** Home's sleep data item, as a user taps it; returns the retrieve screen once the wearable's replies are in. */
    public static Activity openSleepData() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.item_sleep_data).performClick();
        Activity screen = AppTestSupport.follow(home);
        // The Home item must open GetDataActivity, and idling lets the wearable's replies arrive
        // before the screen is returned.
        assertTrue(screen instanceof GetDataActivity);
        AppTestSupport.idle();
        return screen;
    }

    public static Calendar at(int dayOfMarch, int hour, int minute) {
        Calendar start = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, so equal arguments give
        // equal times, which the duplicate test depends on.
        start.clear();
        start.set(2024, Calendar.MARCH, dayOfMarch, hour, minute, 0);
        return start;
    }

    /** Rows of the table marked as uploaded. */
    public static int syncedRows(String table) {
        // The table name is joined into the SQL, so only the literal table names used in these
        // tests are passed.
        Cursor cursor = ThimDatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT * FROM " + table + " WHERE data_synced = 1", null);
        int count = cursor.getCount();
        // The cursor is closed so that repeated polls do not keep cursors open.
        cursor.close();
        return count;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications posted so far, in the order the shadow manager holds them.
        return shadowOf(manager).getAllNotifications();
    }

    private static AlertDialog shownDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an AlertDialog or has been dismissed, so
        // tests can assert that none is showing.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }
}
