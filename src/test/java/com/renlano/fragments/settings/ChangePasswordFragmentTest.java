/*
 * Drives the password change screen opened from the user profile and checks the result on the stub
 * server by logging in through the app's own Retrofit client. Each test creates its account with
 * UserProfileFragmentTest.userWithProfile, whose starting password the tests treat as "secret1",
 * then fills the three fields and taps Done. The test waits for the app's reply on screen or in a
 * dialog before it asks the server. setUp resets the app's singletons so that no client or saved
 * state carries over from an earlier test.
 */
package com.renlano.fragments.settings;

import android.app.Activity;
import android.widget.EditText;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.modelsapi.request.LoginRequestModel;
import com.renlano.network.APIService;
import com.renlano.network.RetrofitException;
import com.renlano.network.ThimNetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J21 change the password. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    private static final String EMAIL = "password.change@example.com";

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void newPasswordLogsInAndTheOldOneDoesNot() {
        UserProfileFragmentTest.userWithProfile(EMAIL);
        Activity settings = submit("secret1", "secret2", "secret2");
        // The server is asked only after the app has shown success, so the change request has
        // already been answered by then.
        waitForDialogOrText(settings, "Password updated");

        assertNotNull(login("secret2").getAccessToken());
        // The old password must now be refused, and the stub answers that login with HTTP 406,
        // which loginFailure returns.
        assertEquals(406, loginFailure("secret1"));
    }

    @Test
    public void wrongCurrentPasswordIsRefusedAndMismatchIsNotSent() {
        // The different address keeps this account separate from the one in the other test.
        UserProfileFragmentTest.userWithProfile("wrong" + EMAIL);
        Activity settings = submit("secret9", "secret2", "secret2");
        waitForDialogOrText(settings, settings.getString(R.string.current_password_mismatch));

        AppTestSupport.tapInDialog(settings.getString(R.string.okay));
        // The second attempt has the right current password but a confirmation that differs
        // (secret2 against secret3), so the app itself must stop it with the mismatch alert.
        fill(settings, "secret1", "secret2", "secret3");
        AppTestSupport.tap(settings, "Done");
        assertTrue(AppTestSupport.dialogTexts().contains(settings.getString(R.string.password_match_alert)));
        // Neither attempt changed the password.
        assertNotNull(api().login(new LoginRequestModel("wrong" + EMAIL, "secret1")).toBlocking().first().getUserData());
    }

    private Activity submit(String current, String password, String confirm) {
        Activity settings = UserProfileFragmentTest.openProfile();
        AppTestSupport.tap(settings, "Edit profile");
        AppTestSupport.tap(settings, "Change password");
        fill(settings, current, password, confirm);
        AppTestSupport.tap(settings, "Done");
        return settings;
    }

    private static void fill(Activity settings, String current, String password, String confirm) {
        ((EditText) settings.findViewById(R.id.current_password)).setText(current);
        ((EditText) settings.findViewById(R.id.new_password)).setText(password);
        ((EditText) settings.findViewById(R.id.confirm_new_password)).setText(confirm);
    }

    /** Waits until the screen or the dialog shown last has the text. */
    static void waitForDialogOrText(final Activity activity, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.texts(activity).contains(text) || AppTestSupport.dialogTexts().contains(text);
            }
        });
    }

    private static APIService api() {
        // Builds a new APIService on the app's shared network client, so requests go to the same
        // server the app talks to.
        return ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit().create(APIService.class);
    }

    private static com.renlano.modelsapi.response.UserData login(String password) {
        return api().login(new LoginRequestModel(EMAIL, password)).toBlocking().first().getUserData();
    }

    private static int loginFailure(String password) {
        // A refused login throws RetrofitException, which carries the HTTP response whose status
        // is returned. A login that succeeds reaches fail(), which throws, so the return 0 after
        // it is there only for the compiler.
        try {
            login(password);
        } catch (RetrofitException e) {
            return e.getResponse().code();
        }
        fail("logged in with " + password);
        return 0;
    }
}
