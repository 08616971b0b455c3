/*
 * Column names and the CREATE TABLE statement for sleep retraining sessions, one row per session
 * keyed by an auto-incremented s_no.
 */
package com.renlano.database.tables;

public interface SleepRetrainEntry {
    /**
     * start_time is UNIQUE, so a repeated start string is rejected; all trail values sit in one
     * TEXT column beside an integer count.
     */
    String TABLE_NAME="SleepRetrain",
            SERIAL_NO="s_no",
            START_TIME="start_time",
            DURATION="duration",
            VALUES="trail_values",
            COUNT ="count",
            SYNCED="data_synced",
            USER_ID="user_id",

    CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " (" +
            SERIAL_NO + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            START_TIME + " TEXT NOT NULL UNIQUE," +
            DURATION + " INTEGER NOT NULL," +
            VALUES + " TEXT NOT NULL," +
            COUNT + " INTEGER NOT NULL," +
            SYNCED + " INTEGER NOT NULL," +
            USER_ID + " TEXT NOT NULL, "+
            "FOREIGN KEY (" + USER_ID + ")" +
            "REFERENCES " + UserEntry.TABLE_NAME + "(" + UserEntry.USER_ID + ")" +
            ");";
}
