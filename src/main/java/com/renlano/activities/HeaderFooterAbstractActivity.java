package com.renlano.activities;

import com.renlano.bluetoothmanager.BleOperation;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.interfaces.HeaderFooterListener;

/**
 * Gives every Bluetooth callback an empty default so that subclasses override only the events they
 * react to.
 */
public abstract class HeaderFooterAbstractActivity extends BaseActivity implements HeaderFooterListener, BleOperation {

    @Override
    //Callbacks for Bluetooth operations
    public void onConnecting() {
    }

    @Override
    public void onBluetoothStateChanged(int ble_state) {

    }

    @Override
    public void onCharacteristicRead(BleResponse bleResponse) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onServicesDiscovered() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onError(int errorId) {

    }

    @Override
    public void onCharacteristicWrite(byte[] requestData) {

    }

    @Override
    public void onCharacteristicNotified(byte[] responseData) {

    }

    @Override
    public void onDescriptorWritten() {

    }


}
