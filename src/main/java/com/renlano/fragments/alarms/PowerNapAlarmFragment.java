/*
 * Power-nap setup screen: the user picks a nap length and, behind a toggle, a wake-up time limit.
 * Saved values are loaded into the pickers 200 ms after every resume. Pressing Load checks that
 * the nap is at least ten minutes and that any limit falls at least five minutes after the nap
 * ends. It then asks to enable Bluetooth, sends the settings, or warns that the device is not
 * connected. The chosen values are saved to preferences whatever the outcome.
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
import com.renlano.customviews.ThimDurationPicker;
import com.renlano.customviews.ThimTimePicker;
import com.renlano.databinding.FragmentPowerNapAlarmBinding;
import com.renlano.utils.ThimPreferences;

import java.util.Calendar;

public class PowerNapAlarmFragment extends BaseAlarmFragment {
    private FragmentPowerNapAlarmBinding binding;
    private ThimDurationPicker mThimDurationPicker;
    private ThimTimePicker mThimAlarmPicker;
    private ToggleButton mTimeLimitTb;
    /**
     * Seconds from now until the wake-up limit, or 0 when the limit toggle is off.
     * validateSettings sets it and sendSettingsToDevice reads it.
     */
    private int mPowerNapAlarmTime;
    /**
     * Nap length in seconds from the duration picker, set in validateSettings before any use.
     */
    private int mPowerNapTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_power_nap_alarm, container, false);
        baseActivity = (HomeItemActivity) getActivity();
        init();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseActivity.setIcons(null);
        // Runs on every resume, so the stored values replace whatever the pickers showed when the
        // screen was left.
        mThimAlarmPicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSettings();
            }
        },200);
    }

    private void init() {
        mThimDurationPicker = binding.durationPicker;
        mThimAlarmPicker = binding.timePicker;
        mTimeLimitTb = binding.timeLimitCb;
        // The time picker starts disabled, and the listener keeps it in step with the toggle. When
        // setSettings later checks the toggle, that listener fires and enables the picker.
        mThimAlarmPicker.setEnabled(false);
        mThimDurationPicker.setPowerNap(true);
        mTimeLimitTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mThimAlarmPicker.setEnabled(isChecked);
            }
        });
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
     * Builds today's date at the picked time with seconds cleared, and moves a time at or before
     * now one day ahead. Example: at 10:00 PM, picking 6:30 AM first gives a negative gap, then
     * 30600 seconds once the day is added.
     */
    private int getAlarmSeconds() {
        Calendar now = Calendar.getInstance();
        Calendar alarmTime = Calendar.getInstance();
        alarmTime.set(Calendar.HOUR, mThimAlarmPicker.getCurrentHour() == 12 ? 0 : mThimAlarmPicker.getCurrentHour());
        alarmTime.set(Calendar.MINUTE, mThimAlarmPicker.getCurrentMinute());
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        alarmTime.set(Calendar.AM_PM, mThimAlarmPicker.getAmPm());
        int alarmSeconds = (int) (alarmTime.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        if (alarmSeconds <= 0) {
            alarmTime.add(Calendar.DAY_OF_MONTH, 1);
            alarmSeconds = (int) (alarmTime.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        }
        return alarmSeconds;
    }

    private void validateSettings() {
        mPowerNapTime = (mThimDurationPicker.getCurrentHour() * 3600) + (mThimDurationPicker.getCurrentMinute() * 60);
        mPowerNapAlarmTime = mTimeLimitTb.isChecked() ? getAlarmSeconds() : 0;
        // 600 seconds is the shortest nap accepted, and the limit must fall at least 300 seconds
        // after the nap would end. For example, a 1200-second nap with a limit 1400 seconds away
        // leaves 200 and is refused.
        if (mPowerNapTime < 600) {
            showAlertDialog(R.string.select_power_nap_time_to_proceed);
        } else if (mTimeLimitTb.isChecked() && ((mPowerNapAlarmTime - mPowerNapTime) < 300)) {
            showAlertDialog(R.string.power_nap_wakeup_time_alert);
        } else if (!isBluetoothEnabled()) {
            bluetoothEnableRequest(BLUETOOTH_REQUEST);
        } else if (isBluetoothEnabled() && bleService.isConnected()) {
            sendSettingsToDevice();
        } else {
            showAlertDialog(R.string.thim_not_connected_alert);
        }
        // Runs after every branch, so even refused values are saved and shown again on the next
        // resume.
        saveSettings();
    }

    @Override
    protected void sendSettingsToDevice() {
        BleRequest bleRequest = new BleRequest();
        byte[] request = bleRequest.setPowerNap(mPowerNapTime, mTimeLimitTb.isChecked(), mPowerNapAlarmTime);
        baseActivity.setRequestData(request);
        // When the service is busy, the request is only stored on the activity and no screen opens
        // here.
        if (!bleService.isBusy()) {
            baseActivity.launchFragment("SENDING_SETTINGS", baseActivity.getHomeItem(), true);
        }
    }

    private void setSettings() {
        // baseActivity, not getActivity(), which is null once the screen is left before this runs.
        ThimPreferences preferences = ThimPreferences.getInstance(baseActivity.getApplicationContext());
        int hours = preferences.getPreference("POWER_NAP_HOURS", 0);
        // The defaults are 0 hours 10 minutes (the shortest nap validateSettings accepts), an
        // alarm at the current time, and no limit.
        int minutes = preferences.getPreference("POWER_NAP_MINUTES", 10);
        long alarmTime = preferences.getPreference("POWER_NAP_ALARM_TIME", System.currentTimeMillis());
        boolean timeLimit = preferences.getPreference("POWER_NAP_TIME_LIMIT", false);
        mThimDurationPicker.setDurationPickerValues(hours, minutes);
        mTimeLimitTb.setChecked(timeLimit);
        setAlarmFromDate(mThimAlarmPicker, alarmTime);
    }

    private void saveSettings() {
        ThimPreferences preferences = ThimPreferences.getInstance(getActivity().getApplicationContext());
        int napHours = mThimDurationPicker.getCurrentHour();
        int napMinutes = mThimDurationPicker.getCurrentMinute();
        preferences.savePreference("POWER_NAP_HOURS", napHours);
        preferences.savePreference("POWER_NAP_MINUTES", napMinutes);
        boolean timeLimit = mTimeLimitTb.isChecked();
        if (timeLimit) {
            long timeFromPicker = getTimeFromPicker(mThimAlarmPicker);
            preferences.savePreference("POWER_NAP_TIME_LIMIT", true);
            preferences.savePreference("POWER_NAP_ALARM_TIME", timeFromPicker);
        } else {
            preferences.clearPreference("POWER_NAP_TIME_LIMIT");
            preferences.clearPreference("POWER_NAP_ALARM_TIME");
        }
    }
}
