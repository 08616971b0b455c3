package com.renlano.fragments.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.activities.IntroActivity;
import com.renlano.modelsapi.request.SignUpRequestModel;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.RestServer;

/**
 * Plumbing of the account tests: the start screen, typing, the screen shown, the alerts, and
 * accounts made and activated on the server replacement directly.
 */
final class AccountTestSupport {

    /**
     * Only static helpers; never instantiated.
     */
    private AccountTestSupport() {
    }

    /** Starts the app logged out: the launcher opens the sign-up/login choice. */
    static Activity start() {
        return AppTestSupport.follow(Robolectric.buildActivity(IntroActivity.class).setup().get());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static Fragment shown(Activity activity) {
        // Only the fragment in fragment_container counts, and the activity must be an
        // AppCompatActivity or the cast fails.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void waitForScreen(final Activity activity, final Class<? extends Fragment> screen) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isInstance also accepts a subclass of the screen.
                return screen.isInstance(shown(activity));
            }
        });
    }

    /** Waits for a shown dialog with that text and taps its Okay button. */
    static void dismissAlert(final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.dialogTexts().contains(text);
            }
        });
        // Takes the latest dialog to be the one whose text matched; button1 is the positive button
        // of an AlertDialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppTestSupport.idle();
    }

    static void dismissAlert(int textId) {
        dismissAlert(RuntimeEnvironment.getApplication().getString(textId));
    }

    /** Signs up on the server with the app's own request, as CreateAccountFragment sends it. */
    static void createAccount(String email, String password) {
        APIService apiService = ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit()
                .create(APIService.class);
        // The account goes straight through the app's own client, so no screen is touched and the
        // server mails its activation link. Every later mail count to that address includes this
        // one.
        apiService.signUp(new SignUpRequestModel("Ann", "Lee", "", "", false, false, email, password, password))
                .toBlocking().first();
    }

    /** Opens the link of the last mail sent to that address, as its reader would. */
    static void openLastLink(RestServer server, String email) throws IOException {
        String link = null;
        for (String mail : server.mailLog()) {
            if (mail.startsWith("to=" + email + " ")) {
                // The link is everything after the first "link=" to the end of the entry.
                link = mail.substring(mail.indexOf("link=") + "link=".length());
            }
        }
        // With no mail to that address, link is still null and the URL cannot be built. The body
        // is never read; the server acts on the request alone.
        InputStream in = new URL(link).openStream();
        in.close();
    }

    static int mailsTo(RestServer server, String email) {
        // Matches addresses by the same rule as openLastLink, with the trailing space.
        int count = 0;
        List<String> log = server.mailLog();
        for (String mail : log) {
            if (mail.startsWith("to=" + email + " ")) {
                count++;
            }
        }
        return count;
    }
}
