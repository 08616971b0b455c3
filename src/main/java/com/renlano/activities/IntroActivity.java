package com.renlano.activities;

import android.os.Bundle;

import com.renlano.utils.AppPreferenceUtils;

/**
 * Start screen (the launcher, and where logout lands): a logged-in user goes Home, anyone else to
 * the sign-up/login screens. It shows nothing itself and closes once it has routed.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = AppPreferenceUtils.isUserLoggedIn(this) ? HomeActivity.class : LoginActivity.class;
        launchActivity(next, null, NONE, true);
    }
}
