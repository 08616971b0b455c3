/*
 * Scans for BLE devices and hands each hit to the one registered BleScanCallback as a
 * BleScanResult. On Lollipop and later it uses BluetoothLeScanner with a single ScanCallback made
 * on first use, and filters by name or by service UUID through ScanFilter. On older releases it
 * uses the adapter's LeScanCallback and checks the name filter in code. The filter and the
 * listener are shared fields that startScan sets and both callbacks read, so a new startScan
 * replaces the earlier listener. stopScan clears the listener, after which any late result is
 * dropped.
 */
package com.renlano.bluetoothmanager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This Class scans BLE devices
 * with response pass on {@link BleScanner.BleScanCallback#onScanResponse(BleScanResult)}
 */
public class BleScanner {

    /**
     * The name to match; null or empty means no name filter.
     */
    private String deviceNameFilter = "";

    private BleScanCallback mBleScanCallback;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Main-looper handler used only for the delayed scan start, so that stopScan can cancel it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use and then reused, so stopScan hands the scanner the same instance the
     * scan was started with.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback scanCallback;

    /**
     * This listener is used for scanning below Lollipop
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            BleScanResult result = new BleScanResult(rssi, scanRecord, bluetoothDevice);
            // Only devices that match the name filter, or all when there is none, are delivered.
            if (mBleScanCallback != null && (deviceNameFilter == null ||
                    deviceNameFilter.isEmpty() || deviceNameFilter.equals(bluetoothDevice.getName()))) {
                mBleScanCallback.onScanResponse(result);
            }
        }
    };

    /**
     * Throws NullPointerException when the device has no Bluetooth adapter.
     */
    public BleScanner(Context context) throws NullPointerException {
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            throw new NullPointerException("Bluetooth Adapter - null");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    private ScanCallback getScanCallback() {
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    BleScanResult scanResult =
                            new BleScanResult(
                                    result.getRssi(),
                                    result.getScanRecord().getBytes(),
                                    result.getDevice());
                    if (mBleScanCallback != null) {
                        mBleScanCallback.onScanResponse(scanResult);
                    }
                }

                // The batch and failure callbacks only call the base class, so the listener never
                // sees batched results or scan failures.
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
        }
        return scanCallback;
    }

    /**
     * start scanning of devices with device name filter
     * @param listener
     * @param deviceName
     */
    public void startScan(BleScanCallback listener, final String... deviceName) {
        // Only the first name is used; with no names the filter is null and every device is passed
        // on.
        deviceNameFilter = deviceName.length > 0 ? deviceName[0] : null;
        mBleScanCallback = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mBluetoothAdapter == null) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // Scanning starts 400 ms later on the main thread; a stopScan within that window
            // cancels it.
            mHandler
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScanSettings scanSettings = new ScanSettings.Builder()
                                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                                    .build();

                            List<ScanFilter> filters = null;

                            // A ScanFilter is built only for a non-empty name; a null filter list
                            // lets the scanner report every device.
                            if (deviceNameFilter != null && !deviceNameFilter.isEmpty()) {
                                filters = new ArrayList<>();
                                ScanFilter scanFilter = new ScanFilter.Builder()
                                        .setDeviceName(deviceName[0])
                                        .build();
                                filters.add(scanFilter);
                            }
                            // No scanner while Bluetooth is off; then nothing is scanned.
                            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
                            if (scanner != null) {
                                scanner.startScan(filters, scanSettings, getScanCallback());
                            }
                        }
                    }, 400);
        } else if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * start scanning of devices with service UUID filter
     * @param listener
     */
    public void startScan(BleScanCallback listener, UUID serviceUuid) {
        // Unlike the name variant, this starts at once with no 400 ms delay. The name filter is
        // left as it was, so below Lollipop the legacy callback still applies a name from an
        // earlier startScan and ignores the UUID.
        mBleScanCallback = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ScanSettings scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .build();

            List<ScanFilter> filters = new ArrayList<>();

            // Matches only devices that advertise this service UUID.
            ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(serviceUuid)).build();

            filters.add(scanFilter);
            // No scanner while Bluetooth is off; then nothing is scanned.
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(filters, scanSettings, getScanCallback());
            }
        } else if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * If BLE scanning in progress, request to stop now
     */
    public void stopScan() {
        // A scan still waiting to start is cancelled. Stop is skipped when Bluetooth is off, but
        // the listener is still cleared.
        mHandler.removeCallbacksAndMessages(null);
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(getScanCallback());
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
        // Cleared after the stop, so results that still arrive are ignored by both callbacks.
        mBleScanCallback = null;
    }

    /**
     * Listener interface for scan responses
     */
    public interface BleScanCallback {
        /**
         * Receives every result that passes the filter; no de-duplication is done here.
         */
        void onScanResponse(BleScanResult result);
    }
}
