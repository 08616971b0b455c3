/*
 * Tests the confirm-mail screen against the server replacement kept in server. setUp takes the
 * server, resets singletons and starts the app logged out. openConfirmMail then creates an account
 * directly on the server and logs in with it through the UI, which lands on ConfirmMailFragment.
 * Each test drives Next, Resend or Log out from there, and checks the alert shown, the login state
 * in preferences and how many mails the server has logged for the address. openLastLink reads the
 * last mail to an address, so the order in which mails are sent matters.
 */
package com.renlano.fragments.login;

import android.app.Activity;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.DeviceConnectingActivity;
import com.renlano.activities.LoginActivity;
import com.renlano.fragments.connect.ConnectYourThimFragment;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.device.FakeThim;
import stub.server.RestServer;

import static com.renlano.fragments.login.AccountTestSupport.dismissAlert;
import static com.renlano.fragments.login.AccountTestSupport.mailsTo;
import static com.renlano.fragments.login.AccountTestSupport.openLastLink;
import static com.renlano.fragments.login.AccountTestSupport.type;
import static com.renlano.fragments.login.AccountTestSupport.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J3: confirm the e-mail address. The screen is reached as after a login of an account not yet
 * activated; its Next logs in with the same credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmMailFragmentTest {

    private RestServer server;
    private Activity activity;

    @Before
    public void setUp() {
        // The server handle is kept so tests can count its mails and open the activation link it
        // logged.
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        activity = AccountTestSupport.start();
    }

    /**
     * The account has been created but its link never opened, so the login through the UI is
     * routed to the confirm screen; waitForScreen holds until that fragment fills the container.
     */
    private void openConfirmMail(String email) {
        AccountTestSupport.createAccount(email, "secret1");
        AppTestSupport.tap(activity, "Already have an account? Log in");
        type(activity, R.id.user_name, email);
        type(activity, R.id.password, "secret1");
        AppTestSupport.tap(activity, "Log in");
        waitForScreen(activity, ConfirmMailFragment.class);
    }

    @Test
    public void nextIsRefusedUntilTheLinkIsOpenedThenLeadsToConnectingTheWearable() throws Exception {
        openConfirmMail("confirm@example.com");

        // While the link is still unopened, Next is refused with user_not_activated and the user
        // stays logged out.
        AppTestSupport.tap(activity, "Next");
        dismissAlert(R.string.user_not_activated);
        assertFalse(AppPreferenceUtils.isUserLoggedIn(activity));

        // Opening the link from the sign-up mail activates the account on the server, so the same
        // Next now logs in and moves to the connect screen.
        openLastLink(server, "confirm@example.com");
        AppTestSupport.tap(activity, "Next");
        waitForScreen(activity, ConnectYourThimFragment.class);
        assertTrue(AppPreferenceUtils.isUserLoggedIn(activity));
        // USER_DETAILS is stored as a JSON string; the check matches the email field exactly as
        // serialised, with no spaces around the colon.
        assertTrue(ThimPreferences.getInstance(activity).getPreference("USER_DETAILS", "")
                .contains("\"email\":\"confirm@example.com\""));

        // FakeThim is installed only now, just before Search, which is expected to start
        // DeviceConnectingActivity.
        FakeThim.install();
        AppTestSupport.tap(activity, "Search");
        assertTrue(AppTestSupport.follow(activity) instanceof DeviceConnectingActivity);
    }

    @Test
    public void resendMailsTheLinkAgainUntilTheAddressIsVerified() throws Exception {
        openConfirmMail("resend@example.com");

        // Sign-up already sent one mail, so a successful resend brings the count for this address
        // to 2.
        AppTestSupport.tap(activity, "Resend the activation link");
        dismissAlert(R.string.activation_link_sent);
        assertEquals(2, mailsTo(server, "resend@example.com"));

        // Once the link is opened the address is verified, so a second resend is refused with this
        // message and the count stays at 2.
        openLastLink(server, "resend@example.com");
        AppTestSupport.tap(activity, "Resend the activation link");
        dismissAlert("This e-mail address is already verified");
        assertEquals(2, mailsTo(server, "resend@example.com"));
    }

    @Test
    public void logOutReturnsToTheStart() {
        openConfirmMail("leave@example.com");

        // Log out leads to LoginActivity, whose container shows the sign-up/login choice again.
        AppTestSupport.tap(activity, "Log out");
        Activity start = AppTestSupport.follow(activity);
        assertTrue(start instanceof LoginActivity);
        assertTrue(AccountTestSupport.shown(start) instanceof CreateUserOrLoginFragment);
    }
}
