/*
 * Column names and the CREATE TABLE statement for power nap sessions; the field SELECTED_NAP_TIME
 * maps to the column named max_time.
 */
package com.renlano.database.tables;

public interface PowerNapEntry {
    /**
     * s_no auto-increments as the primary key, and start_time is UNIQUE, so inserting a second nap
     * with the same start text fails; data_synced is a required integer column.
     */
    String TABLE_NAME="PowerNap",
            SERIAL_NO="s_no",
            START_TIME="start_time",
            TIME_TO_FALL_ASLEEP="time_to_fall_asleep",
            TOTAL_NAP_TIME="total_nap_time",
            SELECTED_NAP_TIME="max_time",
            SYNCED="data_synced",
            USER_ID="user_id",

    CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " (" +
            SERIAL_NO + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            START_TIME + " TEXT NOT NULL UNIQUE," +
            TIME_TO_FALL_ASLEEP + " INTEGER NOT NULL," +
            TOTAL_NAP_TIME + " INTEGER NOT NULL," +
            SELECTED_NAP_TIME + " INTEGER NOT NULL," +
            SYNCED + " INTEGER NOT NULL," +
            USER_ID + " TEXT NOT NULL, "+
            "FOREIGN KEY (" + USER_ID + ")" +
            "REFERENCES " + UserEntry.TABLE_NAME + "(" + UserEntry.USER_ID + ")" +
            ");";
}
