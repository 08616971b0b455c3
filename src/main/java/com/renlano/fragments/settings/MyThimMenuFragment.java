/*
 * Shows the status of a linked Bluetooth device (connection, battery, pairing, serial number,
 * firmware version) and drives its firmware update. The firmware path runs from a tap through a
 * confirmation dialog, checkFirmwareVersions, showAlertForUpdate, fetchLatestFirmware and
 * saveFirmwareFile into flashThimFirmware. After a delay, flashThimFirmware writes the DFU start
 * request and sets isDfuModeEnabled. When the link then drops, onDisconnected scans for a device
 * whose name contains the DFU name and hands the saved zip to the Nordic DFU service. The fragment
 * listens for that service's progress only between onResume and onPause. filePath,
 * bluetoothDevice, isDfuModeEnabled, isStarted and progressDialog are the state shared across
 * these asynchronous steps.
 */
package com.renlano.fragments.settings;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleScanResult;
import com.renlano.bluetoothmanager.BleScanner;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.bluetoothmanager.DfuService;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.customviews.ProgressDialog;
import com.renlano.utils.AppUtils;
import com.renlano.utils.FirmwareAPIManager;
import com.renlano.utils.SaveFirmwareTask;
import com.renlano.utils.ThimPreferences;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class MyThimMenuFragment extends MyThimFragment {
    private ImageView mBluetoothIv, mBatteryIv, mLinkThimIv, mCheckFirmwareIv;
    private TextView mBluetoothTv, mBatteryTv, mLinkThimTv, mCheckFirmwareTv;
    private TextView mSerialTv, mLinkThimDesTv, mCheckFirmwareDesTv;
    private TextView mBatteryDesTv;
    private ProgressDialog progressDialog;
    /**
     * Passed as the title of the stop-and-update confirmation built in
     * stopProcessAndUpdateFirmware.
     */
    private String title = "";
    private AlertDialog alertDialog, powerDialog;
    /**
     * Request code for the location permission request in startScan, matched again in
     * onRequestPermissionsResult.
     */
    private static final int ENABLE_PERMISSION = 1212;
    /**
     * Created lazily on the first permitted startScan and reused for later scans and for stopScan.
     */
    private BleScanner mBleScanner;

    /**
     * Written by isThimDevice for every scan result it checks, so it holds the last device
     * examined; startDfuUpdateService reads it right after a match.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Path of the saved firmware zip, stored by flashThimFirmware and read by
     * startDfuUpdateService and by the USB prompt's continue action.
     */
    private String filePath;
    /**
     * Set by the delayed DFU start task and read by onDisconnected to pick the scan path over the
     * normal disconnect path; cleared there and by the progress dialog's cancel button.
     */
    private boolean isDfuModeEnabled;
    /**
     * True while a DFU start timer is pending, so repeated flash requests in that 1.5 s window do
     * not schedule a second write.
     */
    private boolean isStarted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mythim, container, false);
        baseActivity = (BaseActivity) mActivity;
        // Only the help icon is shown in the host activity's toolbar for this screen.
        baseActivity.setIcons(new int[]{R.id.menu_help});
        initViews(view);
        // Listeners are bound after initViews so that both work on the same freshly inflated view.
        initListeners(view);
        return view;
    }

    private void initViews(View view) {
        mBluetoothTv = view.findViewById(R.id.bluetooth_tv);
        mBatteryTv = view.findViewById(R.id.battery_tv);
        mLinkThimTv = view.findViewById(R.id.link_thim_tv);
        mCheckFirmwareTv = view.findViewById(R.id.firm_ware_tv);

        mBatteryDesTv = view.findViewById(R.id.battery_desc_tv);
        mLinkThimDesTv = view.findViewById(R.id.link_thim_desc_tv);
        mCheckFirmwareDesTv = view.findViewById(R.id.firm_ware_desc_tv);

        mBluetoothIv = view.findViewById(R.id.bluetooth_iv);
        mBatteryIv = view.findViewById(R.id.battery_iv);
        mLinkThimIv = view.findViewById(R.id.link_iv);
        mCheckFirmwareIv = view.findViewById(R.id.firmware_iv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The serial label lives in the activity's layout, not this fragment's view, so it is
        // looked up only once the activity exists; updateSerialNumber depends on this field being
        // set.
        mSerialTv = mActivity.findViewById(R.id.tv_serial_no);
        updateSerialNumber();
    }

    private void updateSerialNumber() {
        String serialNo = ThimPreferences.getInstance(mActivity).getPreference("SERIAL_NUMBER", "");
        mSerialTv.setText(String.format(getString(R.string.serial_no) + "%s", serialNo));
        // An empty stored serial hides the label completely instead of showing the prefix alone.
        mSerialTv.setVisibility(serialNo.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void updateBluetoothStatus() {
        // The connection state is read three times, once for each of the label's selected state,
        // its text and the icon.
        mBluetoothTv.setSelected(bleService.isConnected());
        mBluetoothTv.setText(getString(bleService.isConnected() ? R.string.thim_connect : R.string.thim_disconnect));
        mBluetoothIv.setImageDrawable(ContextCompat.getDrawable(mActivity, bleService.isConnected() ? R.drawable.ic_bluetooth_connected : R.drawable.ic_dis_bluetooth_disabled));
    }

    private void updateThimPairStatus() {
        // Writes the inherited macAddress field; a non-empty stored MAC counts as paired, so the
        // row then offers to unpair.
        macAddress = ThimPreferences.getInstance(mActivity).getPreference("MAC_ADDRESS", "");
        boolean pairStatus = !macAddress.isEmpty();
        mLinkThimIv.setImageDrawable(ContextCompat.getDrawable(mActivity, pairStatus ? R.drawable.selector_unlink_device_enabled : R.drawable.selector_link_device_enabled));
        mLinkThimTv.setText(pairStatus ? getString(R.string.disconnect) : getString(R.string.connect));
        mLinkThimDesTv.setText(pairStatus ? getString(R.string.tap_here_to_unpair_your_thim) : getString(R.string.tap_here_to_pair_your_thim));
    }

    /**
     * Only versionCompare == 0 counts as up to date; any other result, including a device version
     * newer than the server's, shows the update state.
     */
    private void updateFirmWareDetailStatus(int versionCompare, String currentVersion, String latestVersion) {
        String buttonText, description;
        int imageId;

        if (versionCompare == 0) {
            buttonText = getString(R.string.firmware_uptodate);
            description = String.format(Locale.getDefault(), getString(R.string.tap_here_to_check) + getString(R.string.current_version), currentVersion);
            imageId = R.drawable.selector_firmware_upto_date;
        } else {
            buttonText = getString(R.string.update_firmware);
            // When connected, the description shows both the current and the new version; when
            // disconnected, it shows only the new release.
            if (bleService.isConnected())
                description = String.format(Locale.getDefault(), getString(R.string.current_version) + "\n" + getString(R.string.new_release) + "\n", currentVersion, latestVersion);
            else
                description = String.format(Locale.getDefault(), getString(R.string.new_release) + "\n", latestVersion);
            imageId = R.drawable.selector_update_firmware;
        }

        // Selected state tracks the connection, so the row's selectors can style a disconnected
        // device differently.
        mCheckFirmwareTv.setSelected(bleService.isConnected());
        mCheckFirmwareDesTv.setSelected(bleService.isConnected());
        mCheckFirmwareTv.setText(buttonText);
        mCheckFirmwareDesTv.setText(description);
        mCheckFirmwareIv.setImageDrawable(ContextCompat.getDrawable(mActivity, imageId));
    }

    @Override
    protected void updateBatteryStatus(int batteryCondition, int batteryPercent) {
        // Buckets the percentage into icons, for example 30 falls past <=25 into <=50 and shows
        // ic_battery_50 or its disconnected form. Exactly 0 gets the empty icon, a negative value
        // lands in the <=10 bucket, and a value above 100 matches no branch and keeps the default
        // ic_battery_0.
        int imageId = R.drawable.ic_battery_0;
        setSerialNumber();
        boolean isConnected = bleService.isConnected();
        // The description is hidden on every battery update and no shown code makes it visible
        // again.
        mBatteryDesTv.setVisibility(View.GONE);
        if (batteryPercent == 0) {
            if (isConnected)
                imageId = R.drawable.ic_battery_0;
            else imageId = R.drawable.ic_dis_battery_0;
        } else if (batteryPercent <= 10) {
            if (isConnected)
                imageId = R.drawable.ic_battery_10;
            else imageId = R.drawable.ic_dis_battery_10;
        } else if (batteryPercent <= 25) {
            if (isConnected)
                imageId = R.drawable.ic_battery_25;
            else imageId = R.drawable.ic_dis_battery_25;
        } else if (batteryPercent <= 50) {
            if (isConnected)
                imageId = R.drawable.ic_battery_50;
            else imageId = R.drawable.ic_dis_battery_50;
        } else if (batteryPercent <= 75) {
            if (isConnected)
                imageId = R.drawable.ic_battery_75;
            else imageId = R.drawable.ic_dis_battery_75;
        } else if (batteryPercent <= 100) {
            if (isConnected)
                imageId = R.drawable.ic_battery_100;
            else imageId = R.drawable.ic_dis_battery_100;
        }

        mBatteryTv.setSelected(isConnected);
        mBatteryDesTv.setSelected(isConnected);
        mBatteryIv.setImageDrawable(ContextCompat.getDrawable(mActivity, imageId));
        // The percentage is shown only while connected; otherwise only the label.
        mBatteryTv.setText(isConnected ? batteryPercent + "%\n" + getString(R.string.battery) : getString(R.string.battery));
        // Each battery update also refreshes the pairing and Bluetooth rows, so a disconnect
        // reported this way updates all three.
        updateThimPairStatus();
        updateBluetoothStatus();
    }

    private void initListeners(View view) {
        // All four rows route to onClick, but the Bluetooth and battery rows match no case there
        // and do nothing.
        view.findViewById(R.id.item_bluetooth_status).setOnClickListener(this);
        view.findViewById(R.id.item_battery_status).setOnClickListener(this);
        view.findViewById(R.id.item_link_device).setOnClickListener(this);
        view.findViewById(R.id.item_firmware_update).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
        // Registered on resume and unregistered in onPause, so DFU progress only reaches this
        // fragment while it is in the foreground.
        DfuServiceListenerHelper.registerProgressListener(mActivity, mDfuProgressListener);
    }

    private void updateUI() {
        updateSerialNumber();
        updateThimPairStatus();
        updateBluetoothStatus();
        // Status-only mode just refreshes the firmware row, though a failed fetch still shows an
        // alert.
        checkFirmwareVersions(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        DfuServiceListenerHelper.unregisterProgressListener(mActivity, mDfuProgressListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_link_device:
                onConnectClicked();
                break;
            case R.id.item_firmware_update:
                // Bluetooth being off is checked before the connection, so it takes priority over
                // the not-connected alert.
                if (AppUtils.isBluetoothDisabled())
                    showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                else if (bleService.isConnected()) {
                    stopProcessAndUpdateFirmware();
                } else showAlertDialog(R.string.thim_not_connected_alert);
                break;
            case R.id.bottom_bar_bt_1:
                baseActivity.onBackPressed();
            default:
                break;
        }
    }

    private void stopProcessAndUpdateFirmware() {
        // A new confirmation is built only when none is showing, so repeated taps do not stack
        // dialogs.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(mActivity, title, R.string.stop_the_process_and_update_fw, R.string.okay, R.string.no, false, new AlertDialogCallback() {
                @Override
                public void alertDialogCallback(byte dialogStatus) {
                    // Only status 0 starts the full version check with dialogs; every other status
                    // just closes.
                    switch (dialogStatus) {
                        case 0:
                            checkFirmwareVersions(false);
                        default:
                            break;
                    }
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        // Dispatches on the response's command id: 10 with success and response id 5 disconnects,
        // 13 goes to onThimBusy, 14 may request sleep data, 2 refreshes the battery, 7 the serial
        // and 16 asks for USB power.
        if (responseData.getCommandId() == 10) {
            if (responseData.getStatus() == BleResponse.SUCCESS && responseData.getResponseId() == 5) {
                disconnectThim();
            }
        } else if (responseData.getCommandId() == 13) {
            onThimBusy(responseData);
        } else if (responseData.getCommandId() == 14) {
            if (responseData.getStatus() == BleResponse.SUCCESS) {
                // A successful 14 with response id 0 requests sleep data only when isDataAvailable
                // is set; any other successful 14 reports that the process stopped.
                if (responseData.getResponseId() == 0 && isDataAvailable) {
                    BleService.getInstance().writeCharacteristic(new BleRequest().getSleepData());
                } else showAlertDialog(getString(R.string.process_stopped));
            }
        } else if (responseData.getCommandId() == 2) {
            updateBatteryStatus(NORMAL_BATTERY, responseData.getBatteryPercent());
        } else if (responseData.getCommandId() == 7) {
            setSerialNumber();
        } else if (responseData.getCommandId() == 16) {
            alertOnPlugUsb();
        }
    }

    private void alertOnPlugUsb() {
        // The prompt is built once and reused while it exists; a non-zero status drops it, so the
        // next prompt is rebuilt.
        if (powerDialog == null){
            powerDialog = AppUtils.createDialog(mActivity, "", R.string.connect_usb_to_proceed, R.string._continue, R.string.cancel, false, new AlertDialogCallback() {
                @Override
                public void alertDialogCallback(byte dialogStatus) {
                    if (dialogStatus == 0)
                        flashThimFirmware(filePath);
                    else powerDialog = null;
                }
            });
        }

        powerDialog.show();
    }

    @Override
    public void onServicesDiscovered() {
        super.onServicesDiscovered();
        // Once services are discovered, every status row is refreshed from the newly connected
        // device.
        updateUI();
    }

    @Override
    public void onDisconnected() {
        // A disconnect while isDfuModeEnabled is set is treated as the device leaving for DFU, so
        // the fragment scans instead of showing it as disconnected.
        if (isDfuModeEnabled) {
            startScan();
            // The searching dialog is posted to the UI thread because this callback is not assumed
            // to arrive there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(getString(R.string.searching));
                }
            });
            // Cleared right away so that any later disconnect, including the one reported by the
            // DFU listener, takes the normal path.
            isDfuModeEnabled = false;
        } else {
            super.onDisconnected();
            updateUI();
            // NOT_CONNECTED with 0% leads to the disconnected empty-battery icon.
            updateBatteryStatus(NOT_CONNECTED, 0);
        }
    }

    private void startScan() {
        // Without coarse location the scan is deferred: the permission is requested, and a grant
        // that reaches onRequestPermissionsResult calls startScan again.
        if (ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ENABLE_PERMISSION);
        } else {
            if (mBleScanner == null)
                mBleScanner = new BleScanner(mActivity);
            mBleScanner.startScan(bleScanCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android passes empty results when the request is interrupted, so the length check comes
        // before reading grantResults[0].
        if (requestCode == ENABLE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    private BleScanner.BleScanCallback bleScanCallback = new BleScanner.BleScanCallback() {
        @Override
        public void onScanResponse(BleScanResult scanResult) {
            // The first matching device stops the scan, closes the searching dialog and starts the
            // DFU service, so later results are ignored.
            if (isThimDevice(scanResult.getBluetoothDevice())) {
                stopScan();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });
                startDfuUpdateService();
            }
        }
    };

    /**
     * The match is case-insensitive only on the device side: the name is lower-cased but
     * DFU_DEVICE_NAME is used as is. A device with no name never matches.
     */
    private synchronized boolean isThimDevice(BluetoothDevice device) {
        bluetoothDevice = device;
        return device.getName() != null && device.getName().toLowerCase().contains(AppConstants.DFU_DEVICE_NAME);
    }

    private void stopScan() {
        if (mBleScanner != null) {
            mBleScanner.stopScan();
        }
    }

    private void startDfuUpdateService() {
        // Uses the scanned device's address and name with the zip saved at filePath; notifications
        // are off and the bond is not kept.
        final DfuServiceInitiator starter = new DfuServiceInitiator(bluetoothDevice.getAddress())
                .setDeviceName(bluetoothDevice.getName())
                .setDisableNotification(true)
                .setKeepBond(false)
                .setZip(filePath);

        starter.start(mActivity, DfuService.class);
        // The maximum of 100 matches the percentages reported by onProgressChanged.
        showProgressDialog(100);
    }

    private void stopDfuUpdateService() {
        // Abort is requested by a local broadcast carrying ACTION_ABORT, the Nordic library's way
        // to stop a running DFU.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mActivity);
        final Intent abortAction = new Intent(DfuBaseService.BROADCAST_ACTION);
        abortAction.putExtra(DfuBaseService.EXTRA_ACTION, DfuBaseService.ACTION_ABORT);
        manager.sendBroadcast(abortAction);
    }

    private void checkFirmwareVersions(final boolean statusOnly) {
        // The loading dialog stays up until one of the callbacks below hides it.
        showDialog();
        FirmwareAPIManager firmwareAPIManager = new FirmwareAPIManager(mActivity);
        firmwareAPIManager.getLatestFirmwareVersion(new FirmwareAPIManager.FirmwareAPIListener() {
            @Override
            public void onSuccess(String response) {
                hideDialog();
                try {
                    // Strips the "v." prefix, so "v.1.2.3" is compared as "1.2.3".
                    String latestVersion = response.replace("v.", "");
                    // Falls back to "0.0.0" when no device version was stored, which makes almost
                    // any server version look newer.
                    String deviceVersion = ThimPreferences.getInstance(mActivity).getPreference("DEVICE_FIRMWARE_VERSION", "0.0.0");
                    int versionCompare = AppUtils.versionCompare(deviceVersion, latestVersion);

                    if (statusOnly)
                        updateFirmWareDetailStatus(versionCompare, deviceVersion, latestVersion);
                    else if (versionCompare == 0) {
                        String message = String.format(Locale.getDefault(), getString(R.string.firmware_up_to_date), deviceVersion);
                        showAlertDialog(message);
                    } else
                        showAlertForUpdate(latestVersion, deviceVersion);
                } catch (Exception e) {
                    // A parsing or compare failure falls back to the same alert used for a failed
                    // fetch.
                    hideDialog();
                    showAlertDialog(R.string.unable_to_fetch_fw_version);
                }
            }

            @Override
            public void onFailed(String error) {
                hideDialog();
                showAlertDialog(R.string.unable_to_fetch_fw_version);
                // After a failed fetch the row is forced into the update state with "0.0.0" as the
                // latest version, using 1 as the comparison result.
                String latestVersion = "0.0.0";
                String deviceVersion = ThimPreferences.getInstance(mActivity).getPreference("DEVICE_FIRMWARE_VERSION", "0.0.0");
                updateFirmWareDetailStatus(1, deviceVersion, latestVersion);
            }
        });
    }

    private void showAlertForUpdate(final String latestVersion, String deviceVersion) {
        String message = String.format(Locale.getDefault(), getString(R.string.update_firmware_alert), deviceVersion, latestVersion);
        // This local dialog shadows the alertDialog field, so the showing-check in
        // stopProcessAndUpdateFirmware does not see it.
        AlertDialog alertDialog = AppUtils.createDialog(mActivity,
                getString(R.string.firmware_update_available),
                message,
                R.string.update, R.string.cancel, true, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte dialogStatus) {
                // Only status 0 starts the download; cancelling leaves the firmware unchanged.
                if (dialogStatus == 0)
                    fetchLatestFirmware(latestVersion);
            }
        });
        alertDialog.show();
    }

    private void fetchLatestFirmware(final String latestVersion) {
        // This dialog stays open across the download and the save; hideDialog runs only after the
        // save finishes or the download fails.
        showDialog(getString(R.string.saving_firmware_file));
        FirmwareAPIManager firmwareAPIManager = new FirmwareAPIManager(mActivity);
        firmwareAPIManager.getLatestFirmwareFile(new FirmwareAPIManager.FirmwareAPIListener() {
            @Override
            public void onSuccess(String response) {
                // The downloaded response is handed on with its version, and SaveFirmwareTask
                // reports the resulting file path.
                saveFirmwareFile(latestVersion, response);
            }

            @Override
            public void onFailed(String error) {
                hideDialog();
                showAlertDialog(R.string.unable_to_download_fw);
            }
        });
    }

    private void saveFirmwareFile(String latestVersion, String response) {
        SaveFirmwareTask saveFirmwareTask = new SaveFirmwareTask(latestVersion, response, new SaveFirmwareTask.FirmwareFileListener() {
            @Override
            public void onFirmwareDownload(String filePath) {
                hideDialog();
                // A null or empty path means the save failed, so no flash is attempted.
                if (!TextUtils.isEmpty(filePath))
                    flashThimFirmware(filePath);
                else
                    showAlertDialog(R.string.unable_to_save_fw_file);
            }
        });
        // The thread pool executor lets the save run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        saveFirmwareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void flashThimFirmware(String filePath) {
        // Stored before any checks so the DFU start and the USB prompt's retry use the same file.
        this.filePath = filePath;
        if (AppUtils.isBluetoothDisabled())
            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
        else if (bleService.isConnected()) {
            if (!isStarted) {
                isStarted = true;
                // The DFU start write runs 1.5 s later on the Timer's background thread, and only
                // while no earlier timer is pending.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The flag is set before the write so that a disconnect caused by the
                        // write takes the scanning path in onDisconnected.
                        isDfuModeEnabled = true;
                        isStarted = false;
                        // The result of the write is only logged; a failed write still leaves
                        // isDfuModeEnabled set.
                        Log.e("Write Success", "" + bleService.writeDfuCharacteristic(new BleRequest().startDfu()));
                    }
                }, 1500);
            }


        } else showAlertDialog(R.string.thim_not_connected_alert);
    }

    private void showProgressDialog(final int total) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog and its maximum are set only on first creation; the cancel listener
                // is attached again on every call.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMax(total);
                }
                progressDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before aborting so that the disconnect after the
                        // abort does not start a new scan.
                        isDfuModeEnabled = false;
                        stopDfuUpdateService();
                        dismissDialog();
                    }
                });

                progressDialog.show();
            }
        });
    }

    private void dismissDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared even when it was not showing, so the next showProgressDialog builds a
                // fresh dialog.
                progressDialog = null;
            }
        });
    }

    /**
     * Each update is posted to the UI thread and checks for null because dismissDialog may already
     * have cleared progressDialog.
     */
    private DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setStatusTv(getString(R.string.connecting));
                    }
                }
            });
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setStatusTv(getString(R.string.thim_connected));
                    }
                }
            });
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setStatusTv(getString(R.string.updating_firmware));
                    }
                }
            });
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setStatusTv(getString(R.string.updating_firmware));
                    }
                }
            });
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {

        }

        @Override
        public void onProgressChanged(String deviceAddress, final int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setProgress(percent);
                        // Formats the bare percentage, for example 42 becomes "42%".
                        progressDialog.setProgressTv(String.format(Locale.getDefault(), "%d%%", percent));
                    }
                }
            });
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setStatusTv(getString(R.string.validating_firmware));
                    }
                }
            });
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            // By now isDfuModeEnabled was already cleared when scanning began, so this runs the
            // normal disconnected refresh.
            onDisconnected();
            dismissDialog();
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            dismissDialog();
            // Only successful completion shows this alert; abort and error just close the dialog
            // and mark the device disconnected.
            showAlertDialog(getString(R.string.thim_ready_double_tap));
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            dismissDialog();
            // Abort and error both fall through to the normal disconnect path once the progress
            // dialog is closed.
            onDisconnected();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            dismissDialog();
            onDisconnected();
        }
    };
}
