/*
 * Device settings screen that checks the device's status over the inherited bleService and reacts
 * to what the device reports. Each resume turns off the service's progress display, which onPause
 * turns back on, and refreshes the stored MAC address, then either requests a status reading or
 * reports NOT_CONNECTED. The connect button leads to one of three places: a confirm-and-request
 * dialog, an alert, or the pairing screen. onThimBusy turns a status reply into a titled dialog
 * whose positive choice stops the running process or asks for sleep data. When the device is idle
 * with nothing to sync, onThimBusy instead unbinds the service, clears the stored device keys and
 * opens the connecting activity.
 */
package com.renlano.fragments.settings;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.DeviceConnectingActivity;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.fragments.BaseFragment;
import com.renlano.fragments.connect.ConnectYourThimFragment;
import com.renlano.utils.AppUtils;
import com.renlano.utils.ThimPreferences;

public class MyThimFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Battery states passed to updateBatteryStatus; in this class only NOT_CONNECTED is passed,
     * always with a percentage of 0.
     */
    protected static final int NORMAL_BATTERY = 0;
    protected static final int LOW_BATTERY = 1;
    protected static final int EMPTY_BATTERY = 2;
    protected static final int CHARGING_BATTERY = 3;
    protected static final int NOT_CONNECTED = 4;
    protected BaseActivity baseActivity;
    protected boolean isDataAvailable;
    /**
     * Runs hideDialog 4000 ms after a successful locate request, so the busy dialog closes without
     * user action.
     */
    Handler handler = new Handler();
    Runnable hideDialog = new Runnable() {
        @Override
        public void run() {
            hideDialog();
        }
    };
    /**
     * Re-read on every resume; empty means no device is stored, which onConnectClicked uses to
     * choose the pairing screen.
     */
    String macAddress = "";
    protected HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress is turned off while this screen is shown and turned back on in onPause, so
        // the two must stay paired.
        bleService.setShowProgress(false);
        initBottomBar(new String[]{getString(R.string.back), null, null});
        fetchBatteryStatus();
    }

    private void fetchBatteryStatus() {
        // Falls back to "" when nothing is stored, so macAddress is never null here.
        macAddress = ThimPreferences.getInstance(getContext()).getPreference("MAC_ADDRESS", "");
        // With no link, no request is written and the screen shows NOT_CONNECTED instead.
        if (bleService.isConnected()) {
            bleService.writeCharacteristic(new BleRequest().getThimStatus());
        } else {
            updateBatteryStatus(NOT_CONNECTED, 0);
        }
    }

    protected void setSerialNumber() {
        ThimPreferences.getInstance(getContext()).getPreference("SERIAL_NUMBER", "");
        setFirmwareVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        bleService.setShowProgress(true);
    }

    private void setFirmwareVersion() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_connect:
                onConnectClicked();
                break;
            case R.id.btn_locate_thim:
                if (AppUtils.isBluetoothDisabled()) {
                    showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                } else if (bleService.isConnected()) {
                    boolean status = bleService.writeCharacteristic(new BleRequest((byte) 6, (byte) 3).getTotalBytes());
                    // The busy dialog and its timed dismissal happen only when the write reports
                    // success; a failed write shows nothing.
                    if (status) {
                        showDialog(getString(R.string.thim_busy));
                        handler.postDelayed(hideDialog, 4000);
                    }
                } else {
                    showAlertDialog(R.string.thim_not_connected_alert);
                }
                break;
            case R.id.bottom_bar_bt_1:
                baseActivity.navigateToSettings();
                break;
        }
    }

    protected void onConnectClicked() {
        // Connected, or not connected but a MAC is stored, stays on this screen; for example not
        // connected with MAC "" opens ConnectYourThimFragment tagged "MY_THIM". Within the first
        // branch, a disabled adapter always gives the Bluetooth alert first.
        if (bleService.isConnected() || !macAddress.isEmpty()) {
            if (AppUtils.isBluetoothDisabled()) {
                showAlertDialog(getString(R.string.bluetooth_disabled_alert));
            } else if (bleService.isConnected()) {
                AppUtils.createDialog(getActivity(), getString(R.string.app_name), R.string.are_you_sure, R.string.yes, R.string.cancel, false, new AlertDialogCallback() {
                    @Override
                    public void alertDialogCallback(byte status) {
                        switch (status) {
                            // Only status 0 sends the request; any other value closes the dialog
                            // with no write.
                            case 0:
                                bleService.writeCharacteristic(new BleRequest().getCurrentStatus());
                                break;
                        }
                    }
                }).show();
            } else {
                // A stored MAC without a live link means the device is known but unreachable.
                showAlertDialog(getString(R.string.ensure_thim_is_linked));
            }
        } else {
            baseActivity.launchFragment(ConnectYourThimFragment.newInstance("MY_THIM"), "CONNECT_YOUR_THIM", true);
        }
    }

    /**
     * The service is unbound before the stored device keys are cleared, and the connecting
     * activity is then told the operation is DISCONNECTED and that it came from "MY_THIM". Each
     * key must match the name used where it is written, spelled exactly as here.
     */
    protected void disconnectThim() {
        Bundle args = new Bundle();
        args.putString("PREVIOUS_SCREEN", "MY_THIM");
        args.putInt("CURRENT_OPERATION", DeviceConnectingActivity.DISCONNECTED);
        bleService.unBindService(getActivity().getApplication());
        ThimPreferences thimPreferences = ThimPreferences.getInstance(getContext());
        thimPreferences.clearPreference("MAC_ADDRESS");
        thimPreferences.clearPreference("SERIAL_NUMBER");
        thimPreferences.clearPreference("CALIBRATE_FREQUECY");
        thimPreferences.clearPreference("IS_CALIBRATED");
        thimPreferences.clearPreference("DEVICE_FIRMWARE_VERSION");
        baseActivity.launchActivity(DeviceConnectingActivity.class, args, AppConstants.IAnimations.RIGHT_TO_LEFT, false);
    }

    /**
     * Empty in this class; callers here pass NOT_CONNECTED and 0 when the link is down.
     */
    protected void updateBatteryStatus(int batteryStatus, int batteryPercent) {
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        updateBatteryStatus(NOT_CONNECTED, 0);
    }

    @Override
    public void onServicesDiscovered() {
        super.onServicesDiscovered();
        // Requests status again once the link's services are known, covering a connection that
        // completes while the screen is shown.
        fetchBatteryStatus();
    }

    protected void onThimBusy(BleResponse responseData) {
        int resId;
        // Process 1, 2 and 3 pick their own title, and any other value falls back to the sleep
        // retraining title; for example process 2 gives the power nap text, then " - ", then the
        // active text.
        switch (responseData.getCurrentProcess()) {
            case 1:
                resId = R.string.sleep_retraining;
                break;
            case 2:
                resId = R.string.power_nap;
                break;
            case 3:
                resId = R.string.sleep_tracking;
                break;
            default:
                resId = R.string.sleep_retraining;
        }
        String dialogTitle = getString(resId) + " - " + getString(R.string.active);
        // Kept in a field so other members can see the last reported data state.
        isDataAvailable = (responseData.getSecondState() == BleResponse.DATA_AVAILABLE);
        // Running with data, running without data, not running with data, then idle without data;
        // a reply that is neither running nor idle and has no data shows nothing.
        if (responseData.getFirstState() == BleResponse.RUNNING && isDataAvailable) {
            alertOnThimBusyAndDataAvailable(dialogTitle);
        } else if (responseData.getFirstState() == BleResponse.RUNNING && !isDataAvailable) {
            alertOnThimBusy(dialogTitle);
        } else if (isDataAvailable) {
            alertOnDataAvailable(dialogTitle);
        } else if (responseData.getFirstState() == BleResponse.IDLE) {
            disconnectThim();
        }
    }

    private void alertOnThimBusyAndDataAvailable(String title) {
        AppUtils.createDialog(getActivity(), title, R.string.thim_busy_and_data_available, R.string.get_data, R.string.no, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte status) {
                switch (status) {
                    case 0:
                        onPositiveResponse();
                        break;
                }
            }
        }).show();
    }

    private void onPositiveResponse() {
        if (AppUtils.isBluetoothDisabled()) {
            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
        } else if (bleService.isConnected()) {
            // Stops the running process with the same request the busy-only dialog sends.
            bleService.writeCharacteristic(new BleRequest().stopProcess(false));
        } else {
            showAlertDialog(getString(R.string.thim_not_connected_alert));
        }
    }

    private void alertOnThimBusy(String title) {
        AppUtils.createDialog(getActivity(), title, R.string.thim_busy_and_data_not_available, R.string.okay, R.string.no, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte status) {
                switch (status) {
                    case 0:
                        if (AppUtils.isBluetoothDisabled()) {
                            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                        } else if (bleService.isConnected()) {
                            bleService.writeCharacteristic(new BleRequest().stopProcess(false));
                        } else {
                            showAlertDialog(getString(R.string.thim_not_connected_alert));
                        }
                        break;
                }
            }
        }).show();
    }

    private void alertOnDataAvailable(String title) {
        AppUtils.createDialog(getActivity(), title, R.string.unsynced_data_alert, R.string.get_data, R.string.no, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte status) {
                switch (status) {
                    case 0:
                        // With Bluetooth on but no link, pressing the button does nothing and
                        // shows no alert.
                        if (AppUtils.isBluetoothDisabled()) {
                            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                        } else {
                            if (bleService.isConnected()) {
                                bleService.writeCharacteristic(new BleRequest().getSleepData());
                            }
                        }
                }
            }
        }).show();
    }
}
