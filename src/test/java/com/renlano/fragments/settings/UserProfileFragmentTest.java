package com.renlano.fragments.settings;

import android.app.Activity;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.HomeActivity;
import com.renlano.activities.homescreen.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 view the profile, J22 log out. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void profileShowsTheServersUser() {
        AppTestSupport.loggedInUser("view@example.com", "secret1");
        final Activity settings = openSettings();
        AppTestSupport.tap(settings, "My profile");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(settings).contains("view@example.com");
            }
        });
        System.out.println(AppTestSupport.texts(settings));
        assertTrue(AppTestSupport.texts(settings).contains("Ada Lovelace"));
    }

    static Activity openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        Activity settings = AppTestSupport.follow(home);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }
}
