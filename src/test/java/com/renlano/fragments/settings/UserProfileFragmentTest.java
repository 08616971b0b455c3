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

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stub.device.FakeThim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 view the profile, J22 log out. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    private ThimPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        prefs = ThimPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void profileShowsTheServersUser() {
        AppTestSupport.loggedInUser("profile.view@example.com", "secret1");
        // Nothing cached: what the screen shows comes from the server.
        prefs.savePreference("USER_DETAILS", "");
        Activity settings = openSettings();
        AppTestSupport.tap(settings, "My profile");
        waitForText(settings, "profile.view@example.com");
        assertTrue(AppTestSupport.texts(settings).containsAll(Arrays.asList("Ada Lovelace", "10 December 1985", "Female")));
    }

    @Test
    public void logoutWithoutDeviceReturnsToStartScreenWithPreferencesCleared() {
        AppTestSupport.loggedInUser("profile.logout@example.com", "secret1");
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        assertLoggedOut(settings);
    }

    @Test
    public void logoutAsksTheIdleDeviceFirst() {
        AppTestSupport.loggedInUser("profile.idle@example.com", "secret1");
        FakeThim thim = AppTestSupport.pairedThim();
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        assertArrayEquals(new byte[]{0x55, 0x00, 0x0D}, thim.lastCommand());
        assertLoggedOut(settings);
    }

    @Test
    public void logoutWithPairedDeviceOutOfReachWarnsFirst() {
        AppTestSupport.loggedInUser("profile.away@example.com", "secret1");
        prefs.savePreference("MAC_ADDRESS", FakeThim.ADDRESS);
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.not_connected_unsynced_data_alert)));
        AppTestSupport.tapInDialog("Log out");
        assertLoggedOut(settings);
    }

    @Test
    public void logoutWhileAProgramRunsStopsItAndStaysLoggedIn() {
        AppTestSupport.loggedInUser("profile.busy@example.com", "secret1");
        FakeThim thim = AppTestSupport.pairedThim();
        thim.setRunningProgram(FakeThim.TRACKING);
        Activity settings = openProfile();
        AppTestSupport.tap(settings, "Log out");
        AppTestSupport.tapInDialog("Get data");
        assertEquals(FakeThim.NO_PROGRAM, thim.runningProgram());
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.process_stopped)));
        assertTrue(AppPreferenceUtils.isUserLoggedIn(settings));
    }

    @Test
    public void logoutFetchesTheDevicesDataAndWarnsWhileItIsNotUploaded() {
        AppTestSupport.loggedInUser("profile.data@example.com", "secret1");
        FakeThim thim = AppTestSupport.pairedThim();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -2);
        thim.addPowerNapSession(start, 300, 1200, 1800);
        Activity settings = openProfile();
        // Offline, so the fetched session stays unsynced.
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppTestSupport.tap(settings, "Log out");
        AppTestSupport.tapInDialog("Get data");
        assertEquals(0, thim.storedSessions());
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.have_unsynced_data_logout_alert)));
        AppTestSupport.tapInDialog("Log out");
        assertLoggedOut(settings);
    }

    private void assertLoggedOut(Activity settings) {
        Activity shown = AppTestSupport.follow(settings);
        assertTrue(shown instanceof LoginActivity);
        assertEquals("", prefs.getPreference("ACCESS_TOKEN", ""));
        assertEquals("", prefs.getPreference("MAC_ADDRESS", ""));
        assertEquals("", prefs.getPreference("USER_DETAILS", ""));
    }

    static Activity openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Activity settings = AppTestSupport.follow(home);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    private static Activity openProfile() {
        Activity settings = openSettings();
        AppTestSupport.tap(settings, "My profile");
        waitForText(settings, "Ada Lovelace");
        return settings;
    }

    static void waitForText(final Activity activity, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(activity).contains(text);
            }
        });
    }
}
