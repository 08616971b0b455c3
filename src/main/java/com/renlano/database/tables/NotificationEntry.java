/*
 * Column names and the CREATE TABLE statement for stored notifications, plus the text values
 * allowed in the type column.
 */
package com.renlano.database.tables;

public interface NotificationEntry {
    //table name
    String TABLE_NAME="Notification";

    //column names
    String ID="_id", HEADER="header", DESCRIPTION="description", LOCALIZATION="localization", TYPE="type",
            TIME_STAMP="timestamp", IS_READ="is_read", USER_ID="user_id";

    /**
     * A row is unique only by user id, _id and timestamp together, so the same _id may repeat for
     * other users or times; is_read and timestamp are stored as integers.
     */
    String CREATE_TABLE="CREATE TABLE " + TABLE_NAME + " (" +
            ID + " INTEGER," +
            HEADER + " TEXT NOT NULL," +
            DESCRIPTION + " TEXT NOT NULL," +
            LOCALIZATION + " TEXT NOT NULL," +
            TYPE + " TEXT NOT NULL," +
            TIME_STAMP + " INTEGER NOT NULL," +
            IS_READ + " INTEGER NOT NULL," +
            USER_ID + " TEXT NOT NULL, " +
            "PRIMARY KEY ("+USER_ID+", "+ID+", " + TIME_STAMP+") "+
            "FOREIGN KEY (" + USER_ID + ") " +
            "REFERENCES " + UserEntry.TABLE_NAME + "(" + UserEntry.USER_ID + ")" +
            ");";

    /**
     * Text values written to the type column.
     */
    interface Type{
        String NORMAL="NORMAL", POWERNAP="POWERNAP", SLEEP_RETRAINING="SLEEP_RETRAINING", QUIZ="QUIZ";
    }

}
