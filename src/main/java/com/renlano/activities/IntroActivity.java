package com.renlano.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renlano.modelsapi.request.AccessTokenRequestModel;
import com.renlano.modelsapi.response.AccessTokenResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.LogUtil;
import com.renlano.utils.ThimPreferences;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Start screen (the launcher, and where logout lands): a logged-in user goes Home, anyone else to
 * the sign-up/login screens. It shows nothing itself and closes once it has routed. A logged-in
 * user's access token is refreshed on the way when AppPreferenceUtils.isTokenRefreshDue says so.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean loggedIn = AppPreferenceUtils.isUserLoggedIn(this);
        // The refresh runs in the background, and routing does not wait for it. The next screen
        // opens with the token already stored.
        if (loggedIn && AppPreferenceUtils.isTokenRefreshDue(this)) {
            refreshToken(getApplicationContext());
        }
        Class<?> next = loggedIn ? HomeActivity.class : LoginActivity.class;
        // finishCurrent is true, so Back on the next screen does not return to this empty screen.
        launchActivity(next, null, NONE, true);
    }

    /**
     * Trades the stored refresh token for a new access token and saves it as BaseFragment.saveTokens
     * does. The answer may come after this screen has closed, so only the application context is kept.
     */
    private static void refreshToken(final Context context) {
        // The method is static, so the callback holds no reference to this activity.
        APIService apiService = ThimNetworkService.getInstance(context).retrofit().create(APIService.class);
        apiService.refreshToken(new AccessTokenRequestModel(AppPreferenceUtils.getRefreshToken(context)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<AccessTokenResponseModel>() {
                    @Override
                    public void onSuccess(AccessTokenResponseModel model) {
                        ThimPreferences thimPreferences = ThimPreferences.getInstance(context);
                        thimPreferences.savePreference("ACCESS_TOKEN", model.getAccessToken());
                        thimPreferences.savePreference("MILLIS_FOR_REFRESH_TOKEN", System.currentTimeMillis());
                        // When the answer carries no new refresh token, the stored one is kept.
                        if (!TextUtils.isEmpty(model.getRefreshToken())) {
                            thimPreferences.savePreference("REFRESH_TOKEN", model.getRefreshToken());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure is only logged. The stored tokens stay, and the user has
                        // already been routed.
                        LogUtil.i("Access token", "Access token not refreshed: " + message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
