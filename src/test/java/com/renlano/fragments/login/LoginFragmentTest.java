/*
 * Tests the login screen, which setUp reaches by tapping the login link on the start screen.
 * Accounts are made on the server replacement with createAccount, and where needed they are
 * activated by opening the last mailed link. logIn then types the credentials and taps Log in.
 * Results are read from the activity started next, the fragment shown, the alert text, and the
 * login flag and user id in preferences. One test holds the server's monitor while it logs in and
 * destroys the screen, so the reply is handled afterwards.
 */
package com.renlano.fragments.login;

import android.app.Activity;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.HomeActivity;
import com.renlano.activities.LoginActivity;
import com.renlano.utils.AppPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.RestServer;

import static com.renlano.fragments.login.AccountTestSupport.dismissAlert;
import static com.renlano.fragments.login.AccountTestSupport.openLastLink;
import static com.renlano.fragments.login.AccountTestSupport.shown;
import static com.renlano.fragments.login.AccountTestSupport.type;
import static com.renlano.fragments.login.AccountTestSupport.waitForScreen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J4: log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private RestServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        activity = AccountTestSupport.start();
        AppTestSupport.tap(activity, "Already have an account? Log in");
    }

    /**
     * Types into user_name and password and taps Log in, with no waiting; callers wait for the
     * result they expect.
     */
    private void logIn(String email, String password) {
        type(activity, R.id.user_name, email);
        type(activity, R.id.password, password);
        AppTestSupport.tap(activity, "Log in");
    }

    @Test
    public void anActivatedUserLandsHome() throws Exception {
        AccountTestSupport.createAccount("home@example.com", "secret1");
        openLastLink(server, "home@example.com");

        // An activated account leaves the login activity; waiting until it is finishing makes sure
        // follow sees the activity it started.
        logIn("home@example.com", "secret1");
        AppTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(AppTestSupport.follow(activity) instanceof HomeActivity);
        assertTrue(AppPreferenceUtils.isUserLoggedIn(activity));
        // A stored user id above zero shows that an id was saved on login.
        assertTrue(AppPreferenceUtils.getUserId(activity) > 0);
    }

    @Test
    public void mistakesAndRefusalsShowTheirMessage() {
        AccountTestSupport.createAccount("known@example.com", "secret1");

        // The attempts run in a fixed order, each with its own alert: a malformed address, a
        // password too short (abc), a wrong password for a known address, then an unknown address.
        logIn("known@example", "secret1");
        dismissAlert(R.string.valid_email_alert);
        logIn("known@example.com", "abc");
        dismissAlert(R.string.valid_password_alert);
        logIn("known@example.com", "wrong12");
        dismissAlert(R.string.invalid_credentials);
        logIn("unknown@example.com", "secret1");
        dismissAlert(R.string.invalid_with_credentials);

        assertTrue(shown(activity) instanceof LoginFragment);
        assertFalse(AppPreferenceUtils.isUserLoggedIn(activity));
    }

    @Test
    public void leavingBeforeTheLoginIsAnsweredCrashesNothing() throws Exception {
        AccountTestSupport.createAccount("gone@example.com", "secret1");
        openLastLink(server, "gone@example.com");
        // A fresh LoginActivity is built in place of the one from setUp, so its controller can
        // pause, stop and destroy it.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = login.get();
        AppTestSupport.tap(activity, "Already have an account? Log in");
        // the server answers only once the screen is gone
        synchronized (server) {
            logIn("gone@example.com", "secret1");
            login.pause().stop().destroy();
        }
        // After the lock is released, the pending reply is handled with the screen gone; the test
        // passes if nothing is thrown.
        AppTestSupport.settleWithoutCrash();
    }

    @Test
    public void anAccountNotYetActivatedGoesToConfirmMail() {
        AccountTestSupport.createAccount("inactive@example.com", "secret1");

        // An account that exists but is not activated is sent to ConfirmMailFragment, and no login
        // is recorded.
        logIn("inactive@example.com", "secret1");
        waitForScreen(activity, ConfirmMailFragment.class);
        assertFalse(AppPreferenceUtils.isUserLoggedIn(activity));
    }
}
