package com.renlano.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renlano.R;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.constants.AppConstants;
import com.renlano.constants.FragmentConstants;
import com.renlano.fragments.connect.CalibrateThimFragment;
import com.renlano.fragments.settings.VibrationCalibrationFragment;

/**
 * Hosts the vibration calibration: opened from Settings it starts on VibrationCalibrationFragment
 * (test the setting or recalibrate), otherwise (after pairing) on the first calibration screen.
 */
public class CalibrateActivity extends HeaderFooterAbstractActivity {
    /**
     * The PREVIOUS_SCREEN extra: "CONFIRM_MAIL", "MY_THIM" or SettingsActivity.TAG.
     * CalibrateThimFragment picks the screen to go to after calibration by it.
     */
    public String mPreviousScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        mPreviousScreen = getIntent().getStringExtra(AppConstants.PREVIOUS_SCREEN);
        // A missing extra is null here and leads to the pairing flow.
        if (SettingsActivity.TAG.equals(mPreviousScreen)) {
            launchFragment(new VibrationCalibrationFragment(),
                    FragmentConstants.SettingsScreens.VIBRATION_CALIBRATION, true);
        } else {
            launchFragment(CalibrateThimFragment.newInstance(CalibrateThimFragment.CALIBRATE, mPreviousScreen),
                    AppConstants.FragConstants.CALIBRATE_THIM, true);
        }
    }

    /**
     * A calibration run (the calibrating and calibrated screens) is left as a whole, back to this
     * activity's first screen. From Settings, CalibrateThimFragment's Done on the calibrated screen
     * comes here too and so returns to VibrationCalibrationFragment.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This is null before the first commit has run, because fragment commits are asynchronous.
        Fragment current = fragmentManager.findFragmentById(R.id.fragment_container);
        String tag = current == null ? null : current.getTag();
        if (AppConstants.FragConstants.CALIBRATING.equals(tag) || AppConstants.FragConstants.CALIBRATED.equals(tag)) {
            // With flags 0 the named entry itself stays. For example, a stack of [first,
            // calibrating, calibrated] becomes [first].
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), 0);
        } else {
            super.onBackPressed();
        }
    }
}
