/*
 * Sleep-retraining setup screen: the user picks a retraining length of up to four hours and may
 * add an alarm. A second toggle sets the alarm type and is usable only while the alarm is on.
 * Saved values are loaded once, 100 ms after the view is built. Pressing Load checks the length,
 * asks to enable Bluetooth when it is off, and requires a 20-minute gap between the end of
 * retraining and the alarm when the type toggle is checked. It then sends the settings or warns
 * that the device is not connected, and saves the values whatever the outcome.
 */
package com.renlano.fragments.alarms;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.renlano.R;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.customviews.ThimDurationPicker;
import com.renlano.customviews.ThimTimePicker;
import com.renlano.databinding.FragmentSleepRetrainAlarmBinding;
import com.renlano.utils.ThimPreferences;

import java.util.Calendar;

public class SleepRetrainAlarmFragment extends BaseAlarmFragment {
    private FragmentSleepRetrainAlarmBinding binding;
    private ThimTimePicker mThimTimePicker;
    private ThimDurationPicker mThimDurationPicker;
    private ToggleButton mSetAlarmTb;
    private ToggleButton mAlarmTypeTb;
    /**
     * Seconds from now until the alarm, or 0 when the alarm is off; set in validateSettings.
     */
    private int mAlarmSeconds;
    /**
     * Retraining length in seconds: hours times 3600 plus minutes times 60.
     */
    private int mRetrainingSeconds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_retrain_alarm, container, false);
        baseActivity = (HomeItemActivity) getActivity();
        init();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseActivity.setIcons(null);
    }
    private void init() {
        mThimDurationPicker = binding.durationPicker;
        // Matches the 14400-second ceiling checked in validateSettings.
        mThimDurationPicker.setMaximumHours(4);
        mThimTimePicker = binding.timePicker;
        mSetAlarmTb = binding.setAlarm;
        mAlarmTypeTb = binding.alarmTypeCb;
        mThimDurationPicker.setPowerNap(false);
        mSetAlarmTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mThimTimePicker.setEnabled(isChecked);
                mAlarmTypeTb.setEnabled(isChecked);
                // Turning the alarm off also clears the alarm type, so the type can never stay
                // checked without an alarm.
                if (!isChecked) {
                    mAlarmTypeTb.setChecked(false);
                }
            }
        });
        mThimTimePicker.setEnabled(false);
        mAlarmTypeTb.setEnabled(false);
        // Unlike the power-nap screen, values are loaded only once per created view, not on every
        // resume.
        mThimTimePicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSettings();
            }
        }, 100);
    }

    private void setSettings() {
        ThimPreferences preferences = ThimPreferences.getInstance(getContext());
        long alarmTime = preferences.getPreference("RETRAIN_ALARM_TIME", System.currentTimeMillis());
        boolean alarmType = preferences.getPreference("RETRAIN_ALARM_TYPE", false);
        boolean setAlarm = preferences.getPreference("RETRAIN_SET_ALARM", false);
        // The alarm toggle is set first. When it turns on, its listener enables the type toggle
        // and the picker; if it were set after the type and turned off, it would uncheck the type.
        mSetAlarmTb.setChecked(setAlarm);
        setAlarmFromDate(mThimTimePicker, alarmTime);
        mAlarmTypeTb.setChecked(alarmType);
        int hours = preferences.getPreference("RETRAIN_HOURS", 0);
        int minutes = preferences.getPreference("RETRAIN_MINUTES", 0);
        mThimDurationPicker.setDurationPickerValues(hours, minutes);
    }

    private void saveSettings() {
        ThimPreferences preferences = ThimPreferences.getInstance(getContext());
        int retrainHours = mThimDurationPicker.getCurrentHour();
        int retrainMinutes = mThimDurationPicker.getCurrentMinute();
        preferences.savePreference("RETRAIN_HOURS", retrainHours);
        preferences.savePreference("RETRAIN_MINUTES", retrainMinutes);
        boolean setAlarm = mSetAlarmTb.isChecked();
        if(setAlarm) {
            preferences.savePreference("RETRAIN_SET_ALARM", true);
            preferences.savePreference("RETRAIN_ALARM_TYPE", mAlarmTypeTb.isChecked());
            long timeFromPicker = getTimeFromPicker(mThimTimePicker);
            preferences.savePreference("RETRAIN_ALARM_TIME", timeFromPicker);
        } else {
            // Clearing the keys makes the next load fall back to the current time with both
            // toggles unchecked.
            preferences.clearPreference("RETRAIN_SET_ALARM");
            preferences.clearPreference("RETRAIN_ALARM_TYPE");
            preferences.clearPreference("RETRAIN_ALARM_TIME");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_bar_bt_3:
                validateSettings();
                break;
            case R.id.bottom_bar_bt_1:
                baseActivity.navigateToHome();
                break;
            case R.id.bottom_bar_info:
                baseActivity.navigateToTutorials();
                break;
        }
    }

    /**
     * Works the same as the power-nap calculation: a picked time at or before now moves to the
     * next day, so at 11:00 PM a 7:00 AM alarm gives 28800 seconds.
     */
    private int getAlarmSeconds() {
        Calendar now = Calendar.getInstance();
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR, mThimTimePicker.getCurrentHour() == 12 ? 0 : mThimTimePicker.getCurrentHour());
        alarmTime.set(Calendar.MINUTE, mThimTimePicker.getCurrentMinute());
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        alarmTime.set(Calendar.AM_PM, mThimTimePicker.getAmPm());
        int alarmSeconds = (int) (alarmTime.getTimeInMillis() - now.getTimeInMillis()) /1000;
        if (alarmSeconds <= 0) {
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
            alarmSeconds = (int) (alarmTime.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        }
        return alarmSeconds;
    }

    private void validateSettings() {
        mRetrainingSeconds = (mThimDurationPicker.getCurrentHour() * 3600) + (mThimDurationPicker.getCurrentMinute() * 60);
        mAlarmSeconds = mSetAlarmTb.isChecked() ? getAlarmSeconds() : 0;
        // The length must be above zero and at most 14400 seconds (4 hours). Bluetooth is checked
        // before the alarm-type gap here, so with Bluetooth off the gap is not checked yet.
        if (mRetrainingSeconds <= 0) {
            showAlertDialog(R.string.select_retrain_duration_proceed);
        } else if (mRetrainingSeconds > 14400) { //if more than maximum
            showAlertDialog(R.string.maximum_retrain_alert);
        } else if (!isBluetoothEnabled()) {
            bluetoothEnableRequest(BLUETOOTH_REQUEST);
        } else if((mAlarmTypeTb.isChecked() && (mAlarmSeconds - mRetrainingSeconds) < 1200)) { // if alarm is less than 20 min after retraining ends
            showAlertDialog(R.string.smart_alarm_retrain_alert);
        } else if (isBluetoothEnabled() && BleService.getInstance().isConnected()) {
            sendSettingsToDevice();
        } else {
            showAlertDialog(R.string.thim_not_connected_alert);
        }
        // Runs after every branch, so refused values are saved too.
        saveSettings();
    }

    @Override
    protected void sendSettingsToDevice() {
        BleRequest bleRequest = new BleRequest();
        byte[] requestData = bleRequest.setSleepRetraining(mRetrainingSeconds,
                mSetAlarmTb.isChecked(), mAlarmTypeTb.isChecked(), mAlarmSeconds);
        baseActivity.setRequestData(requestData);
        // When the service is busy, the request stays stored on the activity and no screen opens
        // here.
        if (!bleService.isBusy()) {
            baseActivity.launchFragment("SENDING_SETTINGS", baseActivity.getHomeItem(), true);
        }
    }
}
