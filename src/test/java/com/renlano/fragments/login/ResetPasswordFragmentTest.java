/*
 * Tests the forgotten-password screen. setUp reaches it through the login link and then Forgot
 * your password?. For a known address the test expects an alert, a return to LoginFragment and a
 * reset mail logged by the server replacement. A malformed or unknown address gets its own alert,
 * no mail, and the screen stays open.
 */
package com.renlano.fragments.login;

import android.app.Activity;

import com.renlano.AppTestSupport;
import com.renlano.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.RestServer;

import static com.renlano.fragments.login.AccountTestSupport.dismissAlert;
import static com.renlano.fragments.login.AccountTestSupport.mailsTo;
import static com.renlano.fragments.login.AccountTestSupport.type;
import static com.renlano.fragments.login.AccountTestSupport.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: reset a forgotten password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFragmentTest {

    private RestServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        activity = AccountTestSupport.start();
        AppTestSupport.tap(activity, "Already have an account? Log in");
        AppTestSupport.tap(activity, "Forgot your password?");
    }

    @Test
    public void aResetMailIsSentForAKnownAddressThenBackToLogin() {
        AccountTestSupport.createAccount("forgot@example.com", "secret1");

        type(activity, R.id.reset_email, "forgot@example.com");
        AppTestSupport.tap(activity, "SEND");
        // The check_email_inbox alert has to be dismissed before the app returns to the login
        // screen.
        dismissAlert(R.string.check_email_inbox);
        waitForScreen(activity, LoginFragment.class);
        // The count is two: the activation mail from createAccount, then the reset mail, which is
        // last in the log and carries a reset-password token.
        assertEquals(2, mailsTo(server, "forgot@example.com"));
        assertTrue(server.mailLog().get(server.mailLog().size() - 1).contains("auth/reset/password?token="));
    }

    @Test
    public void anUnknownOrMalformedAddressIsRefused() {
        // A well-formed address is needed to get past valid_email_alert. Only then does the
        // unknown-user refusal (invalid_user_with_email) come into play.
        type(activity, R.id.reset_email, "nobody@example");
        AppTestSupport.tap(activity, "SEND");
        dismissAlert(R.string.valid_email_alert);

        type(activity, R.id.reset_email, "nobody@example.com");
        AppTestSupport.tap(activity, "SEND");
        dismissAlert(R.string.invalid_user_with_email);
        assertEquals(0, mailsTo(server, "nobody@example.com"));
        assertTrue(AccountTestSupport.shown(activity) instanceof ResetPasswordFragment);
    }
}
