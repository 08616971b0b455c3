/*
 * Builds the byte packets written to the device. Packets from both filling constructors and from
 * every command method except startDfu begin with START_BYTE. The constructors put the parameter
 * count in the second byte and the command id in the third, followed by the parameters. The
 * date-stamped commands add the current local time from Calendar and four-byte integers from
 * ByteUtils.intToByteArray. The command methods read no instance state, so any instance can build
 * them, even one made with the no-argument constructor.
 */
package com.renlano.bluetoothmanager;

import com.renlano.utils.ByteUtils;

import java.util.Calendar;

/**
 * This Class build command request to write on {@link BluetoothLeService}
 */
public class BleRequest {

    private byte commandLength = 0;
    private byte commandId;
    private byte[] commandParams;
    private byte[] totalBytes;

    /**
     * Builds a packet: start byte, parameter length, command id, parameters
     * @param commandId id of the command
     * @param commandParams parameters of the command
     */
    public BleRequest(byte commandId, byte[] commandParams) {
        // The cast keeps only the low 8 bits, so parameter arrays of up to 127 bytes work: 130
        // becomes -126, and the array size on the next line, -123, throws
        // NegativeArraySizeException.
        this.commandLength = (byte) commandParams.length;
        // Three header bytes plus the parameters: two parameters give the five-byte packet
        // {START_BYTE, 2, commandId, p0, p1}.
        totalBytes = new byte[commandLength + 3];
        totalBytes[0] = START_BYTE;
        totalBytes[1] = commandLength;
        totalBytes[2] = commandId;
        System.arraycopy(commandParams, 0, totalBytes, 3, commandParams.length);
    }

    public BleRequest(){
    }

    private static final byte START_BYTE = (byte) 0x55;

    /**
     * Single-parameter form: always a four-byte packet with length 1.
     */
    public BleRequest(byte commandId, byte commandParams) {
        commandLength = 0x01;
        this.commandId = commandId;
        totalBytes = new byte[4];
        totalBytes[0] = START_BYTE;
        totalBytes[1] = commandLength;
        totalBytes[2] = commandId;
        totalBytes[3] = commandParams;
    }
    /**
     * Null after the no-argument constructor, since only the other two constructors fill it.
     */
    public byte[] getTotalBytes() {
        return totalBytes;
    }

    /**
     * BLE Command Requests
     */
    public byte[] getThimFirmwareVersion(){
        // Each fixed command is START_BYTE, a zero length byte and the command id, with no
        // parameters; these ids are among the first-byte cases BleResponse.parse handles.
        return new byte[]{START_BYTE, 0x00, 0x00};
    }
    public byte[] getThimStatus(){
        return new byte[]{START_BYTE, 0x00, 0x02};
    }
    public byte[] syncUserId(){
        return new byte[]{START_BYTE, 0x00, 0x07};
    }
    public byte[] getCurrentStatus(){
        return new byte[]{START_BYTE, 0x00, 0x0D};
    }
    public byte[] getAccelerometerData(){
        return new byte[]{START_BYTE, 0x00, 0x09};
    }

    /**
     * Two bytes with no START_BYTE header, unlike the other packets here.
     */
    public byte[] startDfu(){
        return new byte[]{0x01, 0x04};
    }
    /**
     * Only the low 8 bits of currentOp are sent, so 257 goes out as 1.
     */
    public byte[] getCurrentOperation(int currentOp){
        return new byte[]{START_BYTE, 0x00, 0x0E, (byte)currentOp};
    }

    public byte[] stopProcess(boolean waitEnabled){
        // waitEnabled true puts 0 in the last byte and false puts 1.
        return new byte[]{START_BYTE, 0x00, 0x0E, 0x00, waitEnabled ? (byte)0x00 : (byte)0x01};
    }

    public byte[] getSleepData(){
        return new byte[]{START_BYTE, 0x00, 0x0A};

    }

    /**
     * Nineteen bytes: header with length 16 and command 0x03, a six-byte timestamp (month, day,
     * two-digit year, hour, minute, second) at 3..8, the duration at 9..12, the smart-alarm and
     * alarm flags at 13 and 14, and the start time at 15..18.
     */
    public byte[] setSleepRetraining(int durationToSleep,boolean isAlarm,boolean isSmartAlarm,int startTime){
        Calendar time = Calendar.getInstance();
        byte[] bytes = new byte[19];
        bytes[0] = START_BYTE;
        bytes[1] = 16;
        bytes[2] = 0x03;
        // Calendar.MONTH counts from 0, so January is written as 0, and the year keeps only its
        // last two digits, so a year ending in 07 is written as 7.
        bytes[3] = (byte)(time.get(Calendar.MONTH));
        bytes[4] = (byte)time.get(Calendar.DAY_OF_MONTH);
        bytes[5] = (byte)(time.get(Calendar.YEAR) % 100);
        bytes[6] = (byte)time.get(Calendar.HOUR_OF_DAY);
        bytes[7] = (byte)time.get(Calendar.MINUTE);
        bytes[8] = (byte)time.get(Calendar.SECOND);
        // intToByteArray has to return at least four bytes, or arraycopy throws; only the first
        // four are copied.
        System.arraycopy(ByteUtils.intToByteArray(durationToSleep), 0, bytes, 9, 4);
        bytes[13] = (byte) (isSmartAlarm ? 1 : 0);
        bytes[14] = (byte) (isAlarm ? 1 : 0);
        System.arraycopy(ByteUtils.intToByteArray(startTime), 0, bytes, 15, 4);

        return bytes;
    }


    /**
     * Same layout as setSleepRetraining without the smart-alarm flag: 18 bytes, length 15, command
     * 0x04, the alarm flag at 13 and the start time at 14..17.
     */
    public byte[] setPowerNap(int durationToSleep,boolean isAlarm,int startTime){
        Calendar time = Calendar.getInstance();
        byte[] bytes = new byte[18];
        bytes[0] = START_BYTE;
        bytes[1] = 15;
        bytes[2] = 0x04;
        bytes[3] = (byte)(time.get(Calendar.MONTH));
        bytes[4] = (byte)time.get(Calendar.DAY_OF_MONTH);
        bytes[5] = (byte)(time.get(Calendar.YEAR) % 100);
        bytes[6] = (byte)time.get(Calendar.HOUR_OF_DAY);
        bytes[7] = (byte)time.get(Calendar.MINUTE);
        bytes[8] = (byte)time.get(Calendar.SECOND);
        System.arraycopy(ByteUtils.intToByteArray(durationToSleep), 0, bytes, 9, 4);
        bytes[13] = (byte) (isAlarm ? 1 : 0);
        System.arraycopy(ByteUtils.intToByteArray(startTime), 0, bytes, 14, 4);

        return bytes;
    }

    /**
     * No duration here: 15 bytes, length 12, command 0x05, the smart-alarm and alarm flags at 9
     * and 10, and the start time at 11..14.
     */
    public byte[] setSleepTracking(boolean isSmartAlarm,boolean isAlarm,int startTime){
        Calendar time = Calendar.getInstance();
        byte[] bytes = new byte[15];
        bytes[0] = START_BYTE;
        bytes[1] = 12;
        bytes[2] = 0x05;
        bytes[3] = (byte)(time.get(Calendar.MONTH));
        bytes[4] = (byte)time.get(Calendar.DAY_OF_MONTH);
        bytes[5] = (byte)(time.get(Calendar.YEAR) % 100);
        bytes[6] = (byte)time.get(Calendar.HOUR_OF_DAY);
        bytes[7] = (byte)time.get(Calendar.MINUTE);
        bytes[8] = (byte)time.get(Calendar.SECOND);
        bytes[9] = (byte) (isSmartAlarm ? 1 : 0);
        bytes[10] = (byte) (isAlarm ? 1 : 0);
        System.arraycopy(ByteUtils.intToByteArray(startTime), 0, bytes, 11, 4);

        return bytes;
    }






}
