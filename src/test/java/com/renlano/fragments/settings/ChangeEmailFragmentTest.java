/*
 * Tests changing the e-mail address from the profile screen in settings. Users come from
 * UserProfileFragmentTest.userWithProfile. submit opens the profile, goes through Edit profile to
 * Change e-mail address, fills the three fields and taps Done. Waits use
 * ChangePasswordFragmentTest.waitForDialogOrText. Each test then reads the user back through the
 * app's own APIService to see what the server stored.
 */
package com.renlano.fragments.settings;

import android.app.Activity;
import android.widget.EditText;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** J20 change the e-mail address. */
@RunWith(RobolectricTestRunner.class)
public class ChangeEmailFragmentTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
    }

    @Test
    public void newEmailIsStoredOnTheServer() {
        int userId = UserProfileFragmentTest.userWithProfile("email.old@example.com");
        Activity settings = submit("email.old@example.com", "email.new@example.com");
        ChangePasswordFragmentTest.waitForDialogOrText(settings, "E-mail updated");
        // The server now returns the new address for this user id.
        assertEquals("email.new@example.com", api().getUser(userId).toBlocking().first().getUserData().getEmail());
    }

    @Test
    public void emailInUseOrNotTheUsersIsRefused() {
        UserProfileFragmentTest.userWithProfile("email.taken@example.com");
        int userId = UserProfileFragmentTest.userWithProfile("email.mine@example.com");
        Activity settings = submit("email.mine@example.com", "email.taken@example.com");
        // The new address already belongs to another user, so the change is refused with
        // user_exists_confirm_mail.
        ChangePasswordFragmentTest.waitForDialogOrText(settings, settings.getString(R.string.user_exists_confirm_mail));

        // After Okay the change screen is refilled, this time with a current address that is not
        // this user's, which gives email_unmatch_user.
        AppTestSupport.tapInDialog(settings.getString(R.string.okay));
        fill(settings, "email.other@example.com", "email.free@example.com");
        AppTestSupport.tap(settings, "Done");
        ChangePasswordFragmentTest.waitForDialogOrText(settings, settings.getString(R.string.email_unmatch_user));
        // Neither refused attempt changed the address stored for the user.
        assertEquals("email.mine@example.com", api().getUser(userId).toBlocking().first().getUserData().getEmail());
    }

    private Activity submit(String current, String email) {
        Activity settings = UserProfileFragmentTest.openProfile();
        AppTestSupport.tap(settings, "Edit profile");
        AppTestSupport.tap(settings, "Change e-mail address");
        fill(settings, current, email);
        AppTestSupport.tap(settings, "Done");
        return settings;
    }

    /**
     * The new address is typed into both new_email and confirm_new_email, so these tests never hit
     * a confirmation mismatch.
     */
    private static void fill(Activity settings, String current, String email) {
        ((EditText) settings.findViewById(R.id.current_email)).setText(current);
        ((EditText) settings.findViewById(R.id.new_email)).setText(email);
        ((EditText) settings.findViewById(R.id.confirm_new_email)).setText(email);
    }

    /**
     * Built from the same ThimNetworkService instance the app uses; callers block on the first
     * emitted item with toBlocking().first().
     */
    private static APIService api() {
        return ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit().create(APIService.class);
    }
}
