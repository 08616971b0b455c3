/*
 * Column names and the CREATE TABLE statement for sleep tracking sessions, keyed by an
 * auto-incremented s_no and linked to Users through user_id.
 */
package com.renlano.database.tables;

public interface SleepTrackEntry {
    /**
     * start_time must be unique; track values share one TEXT column with a separate count, and
     * after_retrain is a required integer.
     */
    String TABLE_NAME="SleepTrack",
            SERIAL_NO="s_no",
            START_TIME="start_time",
            VALUES="track_values",
            COUNT ="count",
            SYNCED="data_synced",
            AFTER_RETRAIN="after_retrain",
            USER_ID="user_id",

    CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " (" +
            SERIAL_NO + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            START_TIME + " TEXT NOT NULL UNIQUE," +
            VALUES + " TEXT NOT NULL," +
            COUNT + " INTEGER NOT NULL," +
            AFTER_RETRAIN + " INTEGER NOT NULL," +
            SYNCED + " INTEGER NOT NULL," +
            USER_ID + " TEXT NOT NULL, "+
            "FOREIGN KEY (" + USER_ID + ")" +
            "REFERENCES " + UserEntry.TABLE_NAME + "(" + UserEntry.USER_ID + ")" +
            ");";
}
