/*
 * Signs up and logs in a real user on the RestServer, stores the returned tokens with a refresh
 * timestamp 25 hours old, and starts the app through the launcher. The test then polls until the
 * stored access token differs from the saved one, checks that a refresh is no longer due, and
 * makes one more API call to read the user back.
 */
package com.renlano.activities;

import com.renlano.AppTestSupport;
import com.renlano.modelsapi.request.LoginRequestModel;
import com.renlano.modelsapi.request.SignUpRequestModel;
import com.renlano.modelsapi.response.UserData;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.ThimPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J31: the start refreshes an access token older than a day. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private RestServer server;
    private ThimPreferences prefs;
    /**
     * Retrofit API taken from the app's own network service instance.
     */
    private APIService apiService;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        prefs = ThimPreferences.getInstance(RuntimeEnvironment.getApplication());
        apiService = ThimNetworkService.getInstance(RuntimeEnvironment.getApplication()).retrofit().create(APIService.class);
    }

    @Test
    public void aDayOldAccessTokenIsRefreshedAtTheStart() throws Exception {
        // Sign-up and login are made synchronously with toBlocking().first(), so each reply is in
        // hand before the next step runs.
        apiService.signUp(new SignUpRequestModel("Ann", "Lee", "", "", false, false,
                "token@example.com", "secret1", "secret1")).toBlocking().first();
        List<String> mails = server.mailLog();
        String mail = mails.get(mails.size() - 1);
        // Opens the link that follows "link=" in the newest mail the server logged and closes the
        // stream unread, because only the request to the link matters before login.
        InputStream in = new URL(mail.substring(mail.indexOf("link=") + "link=".length())).openStream();
        in.close();
        UserData user = apiService.login(new LoginRequestModel("token@example.com", "secret1"))
                .toBlocking().first().getUserData();
        final String oldToken = user.getAccessToken();
        prefs.savePreference("ACCESS_TOKEN", oldToken);
        prefs.savePreference("REFRESH_TOKEN", user.getRefreshToken());
        prefs.savePreference("USER_ID", user.getUserId());
        // 25 hours is past the one-day limit: 25 × 3,600,000 ms = 90,000,000 ms back from now.
        prefs.savePreference("MILLIS_FOR_REFRESH_TOKEN", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);

        // The launcher must still go straight to Home; the refresh shows only later, in
        // preferences.
        assertTrue(AppTestSupport.follow(Robolectric.buildActivity(IntroActivity.class).setup().get())
                instanceof HomeActivity);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !oldToken.equals(AppPreferenceUtils.getAuthToken(RuntimeEnvironment.getApplication()));
            }
        });
        // Once the new token is stored, isTokenRefreshDue must be false.
        assertFalse(AppPreferenceUtils.isTokenRefreshDue(RuntimeEnvironment.getApplication()));
        assertEquals("token@example.com", apiService.getUser(user.getUserId()).toBlocking().first().getUserData().getEmail());
    }
}
