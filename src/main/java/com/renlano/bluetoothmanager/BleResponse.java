/*
 * Decodes one reply packet from the device. The constructor stores the array, and parse picks
 * fields by the command id in its first byte, setting status plus any extra values that command
 * carries. The getters then expose those fields; a field the command doesn't set keeps its default
 * of 0. The two-argument constructor skips parsing and builds a result from a given id and status.
 * Bytes are read as signed, so a raw 0xFF comes back as -1.
 */
package com.renlano.bluetoothmanager;

import com.renlano.utils.LogUtil;

/**
 * This class holds BLE response from Devices
 * parse on {@link android.bluetooth.BluetoothGattCharacteristic} as per Header field
 */
public class BleResponse {

    public static final int SUCCESS = 0x01;
    public static final int FAILURE = 0x00;
    //Notifications on CurrentOperation command
    public static final int IDLE = 0x00;
    public static final int RUNNING = 0x01;
    public static final int DATA_AVAILABLE = 0x02;
    //Notification on BatteryChargingStatus command
    public static final int BATTERY_STATUS_HIGH = 0x00;





    private int status;
    private byte mCommandId;
    private byte[] mRawData;

    private int mCurrentStage;
    private int mCurrentProcess;
    private int firstState;
    private int secondState;

    private byte mResponseId;

    private int batteryPercent;
    private int mBatteryState=0;

    /**
     * pass the response from the Device in constructor
     * @param rawData
     */
    public BleResponse(byte[] rawData) {
        // The array is stored as given. It must be non-null and long enough for what its command
        // reads, or parse throws ArrayIndexOutOfBoundsException.
        mRawData = rawData;
        parse();
    }


    /**
     * No raw data: only the command id and status are set, and the int id is cut to its low 8
     * bits.
     */
    public BleResponse(int commandId, int status){
        mCommandId = (byte) commandId;
        this.status = status;
    }

    private void parse() {
        // An empty array already fails here.
        mCommandId = mRawData[0];
        switch (mCommandId) {
            case 0x00:{// FIRMWARE VERSION

                status = mRawData[1];
                break;
            }
            case 0x02: {// THIM STATUS

                // Only the battery percent is set, from the third byte; status stays 0, which is
                // the FAILURE value.
                batteryPercent = mRawData[2];
                break;
            }
            case 0x03: {

               status =  mRawData[1];
                break;
            }
            case 0x04: {

                status =  mRawData[1];
                break;
            }
            case 0x05: {

                status =  mRawData[1];
                break;
            }
            case 0x06: {
                // The stage is read only when a third byte exists; otherwise it stays 0. Status
                // stays 0 in both cases.
                if (mRawData.length >= 3) {
                    mCurrentStage = mRawData[2];
                }
                break;
            }

            case 0x07: { // Sync User ID

                status =  mRawData[1];
                break;
            }

            case 0x08: {

                status =  mRawData[1];
                break;
            }
            case 0x09: {// Accelerometer Data

                status =  mRawData[1];
                break;
            }
            case 0x0A: { // Get Sleep Data

                // Reply ids 1, 2, 3 and 5 count as SUCCESS; any other id, 4 included, is FAILURE.
                mResponseId = mRawData[1];
                switch (mResponseId) {
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x05: {
                        status = SUCCESS;
                        break;
                    }
                    default:{
                        status = FAILURE;
                        break;
                    }
                }
                break;

            }

            case 0x0D: {// current status
                // SUCCESS is set without checking the payload; bytes 1 to 3 must exist, and byte 4
                // is optional.
                status = SUCCESS;

                mCurrentProcess = mRawData[1];
                firstState = mRawData[2];
                secondState = mRawData[3];

                // The battery state is read only from replies of five bytes or more, so a
                // four-byte reply leaves it at 0.
                if (mRawData.length >= 5) {
                    mBatteryState = mRawData[4];
                    LogUtil.e("mBatteryState", "" + mBatteryState);
                }
                break;
            }

            case 0x0E: { // Current operation

                // The second byte is the reply id and the third is the status, whose values the
                // IDLE, RUNNING and DATA_AVAILABLE constants name.
                mResponseId = mRawData[1];
                status = mRawData[2];

                break;
            }
            case 0x10: {

                status =  mRawData[1];
                 firstState = mRawData[2];

                break;
            }



            // An unknown id gives FAILURE and sets no other field.
            default: {
                status = FAILURE;
                break;
            }
        }
    }

    /**
     * Retrieve the status of Response
     * i.e. SUCCESS or FAILURE
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * Command ID is responsible for making different UI operations
     * e.g. getThimStatus(0x02) , current status(0x0D)
     * @return
     */
    public byte getCommandId() {
        return mCommandId;
    }

    public int getCurrentProcess() {
        return mCurrentProcess;
    }
    public int getFirstState() {
        return firstState;
    }

    public int getCurrentStage() {
        return mCurrentStage;
    }

    public byte getResponseId() {
        return mResponseId;
    }

    public int getSecondState() {
        return secondState;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public int getBatteryState() {
        return mBatteryState;
    }

}
