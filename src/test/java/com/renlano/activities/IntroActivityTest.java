/*
 * Checks where the launcher sends the user. With no stored login it goes to the login screen
 * holding the create-account-or-login fragment, and with an access token and a user id saved in
 * preferences it goes to Home.
 */
package com.renlano.activities;

import android.app.Activity;

import com.renlano.AppTestSupport;
import com.renlano.fragments.login.CreateUserOrLoginFragment;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** J1: the launcher routes by login state. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void loggedOutUserSeesCreateAccountOrLogin() {
        Activity shown = AppTestSupport.follow(Robolectric.buildActivity(IntroActivity.class).setup().get());
        assertTrue(shown instanceof LoginActivity);
        // The fragment container must hold the create-or-login fragment; showing the login
        // activity alone is not enough.
        assertTrue(((LoginActivity) shown).getSupportFragmentManager().findFragmentById(com.renlano.R.id.fragment_container)
                instanceof CreateUserOrLoginFragment);
    }

    @Test
    public void loggedInUserGoesHome() {
        ThimPreferences prefs = ThimPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Both a token and a user id are saved, and the test shows that this pair is enough to
        // reach Home.
        prefs.savePreference("ACCESS_TOKEN", "token");
        prefs.savePreference("USER_ID", 7);
        Activity shown = AppTestSupport.follow(Robolectric.buildActivity(IntroActivity.class).setup().get());
        assertTrue(shown instanceof HomeActivity);
    }
}
