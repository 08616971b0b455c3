/*
 * Shared reply handling and bottom-bar actions for the screens that send settings to the device or
 * pull sleep data from it, chosen by the fragment's tag. Device replies arrive in
 * onCharacteristicRead, which first checks the battery state and then dispatches by command id. A
 * busy report (13) may open a dialog, a stop reply (14) may lead to a sleep-data request, and
 * sleep-data replies (10) open the success or failure screen. The dialogs share one AlertDialog
 * field, so a new one is not opened while another is showing. Retries write the request bytes
 * stored on the activity.
 */
package com.renlano.fragments.communicate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.renlano.R;
import com.renlano.activities.homescreen.HomeItemActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.constants.FragmentConstants;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.AppUtils;

/**
 * Base class for fragments which communicates with Thim device
 */
public class BaseSendDataFragment extends BaseFragment implements FragmentConstants.HomeItemScreens {

    /**
     * Set in onCreate from the host activity; navigation and the stored request bytes both go
     * through it.
     */
    protected HomeItemActivity baseActivity;
    /**
     * Set only when a busy report shows the device running. The later stop reply (command 14)
     * reads it to choose between requesting sleep data and returning to the alarms.
     */
    private boolean isDataAvailable;
    /**
     * Set true by every reply that reaches onCharacteristicRead here, before any other check.
     */
    public boolean isResponseReceived;
    /**
     * Set when the first saved session opens the success screen
     */
    private boolean isDataRetrieved;
    /**
     * Shared by the low battery dialog and both busy dialogs; each creates a new dialog only when
     * none is showing.
     */
    private AlertDialog alertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = (HomeItemActivity) getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_bar_bt_3:
                onRightClick();
                break;
            case R.id.bottom_bar_bt_1:
                onLeftClick();
                break;
            case R.id.bottom_bar_bt_2:
                onMiddleClick();
                break;
            case R.id.tv_data_subject:
                baseActivity.navigateToURL(R.string.faq_url);
                break;
        }
    }

    /**
     * The sending screen and the failed screen both go back to the alarms with the left button;
     * other tags do nothing.
     */
    public void onLeftClick() {
        switch (getTag()) {
            case "SENDING_SETTINGS":
                // Back to Alarms Fragment
                baseActivity.navigateToAlarmFragment(true);
                break;

            case "SEND_SETTINGS_FAILED":
                // Back to Alarms Fragment
                baseActivity.navigateToAlarmFragment(true);
                break;
        }
    }

    public void onMiddleClick() {
        switch (getTag()) {
            case "SETTINGS_LOADED":
                // Navigate to Thim Home Fragment
                baseActivity.navigateToHome();
                break;
        }
    }

    /**
     * Retry from the failed screen writes the stored request again. Only a failed write reopens
     * the failed screen; a reply comes back through onCharacteristicRead.
     */
    public void onRightClick() {
        switch (getTag()) {
            case "SEND_SETTINGS_FAILED":
                // Retry service to send settings
                if (AppUtils.isBluetoothDisabled()) {
                    showAlertDialog(getString(R.string.bluetooth_disabled_alert));

                } else {
                    if (BleService.getInstance().isConnected()) {
                        byte[] bleRequest = baseActivity.getRequestData();
                        boolean status = bleService.writeCharacteristic(bleRequest);
                        if (!status) {
                            baseActivity.launchFragment("SEND_SETTINGS_FAILED", baseActivity.getHomeItem(), true);
                        }

                    } else {
                        showAlertDialog(R.string.thim_not_connected_alert);
                    }
                }
                break;
        }
    }

    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        // Set before the battery check, so a low battery reply also counts as a response.
        isResponseReceived = true;

        // A low battery state takes priority; no other part of the response is handled then.
        if (responseData.getBatteryState() != BleResponse.BATTERY_STATUS_HIGH) {
            alertOnLowBattery();

        } else if (responseData.getCommandId() == 10) {
            // Once a session is saved, the later ones and the end of the transfer (response id 5,
            // which ends every transfer) leave the success screen as it is.
            if (isDataRetrieved) {
                return;
            }
            // If response from thim is 1 then show retrieve success
            if (responseData.getStatus() == BleResponse.SUCCESS && responseData.getResponseId() != 5) {
                // Example: the first saved session (status SUCCESS, response id other than 5) sets
                // the flag and opens the success screen. A transfer that reaches response id 5
                // with no session before it gets the no-data alert and the failed screen.
                isDataRetrieved = true;
                baseActivity.launchFragment("RETRIEVE_DATA_SUCCESS", baseActivity.getHomeItem(), true);
            } else {
                // A non-success status with any other response id opens the failed screen with no
                // alert.
                if (responseData.getResponseId() == 5) {
                    showAlertDialog(getString(R.string.no_data_to_retrieve));
                }
                baseActivity.launchFragment("RETRIEVE_DATA_FAILED", baseActivity.getHomeItem(), false);
            }

        } else if (responseData.getCommandId() == 13) {
            onThimBusy(responseData);

        } else if (responseData.getCommandId() == 14) {
            // If response from thim is 1, fetch sleep data when available, else go back to alarms fragment
            if (responseData.getStatus() == BleResponse.SUCCESS) {
                // Only response id 0 of a successful stop reply acts; any other id is ignored.
                if (responseData.getResponseId() == 0) {
                    if (isDataAvailable) {
                        // With data waiting from the last busy report, the busy flag is cleared
                        // and sleep data is requested; otherwise the screen returns to the alarms.
                        bleService.setBusy(false);
                        BleRequest bleRequest = new BleRequest();
                        bleService.writeCharacteristic(bleRequest.getSleepData());
                    } else {
                        baseActivity.navigateToAlarmFragment(true);
                    }
                }

            } else {
                // Any non-success stop reply opens the failed retrieve screen, whatever its
                // response id.
                baseActivity.launchFragment("RETRIEVE_DATA_FAILED", baseActivity.getHomeItem(), false);
            }
        }
    }

    /**
     * Low Battery Alert Dialog
     */
    protected void alertOnLowBattery() {
        // Repeated low battery replies do not stack dialogs, because a new one is made only when
        // none is showing.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), getString(R.string.app_name), R.string.battery_low, R.string.okay
                    , -1, false, new AlertDialogCallback() {

                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            // Only status 0 is handled, and it returns to the alarms.
                            switch (dialogStatus) {
                                case 0:
                                    baseActivity.navigateToAlarmFragment(true);
                                    break;
                            }
                        }
                    });

            alertDialog.show();
        }
    }

    @Override
    public void onDisconnected() {
        // Only the sending screen moves to the failed screen on disconnect; every other tag
        // ignores it.
        if (getTag().equals("SENDING_SETTINGS")) {
            baseActivity.launchFragment("SEND_SETTINGS_FAILED", baseActivity.getHomeItem(), true);
        }
    }

    private void onThimBusy(BleResponse responseData) {

        int titleId;
        // To get principal title from current process value
        switch (responseData.getCurrentProcess()) {

            // Process values 1, 2 and 3 pick the title, and any other value falls back to the
            // retraining title.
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
        }

        // Concat principle title (retraining, powernap, sleep tracking) and active status
        String title = getString(titleId) + " - " + getString(R.string.active);

        // First state 1 means Thim is busy, second state 2 means data is available
        if (responseData.getFirstState() == BleResponse.RUNNING) {

            // Kept for the later stop reply (command 14), and also used to choose the dialog
            // below.
            isDataAvailable = (responseData.getSecondState() == BleResponse.DATA_AVAILABLE);

            if (isDataAvailable) {

                alertOnThimBusy(title);

            } else {
                alertOnBusyAndNoData(title);
            }
        }

        //If Thim busy condition is false, but old data available, call to retrieve the data
        else if (responseData.getFirstState() == BleResponse.IDLE) {
            // When the device is idle with data waiting, sleep data is requested at once with no
            // dialog. When it is idle with no data, or in any other first state, nothing happens.
            if (responseData.getSecondState() == BleResponse.DATA_AVAILABLE) {
                bleService.writeCharacteristic(new BleRequest().getSleepData());
            }
        }
    }

    /**
     * Alert for Thim busy point and no data.
     *
     * @param title display text for power nap, retraining and tracking
     */
    private void alertOnBusyAndNoData(String title) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), title, R.string.thim_busy_and_data_not_available
                    , R.string.stop, R.string.cancel, false, new AlertDialogCallback() {

                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:
                                    //To write STOP_PROCESS command to ble
                                    if (AppUtils.isBluetoothDisabled()) {
                                        showAlertDialog(getString(R.string.bluetooth_disabled_alert));

                                    } else {
                                        if (bleService.isConnected()) {
                                            boolean status = bleService.writeCharacteristic(new BleRequest().stopProcess(false));
                                            if (!status) {
                                                baseActivity.launchFragment("RETRIEVE_DATA_FAILED", baseActivity.getHomeItem(), false);
                                            }

                                        } else {
                                            showAlertDialog(R.string.thim_not_connected_alert);
                                        }
                                    }
                                    break;
                                case 1:
                                    // Status 1 leaves the device running and opens the loaded
                                    // screen.
                                    baseActivity.launchFragment("SETTINGS_LOADED", baseActivity.getHomeItem(), false);
                                    break;
                            }
                        }
                    });

            alertDialog.show();
        }
    }

    /**
     * Alert for Thim busy point and available data.
     *
     * @param title display Text for power nap, retraining and tracking
     */
    private void alertOnThimBusy(String title) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), title, R.string.thim_busy_and_data_available
                    , R.string.get_data, R.string.no, false, new AlertDialogCallback() {

                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:
                                    // Unlike the no-data dialog, this one also opens the loaded
                                    // screen before the alert when Bluetooth is off or the device
                                    // is not connected.
                                    if (AppUtils.isBluetoothDisabled()) {
                                        baseActivity.launchFragment("SETTINGS_LOADED", baseActivity.getHomeItem(), false);
                                        showAlertDialog(getString(R.string.bluetooth_disabled_alert));

                                    } else {
                                        if (bleService.isConnected()) {
                                            // The stop reply (command 14) then finds
                                            // isDataAvailable true, clears the busy flag and
                                            // requests the sleep data.
                                            boolean status = bleService.writeCharacteristic(new BleRequest().stopProcess(false));
                                            if (!status) {
                                                baseActivity.launchFragment("RETRIEVE_DATA_FAILED", baseActivity.getHomeItem(), false);
                                            }

                                        } else {
                                            baseActivity.launchFragment("SETTINGS_LOADED", baseActivity.getHomeItem(), false);
                                            showAlertDialog(R.string.thim_not_connected_alert);
                                        }
                                    }
                                    break;
                                case 1:
                                    // Status 1 leaves the device running and the data unread, and
                                    // opens the loaded screen.
                                    baseActivity.launchFragment("SETTINGS_LOADED", baseActivity.getHomeItem(), false);
                                    break;
                            }
                        }
                    });

            alertDialog.show();
        }
    }
}
