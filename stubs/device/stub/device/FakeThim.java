package stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.renlano.bluetoothmanager.BluetoothLeService;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the wearable, on Robolectric's Bluetooth shadows. It does no more than the app's
 * code needs: it advertises as "Thim", accepts the GATT connection, offers the service and
 * characteristics of BluetoothLeService, and answers the commands of BleRequest from its own
 * state (battery, running program, stored sessions, calibration stage, firmware version, serial
 * number), sending replies as notifications laid out as BleResponse and SleepDataParser read them.
 * On the DFU trigger (0x01 0x04) it drops the link and advertises as its bootloader, "DfuTest",
 * under another address; it has no bootloader behind that name.
 * Everything runs on the main looper: replies are posted there, so a test idles the main looper
 * to let them arrive.
 */
public class FakeThim {

    public static final String NAME = "Thim";
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    public static final String BOOTLOADER_NAME = "DfuTest";
    public static final String BOOTLOADER_ADDRESS = "C0:FF:EE:00:00:02";

    /**
     * Programs, as the process byte of the 0x0D reply and the type byte of sleep data
     */
    public static final int NO_PROGRAM = 0;
    public static final int RETRAINING = 1;
    public static final int POWER_NAP = 2;
    public static final int TRACKING = 3;

    private static final String SERIAL_NUMBER = "TH0000000001";
    /**
     * Below this charge the 0x0D reply reports a low battery (a non-zero 5th byte)
     */
    private static final int LOW_BATTERY = 15;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter adapter;
    private final ShadowBluetoothLeScanner scanner;

    private int battery = 80;
    private String firmwareVersion = "1.0.0";
    private int program = NO_PROGRAM;
    private int calibrationStage;
    /**
     * Sessions not yet acknowledged by the app, each as the packets that carry it
     */
    private final List<List<byte[]>> sessions = new ArrayList<>();
    /**
     * Number of sessions of the last transfer, deleted when the app acknowledges them (0x0E 0x01)
     */
    private int sessionsSent;
    private byte[] lastCommand;
    private boolean inRange = true;
    private boolean bootloader;
    private ScanResult advertisement;
    private Link link;

    private FakeThim() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        scanner = shadowOf(adapter.getBluetoothLeScanner());
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                accept(gatt);
            }
        });
        shadowOf(adapter.getRemoteDevice(BOOTLOADER_ADDRESS)).setName(BOOTLOADER_NAME);
    }

    /**
     * Switches Bluetooth on and puts a Thim in range, advertising. Call on the main thread of a
     * Robolectric test, before the app scans.
     */
    public static FakeThim install() {
        // Robolectric creates and binds a real bound service (here BluetoothLeService, which
        // BleService binds) only with this property set
        System.setProperty("robolectric.bindRealServices", "true");
        FakeThim thim = new FakeThim();
        thim.advertise();
        return thim;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    public void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    /**
     * Puts the Thim in a program as if the app had started it.
     */
    public void setRunningProgram(int program) {
        this.program = program;
    }

    public int runningProgram() {
        return program;
    }

    public int calibrationStage() {
        return calibrationStage;
    }

    /**
     * @return the last packet written to the Thim, command or DFU trigger
     */
    public byte[] lastCommand() {
        return lastCommand;
    }

    public int storedSessions() {
        return sessions.size();
    }

    public boolean inBootloader() {
        return bootloader;
    }

    /**
     * Out of range the Thim is neither seen by scans nor connected; going out of range drops the
     * link.
     */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange) {
            dropLink();
        }
        advertise();
    }

    /**
     * Stores a sleep tracking session: one reading per 30 s (up to 500 deep, up to 1250 light,
     * above awake), sent 8 per data packet.
     */
    public void addTrackingSession(Calendar start, int... readings) {
        int count = (readings.length + 7) / 8;
        List<byte[]> packets = new ArrayList<>();
        packets.add(header(TRACKING, start, count, true));
        for (int sequence = 1; sequence <= count; sequence++) {
            int from = (sequence - 1) * 8;
            int to = Math.min(from + 8, readings.length);
            ByteBuffer packet = packet(TRACKING, sequence, (to - from) * 2);
            for (int i = from; i < to; i++) {
                packet.putShort((short) readings[i]);
            }
            packets.add(packet.array());
        }
        sessions.add(packets);
    }

    /**
     * Stores a power nap session; all times in seconds.
     */
    public void addPowerNapSession(Calendar start, int timeToFallAsleep, int napTime, int selectedDuration) {
        List<byte[]> packets = new ArrayList<>();
        packets.add(header(POWER_NAP, start, 1, true));
        packets.add(packet(POWER_NAP, 1, 12)
                .putInt(timeToFallAsleep).putInt(napTime).putInt(selectedDuration).array());
        sessions.add(packets);
    }

    /**
     * Stores a sleep retraining session.
     * @param trials one {start offset from the session start (s), duration (s), value} per trial
     */
    public void addRetrainingSession(Calendar start, int[]... trials) {
        List<byte[]> packets = new ArrayList<>();
        packets.add(header(RETRAINING, start, trials.length, false));
        for (int i = 0; i < trials.length; i++) {
            packets.add(packet(RETRAINING, i + 1, 16)
                    .putFloat(trials[i][0]).putFloat(trials[i][1]).putInt(i + 1).putFloat(trials[i][2])
                    .array());
        }
        sessions.add(packets);
    }

    /**
     * Header: 0x0A, type, month (0-based), day, 2-digit year, hour, minute, second, number of
     * data packets (int16); tracking and power nap add a start offset in seconds (int16, 0 here)
     * and 2 spare bytes.
     */
    private static byte[] header(int type, Calendar start, int count, boolean withOffset) {
        ByteBuffer header = ByteBuffer.allocate(withOffset ? 14 : 10).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 0x0A).put((byte) type)
                .put((byte) start.get(Calendar.MONTH))
                .put((byte) start.get(Calendar.DAY_OF_MONTH))
                .put((byte) (start.get(Calendar.YEAR) % 100))
                .put((byte) start.get(Calendar.HOUR_OF_DAY))
                .put((byte) start.get(Calendar.MINUTE))
                .put((byte) start.get(Calendar.SECOND))
                .putShort((short) count);
        return header.array();
    }

    /**
     * Data packet: 0x0A, type, sequence number from 1 (int16), then the payload the caller puts.
     */
    private static ByteBuffer packet(int type, int sequence, int payloadLength) {
        return ByteBuffer.allocate(4 + payloadLength).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 0x0A).put((byte) type).putShort((short) sequence);
    }

    /**
     * A command packet is 0x55, parameter length, command id, parameters; the length byte is not
     * relied on, since the 0x0E packets do not count their parameters.
     */
    private void onCommand(byte[] command) {
        lastCommand = command;
        if (command.length < 3 || command[0] != 0x55) {
            return;
        }
        int id = command[2];
        switch (id) {
            case 0x00:
                send(concat(new byte[]{0x00, 0x01}, firmwareVersion.getBytes(StandardCharsets.US_ASCII)));
                break;
            case 0x02:
                send(new byte[]{0x02, 0x01, (byte) battery});
                break;
            case 0x03:
            case 0x04:
            case 0x05:
                // A program starts only while none is running; while one runs the Thim answers
                // with its status instead, and on a low battery it refuses.
                if (program != NO_PROGRAM) {
                    sendStatus();
                } else if (battery < LOW_BATTERY) {
                    send(new byte[]{(byte) id, 0x00});
                } else {
                    program = id == 0x03 ? RETRAINING : id == 0x04 ? POWER_NAP : TRACKING;
                    send(new byte[]{(byte) id, 0x01});
                }
                break;
            case 0x06:
                // 1 starts the calibration at the first level, 2 moves to the next level, 3
                // vibrates at the current one
                if (command[3] == 0x01) {
                    calibrationStage = 1;
                } else if (command[3] == 0x02) {
                    calibrationStage++;
                }
                send(new byte[]{0x06, 0x01, (byte) calibrationStage});
                break;
            case 0x07:
                send(concat(new byte[]{0x07, 0x01}, SERIAL_NUMBER.getBytes(StandardCharsets.US_ASCII)));
                break;
            case 0x0A:
                sendSessions();
                break;
            case 0x0D:
                sendStatus();
                break;
            case 0x0E:
                if (command[3] == 0x00) {
                    // Stop the running program
                    program = NO_PROGRAM;
                    send(new byte[]{0x0E, 0x00, 0x01});
                } else if (command[3] == 0x01 && sessionsSent > 0) {
                    // The app has stored the sessions sent: they are deleted here
                    sessions.subList(0, sessionsSent).clear();
                    sessionsSent = 0;
                    send(new byte[]{0x0A, 0x05});
                }
                break;
            default:
                break;
        }
    }

    /**
     * Status: process (the running program, else the type of the first stored session), running
     * 1/0, data stored 2/0, battery low 1/0
     */
    private void sendStatus() {
        int process = program != NO_PROGRAM ? program : sessions.isEmpty() ? NO_PROGRAM : sessions.get(0).get(0)[1];
        send(new byte[]{0x0D, (byte) process,
                (byte) (program != NO_PROGRAM ? 1 : 0),
                (byte) (sessions.isEmpty() ? 0 : 2),
                (byte) (battery < LOW_BATTERY ? 1 : 0)});
    }

    /**
     * Sends every stored session, then 0x0A 0x04 and waits for the app's 0x0E 0x01 before
     * deleting them; with nothing stored it sends 0x0A 0x05 only.
     */
    private void sendSessions() {
        if (sessions.isEmpty()) {
            send(new byte[]{0x0A, 0x05});
            return;
        }
        for (List<byte[]> session : sessions) {
            for (byte[] packet : session) {
                send(packet);
            }
        }
        sessionsSent = sessions.size();
        send(new byte[]{0x0A, 0x04});
    }

    private void onDfuControl(byte[] packet) {
        lastCommand = packet;
        if (Arrays.equals(packet, new byte[]{0x01, 0x04})) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bootloader = true;
                    dropLink();
                    advertise();
                }
            });
        }
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] bytes = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, bytes, first.length, second.length);
        return bytes;
    }

    /**
     * Notifies a reply, if the link still exists and the app enabled notifications when it runs.
     */
    private void send(final byte[] packet) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (link != null && link.isUp() && link.notifying) {
                    link.reply.setValue(packet);
                    link.app.onCharacteristicChanged(link.gatt, link.reply, packet);
                }
            }
        });
    }

    /**
     * Replaces what scans see: the Thim or its bootloader while in range, nothing otherwise.
     * Scans running now get the advertisement at once; later scans get it when they start.
     */
    private void advertise() {
        Set<ScanResult> seen = ReflectionHelpers.getField(scanner, "scanResults");
        if (advertisement != null) {
            seen.remove(advertisement);
            advertisement = null;
        }
        if (!inRange) {
            return;
        }
        String name = bootloader ? BOOTLOADER_NAME : NAME;
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        // Flags (LE general discoverable, no BR/EDR), then the complete local name
        byte[] data = concat(new byte[]{0x02, 0x01, 0x06, (byte) (nameBytes.length + 1), 0x09}, nameBytes);
        BluetoothDevice device = adapter.getRemoteDevice(bootloader ? BOOTLOADER_ADDRESS : ADDRESS);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(data), -60, SystemClock.elapsedRealtimeNanos());
        scanner.addScanResult(advertisement);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && matches(scan.scanFilters(), advertisement)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
            }
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new BluetoothGatt from connectGatt: the Thim's service is offered on it, and the link
     * comes up a moment later if the Thim (not its bootloader) is in range; otherwise the
     * attempt gets no answer.
     */
    private void accept(final BluetoothGatt gatt) {
        final Link newLink = new Link(gatt);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inRange && !bootloader && !newLink.shadow.isClosed()) {
                    link = newLink;
                    newLink.shadow.notifyConnection(ADDRESS);
                }
            }
        });
    }

    private void dropLink() {
        if (link != null && link.isUp()) {
            link.shadow.notifyDisconnection(ADDRESS);
        }
        link = null;
    }

    /**
     * One GATT connection. It sits between the shadow and the app's callback, so that what the
     * app writes reaches the Thim, which handles it before the write is acknowledged.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic reply;
        boolean notifying;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(BluetoothLeService.THIM_SERVICE_UUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.COMMAND_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            reply = new BluetoothGattCharacteristic(BluetoothLeService.REPLY_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            reply.addDescriptor(new BluetoothGattDescriptor(BluetoothLeService.CLIENT_CHARACTERISTIC_CONFIG_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(reply);
            service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.DFU_CONTROL_CHARACTERISTIC_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(reply);
            shadow.setGattCallback(this);
        }

        boolean isUp() {
            return shadow.isConnected() && !shadow.isClosed();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying = false;
            }
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            if (BluetoothLeService.DFU_CONTROL_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                onDfuControl(value);
            } else {
                onCommand(value);
            }
            app.onCharacteristicWrite(gatt, characteristic, status);
        }
    }
}
