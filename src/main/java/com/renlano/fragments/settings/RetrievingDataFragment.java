/*
 * Waiting screen that asks the device for sleep data as soon as it is created and starts a
 * 3-second timer. If the inherited isResponseReceived flag is still false when the timer fires,
 * the screen goes back. The timer callback runs on the Timer's background thread, so it posts the
 * check to the UI thread through mActivity and then tears the timer down. onStop also tears it
 * down, so the check cannot fire after the screen stops.
 */
package com.renlano.fragments.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.databinding.FragmentRetrievingDataBinding;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class creates the fragment Retrieve Data fragment and send BleRequest to retrieve data.
 */
public class RetrievingDataFragment extends BaseRetrieveDataFragment {

    private FragmentRetrievingDataBinding retrievingDataBinding;
    private String processType;
    /**
     * A cancelled java.util.Timer cannot schedule again, so stopTimer nulls both fields and the
     * next startTimer builds new ones.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;


    /**
     * This method is used to initiate a timer that expires in 3 seconds;
     * on expiry it goes back unless a response has been received.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // With no activity to post to, nothing is checked and the timer is not torn
                    // down here.
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isResponseReceived) {
                                    // Calls the superclass onBackPressed directly, skipping any
                                    // version in this class.
                                    RetrievingDataFragment.super.onBackPressed();
                                }
                            }
                        });
                        // Runs after the UI work has been posted, not after it has run.
                        stopTimer();
                    }
                }
            };
        }
        // Schedules a single run 3000 ms from now, with no repeat.
        mTimer.schedule(mTimerTask, 3000);
        // The flag is reset here, and the timer reads it on expiry; anything that sets it true
        // within the 3 seconds keeps the screen open.
        isResponseReceived = false;
    }

    /**
     * This method is used to destroy the existing timer;
     * called when the timer expires and in onStop()
     */
    private void stopTimer() {
        // Both fields may already be null, for example when the expiry path ran before onStop.
        if (null != mTimer) {
            mTimer.cancel();
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
        }
        mTimerTask = null;
        mTimer = null;
    }

    public RetrievingDataFragment() {

    }

    /**
     * This method is used to initiate the RetrievingDataFragment with a type .
     *
     * @param processType to launch RetrievingDataFragment with
     * @return RetrievingDataFragment
     */
    public static RetrievingDataFragment newInstance(String processType) {
        RetrievingDataFragment myFragment = new RetrievingDataFragment();
        Bundle args = new Bundle();
        args.putString("PROCESS_TYPE", processType);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            processType = argument.getString("PROCESS_TYPE");
        }
        // Set here because the inherited navigation code uses it.
        baseActivity = (BaseActivity) getActivity();
        // The request is written before any view exists, and the timeout starts right after it.
        bleService.writeCharacteristic(new BleRequest().getSleepData());
        startTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        retrievingDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_retrieving_data, container, false);
        initViews();
        // All three slots are null while the screen waits.
        String[] buttonNames = new String[]{null, null, null};
        initBottomBar(buttonNames);
        return retrievingDataBinding.getRoot();
    }

    private void initViews() {
        String title;
        // Texts ending in _4 for each known type; any other string falls to the generic sleep data
        // title.
        switch (processType) {
            case "SLEEP_RETRAINING":
                title = getString(R.string.retraining_data_4);
                break;
            case "POWER_NAP":
                title = getString(R.string.power_nap_data_4);
                break;
            case "SLEEP_TRACKING":
                title = getString(R.string.sleep_track_data_4);
                break;
            default:
                title = getString(R.string.sleep_data_4);
                break;
        }
        retrievingDataBinding.tvDataTitle.setText(title);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this, a pending expiry could go back after the screen has stopped.
        stopTimer();
    }
}
