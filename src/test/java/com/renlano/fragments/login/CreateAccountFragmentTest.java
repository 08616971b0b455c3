/*
 * Drives sign-up from the logged-out start. setUp taps Sign up, which opens the terms screen. Each
 * test then ticks the terms box or leaves it, taps Next, and fills the form through fillForm.
 * Success is judged by the screen reached and by the mails the server replacement logs for the
 * address. Failure is judged by the alert or toast shown, and by no new mail. The gender and
 * date-of-birth pickers are dialogs reached through ShadowDialog, and AppTestSupport.idle runs
 * after each click so the UI has settled before the next step.
 */
package com.renlano.fragments.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.RestServer;

import static com.renlano.fragments.login.AccountTestSupport.dismissAlert;
import static com.renlano.fragments.login.AccountTestSupport.mailsTo;
import static com.renlano.fragments.login.AccountTestSupport.shown;
import static com.renlano.fragments.login.AccountTestSupport.type;
import static com.renlano.fragments.login.AccountTestSupport.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: create an account through the terms and the sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountFragmentTest {

    private RestServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        activity = AccountTestSupport.start();
        // Every test therefore begins on TermsFragment.
        AppTestSupport.tap(activity, "Sign up");
    }

    @Test
    public void newAccountIsCreatedAndItsActivationLinkMailed() {
        ((CheckBox) activity.findViewById(R.id.terms_check)).setChecked(true);
        // With the box ticked, Next leaves the terms for the sign-up form.
        AppTestSupport.tap(activity, "Next");
        fillForm("new@example.com", "secret1");

        // The gender row opens a dialog; clicking female in the latest dialog is what sets
        // gender_tv to Female.
        activity.findViewById(R.id.gender_rl).performClick();
        AppTestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        AppTestSupport.idle();
        // The date-of-birth field opens a wheel dialog; one click on the first up arrow gives 1
        // January 1981, as asserted below, and the dialog is then dismissed directly.
        activity.findViewById(R.id.dob).performClick();
        AppTestSupport.idle();
        Dialog dobDialog = ShadowDialog.getLatestDialog();
        dobDialog.findViewById(R.id.up_arrow_1).performClick();
        AppTestSupport.idle();
        dobDialog.dismiss();
        assertEquals("Female", ((TextView) activity.findViewById(R.id.gender_tv)).getText().toString());
        assertEquals("1 January 1981", ((TextView) activity.findViewById(R.id.dob)).getText().toString());

        // This Next submits the form; the server mails exactly one link for the address, and its
        // URL carries an auth/activate token.
        AppTestSupport.tap(activity, "Next");
        waitForScreen(activity, ConfirmMailFragment.class);
        assertEquals(1, mailsTo(server, "new@example.com"));
        assertTrue(server.mailLog().get(server.mailLog().size() - 1).contains("auth/activate?token="));
    }

    @Test
    public void termsMustBeAcceptedAndTheirLinkOpensThePage() {
        // Next with the box unticked shows the accept_terms toast and stays on TermsFragment.
        AppTestSupport.tap(activity, "Next");
        assertEquals(activity.getString(R.string.accept_terms), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof TermsFragment);

        // The read-terms link opens WebViewActivity, whose web view must have loaded the terms_url
        // string.
        activity.findViewById(R.id.read_terms).performClick();
        Activity page = AppTestSupport.follow(activity);
        assertTrue(page instanceof WebViewActivity);
        assertEquals(activity.getString(R.string.terms_url),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void eachFieldMistakeShowsItsMessageAndSendsNothing() {
        ((CheckBox) activity.findViewById(R.id.terms_check)).setChecked(true);
        AppTestSupport.tap(activity, "Next");
        fillForm("mistake@example.com", "secret1");

        // A blank e-mail disables the form's Next (bottom_bar_bt_3), so this case is checked by
        // the button state, not by an alert.
        type(activity, R.id.email, " ");
        assertFalse(activity.findViewById(R.id.bottom_bar_bt_3).isEnabled());

        // Each block below fixes the previous mistake and makes exactly one new one, so each alert
        // matches one check: malformed address, mismatched confirmation, too short a password
        // (abc), then passwords that differ.
        type(activity, R.id.email, "mistake@example");
        AppTestSupport.tap(activity, "Next");
        dismissAlert(R.string.valid_email_alert);

        type(activity, R.id.email, "mistake@example.com");
        type(activity, R.id.confirm_email, "mistakes@example.com");
        AppTestSupport.tap(activity, "Next");
        dismissAlert(R.string.valid_confirm_email_alert);

        type(activity, R.id.confirm_email, "mistake@example.com");
        type(activity, R.id.password, "abc");
        type(activity, R.id.confirm_password, "abc");
        AppTestSupport.tap(activity, "Next");
        dismissAlert(R.string.valid_password_alert);

        type(activity, R.id.password, "secret1");
        type(activity, R.id.confirm_password, "secret2");
        AppTestSupport.tap(activity, "Next");
        dismissAlert(R.string.password_match_alert);

        // No mail for the address means no sign-up went through, and the form is still shown.
        assertEquals(0, mailsTo(server, "mistake@example.com"));
        assertTrue(shown(activity) instanceof CreateAccountFragment);
    }

    @Test
    public void anEmailAlreadyUsedIsRefused() {
        // Registering the address first logs one activation mail for it.
        AccountTestSupport.createAccount("taken@example.com", "secret1");
        ((CheckBox) activity.findViewById(R.id.terms_check)).setChecked(true);
        AppTestSupport.tap(activity, "Next");
        fillForm("taken@example.com", "other12");

        AppTestSupport.tap(activity, "Next");
        dismissAlert(R.string.user_already_exists);
        assertTrue(shown(activity) instanceof CreateAccountFragment);
        // The count is still 1, so the refused second sign-up mailed nothing.
        assertEquals(1, mailsTo(server, "taken@example.com"));
    }

    /**
     * Both e-mail fields get the same address and both password fields the same password, so the
     * form is valid until a test overwrites a field.
     */
    private void fillForm(String email, String password) {
        type(activity, R.id.first_name, "Ann");
        type(activity, R.id.last_name, "Lee");
        type(activity, R.id.email, email);
        type(activity, R.id.confirm_email, email);
        type(activity, R.id.password, password);
        type(activity, R.id.confirm_password, password);
    }
}
