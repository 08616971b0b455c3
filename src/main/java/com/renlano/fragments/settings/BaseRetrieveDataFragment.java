/*
 * Runs the sleep-data retrieval screens, and the fragment's tag (RETRIEVING_DATA,
 * RETRIEVE_DATA_FAILED or RETRIEVE_DATA_SUCCESS) decides what each bottom-bar button does.
 * Bluetooth replies arrive in onCharacteristicRead: command 10 moves to the success, failed or
 * no-data state, command 13 opens a busy dialog, and command 14 acknowledges a stop request. The
 * busy dialogs send that stop request. Its acknowledgment then either sends a new data request or
 * leaves the screen, depending on isDataAvailable saved from the busy reply. All three dialog
 * helpers share one alertDialog field.
 */
package com.renlano.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.homescreen.SleepDataTabbedActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.constants.AppConstants;
import com.renlano.constants.FragmentConstants;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.AppUtils;

public class BaseRetrieveDataFragment extends BaseFragment implements FragmentConstants.HomeItemScreens{
    /**
     * Shared by the three alert helpers. A new dialog is built only when none exists or the
     * previous one is no longer showing, so repeated busy or no-data replies do not stack dialogs.
     */
    private AlertDialog alertDialog;
    protected BaseActivity baseActivity;
    /**
     * Written by onThimBusy while the device reports running. It is read when the command 14
     * acknowledgment arrives, to choose between asking for data again and going back.
     */
    private boolean isDataAvailable;
    /**
     * Set when the first saved session opens the success screen
     */
    private boolean isDataRetrieved;
    /**
     * Set on every characteristic read, whatever the command, and never cleared in this class.
     */
    public boolean isResponseReceived;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_bar_bt_1:
                onLeftClick();
                break;
            case R.id.bottom_bar_bt_2:
                onMiddleClick();
                break;
            case R.id.bottom_bar_bt_3:
                onRightClick();
                break;
            case R.id.tv_data_subject:
                baseActivity.navigateToURL(R.string.faq_url);
                break;
        }
    }

    public void onLeftClick() {
        // The fragment must be added with a tag, because a switch on a null String throws
        // NullPointerException. On the success screen the left button does nothing.
        switch (getTag()) {
            case "RETRIEVING_DATA":
            case "RETRIEVE_DATA_FAILED":
                onBackPressed();
                break;
        }

    }

    public void onMiddleClick() {
        switch (getTag()) {
            case "RETRIEVE_DATA_SUCCESS":
                baseActivity.launchActivity(SleepDataTabbedActivity.class, null, AppConstants.IAnimations.BOTTOM_TO_TOP, true);
                break;
        }
    }

    public void onRightClick() {
        switch (getTag()) {
            case "RETRIEVE_DATA_FAILED":
                // Checks run in order: Bluetooth enabled, then connected, then send the request.
                // The screen moves to RETRIEVING_DATA only when the write reports success, so a
                // failed write leaves the failed screen up with no message.
                if (AppUtils.isBluetoothDisabled()) {
                    showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                } else if(BleService.getInstance().isConnected()) {
                    boolean status = bleService.writeCharacteristic(new BleRequest().getSleepData());
                    if (status)
                        baseActivity.launchFragment("RETRIEVING_DATA", "", true);
                } else showAlertDialog(R.string.thim_not_connected_alert);
                break;
        }
    }

    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        isResponseReceived = true;
        // 10: get data, 13: thim busy, 14: stop process; response id 5 ends every transfer, so
        // before any saved session it means no data
        if (responseData.getCommandId() == 10) {
            // Once a session is saved, the later ones and the end of the transfer leave the
            // success screen as it is.
            if (isDataRetrieved || "RETRIEVE_DATA_SUCCESS".equals(getTag())) {
                return;
            }
            // Worked trace: the first command 10 reply with SUCCESS and response id 3 sets
            // isDataRetrieved and opens the success screen. Every later reply, including the
            // closing id 5, then returns early above. If id 5 comes first, the no-data alert opens
            // instead. Any other non-success reply opens the failed screen.
            if (responseData.getStatus() == BleResponse.SUCCESS && responseData.getResponseId() != 5) {
                isDataRetrieved = true;
                baseActivity.launchFragment("RETRIEVE_DATA_SUCCESS", "", true);
            } else if (responseData.getResponseId() == 5) {
                alertOnNoData(getString(R.string.app_name));
            } else {
                baseActivity.launchFragment("RETRIEVE_DATA_FAILED", "", false);
            }
        } else if (responseData.getCommandId() == 13) {
            onThimBusy(responseData);
        } else if (responseData.getCommandId() == 14) {
            // Only a successful reply with response id 0 is acted on; other successful response
            // ids are ignored. A failed stop leads to the failed screen.
            if (responseData.getStatus() == BleResponse.SUCCESS) {
                if (responseData.getResponseId() == 0) {
                    // Set by onThimBusy. After the get-data dialog it is true, so data is
                    // requested again. After the no-data dialog it is false, so the screen closes.
                    if (isDataAvailable) {
                        bleService.setBusy(false);
                        bleService.writeCharacteristic(new BleRequest().getSleepData());
                    } else
                        onBackPressed();
                }
            } else
                baseActivity.launchFragment("RETRIEVE_DATA_FAILED", "", false);
        }
    }

    @Override
    public void onDisconnected() {
        // Only the in-progress screen reacts to a disconnect. The success and failed screens stay
        // where they are.
        if (getTag() != null && getTag().equals("RETRIEVING_DATA"))
            baseActivity.launchFragment("RETRIEVE_DATA_FAILED", "", false);
    }

    private void onThimBusy(BleResponse responseData) {
        int titleId;
        // Process 1, and any unknown value, gives the sleep-retraining title. For example, process
        // 2 gives the power-nap text followed by " - " and the active text.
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
                titleId = R.string.sleep_retraining;
                break;
        }
        String title = getString(titleId) + " - " + getString(R.string.active);
        // Running with data opens the get-data dialog, and running without data opens the
        // stop-or-cancel dialog. Idle with data requests the data at once. Every other pairing of
        // states changes nothing on screen.
        if (responseData.getFirstState() == BleResponse.RUNNING) {
            isDataAvailable = responseData.getSecondState() == BleResponse.DATA_AVAILABLE;
            if (isDataAvailable)
                alertOnThimBusy(title);
            else
                alertOnBusyAndNoData(title);
        } else if (responseData.getFirstState() == BleResponse.IDLE && responseData.getSecondState() == BleResponse.DATA_AVAILABLE)
            bleService.writeCharacteristic(new BleRequest().getSleepData());
    }

    /**
     * Offers one button (-1 leaves out the second). Status 0 closes the screen.
     */
    private void alertOnNoData(String title) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), title, R.string.no_data_to_retrieve,
                    R.string.okay, -1, false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:
                                    onBackPressed();
                                    break;
                            }
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Status 0 sends stopProcess(false). isDataAvailable is false here, so the command 14
     * acknowledgment then calls onBackPressed. Status 1 goes back without sending anything.
     */
    private void alertOnBusyAndNoData(String title) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), title,
                    R.string.thim_busy_and_data_not_available, R.string.okay,
                    R.string.cancel, false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:
                                    if (AppUtils.isBluetoothDisabled()) {
                                        showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                                    } else if(bleService.isConnected()) {
                                        boolean status = bleService.writeCharacteristic(new BleRequest().
                                                stopProcess(false));
                                        // When the write succeeds, the screen waits for the
                                        // command 14 reply. Only a write that reports failure
                                        // jumps straight to the failed screen.
                                        if (!status)
                                            baseActivity.launchFragment("RETRIEVE_DATA_FAILED", "", false);
                                    } else showAlertDialog(R.string.thim_not_connected_alert);
                                    break;
                                case 1:
                                    onBackPressed();
                                    break;
                            }
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Status 0 (get data) also sends stopProcess(false). The acknowledgment then finds
     * isDataAvailable true and requests the sleep data again. Status 1 (stop) goes back without
     * writing to the device.
     */
    private void alertOnThimBusy(String title) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), title,
                    R.string.thim_busy_and_data_available, R.string.get_data, R.string.stop,
                    false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:
                                    if (AppUtils.isBluetoothDisabled()) {
                                        showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                                    } else if(bleService.isConnected()) {
                                        boolean status = bleService.writeCharacteristic(new BleRequest().
                                                stopProcess(false));
                                        if (!status)
                                            baseActivity.launchFragment("RETRIEVE_DATA_FAILED", "", false);
                                    } else showAlertDialog(R.string.thim_not_connected_alert);
                                    break;
                                case 1:
                                    onBackPressed();
                                    break;
                            }
                        }
                    });
            alertDialog.show();
        }
    }
}
