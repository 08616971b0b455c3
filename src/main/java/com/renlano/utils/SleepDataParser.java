/*
 * Decodes notification byte arrays from the BLE device, choosing a handler by the first byte.
 * Firmware and serial texts go straight to preferences, type-10 control replies either free the
 * BLE service and write its next request or are passed raw to the current BleOperation, and other
 * type-10 packets build up a sleep session. A session starts with a header packet and continues
 * with numbered data packets until the sequence number reaches the header's length. The session is
 * then saved as a retraining, power-nap or tracking model; once the record is added, a success
 * response is posted to the main thread and an upload is started if the network is available. The
 * packet counters, start calendar and sample lists are shared between calls, so packets of one
 * session must arrive in order and not interleave with another session.
 */
package com.renlano.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renlano.bluetoothmanager.BleOperation;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.database.ThimDatabaseHelper;
import com.renlano.database.models.PowerNapModel;
import com.renlano.database.models.SleepRetrainModel;
import com.renlano.database.models.SleepTrackModel;
import com.renlano.modelsapi.response.Trail;
import com.renlano.modelsapi.response.TrailList;
import com.renlano.network.SleepDataUploader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the parse state between notifications, so one instance must see every packet of a session.
 */
public class SleepDataParser {

    /**
     * Session kinds carried in bytes[1] of a type-10 packet; the values 4 and 5 in that byte are
     * handled as control replies instead.
     */
    public static final int RETRAINING = 1;
    public static final int POWER_NAP = 2;
    public static final int TRACKING = 3;

    private Context mContext;
    private BleOperation mBleOperation;
    /**
     * Zero means the next data packet is a header; each header parser raises it to 1 and
     * resetPacketCount returns it to 0.
     */
    private int packetCount = 0;
    /**
     * Last sequence number of the session, read from header bytes 8-9; a data packet whose number
     * reaches it closes the session.
     */
    private int dataLength;

    /**
     * Number from bytes 2-3 of the latest data packet, compared against dataLength.
     */
    private int sequenceNumber;
    private List<Trail> sleepRetrainingTrailList;
    private List<Integer> sleepTrackingData;
    private Calendar startTimeCalendar;
    /**
     * Set by each accepted retraining packet and copied into the next saved tracking model;
     * cleared by control replies 4 and 5 and after a tracking session is saved.
     */
    private boolean trackAfterRetrain;

    public SleepDataParser(final Context context) {
        this.mContext = context;
    }

    /**
     * Zeroes all three counters so the next type-10 data packet is read as a header.
     */
    private void resetPacketCount() {
        this.dataLength = 0;
        this.sequenceNumber = 0;
        this.packetCount = 0;
    }

    /**
     * The operation is kept in a field and read only when the database callbacks fire, so a later
     * call with another operation changes who gets a pending success response. bytes needs at
     * least one byte, and type 10 needs a second.
     */
    public void parse(final byte[] bytes, final BleOperation operation) {
        mBleOperation = operation;
        switch (bytes[0]) {
            case 0:
                parseFirmware(bytes);
                break;
            case 2:
                parseThimStatus(bytes);
                break;
            case 7:
                parseSerialNumber(bytes);
                break;
            // Types 4 and 6 are accepted without action or logging.
            case 4:
            case 6:
                break;
            case 10:
                // Sub-byte 4 clears the service's busy flag before the next request is written.
                if (bytes[1] == 4) {
                    BleService.getInstance().setBusy(false);
                    BleService.getInstance().writeCharacteristic(new BleRequest().getCurrentOperation(1));
                    trackAfterRetrain = false;
                } else if (bytes[1] == 5) {
                    // Forward the raw response on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBleOperation != null) {
                                mBleOperation.onCharacteristicRead(new BleResponse(bytes));
                            }
                        }
                    });
                    trackAfterRetrain = false;
                } else {
                    // Every other sub-byte, the session kinds 1 to 3 included, goes through the
                    // header/data state machine.
                    parseSleepData(bytes);
                }
                break;
            default:
                // Unknown first bytes are only logged as hex.
                LogUtil.e("", AppUtils.bytesToHex(bytes));
        }
    }

    private void parseFirmware(byte[] bytes) {
        // Text starts after the type and status bytes and is decoded with the platform default
        // charset.
        String version = new String(Arrays.copyOfRange(bytes, 2, bytes.length));
        ThimPreferences.getInstance(mContext).savePreference("DEVICE_FIRMWARE_VERSION", version);
    }

    /**
     * The reply to syncUserId carries the serial number as text after the id and status bytes.
     */
    private void parseSerialNumber(byte[] bytes) {
        String serialNumber = new String(Arrays.copyOfRange(bytes, 2, bytes.length));
        ThimPreferences.getInstance(mContext).savePreference("SERIAL_NUMBER", serialNumber);
    }

    private void parseThimStatus(byte[] bytes) {
    }

    /**
     * Synchronized so two notifications cannot update the shared counters and lists at the same
     * time.
     */
    private synchronized void parseSleepData(byte[] bytes) {
        // Data packet type: Retraining, Power Nap, Tracking
        int currentDataType = bytes[1];
        // Both counters at zero mark the first packet after a reset, which holds the session
        // header instead of samples.
        if (packetCount == 0 && sequenceNumber == 0) {
            // Header of data packet
            startTimeCalendar = Calendar.getInstance();
            // The header gives a two-digit year, so the century comes from the phone's clock: in
            // 2024 the century is 20, and a year byte of 24 becomes 2024.
            int century = startTimeCalendar.get(Calendar.YEAR) / 100;
            switch (currentDataType) {
                case RETRAINING:
                    parseSleepRetrainingFirstPacket(bytes, century);
                    break;
                case POWER_NAP:
                    parsePowerNapFirstPacket(bytes, century);
                    break;
                case TRACKING:
                    parseSleepTrackingFirstPacket(bytes, century);
                    break;
                default:
                    break;
            }
        } else if (packetCount > 0) {
            // Data packets carry their sequence number in bytes 2-3, ahead of the payload at byte
            // 4.
            sequenceNumber = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 2, 4), ByteUtils.SHORT);
            switch (currentDataType) {
                case RETRAINING:
                    parseSleepRetrainingData(bytes);
                    break;

                case POWER_NAP:
                    parsePowerNapData(bytes);
                    break;

                case TRACKING:
                    parseSleepTrackingData(bytes, sequenceNumber);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Header layout: bytes 2-7 are month, day, two-digit year, hour, minute and second, bytes 8-9
     * are the session length, and bytes 10-13 are a seconds offset. The month byte is passed
     * unchanged to Calendar.MONTH, which counts January as 0.
     */
    private void parseSleepTrackingFirstPacket(byte[] bytes, int century) {
        // Month
        startTimeCalendar.set(Calendar.MONTH, bytes[2]);
        // Day
        startTimeCalendar.set(Calendar.DAY_OF_MONTH, bytes[3]);
        // Year
        startTimeCalendar.set(Calendar.YEAR, century * 100 + bytes[4]);
        // Hour
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, bytes[5]);
        // Minute
        startTimeCalendar.set(Calendar.MINUTE, bytes[6]);
        // Second
        startTimeCalendar.set(Calendar.SECOND, bytes[7]);

        // Data Length
        dataLength = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes,
                8, 10), ByteUtils.SHORT);

            // The offset moves the start forward: a header time of 22:00:00 with an offset of 90
            // gives a start of 22:01:30.
            int time = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes,
                    10, 14), ByteUtils.SHORT);
            startTimeCalendar.add(Calendar.SECOND, time);

        LogUtil.v("dataLength", dataLength + "");
        // A new list per session keeps samples of earlier sessions out of this one.
        sleepTrackingData = new ArrayList<>();
        packetCount++;
    }

    /**
     * Same header as tracking, including the seconds offset, but no list is made because one data
     * packet holds the whole nap.
     */
    private void parsePowerNapFirstPacket(byte[] bytes, int century) {
        // Month
        startTimeCalendar.set(Calendar.MONTH, bytes[2]);
        // Day
        startTimeCalendar.set(Calendar.DAY_OF_MONTH, bytes[3]);
        // Year
        startTimeCalendar.set(Calendar.YEAR, century * 100 + bytes[4]);
        // Hour
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, bytes[5]);
        // Minute
        startTimeCalendar.set(Calendar.MINUTE, bytes[6]);
        // Second
        startTimeCalendar.set(Calendar.SECOND, bytes[7]);

        // Data Length
        dataLength = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 8, 10), ByteUtils.SHORT);

            int time = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 10, 14), ByteUtils.SHORT);
            startTimeCalendar.add(Calendar.SECOND, time);
        packetCount++;
    }

    /**
     * Same date fields and length as the other headers, without the seconds offset.
     */
    private void parseSleepRetrainingFirstPacket(byte[] bytes, int century) {
        // Month
        startTimeCalendar.set(Calendar.MONTH, bytes[2]);
        // Day
        startTimeCalendar.set(Calendar.DAY_OF_MONTH, bytes[3]);
        // Year
        startTimeCalendar.set(Calendar.YEAR, century * 100 + bytes[4]);
        // Hour
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, bytes[5]);
        // Minute
        startTimeCalendar.set(Calendar.MINUTE, bytes[6]);
        // Second
        startTimeCalendar.set(Calendar.SECOND, bytes[7]);

        // Data Length
        dataLength = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 8, 10), ByteUtils.SHORT);

        sleepRetrainingTrailList = new ArrayList<>();
        packetCount++;
    }

    // Data ranges:
    // 0 – 500: Deep Sleep.
    // 501 – 1250: Light Sleep.
    // Above 1250: Awake.
    private void parseSleepTrackingData(byte[] bytes, final int dataNumber) {
        // Each data packet holds up to eight 2-byte samples at offsets 4 to 19, and only the pairs
        // that fit are read: a 12-byte packet gives four samples from offsets 4, 6, 8 and 10, and
        // bytes after 19 are ignored. With a dataLength of 0 the packet is dropped and the
        // counters stay as they are.
        if (dataLength > 0) {
            if (bytes.length >= 6) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 4, 6), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }
            if (bytes.length >= 8) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 6, 8), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }
            if (bytes.length >= 10) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 8, 10), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }
            if (bytes.length >= 12) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 10, 12), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }
            if (bytes.length >= 14) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 12, 14), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }
            if (bytes.length >= 16) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 14, 16), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }
            if (bytes.length >= 18) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 16, 18), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }
            if (bytes.length >= 20) {
                int sleepState = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 18, 20), ByteUtils.SHORT);
                sleepTrackingData.add(sleepState);
            }

            // The session closes when the sequence number reaches dataLength; with a length of 3,
            // the packet numbered 3 adds its samples and then saves them all.
            if (dataNumber >= dataLength) {
                // The counters are reset before the model is built, while the sample list is only
                // replaced by the next header, so the model still gets every sample.
                resetPacketCount();
                SleepTrackModel sleepTrackModel = new SleepTrackModel();
                String startTime = AppUtils.formatTimeDate(startTimeCalendar);
                int userId = AppPreferenceUtils.getUserId(mContext);
                sleepTrackModel.setStartTime(startTime);
                sleepTrackModel.setCount(sleepTrackingData.size());
                sleepTrackModel.setValues(AppUtils.arrayToCommaSeperatedString(sleepTrackingData));
                sleepTrackModel.setUserId(String.valueOf(userId));
                // The flag is copied into this session only and then cleared, so a second tracking
                // session is not marked as after-retrain.
                sleepTrackModel.setAfterRetrain(trackAfterRetrain);
                trackAfterRetrain = false;
                syncSleepTrack(sleepTrackModel);
            }
        }
    }

    /**
     * The database reports a finished insert through the listener; only then is a success response
     * with type 10 posted to the main thread and, when a network is available, the same model
     * passed to the uploader.
     */
    private void syncSleepTrack(final SleepTrackModel sleepTrackModel) {
        ThimDatabaseHelper.getInstance().addSleepTrack(sleepTrackModel,
                new ThimDatabaseHelper.OnRecordChangeListener() {
                    @Override
                    public void onRecordAdded() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBleOperation != null) {
                                    mBleOperation.onCharacteristicRead(
                                            new BleResponse(10, BleResponse.SUCCESS));
                                }
                            }
                        });

                        if (AppUtils.isNetworkAvailable(mContext)) {
                            SleepDataUploader uploader = new SleepDataUploader(mContext.getApplicationContext());
                            uploader.onSleepTrackDataUpload(sleepTrackModel);
                        }
                    }
                });
    }

    /**
     * A power nap finishes on its first data packet, so the counters are reset at once. Bytes 4-7,
     * 8-11 and 12-15 give nap time, total sleep time and selected duration; Arrays.copyOfRange
     * pads with zero bytes past the end, so a 12-byte packet gives selected duration from four
     * zero bytes.
     */
    private void parsePowerNapData(final byte[] bytes) {
        resetPacketCount();
        int napTime = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 4, 8), ByteUtils.INTEGER);
        int totalSleepTime = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 8, 12), ByteUtils.INTEGER);

        String startTime = AppUtils.formatTimeDate(startTimeCalendar);
        int userId = AppPreferenceUtils.getUserId(mContext);
        int selectedDuration = ByteUtils.byteArrayToInteger(Arrays.copyOfRange(bytes, 12, 16), ByteUtils.INTEGER);

        PowerNapModel powerNapModel = new PowerNapModel(startTime, napTime, totalSleepTime, selectedDuration, String.valueOf(userId));
        syncPowerNap(powerNapModel);
    }

    private void syncPowerNap(final PowerNapModel powerNapModel) {
        ThimDatabaseHelper.getInstance().addPowerNap(powerNapModel,
                new ThimDatabaseHelper.OnRecordChangeListener() {
                    @Override
                    public void onRecordAdded() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBleOperation != null) {
                                    mBleOperation.onCharacteristicRead(
                                            new BleResponse(10, BleResponse.SUCCESS));
                                }
                            }
                        });

                        if (AppUtils.isNetworkAvailable(mContext)) {
                            SleepDataUploader uploader = new SleepDataUploader(mContext.getApplicationContext());
                            uploader.onPowerNapDataUpload(powerNapModel);
                        }
                    }
                });
    }

    /**
     * Each packet of at least 20 bytes becomes one Trail built from the session start and the
     * whole packet; shorter packets are dropped without changing the count.
     */
    private void parseSleepRetrainingData(byte[] bytes) {
        // 20 Bytes size of trail each
        if (bytes.length >= 20) {
            Trail retrainingTrail = new Trail(startTimeCalendar, bytes);
            sleepRetrainingTrailList.add(retrainingTrail);
            if (sequenceNumber >= dataLength) {
                resetPacketCount();
                String startTime = AppUtils.formatTimeDate(startTimeCalendar);
                int userId = AppPreferenceUtils.getUserId(mContext);

                // Duration is the seconds from the session start to the end time of the last trail
                // received.
                int duration = AppUtils.getDurationInSeconds(startTime, retrainingTrail.getEndTime());

                SleepRetrainModel sleepRetrainModel = new SleepRetrainModel();
                sleepRetrainModel.setUserId(String.valueOf(userId));
                sleepRetrainModel.setDuration(duration);
                sleepRetrainModel.setStartTime(startTime);
                sleepRetrainModel.setCount(sleepRetrainingTrailList.size());
                TrailList trailList = new TrailList();
                trailList.setList(sleepRetrainingTrailList);
                sleepRetrainModel.setValues(trailList);

                syncSleepRetrain(sleepRetrainModel);
            }
            // Set after every accepted packet, the final one included, so the tracking session
            // that follows a retraining is saved as after-retrain.
            trackAfterRetrain = true;
        }
    }

    /**
     * Same store, notify, then upload order as syncSleepTrack, for retraining sessions.
     */
    private void syncSleepRetrain(final SleepRetrainModel sleepRetrainModel) {
        ThimDatabaseHelper.getInstance().addSleepRetrain(sleepRetrainModel,
                new ThimDatabaseHelper.OnRecordChangeListener() {
                    @Override
                    public void onRecordAdded() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBleOperation != null) {
                                    mBleOperation.onCharacteristicRead(
                                            new BleResponse(10, BleResponse.SUCCESS));
                                }
                            }
                        });

                        if (AppUtils.isNetworkAvailable(mContext)) {
                            SleepDataUploader uploader = new SleepDataUploader(mContext.getApplicationContext());
                            uploader.onRetrainingDataUpload(sleepRetrainModel);
                        }
                    }
                });
    }

}
