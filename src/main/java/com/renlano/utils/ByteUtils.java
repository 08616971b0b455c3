package com.renlano.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {
    public static final int INTEGER = 4;
    public static final int SHORT = 2;

    /**
     * This method converts the int number to corresponding byte array(4 bytes, little endian)
     */
    public static byte[] intToByteArray(int value) {
        // Least significant byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        b[2] = (byte) ((value >> 16) & 0xFF);
        b[3] = (byte) ((value >> 24) & 0xFF);
        return b;
    }

    /**
     * This method converts a little endian byte array into corresponding integer,
     * or -1 for an unknown size.
     */
    public static int byteArrayToInteger(byte[] byteArray, int size) {
        // Reads from index 0, and the array must hold at least size bytes. A short is
        // sign-extended, so {0xFF, 0xFF} gives -1, the same value as an unknown size.
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        int value = -1;
        switch (size) {
            case SHORT:
                value = buffer.getShort();
                break;
            case INTEGER:
                value = buffer.getInt();
                break;
        }
        return value;
    }

    /**
     * Decodes four bytes as a float and truncates toward zero, so 2.9f becomes 2.
     */
    public static int byteArrayToFloat(byte[] byteArray) {
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return (int) buffer.getFloat();
    }
}
