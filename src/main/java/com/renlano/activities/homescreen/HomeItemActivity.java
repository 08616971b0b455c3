package com.renlano.activities.homescreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renlano.R;
import com.renlano.activities.GetDataActivity;
import com.renlano.activities.TutorialsActivity;
import com.renlano.constants.AppConstants;
import com.renlano.constants.FragmentConstants;
import com.renlano.fragments.BaseFragment;
import com.renlano.fragments.alarms.PowerNapAlarmFragment;
import com.renlano.fragments.alarms.SleepRetrainAlarmFragment;
import com.renlano.fragments.alarms.SleepTrackingAlarmFragment;
import com.renlano.fragments.communicate.SendSettingsFailedFragment;
import com.renlano.fragments.communicate.SendingSettingsFragment;
import com.renlano.fragments.communicate.SettingsLoadedDataFragment;

/**
 * Screen of one program from Home (the PROCESS_TYPE extra: SLEEP_RETRAINING, POWER_NAP or
 * SLEEP_TRACKING): its alarm settings, sending them to the device and the outcome. The device may
 * answer with data to retrieve, so the retrieve screens of GetDataActivity are reached here too,
 * through its launchFragment.
 */
public class HomeItemActivity extends GetDataActivity implements FragmentConstants.HomeItemScreens {
    private String mHomeItem;
    /**
     * Request built by the alarm screen, written by the sending screen and again on retry.
     */
    private byte[] mRequestData = new byte[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, since the first screen is chosen from it there. The extra
        // must be present: createAlarmFragment switches on it, and a switch on a null String
        // throws NullPointerException.
        mHomeItem = getIntent().getStringExtra(AppConstants.Bundle.PROCESS_TYPE);
        // GetDataActivity.onCreate sets activity_get_data and opens the first screen through
        // launchFirstFragment below.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void launchFirstFragment() {
        launchFragment(ALARM, mHomeItem, false);
    }

    public String getHomeItem() {
        return mHomeItem;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes the request held here.
     */
    public byte[] getRequestData() {
        return mRequestData;
    }

    public void setRequestData(byte[] requestData) {
        mRequestData = requestData;
    }

    /**
     * Back to the alarm screen, the first entry of the back stack, dropping the screens above it;
     * the pop plays their back animations, so forward changes nothing.
     */
    public void navigateToAlarmFragment(boolean forward) {
        // Flag 0 keeps the ALARM entry and pops only the entries above it.
        // POP_BACK_STACK_INCLUSIVE would drop the alarm screen too.
        getSupportFragmentManager().popBackStack(ALARM, 0);
    }

    public void navigateToTutorials() {
        Bundle extras = new Bundle();
        extras.putString(AppConstants.Bundle.PROCESS_TYPE, mHomeItem);
        launchActivity(TutorialsActivity.class, extras, BOTTOM_TO_TOP, false);
    }

    @Override
    public void launchFragment(String screenTag, String processType, boolean forward) {
        BaseFragment fragment;
        switch (screenTag) {
            case ALARM:
                fragment = createAlarmFragment();
                break;
            case SENDING_SETTINGS:
                fragment = SendingSettingsFragment.newInstance(processType);
                break;
            case SETTINGS_LOADED:
                fragment = SettingsLoadedDataFragment.newInstance(processType);
                break;
            case SEND_SETTINGS_FAILED:
                fragment = SendSettingsFailedFragment.newInstance(processType);
                break;
            default:
                // RETRIEVING_DATA, RETRIEVE_DATA_SUCCESS, RETRIEVE_DATA_FAILED
                super.launchFragment(screenTag, processType, forward);
                return;
        }
        launchFragment(fragment, screenTag, forward);
    }

    private BaseFragment createAlarmFragment() {
        // Any value other than POWER_NAP or SLEEP_TRACKING opens the sleep retraining alarm.
        switch (mHomeItem) {
            case AppConstants.ProcessType.POWER_NAP:
                return new PowerNapAlarmFragment();
            case AppConstants.ProcessType.SLEEP_TRACKING:
                return new SleepTrackingAlarmFragment();
            case AppConstants.ProcessType.SLEEP_RETRAINING:
            default:
                return new SleepRetrainAlarmFragment();
        }
    }

    /**
     * Back from any other screen returns to the alarm screen, as the Back buttons of the sending
     * screens do; back on the alarm screen closes this one.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A screen without a tag counts as not the alarm screen. With no screen at all, back
        // closes the activity.
        if (current != null && !ALARM.equals(current.getTag())) {
            navigateToAlarmFragment(false);
        } else {
            super.onBackPressed();
        }
    }
}
