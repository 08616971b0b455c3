/*
 * Callback contract for BLE link events: connecting, connection, disconnection, service discovery,
 * characteristic reads, writes and notifications, descriptor writes, adapter state changes, and
 * errors given as one of the four failure codes declared here.
 */
package com.renlano.bluetoothmanager;

/**
 * This Interface declare some Constants and
 * Observer methods
 */
public interface BleOperation {
    int WRITE_FAILED = 0x00;
    int READ_FAILED = 0x01;
    int DESCRIPTOR_WRITE_FAILED = 0x02;
    int SERVICES_DISCOVER_FAILED = 0x03;

    void  onConnected();

    void  onServicesDiscovered();

    void  onDisconnected();

    void  onCharacteristicWrite(byte[] data);

    void onCharacteristicRead(BleResponse bleResponse);

    void  onCharacteristicNotified(byte[] data);

    void  onDescriptorWritten();

    void  onConnecting();

    void  onBluetoothStateChanged(int state);

    void  onError(int error);

}
