package com.renlano.bluetoothmanager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.renlano.utils.SleepDataParser;

import java.util.UUID;

/**
 * This Service holds the GATT connection to the Thim, which {@link BleService} binds.
 * It connects, discovers the Thim service, enables notifications on the reply characteristic,
 * writes command packets ({@link BleRequest}) and the DFU trigger, and reports every event to
 * the one registered {@link BleOperation} on the main thread.
 * Notified packets with id 0x00 (firmware version), 0x07 (serial number) or 0x0A (sleep data) go
 * to one {@link SleepDataParser}, which keeps its state from packet to packet; every packet but
 * 0x00 and 0x0A reaches the observer as a {@link BleResponse}.
 */
public class BluetoothLeService extends Service {

    /**
     * The Thim's GATT service: commands are written to the command characteristic, replies come
     * as notifications of the reply characteristic, and the DFU control characteristic takes the
     * packet that restarts the Thim into its bootloader.
     */
    public static final UUID THIM_SERVICE_UUID = UUID.fromString("ac810001-9090-4531-953a-47170eea5509");
    public static final UUID COMMAND_CHARACTERISTIC_UUID = UUID.fromString("ac810002-9090-4531-953a-47170eea5509");
    public static final UUID REPLY_CHARACTERISTIC_UUID = UUID.fromString("ac810003-9090-4531-953a-47170eea5509");
    public static final UUID DFU_CONTROL_CHARACTERISTIC_UUID = UUID.fromString("ac810004-9090-4531-953a-47170eea5509");
    /**
     * Standard Client Characteristic Configuration descriptor of the reply characteristic
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Events passed to the observer by {@link #report(int, byte[], int)}
     */
    private static final int EVENT_CONNECTING = 0;
    private static final int EVENT_CONNECTED = 1;
    private static final int EVENT_SERVICES_DISCOVERED = 2;
    private static final int EVENT_DISCONNECTED = 3;
    private static final int EVENT_DESCRIPTOR_WRITTEN = 4;
    private static final int EVENT_WRITTEN = 5;
    private static final int EVENT_NOTIFIED = 6;
    private static final int EVENT_READ = 7;
    private static final int EVENT_BLUETOOTH_STATE = 8;
    private static final int EVENT_ERROR = 9;

    private final IBinder mBinder = new LocalBinder();
    /**
     * GATT callbacks do not run on the main thread. report posts every event here so the observer
     * runs on the main thread, in the order the events were posted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mCommandCharacteristic;
    private BluetoothGattCharacteristic mDfuCharacteristic;
    private int mConnectionState = STATE_DISCONNECTED;

    private BleOperation mObserver;
    private SleepDataParser mSleepDataParser;

    /**
     * Set when notifications are on; the firmware version is asked once the status request that
     * follows has been written, and the serial number once the firmware version request has.
     */
    private boolean mAskFirmwareVersion;
    private boolean mAskSerialNumber;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The value is one of the BluetoothAdapter.STATE_ values, or ERROR when the extra is
            // missing.
            report(EVENT_BLUETOOTH_STATE, null,
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                report(EVENT_CONNECTED, null, 0);
                // Characteristics stay null until discovery finishes, so writes made before then
                // return false.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                // Cleared so that writes after a disconnect return false.
                mCommandCharacteristic = null;
                mDfuCharacteristic = null;
                // No reply will come, so the dialog shown by write is hidden here.
                BleService.getInstance().hideDialog();
                report(EVENT_DISCONNECTED, null, 0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(THIM_SERVICE_UUID);
            // On failure, or when the Thim service is absent, the characteristics stay null and no
            // notifications are enabled.
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                report(EVENT_ERROR, null, BleOperation.SERVICES_DISCOVER_FAILED);
                return;
            }
            mCommandCharacteristic = service.getCharacteristic(COMMAND_CHARACTERISTIC_UUID);
            mDfuCharacteristic = service.getCharacteristic(DFU_CONTROL_CHARACTERISTIC_UUID);
            report(EVENT_SERVICES_DISCOVERED, null, 0);

            // Replies arrive only after notifications are enabled both here and on the Thim,
            // through the descriptor
            BluetoothGattCharacteristic reply = service.getCharacteristic(REPLY_CHARACTERISTIC_UUID);
            gatt.setCharacteristicNotification(reply, true);
            BluetoothGattDescriptor descriptor = reply.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // When the write does not start, no onDescriptorWrite follows and the status request
            // is never sent.
            if (!gatt.writeDescriptor(descriptor)) {
                report(EVENT_ERROR, null, BleOperation.DESCRIPTOR_WRITE_FAILED);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                report(EVENT_DESCRIPTOR_WRITTEN, null, 0);
                // The status reply (0x02) is what marks the Thim as linked on the pairing screen
                mAskFirmwareVersion = true;
                // mAskFirmwareVersion is set before this write, because onCharacteristicWrite
                // reads it when the write completes.
                writeCharacteristic(new BleRequest().getThimStatus());
            } else {
                report(EVENT_ERROR, null, BleOperation.DESCRIPTOR_WRITE_FAILED);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Both flags are taken and cleared first, so a failed write ends the request chain.
            boolean askFirmwareVersion = mAskFirmwareVersion;
            boolean askSerialNumber = mAskSerialNumber;
            mAskFirmwareVersion = false;
            mAskSerialNumber = false;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                report(EVENT_WRITTEN, characteristic.getValue(), 0);
                // One write at a time: the next request goes out once this one is done
                if (askFirmwareVersion) {
                    // Set before the firmware version request, so that its completion sends
                    // syncUserId.
                    mAskSerialNumber = true;
                    writeCharacteristic(new BleRequest().getThimFirmwareVersion());
                } else if (askSerialNumber) {
                    // Last step of the chain. Both flags are already cleared, so this write's
                    // completion sends nothing more.
                    writeCharacteristic(new BleRequest().syncUserId());
                }
            } else {
                report(EVENT_ERROR, null, BleOperation.WRITE_FAILED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // Any notification hides the dialog raised by write.
            BleService.getInstance().hideDialog();
            report(EVENT_NOTIFIED, data, 0);
            // A notified packet must hold at least one byte. Its first byte is the packet id. 0x07
            // goes both to the parser and, below, to the observer.
            if (data[0] == 0x00 || data[0] == 0x07 || data[0] == 0x0A) {
                // The parser gets the observer registered now, on the callback thread, not through
                // report.
                mSleepDataParser.parse(data, mObserver);
            }
            if (data[0] != 0x00 && data[0] != 0x0A) {
                report(EVENT_READ, data, 0);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance. Connect and close leave it alone, so its state
        // carries across reconnections.
        mSleepDataParser = new SleepDataParser(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Once unbound, the GATT is released and no further callbacks arrive.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mBluetoothStateReceiver);
        super.onDestroy();
    }

    public boolean initialize() {
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
        // False when the device has no Bluetooth adapter. connect then refuses every address.
        return mBluetoothAdapter != null;
    }

    public void addObserver(BleOperation observer) {
        // Only one observer is held. A new one replaces the old.
        mObserver = observer;
    }

    public void removeObserver() {
        mObserver = null;
    }

    /**
     * Connects to the device with the given address, always through a new BluetoothGatt.
     * @param macAddress address of the Thim; null or empty is refused
     * @param reconnect passed to connectGatt as autoConnect
     * @return true when the connection attempt has started
     */
    public boolean connect(String macAddress, boolean reconnect) {
        if (mBluetoothAdapter == null || TextUtils.isEmpty(macAddress)) {
            return false;
        }
        // Closing first means at most one BluetoothGatt is open, and the old one's callbacks stop.
        close();
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress);
        mConnectionState = STATE_CONNECTING;
        report(EVENT_CONNECTING, null, 0);
        mBluetoothGatt = device.connectGatt(this, reconnect, mGattCallback);
        return true;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // The BluetoothGatt is kept. The disconnect arrives through onConnectionStateChange,
            // and only close releases the BluetoothGatt.
            mBluetoothGatt.disconnect();
        }
    }

    public boolean isDeviceConnected() {
        // True from the GATT connect callback, even before services are discovered. Connecting
        // counts as not connected.
        return mConnectionState == STATE_CONNECTED;
    }

    public boolean writeCharacteristic(byte[] packet) {
        return write(mCommandCharacteristic, packet);
    }

    public boolean writeCharacteristicOnDfu(byte[] packet) {
        // Returns false when the Thim service has no DFU control characteristic, since
        // getCharacteristic then gives null.
        return write(mDfuCharacteristic, packet);
    }

    /**
     * @return true when the write has started; the result comes in onCharacteristicWrite
     */
    private boolean write(BluetoothGattCharacteristic characteristic, byte[] packet) {
        if (mBluetoothGatt == null || characteristic == null) {
            return false;
        }
        // The characteristic itself holds the packet. onCharacteristicWrite reads it back for
        // EVENT_WRITTEN.
        characteristic.setValue(packet);
        // Asked before writing, so that the dialog is up before the reply that hides it
        BleService.getInstance().showDialog();
        boolean started = mBluetoothGatt.writeCharacteristic(characteristic);
        if (!started) {
            // A write that never started gets no reply, so the dialog is hidden here.
            BleService.getInstance().hideDialog();
            report(EVENT_ERROR, null, BleOperation.WRITE_FAILED);
        }
        return started;
    }

    /**
     * Releases the BluetoothGatt; after this no callback of it arrives.
     */
    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mCommandCharacteristic = null;
        mDfuCharacteristic = null;
        // No disconnect callback follows close. The state is reset here and the observer is not
        // told.
        mConnectionState = STATE_DISCONNECTED;
    }

    /**
     * Passes an event to the observer registered at the time it runs, on the main thread.
     * @param data packet for written, notified and read events
     * @param value Bluetooth state or error code
     */
    private void report(final int event, final byte[] data, final int value) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BleOperation observer = mObserver;
                // Events posted while no observer is registered are dropped, not held.
                if (observer == null) {
                    return;
                }
                switch (event) {
                    case EVENT_CONNECTING:
                        observer.onConnecting();
                        break;
                    case EVENT_CONNECTED:
                        observer.onConnected();
                        break;
                    case EVENT_SERVICES_DISCOVERED:
                        observer.onServicesDiscovered();
                        break;
                    case EVENT_DISCONNECTED:
                        observer.onDisconnected();
                        break;
                    case EVENT_DESCRIPTOR_WRITTEN:
                        observer.onDescriptorWritten();
                        break;
                    case EVENT_WRITTEN:
                        observer.onCharacteristicWrite(data);
                        break;
                    case EVENT_NOTIFIED:
                        observer.onCharacteristicNotified(data);
                        break;
                    case EVENT_READ:
                        observer.onCharacteristicRead(new BleResponse(data));
                        break;
                    case EVENT_BLUETOOTH_STATE:
                        observer.onBluetoothStateChanged(value);
                        break;
                    case EVENT_ERROR:
                        observer.onError(value);
                        break;
                }
            }
        });
    }
}
