/*
 * Logs in a new user on the RestServer, stores the user's notification choice as JSON under
 * USER_DETAILS, opens Home and counts what the shadow notification manager has posted. openHome
 * blocks until Home sets HOME_NOTIF_DONE, so each count is taken only after Home has finished with
 * its notification request. Clearing the flag and opening Home again checks that the count stays
 * at one.
 */
package com.renlano.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.renlano.AppTestSupport;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J27: Home has the server's general notification posted once; a tap on it opens the sleep tips. */
@RunWith(RobolectricTestRunner.class)
public class HomeNotificationTest {

    private ThimPreferences prefs;
    /**
     * Shadow of the application's notification manager, read for the number of posted
     * notifications and for their content intents.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // The server is fetched before the singletons are reset, the same order the other
        // server-backed tests use.
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        prefs = ThimPreferences.getInstance(RuntimeEnvironment.getApplication());
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void homePostsTheNotificationOnce() {
        AppTestSupport.logInNewUser("home-notification@example.com");
        prefs.savePreference("USER_DETAILS", "{\"notification\":true}");

        openHome();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // The notification's pending intent is unwrapped to the intent it saved, and that intent's
        // target class must be the sleep tips screen.
        assertEquals(SleepTipsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // asked again, the server has none left (400): done, and nothing more is posted
        prefs.savePreference("HOME_NOTIF_DONE", false);
        openHome();
        assertEquals(1, notifications.size());
    }

    @Test
    public void nothingIsPostedForAUserWhoTurnedNotificationsOff() {
        AppTestSupport.logInNewUser("home-no-notification@example.com");
        prefs.savePreference("USER_DETAILS", "{\"notification\":false}");

        openHome();
        assertEquals(0, notifications.size());
    }

    @Test
    public void aPhoneWithNoLanguageSetGetsTheNotificationToo() {
        AppTestSupport.logInNewUser("home-no-language@example.com");
        prefs.savePreference("USER_DETAILS", "{\"notification\":true}");
        // Locale.ROOT carries no language, which is the case this test covers; the notification
        // must still be posted.
        Locale.setDefault(Locale.ROOT);

        openHome();
        assertEquals(1, notifications.size());
    }

    private void openHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls the done flag, reading it from the shared preferences on each call, until Home has
        // set it to true.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return prefs.getPreference("HOME_NOTIF_DONE", false);
            }
        });
    }
}
