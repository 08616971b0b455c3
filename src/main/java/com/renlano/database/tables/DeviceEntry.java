/*
 * Column names and the CREATE TABLE statement for the Device table. Rows are keyed by MAC address,
 * every other column is NOT NULL, and user_id is declared as a foreign key into the Users table.
 */
package com.renlano.database.tables;

public interface DeviceEntry {
    String TABLE_NAME="Device",
            MAC_ADDRESS="mac_address",
            DEVICE_NAME="device_name",
            MODEL="model",
            FW_VERSION="firmware_version",
            USER_ID="user_id",

    CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " (" +
            MAC_ADDRESS + " TEXT PRIMARY KEY," +
            DEVICE_NAME + " TEXT NOT NULL," +
            MODEL + " TEXT NOT NULL," +
            FW_VERSION + " TEXT NOT NULL," +
            USER_ID + " TEXT NOT NULL, " +
            "FOREIGN KEY (" + USER_ID + ")" +
            "REFERENCES " + UserEntry.TABLE_NAME + "(" + UserEntry.USER_ID + ")" +
            ");";

}
