package com.renlano.activities.homescreen;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.renlano.R;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.constants.FragmentConstants;
import com.renlano.fragments.settings.SettingsFragment;

/**
 * Hosts the settings menu and the screens it opens (profile, device, quiz, ...).
 */
public class SettingsActivity extends HeaderFooterAbstractActivity {
    /**
     * Back-stack name of the settings menu, which SettingsFragment pops back to. SettingsFragment
     * also sends it as PREVIOUS_SCREEN, on which CalibrateActivity opens the vibration screen.
     */
    public static final String TAG = FragmentConstants.SettingsScreens.SETTINGS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the first screen is launched, so that fragment_container exists when the
        // screen is added.
        setContentView(R.layout.activity_fragment_host);
        launchFragment(new SettingsFragment(), TAG, true);
    }

    /**
     * AppUtils asks for permissions through the activity, so the result is passed on to the screen
     * shown, the one that asked (EditProfileFragment).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the screen currently in fragment_container receives the result. Screens lower on
        // the back stack do not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A result that arrives while no screen is shown is dropped.
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
