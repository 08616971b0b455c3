/*
 * Shared base for the alarm setup screens. It builds a three-button bottom bar (Home, info, Load)
 * on the host activity and routes clicks to onClick, which subclasses override. Device replies
 * pass through onCharacteristicRead, which can show a low-battery alert, open a settings-loaded or
 * failed screen, or check the device state. From that state it either opens the sending screen,
 * warns that a process is running, or reports unsynced data. The two time helpers convert between
 * a Calendar millisecond value and the picker's 12-hour hour, minute and AM/PM fields.
 */
package com.renlano.fragments.alarms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.customviews.ThimButton;
import com.renlano.customviews.ThimTimePicker;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.AppUtils;

import java.util.Calendar;

public class BaseAlarmFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code that subclasses hand to bluetoothEnableRequest when Bluetooth is off.
     */
    protected static final int BLUETOOTH_REQUEST = 2323;
    /**
     * Each subclass sets this in onCreateView. The reply handlers use it to store request data and
     * switch screens, so it must be set before any reply arrives.
     */
    protected HomeItemActivity baseActivity;
    /**
     * Stays null unless the host calls the setter before onActivityCreated; while it is null, no
     * bottom bar is built and no button click reaches onClick.
     */
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity headerFooterAbstractActivity) {
        this.headerFooterAbstractActivity = headerFooterAbstractActivity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBottomBar();
        ((BaseActivity) getActivity()).setIcons(null);
    }

    private void initBottomBar() {
        if (headerFooterAbstractActivity != null) {
            // Puts the three-button layout into the host's bottom bar before the buttons are
            // looked up, because the ids below come from that layout.
            headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
            initButton(headerFooterAbstractActivity.findViewById(R.id.bottom_bar_bt_1),
                    getString(R.string.home)); //HOME
            initInfoButton();
            initButton(headerFooterAbstractActivity.findViewById(R.id.bottom_bar_bt_3), getString(R.string.load));
        }
    }

    private void initInfoButton() {
        View infoButton = headerFooterAbstractActivity.findViewById(R.id.bottom_bar_info);
        infoButton.setVisibility(View.VISIBLE);
        infoButton.setOnClickListener(this);
    }
    /**
     * An empty or null label hides the button instead of showing a blank one, and only visible
     * buttons get this fragment as their click listener.
     */
    private void initButton(ThimButton button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    /**
     * Empty here; subclasses switch on the ids of the two bottom buttons and the info button.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Hook for subclasses, which build the request bytes and hand them to the activity.
     */
    protected void sendSettingsToDevice() {

    }

    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        super.onCharacteristicRead(responseData);
        int commandId = responseData.getCommandId();
        // A low battery state takes priority: the low battery alert shows and the command id is
        // not checked at all.
        if (responseData.getBatteryState() != BleResponse.BATTERY_STATUS_HIGH) {
            showAlertDialog(getString(R.string.battery_low));
        } else if (commandId == 3 ||
                commandId == 4 ||
                commandId == 5) {
            onThimNotBusy(responseData);
        } else if (responseData.getCommandId() == 13) {
            // Second state 2 means data is waiting and wins over the busy case, even when first
            // state is 1; otherwise onThimBusy sorts idle (0) from busy (1).
            if (responseData.getSecondState() != BleResponse.DATA_AVAILABLE) {
                onThimBusy(responseData);
            } else if (responseData.getSecondState() == BleResponse.DATA_AVAILABLE) {
                onDataAvailable(responseData);
            }
        }
    }

    /**
     * The title names the process the device reports: 2 gives power nap, 3 gives sleep tracking,
     * and 1 or any other value gives sleep retraining. The dialog offers only an OK action, and
     * its callback does nothing.
     */
    private void onDataAvailable(BleResponse responseData) {
        int titleId;
        switch (responseData.getCurrentProcess()) {
            case 2:
                titleId = R.string.power_nap;
                break;
            case 3:
                titleId = R.string.sleep_tracking;
                break;
            case 1:
            default:
                titleId = R.string.sleep_retraining;
                break;
        }
        String title = getString(titleId) + " - " + getString(R.string.data_available);
        AppUtils.createDialog(getActivity(), title, R.string.unsynced_data_alert,
                R.string.okay, -1, false, new AlertDialogCallback() {
                    @Override
                    public void alertDialogCallback(byte dialogStatus) {

                    }
                }).show();
    }

    /**
     * On success the stored request is replaced by an empty array before the loaded screen opens.
     * On failure the request data is left as it was and the failed screen opens.
     */
    private void onThimNotBusy(BleResponse responseData) {
        if (responseData.getStatus() == BleResponse.SUCCESS) {
            baseActivity.setRequestData(new byte[0]);
            baseActivity.launchFragment("SETTINGS_LOADED", baseActivity.getHomeItem(), true);
        } else {
            baseActivity.launchFragment("SEND_SETTINGS_FAILED", baseActivity.getHomeItem(), true);
        }
    }

    /**
     * Idle opens the sending screen, running shows a busy dialog titled with the current process,
     * and any other first state does nothing. The title is built in every case, but only the
     * running branch uses it.
     */
    private void onThimBusy(BleResponse responseData) {
        int titleId;
        switch (responseData.getCurrentProcess()) {
            case 2:
                titleId = R.string.power_nap;
                break;
            case 3:
                titleId = R.string.sleep_tracking;
                break;
            case 1:
            default:
                titleId = R.string.sleep_retraining;
                break;
        }
        String title = getString(titleId) + " - " + getString(R.string.active);
        switch (responseData.getFirstState()) {
            case BleResponse.IDLE:
                baseActivity.launchFragment("SENDING_SETTINGS", baseActivity.getHomeItem(), true);
                break;
            case BleResponse.RUNNING:
                AppUtils.createDialog(getActivity(), title,
                        R.string.thim_busy_load_new, R.string.okay, -1, false, new AlertDialogCallback() {
                            @Override
                            public void alertDialogCallback(byte dialogStatus) {

                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Calendar.HOUR runs from 0 to 11, so hour 0 is shown as 12; for example 00:15 gives hour 12,
     * minute 15, AM. Only the time of day is taken, and the date in alarmTime is dropped.
     */
    protected void setAlarmFromDate(ThimTimePicker picker, long alarmTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarmTime);
        int alarmMinutes = calendar.get(Calendar.MINUTE);
        int alarmHours = calendar.get(Calendar.HOUR);
        int amPm = calendar.get(Calendar.AM_PM);
        if (alarmHours == 0) {
            alarmHours = 12;
        }
        picker.setCurrentHour(alarmHours);
        picker.setCurrentMinute(alarmMinutes);
        picker.setAmPm(amPm);
    }

    /**
     * Reverses setAlarmFromDate: picker hour 12 becomes Calendar hour 0, so 12:30 AM becomes
     * 00:30. The result keeps today's date and the current second and millisecond, because only
     * hour, minute and AM/PM are set.
     */
    protected long getTimeFromPicker(ThimTimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        int currentHour = timePicker.getCurrentHour();
        int currentMinute = timePicker.getCurrentMinute();
        int amPm = timePicker.getAmPm();
        calendar.set(Calendar.MINUTE, currentMinute);
        if (currentHour == 12) {
            currentHour = 0;
        }
        calendar.set(Calendar.HOUR, currentHour);
        calendar.set(Calendar.AM_PM, amPm);
        return calendar.getTimeInMillis();
    }
}
