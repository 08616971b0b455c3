/*
 * Exercises the profile screen and logout from settings against the test server and, in some
 * tests, a fake wearable. userWithProfile creates a logged-in user and puts a fixed profile on the
 * server. openSettings and openProfile walk the screens, waitForText polls for shown text, and
 * assertLoggedOut checks both the screen reached and the cleared preferences. Logout is tried with
 * no device, an idle device, a paired device that is not connected, a busy device and a device
 * holding a session. openSettings is package-visible because SettingsFragmentTest reuses it.
 */
package com.renlano.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.HomeActivity;
import com.renlano.activities.LoginActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.device.FakeThim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 view the profile, J22 log out. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    /**
     * Preferences wrapper read by assertLoggedOut and by the late-answer test; it is fetched in
     * setUp after resetSingletons.
     */
    private ThimPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        // Fetched from the Robolectric application, the same context the activities run in.
        prefs = ThimPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void profileShowsTheServersUser() {
        userWithProfile("profile.view@example.com");
        Activity settings = openSettings();
        AppTestSupport.tap(settings, "My profile");
        waitForText(settings, "profile.view@example.com");
        // Name, birth date and gender are exactly the values userWithProfile puts on the server.
        assertTrue(AppTestSupport.texts(settings).containsAll(Arrays.asList("Ada Lovelace", "10 December 1985", "Female")));
    }

    /** The server's answers come after the profile screen is left: they are kept, nothing fails. */
    @Test
    public void answersAfterLeavingTheProfileAreKept() {
        // no gender, shown as "Not specified"
        AppTestSupport.logInNewUser("profile.left@example.com");
        Activity settings = openSettings();
        final List<Throwable> failures = new ArrayList<>();
        // The handler on this thread is swapped for one that records throwables instead of
        // failing; the finally block puts the previous one back even if waitFor fails.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                failures.add(e);
            }
        });
        try {
            // The tap, the back press and a one-second idle of the main looper all run while this
            // test holds the server object's monitor, which is let go only after the profile
            // screen has slid out.
            synchronized (AppTestSupport.server()) {
                AppTestSupport.tap(settings, "My profile");
                settings.onBackPressed();
                // past the slide-out, after which the screen is gone
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            // Passes once the details saved under USER_DETAILS include this user's email, which
            // shows the late answer was still stored.
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return prefs.getPreference("USER_DETAILS", "").contains("profile.left@example.com");
                }
            });
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Compared as text so that a failure message lists every recorded throwable.
        assertEquals("[]", failures.toString());
        // The settings list shows again after the back press.
        assertTrue(AppTestSupport.texts(settings).contains("My wearable"));
    }

    @Test
    public void logoutWithoutDeviceReturnsToStartScreenWithPreferencesCleared() {
        userWithProfile("profile.logout@example.com");
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        assertLoggedOut(settings);
    }

    @Test
    public void logoutAsksTheIdleDeviceFirst() {
        userWithProfile("profile.idle@example.com");
        FakeThim thim = FakeThim.install();
        AppTestSupport.connectPairedFakeThim();
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        // The exact bytes the idle device received last before logout went ahead.
        assertArrayEquals(new byte[]{0x55, 0x00, 0x0D}, thim.lastCommand());
        assertLoggedOut(settings);
    }

    @Test
    public void logoutWithPairedDeviceOutOfReachWarnsFirst() {
        userWithProfile("profile.away@example.com");
        // A paired address is saved, but no fake is installed or connected, so the wearable counts
        // as paired yet out of reach.
        prefs.savePreference("MAC_ADDRESS", FakeThim.ADDRESS);
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.not_connected_unsynced_data_alert)));
        AppTestSupport.tapInDialog("Log out");
        assertLoggedOut(settings);
    }

    @Test
    public void logoutWhileAProgramRunsStopsItAndStaysLoggedIn() {
        userWithProfile("profile.busy@example.com");
        FakeThim thim = FakeThim.install();
        AppTestSupport.connectPairedFakeThim();
        thim.setRunningProgram(FakeThim.TRACKING);
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        AppTestSupport.tapInDialog("Stop");
        // Stopping the program ends the flow: the device is idle, the stopped message shows, and
        // the user is still logged in.
        assertEquals(FakeThim.NO_PROGRAM, thim.runningProgram());
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.process_stopped)));
        assertTrue(AppPreferenceUtils.isUserLoggedIn(settings));
    }

    @Test
    public void logoutFetchesTheDevicesDataAndWarnsWhileItIsNotUploaded() {
        userWithProfile("profile.data@example.com");
        FakeThim thim = FakeThim.install();
        AppTestSupport.connectPairedFakeThim();
        Calendar start = Calendar.getInstance();
        // The session starts two hours before now.
        start.add(Calendar.HOUR_OF_DAY, -2);
        thim.addPowerNapSession(start, 300, 1200, 1800);
        Activity settings = openProfile();
        // Offline, so the fetched session stays unsynced.
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppTestSupport.tap(settings, "Log out");
        AppTestSupport.tapInDialog("Get data");
        // Zero sessions left on the fake means Get data read the session off it.
        assertEquals(0, thim.storedSessions());
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.have_unsynced_data_logout_alert)));
        AppTestSupport.tapInDialog("Log out");
        assertLoggedOut(settings);
    }

    private void assertLoggedOut(Activity settings) {
        // The screen reached from settings must be the login screen.
        Activity shown = AppTestSupport.follow(settings);
        assertTrue(shown instanceof LoginActivity);
        // "" is also the default asked for, so a missing key passes the same as an emptied one.
        assertEquals("", prefs.getPreference("ACCESS_TOKEN", ""));
        assertEquals("", prefs.getPreference("MAC_ADDRESS", ""));
        assertEquals("", prefs.getPreference("USER_DETAILS", ""));
    }

    static Activity openSettings() {
        // setup() takes HomeActivity through create, start and resume, so the menu click acts on a
        // resumed activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Activity settings = AppTestSupport.follow(home);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    /**
     * A new user, logged in with password "secret1" (AppTestSupport.logInNewUser), whose profile
     * on the server is Ada Lovelace, female, born 10 December 1985.
     */
    static int userWithProfile(String email) {
        int userId = AppTestSupport.logInNewUser(email);
        // The PUT goes to api/v1/user/{id} on the server's base URL, with the JSON profile that
        // profileShowsTheServersUser expects to see.
        AppTestSupport.http("PUT", AppTestSupport.server().baseUrl() + "api/v1/user/" + userId,
                "{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"gender\":\"Female\","
                        + "\"dateOfBirth\":\"10 December 1985\",\"notification\":true}");
        return userId;
    }

    static Activity openProfile() {
        Activity settings = openSettings();
        AppTestSupport.tap(settings, "My profile");
        // The name comes from userWithProfile, so openProfile needs a user made by that helper.
        waitForText(settings, "Ada Lovelace");
        return settings;
    }

    static void waitForText(final Activity activity, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact match against any text shown under the activity; waitFor repeats this
                // check.
                return AppTestSupport.texts(activity).contains(text);
            }
        });
    }
}
