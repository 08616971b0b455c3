/*
 * Lets the user turn sleep tracking on or off, with an optional smart alarm, and sends that choice
 * to the device. The widgets are bound when the view is created, and the last saved choice is
 * loaded into them shortly after. The right bottom button checks the choice, sends it when
 * Bluetooth is on and the device is connected, and then saves it to preferences on every path. The
 * time picker and smart alarm stay disabled while tracking is off.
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
import com.renlano.customviews.ThimTimePicker;
import com.renlano.databinding.FragmentSleepTrackAlarmBinding;
import com.renlano.utils.ThimPreferences;

import java.util.Calendar;

/**
 * Fragment to set and stop tracking sleep
 */
public class SleepTrackingAlarmFragment extends BaseAlarmFragment {

    private FragmentSleepTrackAlarmBinding binding;
    private ThimTimePicker mThimTimePicker;
    private ToggleButton setAlarm, smartAlarm;
    /**
     * Seconds from now until the alarm time, or 0 when tracking is off; validateSettings sets it,
     * and sendSettingsToDevice reads it, so it must be set before the request is built.
     */
    private int mStartTrackTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_track_alarm, container, false);
        baseActivity = (HomeItemActivity) getActivity();

        init();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseActivity.setIcons(null);
    }

    /**
     * Initialize the widgets
     */
    private void init() {

        mThimTimePicker = binding.timePicker;
        setAlarm = binding.setAlarm;
        smartAlarm = binding.smartAlarm;

        // Turning tracking off disables and unchecks the smart alarm, so the smart alarm can only
        // stay checked while tracking is on; turning tracking on only enables the widgets again.
        setAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mThimTimePicker.setEnabled(isChecked);
                smartAlarm.setEnabled(isChecked);
                if (!isChecked) {
                    smartAlarm.setChecked(false);
                }
            }
        });

        // Both start disabled to match an unchecked toggle, because the listener fires only on a
        // change and does not set this first state.
        mThimTimePicker.setEnabled(false);
        smartAlarm.setEnabled(false);

        // Restoring waits 100 ms after the views are bound; checking the saved toggle then fires
        // the listener above, which enables the picker and the smart alarm.
        binding.timePicker.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSettings();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
     * Compute seconds from the time set in the time picker
     *
     * @return seconds from now until the alarm time
     */
    private int getAlarmSeconds() {

        // Initialize calendar instance
        Calendar now = Calendar.getInstance();
        // Both calendars start at the current instant, and alarmTime keeps today's date while its
        // clock fields are replaced. Calendar.HOUR is the 12-hour field (0 to 11), so a picker
        // hour of 12 is stored as 0 and AM_PM then picks midnight or noon.
        Calendar alarmTime = Calendar.getInstance();

        // Set Alarm Time
        alarmTime.set(Calendar.HOUR, mThimTimePicker.getCurrentHour() == 12 ? 0 :
                mThimTimePicker.getCurrentHour());
        alarmTime.set(Calendar.MINUTE, mThimTimePicker.getCurrentMinute());
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        alarmTime.set(Calendar.AM_PM, mThimTimePicker.getAmPm());

        int alarmSeconds = (int) (alarmTime.getTimeInMillis() - now.getTimeInMillis()) / 1000;

        //to add one day automatically to set the time as next day's time the time is less than current time
        if (alarmSeconds <= 0) {
            // Example: at 22:00, a picker time of 9:30 PM gives 21:30 today and -1800 seconds, so
            // one day is added and the result is 84600 seconds. A time equal to now also moves to
            // the next day.
            alarmTime.add(Calendar.DATE, 1);
            alarmSeconds = (int) (alarmTime.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        }

        return alarmSeconds;
    }

    /**
     * Validate alarm settings
     */
    private void validateSettings() {

        // Set alarm time
        mStartTrackTime = setAlarm.isChecked() ? getAlarmSeconds() : 0;

        // A smart alarm needs a lead time: with no positive lead time, or with 1200 seconds (20
        // minutes) or less in the next branch, an alert is shown and nothing is sent.
        if (setAlarm.isChecked() && smartAlarm.isChecked() && mStartTrackTime <= 0) {
            showAlertDialog(R.string.smart_alarm_track_alert);

        } else if (smartAlarm.isChecked() && mStartTrackTime <= 1200) {
            showAlertDialog(R.string.smart_alarm_track_alert);

        } else if (!isBluetoothEnabled()) {
            // With Bluetooth off, only an enable request is made and nothing is sent.
            bluetoothEnableRequest(BLUETOOTH_REQUEST);

        } else if (isBluetoothEnabled() && (BleService.getInstance().isConnected())) {
            sendSettingsToDevice();

        } else {
            showAlertDialog(R.string.thim_not_connected_alert);
        }

        // Saving also runs after an alert or when nothing was sent, so the screen reopens with the
        // last choice.
        saveSettings();
    }

    @Override
    protected void sendSettingsToDevice() {

        BleRequest bleRequest = new BleRequest();

        // Both toggle states and the lead time go into one request, so validateSettings must run
        // first to set mStartTrackTime.
        byte[] requestData = bleRequest.setSleepTracking(smartAlarm.isChecked(), setAlarm.isChecked(), mStartTrackTime);

        // The request is stored on the activity, not written here; the sending screen and the
        // failed screen's retry both write these stored bytes. While the service is busy, the
        // request is only stored.
        baseActivity.setRequestData(requestData);
        if (!bleService.isBusy()) {
            baseActivity.launchFragment("SENDING_SETTINGS", baseActivity.getHomeItem(), true);
        }
    }

    /**
     * Reset alarm settings from previous saved state
     */
    private void setSettings() {
        // baseActivity, not getActivity(), which is null once the screen is left before this runs.
        ThimPreferences preferences = ThimPreferences.getInstance(baseActivity.getApplicationContext());
        // Without saved values, tracking is off, the smart alarm is off, and the picker shows the
        // current time.
        boolean alarmEnabled = preferences.getPreference("TRACKING_ALARM_ENABLE", false);
        long alarmTime = preferences.getPreference("TRACKING_ALARM_TIME", System.currentTimeMillis());
        boolean isSmartAlarm = preferences.getPreference("TRACKING_SMART_ALARM", false);

        // setAlarm is set before smartAlarm: if setAlarm changes to false, the listener unchecks
        // smartAlarm, and the next line then applies the saved value.
        setAlarm.setChecked(alarmEnabled);
        smartAlarm.setChecked(isSmartAlarm);

        setAlarmFromDate(mThimTimePicker, alarmTime);
    }

    /**
     * Save currently set alarm settings
     */
    private void saveSettings() {
        ThimPreferences preferences = ThimPreferences.getInstance(getActivity().getApplicationContext());
        boolean isAlarmSet = setAlarm.isChecked();
        // When tracking is off, all three keys are removed, so setSettings falls back to its
        // defaults next time.
        if (isAlarmSet) {
            preferences.savePreference("TRACKING_ALARM_ENABLE", true);
            preferences.savePreference("TRACKING_SMART_ALARM", smartAlarm.isChecked());
            preferences.savePreference("TRACKING_ALARM_TIME", getTimeFromPicker(mThimTimePicker));
        } else {
            preferences.clearPreference("TRACKING_ALARM_ENABLE");
            preferences.clearPreference("TRACKING_SMART_ALARM");
            preferences.clearPreference("TRACKING_ALARM_TIME");
        }
    }
}
