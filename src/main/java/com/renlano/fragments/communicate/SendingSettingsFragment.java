package com.renlano.fragments.communicate;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.databinding.FragmentSendingSettingsBinding;
import com.renlano.utils.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment to show loading message while sending alarm settings thru BLE
 */
public class SendingSettingsFragment extends BaseSendDataFragment {

    private FragmentSendingSettingsBinding sendingSettingsBinding;
    /**
     * This field, alertDialog and isResponseReceived are separate from the base class fields of
     * the same names; the code here uses only these.
     */
    private HomeItemActivity baseActivity;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private AlertDialog alertDialog;
    private boolean isResponseReceived;
    private String processType;

    public static SendingSettingsFragment newInstance(String processType) {
        SendingSettingsFragment fragment = new SendingSettingsFragment();

        Bundle args = new Bundle();
        args.putString("PROCESS_TYPE", processType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments processType stays null, and the switch in initViews throws
            // NullPointerException on a null string.
            processType = bundle.getString("PROCESS_TYPE");
        }

        baseActivity = (HomeItemActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseActivity.setIcons(null);

        // The write happens on every resume, so returning to this screen resends the stored
        // request.
        boolean status = bleService.writeCharacteristic(baseActivity.getRequestData());

        if (status) { // if no response from the device then navigate to SEND_SETTINGS_FAILED
            isResponseReceived = false;
            // The flag is reset before the timer starts so an earlier reply can't hide a new
            // timeout.
            startTimer();

        } else { // launch SendSettingsFailedFragment
            baseActivity.launchFragment("SEND_SETTINGS_FAILED", baseActivity.getHomeItem(), true);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The timeout belongs to the write of this resume; onResume writes and starts it again.
        stopTimer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sendingSettingsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sending_settings, container, false);

        initViews();
        initBottomBar(new String[]{null, null, null});

        return sendingSettingsBinding.getRoot();
    }

    private void initViews() {
        // To set string based on settings alarm
        String title;
        // Unknown process types show the retraining text.
        switch (processType) {
            case "SLEEP_RETRAINING":
                title = getString(R.string.retraining_data_1);
                break;
            case "POWER_NAP":
                title = getString(R.string.power_nap_data_1);
                break;
            case "SLEEP_TRACKING":
                title = getString(R.string.sleep_track_data_1);
                break;
            default:
                title = getString(R.string.retraining_data_1);
                break;
        }

        sendingSettingsBinding.tvDataTitle.setText(title);
    }

    /**
     * To check for BLE response when send settings takes more than few seconds
     */

    private void startTimer() {
        // Timer and task are created fresh after stopTimer, because a cancelled Timer or TimerTask
        // cannot be scheduled again.
        if (mTimer == null)
            mTimer = new Timer();

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {        // to inform the user that no response from the device is occurred
                public void run() {
                    // Fires on the Timer thread 3000 ms after the write; the check and the screen
                    // change run on the UI thread, where the replies arrive.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isResponseReceived) {
                                baseActivity.launchFragment("SEND_SETTINGS_FAILED", baseActivity.getHomeItem(), true);
                            }
                            stopTimer();
                        }
                    });
                }
            };
        }

        // One-shot 3 second timeout for the device reply.
        mTimer.schedule(mTimerTask, 3000);
    }

    /**
     * Stop Timer Task
     */

    private void stopTimer() {
        if (mTimer != null)
            mTimer.cancel();

        if (mTimerTask != null)
            mTimerTask.cancel();

        // Nulled so the next startTimer builds new objects.
        mTimerTask = null;
        mTimer = null;
    }

    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        // Any reply cancels the timeout first, so a late timer can't launch the failed screen
        // after a reply.
        stopTimer();
        isResponseReceived = true;

        switch (responseData.getCommandId()) {
            // Commands 3, 4 and 5 are replies to a settings write and are handled on their status.
            case 3:
            case 4:
            case 5:
                onThimNotBusy(responseData);
                break;

            case 13:
                // A nonzero battery state raises the low battery alert, as in the base class.
                if (responseData.getBatteryState() != BleResponse.BATTERY_STATUS_HIGH) {
                    alertOnLowBattery();

                } else if (responseData.getFirstState() == BleResponse.RUNNING) {
                    onThimBusy(responseData);

                } else if (responseData.getSecondState() == BleResponse.DATA_AVAILABLE) {
                    onDataAvailable(responseData);

                } else {
                    // Not busy and no data waiting: onThimBusy writes the request again.
                    onThimBusy(responseData);
                }
                break;
        }
    }

    /**
     * To navigate to AlarmFragment if any old data available
     *
     * @param responseData value from Ble Response
     */
    private void onDataAvailable(BleResponse responseData) {

        int titleId;
        // To get principal title from current process value
        switch (responseData.getCurrentProcess()) {

            case 1:
                titleId = R.string.sleep_retraining;
                break;
            case 2:
                titleId = R.string.power_nap;
                break;
            case 3:
                titleId = R.string.sleep_tracking;
                break;
            default:
                // -1 marks an unknown process, and the dialog title is then empty.
                titleId = -1;
        }

        // Concat principle title (retraining, powernap, sleep tracking) and data available status
        String title = (titleId != -1) ? getString(titleId) + " - " + getString(R.string.data_available) : "";

        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), title, R.string.unsynced_data_alert, R.string.okay
                    , -1, false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            // Every button returns to the alarms screen.
                            baseActivity.navigateToAlarmFragment(true);
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * To handle the response when thim is not busy.
     */

    private void onThimNotBusy(BleResponse responseData) {
        // If response from thim is 1 then show settings loaded
        if (responseData.getStatus() == BleResponse.SUCCESS) {
            // On success the stored request is replaced with an empty array, so a later resend
            // does not reuse old settings.
            baseActivity.setRequestData(new byte[0]);
            baseActivity.launchFragment("SETTINGS_LOADED", baseActivity.getHomeItem(), true);

        } else {
            baseActivity.launchFragment("SEND_SETTINGS_FAILED", baseActivity.getHomeItem(), true);
        }
    }

    /**
     * To check thim is busy or not
     */

    private void onThimBusy(BleResponse responseData) {

        int titleId;
        // To get principal title from current process value
        switch (responseData.getCurrentProcess()) {

            case 1:
                titleId = R.string.sleep_retraining;
                break;
            case 2:
                titleId = R.string.power_nap;
                break;
            case 3:
                titleId = R.string.sleep_tracking;
                break;
            default:
                titleId = -1;
        }

        // Concat principle title (retraining, powernap, sleep tracking) and status (active)
        String title = (titleId == -1) ? "" : getString(titleId) + " - " + getString(R.string.active);

        switch (responseData.getFirstState()) {
            // If thim is not busy retry the ble write operation again
            case BleResponse.IDLE:
                // Not busy: relaunching the sending screen writes the stored request again in
                // onResume.
                baseActivity.launchFragment("SENDING_SETTINGS", baseActivity.getHomeItem(), true);
                break;

            // If thim is busy don't allow new home item. If user wants to allow new home item, user has to follow stop current process steps
            case BleResponse.RUNNING:
                if (alertDialog == null || !alertDialog.isShowing()) {
                    alertDialog = AppUtils.createDialog(getActivity(), title, R.string.thim_busy_load_new, R.string.okay
                            , -1, false, new AlertDialogCallback() {
                                @Override
                                public void alertDialogCallback(byte dialogStatus) {
                                    baseActivity.navigateToAlarmFragment(true);
                                }
                            });
                    alertDialog.show();
                }
                break;
        }
    }
}
