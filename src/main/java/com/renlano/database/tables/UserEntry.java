/*
 * Column names and the CREATE TABLE statement for the Users table. Rows are keyed by user id
 * together with device MAC, so one user id can appear once per MAC.
 */
package com.renlano.database.tables;

public interface UserEntry {
    /**
     * gender, dob and device_mac may be null; location and notification are required integers.
     */
    String TABLE_NAME="Users",
           USER_ID="user_id",
           FIRST_NAME="first_name",
           LAST_NAME="last_name",
            GENDER="gender",
            DOB="dob",
            EMAIL="email",
            LOCATION="location",
            NOTIFICATION="notification",
            DEVICE_MAC="device_mac",

    CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " (" +
            USER_ID + " TEXT NOT NULL," +
            FIRST_NAME + " TEXT NOT NULL," +
            LAST_NAME + " TEXT NOT NULL," +
            GENDER + " TEXT," +
            DOB + " TEXT," +
            EMAIL + " TEXT NOT NULL," +
            LOCATION + " INTEGER NOT NULL," +
            NOTIFICATION + " INTEGER NOT NULL," +
            DEVICE_MAC + " TEXT," +
            "PRIMARY KEY (" + USER_ID + "," + DEVICE_MAC + ")" +
            ")";
}
