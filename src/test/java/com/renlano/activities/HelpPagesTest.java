/*
 * Drives the launcher, Home and the sleep retraining program screen under Robolectric, taps the
 * help, shop, terms and FAQ entries, and checks that each opens a WebViewActivity whose web view
 * last loaded the matching URL string resource. Singletons are reset before each test so that
 * preferences set by one test do not reach the next.
 */
package com.renlano.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.constants.AppConstants;
import com.renlano.constants.FragmentConstants;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the header's help and shop icons and the terms and FAQ links open their pages in the app. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void headerIconsOpenTheirPages() {
        // The launcher is followed to the screen it opens for a logged-out user. That header
        // offers Shop and no Help, while Home below offers Help and no Shop.
        Activity welcome = AppTestSupport.follow(Robolectric.buildActivity(IntroActivity.class).setup().get());
        assertFalse(AppTestSupport.texts(welcome).contains("Help"));
        AppTestSupport.tap(welcome, "Shop");
        assertPage(AppTestSupport.follow(welcome), R.string.shop_url);

        // Home is opened with HOME_NOTIF_DONE already true, the flag HomeNotificationTest waits on
        // once Home has handled its notification, so this test deals only with the header.
        ThimPreferences.getInstance(RuntimeEnvironment.getApplication()).savePreference("HOME_NOTIF_DONE", true);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(AppTestSupport.texts(home).contains("Shop"));
        AppTestSupport.tap(home, "Help");
        assertPage(AppTestSupport.follow(home), R.string.faq_url);
    }

    @Test
    public void termsAndFaqLinksOpenTheirPages() {
        Activity welcome = AppTestSupport.follow(Robolectric.buildActivity(IntroActivity.class).setup().get());
        // The terms link is reached through the sign-up step, so these two taps must come in this
        // order.
        AppTestSupport.tap(welcome, welcome.getString(R.string.sign_up));
        AppTestSupport.tap(welcome, welcome.getString(R.string.read_terms));
        assertPage(AppTestSupport.follow(welcome), R.string.terms_url);

        Bundle extras = new Bundle();
        extras.putString(AppConstants.Bundle.PROCESS_TYPE, AppConstants.ProcessType.SLEEP_RETRAINING);
        HomeItemActivity program = Robolectric.buildActivity(HomeItemActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), HomeItemActivity.class).putExtras(extras))
                .setup().get();
        // The loaded-settings screen is launched directly for sleep retraining, and its
        // description text is the link that leads to the FAQ.
        program.launchFragment(FragmentConstants.HomeItemScreens.SETTINGS_LOADED, AppConstants.ProcessType.SLEEP_RETRAINING, true);
        AppTestSupport.tap(program, program.getString(R.string.retraining_data_3_description));
        assertPage(AppTestSupport.follow(program), R.string.faq_url);
    }

    private static void assertPage(Activity shown, int urlId) {
        // The screen type is checked first, so the web view lookup and cast below only run on a
        // WebViewActivity.
        assertTrue(shown instanceof WebViewActivity);
        assertEquals(shown.getString(urlId), shadowOf((WebView) shown.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
