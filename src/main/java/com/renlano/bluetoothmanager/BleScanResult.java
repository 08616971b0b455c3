/*
 * Holds one scan hit: the signal strength, the raw advertisement bytes and the device, each kept
 * as passed, with the device name read once.
 */
package com.renlano.bluetoothmanager;

import android.bluetooth.BluetoothDevice;

/**
 * This Class contains response of scanned {@link BluetoothDevice}
 */
public class BleScanResult {

    private BluetoothDevice bluetoothDevice;
    private int rssi;
    private byte[] advertiseData;
    private String deviceName;

    public BleScanResult(int rssi, byte[] advertiseData, BluetoothDevice bluetoothDevice) {
        this.rssi = rssi;
        this.advertiseData = advertiseData;
        this.bluetoothDevice = bluetoothDevice;
        // The name is read at construction. A device with no name gets "No Name", and a null
        // device throws NullPointerException.
        deviceName = this.bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "No Name";
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getAdvertiseData() {
        return advertiseData;
    }

    public String getDeviceName() {
        return deviceName;
    }

}
