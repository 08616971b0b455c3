/*
 * Keeps a user's profile, paired device, sleep-tracking, sleep-retraining and power-nap sessions,
 * and notifications in a local SQLite database. A single process-wide helper holds it: initialize
 * creates the helper and getInstance hands it out. Each add method turns a model into
 * ContentValues through a matching private mapper and inserts it. Each read method turns cursor
 * rows back into models through a matching private reader. Session rows are inserted with
 * data_synced 0 and listed by the get*Data methods while still 0; the sync*Complete methods then
 * flip them to 1, matched on user and start time, so the is*Available checks report whether
 * anything is left to upload. Public methods are synchronized on the helper, and many of them
 * close the database again after their single statement.
 */
package com.renlano.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renlano.database.models.DeviceModel;
import com.renlano.database.models.PowerNapModel;
import com.renlano.database.models.SleepRetrainModel;
import com.renlano.database.models.SleepTrackModel;
import com.renlano.database.models.UserModel;
import com.renlano.modelsapi.response.NotificationModel;
import com.renlano.modelsapi.response.UserData;

import java.util.ArrayList;
import java.util.List;

public class ThimDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this above 1 makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * drops every table and recreates it, so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Thim.db";
    private static final String TAG = ThimDatabaseHelper.class.getSimpleName();
    /**
     * Set only by initialize; until then it is null, so getInstance called before initialize
     * returns null.
     */
    private static ThimDatabaseHelper instance;

    /**
     * The add-session methods call this only after an insert succeeds, that is, when insert did
     * not return -1.
     */
    public interface OnRecordChangeListener {
        void onRecordAdded();
    }

    /**
     * Private so that instances come only through initialize; SQLiteOpenHelper opens or creates
     * the file on the first getReadableDatabase or getWritableDatabase call, not here.
     */
    private ThimDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each call builds a new helper and replaces the shared one; code still holding the previous
     * helper keeps using that object.
     */
    public static void initialize(Context context) {
        instance = new ThimDatabaseHelper(context);
    }

    public static ThimDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Runs only when the database file does not exist yet, creating all six tables in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A user row is keyed by user_id together with device_mac, so the same user paired with
        // two MAC addresses gives two rows. addUser fills user_id from the email, and location and
        // notification hold booleans as 0 or 1.
        String CREATE_USER_TABLE = "CREATE TABLE Users ("
                + "user_id TEXT NOT NULL,"
                + "first_name TEXT NOT NULL,"
                + "last_name TEXT NOT NULL,"
                + "gender TEXT,"
                + "dob TEXT,"
                + "email TEXT NOT NULL,"
                + "location INTEGER NOT NULL,"
                + "notification INTEGER NOT NULL,"
                + "device_mac TEXT,"
                + "PRIMARY KEY (user_id,device_mac))";
        db.execSQL(CREATE_USER_TABLE);
        // One row per MAC address; a second insert with the same mac_address breaks the primary
        // key and addDevice returns -1.
        String CREATE_DEVICE_TABLE = "CREATE TABLE Device ("
                + "mac_address TEXT PRIMARY KEY,"
                + "device_name TEXT NOT NULL,"
                + "model TEXT NOT NULL,"
                + "firmware_version TEXT NOT NULL,"
                + "user_id TEXT NOT NULL, FOREIGN KEY (user_id)REFERENCES Users(user_id));";
        db.execSQL(CREATE_DEVICE_TABLE);
        // s_no is an internal row number, while the sync methods match rows by user_id plus
        // start_time. start_time is UNIQUE across all users, so a second session with the same
        // start string fails to insert.
        String CREATE_SLEEP_RETRAIN_TABLE = "CREATE TABLE SleepRetrain ("
                + "s_no INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "start_time TEXT NOT NULL UNIQUE,"
                + "duration INTEGER NOT NULL,"
                + "trail_values TEXT NOT NULL,"
                + "count INTEGER NOT NULL,"
                + "data_synced INTEGER NOT NULL,"
                + "user_id TEXT NOT NULL, FOREIGN KEY (user_id)REFERENCES Users(user_id));";
        db.execSQL(CREATE_SLEEP_RETRAIN_TABLE);
        // max_time holds the model's selected nap time; start_time uniqueness works as in the
        // other session tables.
        String CREATE_POWER_NAP_TABLE = "CREATE TABLE PowerNap ("
                + "s_no INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "start_time TEXT NOT NULL UNIQUE,"
                + "time_to_fall_asleep INTEGER NOT NULL,"
                + "total_nap_time INTEGER NOT NULL,"
                + "max_time INTEGER NOT NULL,"
                + "data_synced INTEGER NOT NULL,"
                + "user_id TEXT NOT NULL, FOREIGN KEY (user_id)REFERENCES Users(user_id));";
        db.execSQL(CREATE_POWER_NAP_TABLE);
        // count is derived from track_values when the row is inserted, and after_retrain stores a
        // boolean as 0 or 1.
        String CREATE_SLEEP_TRACK_TABLE = "CREATE TABLE SleepTrack ("
                + "s_no INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "start_time TEXT NOT NULL UNIQUE,"
                + "track_values TEXT NOT NULL,"
                + "count INTEGER NOT NULL,"
                + "after_retrain INTEGER NOT NULL,"
                + "data_synced INTEGER NOT NULL,"
                + "user_id TEXT NOT NULL, FOREIGN KEY (user_id)REFERENCES Users(user_id));";
        db.execSQL(CREATE_SLEEP_TRACK_TABLE);
        // _id holds the tip id and is not unique by itself. A row is identified by user, tip id
        // and timestamp together, so the same tip can be stored again under a different timestamp.
        String CREATE_NOTIFICATIONS_TABLE = "CREATE TABLE Notification ("
                + "_id INTEGER,"
                + "header TEXT NOT NULL,"
                + "description TEXT NOT NULL,"
                + "localization TEXT NOT NULL,"
                + "type TEXT NOT NULL,"
                + "timestamp INTEGER NOT NULL,"
                + "is_read INTEGER NOT NULL,"
                + "user_id TEXT NOT NULL, PRIMARY KEY (user_id, _id, timestamp)"
                + " FOREIGN KEY (user_id) REFERENCES Users(user_id));";
        db.execSQL(CREATE_NOTIFICATIONS_TABLE);
    }

    /**
     * Drops every table and rebuilds through onCreate whatever oldVersion and newVersion are, so
     * no rows carry over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "Users");
        db.execSQL("DROP TABLE IF EXISTS " + "Device");
        db.execSQL("DROP TABLE IF EXISTS " + "SleepRetrain");
        db.execSQL("DROP TABLE IF EXISTS " + "PowerNap");
        db.execSQL("DROP TABLE IF EXISTS " + "SleepTrack");
        db.execSQL("DROP TABLE IF EXISTS " + "Notification");

        // Create tables again
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when the insert fails, for example when a row with the same
     * user_id, _id and timestamp already exists.
     */
    public synchronized long addNotification(NotificationModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        ContentValues values = getNotificationContentValues(model);
        long result = db.insert("Notification", null, values);
        db.close(); // Closing database connection
        return result;
    }

    private ContentValues getNotificationContentValues(NotificationModel model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getTipId());
        values.put("header", model.getHeader());
        values.put("description", model.getDescription());
        values.put("localization", model.getLocalization());
        values.put("type", model.getType());
        values.put("timestamp", model.getTimestamp());
        values.put("user_id", model.getUserId());
        // Stored as 1 for read and 0 for unread, which matches the is_read = 0 filter in
        // unreadNotifications and the == 1 check in getNotification.
        values.put("is_read", model.isRead() ? 1 : 0);
        return values;
    }

    /**
     * Returns all of one user's notifications, largest timestamp first. An empty list means either
     * no rows or a failure, because exceptions are only printed.
     */
    public synchronized List<NotificationModel> getNotificationsData(String userId) {
        List<NotificationModel> notificationModels = new ArrayList<>();
        String selectQuery = "SELECT * FROM Notification WHERE user_id = ? ORDER BY timestamp DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            // String.valueOf turns a null userId into the text "null", so a null argument matches
            // only rows whose user_id is that text instead of throwing.
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NotificationModel notificationModel = getNotification(cursor);
                    notificationModels.add(notificationModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        db.close();
        return notificationModels;
    }

    /**
     * Same as getNotificationsData but limited to is_read = 0 and with no ORDER BY, so the rows
     * come back in whatever order SQLite yields them.
     */
    public synchronized List<NotificationModel> unreadNotifications(String userId) {
        List<NotificationModel> notificationModels = new ArrayList<>();
        String selectQuery = "SELECT * FROM Notification WHERE user_id = ? AND is_read = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NotificationModel notificationModel = getNotification(cursor);
                    notificationModels.add(notificationModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        db.close();
        return notificationModels;
    }

    /**
     * Reads the row the cursor points at; the caller positions and advances the cursor. Columns
     * are looked up by name, so their order in the table does not matter.
     */
    private NotificationModel getNotification(Cursor cursor) {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setTipId(cursor.getInt(cursor.getColumnIndex("_id")));
        notificationModel.setHeader(cursor.getString(cursor.getColumnIndex("header")));
        notificationModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        notificationModel.setLocalization(cursor.getString(cursor.getColumnIndex("localization")));
        notificationModel.setType(cursor.getString(cursor.getColumnIndex("type")));
        notificationModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        notificationModel.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        notificationModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
        return notificationModel;
    }

    /**
     * Marks as read every notification of the user that has this tip id, whatever its timestamp.
     * Returns how many rows changed, and 0 means no match.
     */
    public synchronized int makeTipRead(String userId, String tipId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        return db.update("Notification", values, "user_id = ?"
                + " AND " + "_id = ?", new String[]{userId, tipId});
    }

    /**
     * Matches on user_id and timestamp only, so the model's tip id is ignored and every
     * notification of that user with the same timestamp is marked read. The timestamp is bound as
     * its decimal text, e.g. 1500 becomes "1500".
     */
    public synchronized int makeNotificationRead(NotificationModel notificationModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        return db.update("Notification", values, "user_id = ?"
                + " AND " + "timestamp = ?", new String[]{notificationModel.getUserId(), String.valueOf(notificationModel.getTimestamp())});
    }

    /**
     * Returns the row id, or -1 if a row with the same email and device_mac pair already exists or
     * a NOT NULL column gets null.
     */
    public synchronized long addUser(UserModel userModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        ContentValues values = getUserContentValues(userModel);
        long result = db.insert("Users", null, values);
        db.close(); // Closing database connection
        return result;
    }

    private ContentValues getUserContentValues(UserModel userModel) {
        ContentValues values = new ContentValues();
        // The email is written both here and into email, so a user's key in Users equals their
        // email address.
        values.put("user_id", userModel.getUserData().getEmail());
        values.put("first_name", userModel.getUserData().getFirstName());
        values.put("last_name", userModel.getUserData().getLastName());
        values.put("gender", userModel.getUserData().getGender());
        values.put("dob", userModel.getUserData().getDateOfBirth());
        values.put("email", userModel.getUserData().getEmail());
        // Booleans go in as 1 or 0, and getUserByDeviceId turns them back with == 1.
        values.put("location", userModel.getUserData().getLocation() ? 1 : 0);
        values.put("notification", userModel.getUserData().getNotification() ? 1 : 0);
        values.put("device_mac", userModel.getDeviceMacAddress());
        return values;
    }

    /**
     * Returns the row id, or -1 when the MAC address is already stored or a required column is
     * null.
     */
    public synchronized long addDevice(DeviceModel deviceModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        ContentValues values = getDeviceContentValues(deviceModel);
        long result = db.insert("Device", null, values);
        db.close(); // Closing database connection
        return result;
    }

    private ContentValues getDeviceContentValues(DeviceModel deviceModel) {
        // All five Device columns are NOT NULL, so a null from any of these getters makes
        // addDevice return -1.
        ContentValues values = new ContentValues();
        values.put("device_name", deviceModel.getName());
        values.put("mac_address", deviceModel.getMacAddress());
        values.put("model", deviceModel.getModel());
        values.put("firmware_version", deviceModel.getFirmwareVersion());
        values.put("user_id", deviceModel.getUserId());
        return values;
    }

    /**
     * Reads only the first matching row; with no match it returns null.
     */
    public synchronized UserModel getUserByDeviceId(String mac) {
        UserModel user = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM Users WHERE device_mac = ?";
        Log.d(TAG, selectQuery);
        // The lookup is by device_mac alone, so if several users share one MAC, the row returned
        // is whichever one SQLite yields first.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mac)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                UserData userData = new UserData();
                // user_id is not read back; when addUser wrote the row, the email field carries
                // the same value.
                userData.setFirstName(cursor.getString(cursor.getColumnIndex("first_name")));
                userData.setLastName(cursor.getString(cursor.getColumnIndex("last_name")));
                userData.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                userData.setDateOfBirth(cursor.getString(cursor.getColumnIndex("dob")));
                userData.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                userData.setLocation(cursor.getInt(cursor.getColumnIndex("location")) == 1);
                userData.setNotification(cursor.getInt(cursor.getColumnIndex("notification")) == 1);
                String macAddress = cursor.getString(cursor.getColumnIndex("device_mac"));
                user = new UserModel(userData, macAddress);
            }
            cursor.close();
            db.close();
        }
        return user;
    }

    /**
     * Inserts the session and closes the database before notifying the listener. A duplicate
     * start_time breaks the UNIQUE constraint, returns -1 and fires nothing. The listener is
     * called without a null check, so a null one throws NullPointerException after a successful
     * insert.
     */
    public synchronized long addSleepTrack(SleepTrackModel sleepTrackModel, OnRecordChangeListener onRecordChangeListener) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        ContentValues values = getSleepTrackContentValues(sleepTrackModel);
        long result = db.insert("SleepTrack", null, values);
        db.close(); // Closing database connection
        if (result != -1)
            onRecordChangeListener.onRecordAdded();
        return result;
    }

    private ContentValues getSleepTrackContentValues(SleepTrackModel sleepTrackModel) {
        ContentValues values = new ContentValues();
        values.put("start_time", sleepTrackModel.getStartTime());
        values.put("track_values", sleepTrackModel.getValues());
        values.put("user_id", sleepTrackModel.getUserId());
        // count is the number of comma-separated entries, so "12,7,30" gives 3; see getCount for
        // edge cases.
        values.put("count", getCount(sleepTrackModel.getValues()));
        values.put("after_retrain", sleepTrackModel.isAfterRetrain() ? 1 : 0);
        // Every new session starts unsynced so that getSleepTrackingData and
        // isSleepTrackDataAvailable pick it up.
        values.put("data_synced", 0);
        return values;
    }

    /**
     * Works like addSleepTrack for the SleepRetrain table, with the same -1 check before the
     * listener fires.
     */
    public synchronized long addSleepRetrain(SleepRetrainModel sleepRetrainModel, OnRecordChangeListener onRecordChangeListener) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        ContentValues values = getSleepRetrainContentValues(sleepRetrainModel);
        long result = db.insert("SleepRetrain", null, values);
        db.close(); // Closing database connection
        if (result != -1)
            onRecordChangeListener.onRecordAdded();
        return result;
    }

    private ContentValues getSleepRetrainContentValues(SleepRetrainModel sleepRetrainModel) {
        ContentValues values = new ContentValues();
        values.put("start_time", sleepRetrainModel.getStartTime());
        values.put("duration", sleepRetrainModel.getDuration());
        values.put("trail_values", sleepRetrainModel.getValues());
        values.put("user_id", sleepRetrainModel.getUserId());
        values.put("data_synced", 0);
        // Here count comes from the size of the model's trial list, not from splitting the values
        // string as the SleepTrack mapper does.
        values.put("count", sleepRetrainModel.getTrialList().getList().size());
        return values;
    }

    /**
     * Works like addSleepTrack for the PowerNap table; a duplicate start_time also returns -1
     * without a callback.
     */
    public synchronized long addPowerNap(PowerNapModel powerNapModel, OnRecordChangeListener onRecordChangeListener) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Inserting Row
        ContentValues values = getPowerNapContentValues(powerNapModel);
        long result = db.insert("PowerNap", null, values);
        db.close(); // Closing database connection
        if (result != -1)
            onRecordChangeListener.onRecordAdded();
        return result;
    }

    private ContentValues getPowerNapContentValues(PowerNapModel powerNapModel) {
        ContentValues values = new ContentValues();
        values.put("start_time", powerNapModel.getStartTime());
        values.put("time_to_fall_asleep", powerNapModel.getTimeToFallAsleep());
        values.put("total_nap_time", powerNapModel.getTotalNapTime());
        values.put("max_time", powerNapModel.getSelectedNapTime());
        values.put("data_synced", 0);
        values.put("user_id", powerNapModel.getUserId());
        return values;
    }

    /**
     * Returns the user's retraining sessions still marked data_synced = 0, in no stated order. An
     * exception while reading rows is printed, and the rows read so far are returned.
     */
    public synchronized List<SleepRetrainModel> getSleepRetrainingData(String userId) {
        List<SleepRetrainModel> sleepRetrainModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM SleepRetrain WHERE user_id = ? AND data_synced = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        // The query runs before the try, so a failure here reaches the caller instead of being
        // caught.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        // looping through all rows and adding to list
        try {
            if (cursor.moveToFirst()) {
                do {
                    SleepRetrainModel sleepRetrainModel = getSleepRetrain(cursor);
                    sleepRetrainModels.add(sleepRetrainModel);

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();
        db.close();
        return sleepRetrainModels;
    }

    /**
     * s_no and data_synced are not copied, so the model is identified only by user_id and
     * start_time, the pair that syncSleepRetrainComplete matches on.
     */
    private SleepRetrainModel getSleepRetrain(Cursor cursor) {
        SleepRetrainModel sleepRetrainModel = new SleepRetrainModel();
        sleepRetrainModel.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
        sleepRetrainModel.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
        sleepRetrainModel.setValues(cursor.getString(cursor.getColumnIndex("trail_values")));
        sleepRetrainModel.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        sleepRetrainModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        return sleepRetrainModel;
    }

    /**
     * Same pattern as getSleepRetrainingData for power naps: unsynced rows only, and the query
     * runs outside the try.
     */
    public synchronized List<PowerNapModel> getPowerNapData(String userId) {
        List<PowerNapModel> powerNapModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM PowerNap WHERE user_id = ? AND data_synced = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        // looping through all rows and adding to list
        try {
            if (cursor.moveToFirst()) {
                do {
                    PowerNapModel powerNapModel = getPowerNap(cursor);
                    powerNapModels.add(powerNapModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();
        db.close();
        return powerNapModels;
    }

    private PowerNapModel getPowerNap(Cursor cursor) {
        PowerNapModel powerNapModel = new PowerNapModel();
        powerNapModel.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
        powerNapModel.setTimeToFallAsleep(cursor.getInt(cursor.getColumnIndex("time_to_fall_asleep")));
        powerNapModel.setTotalNapTime(cursor.getInt(cursor.getColumnIndex("total_nap_time")));
        powerNapModel.setSelectedNapTime(cursor.getInt(cursor.getColumnIndex("max_time")));
        powerNapModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        return powerNapModel;
    }

    /**
     * Same pattern for sleep tracking: unsynced rows only, in no stated order, and a query failure
     * propagates while a read failure is printed.
     */
    public synchronized List<SleepTrackModel> getSleepTrackingData(String userId) {
        List<SleepTrackModel> sleepTrackModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM SleepTrack WHERE user_id = ? AND data_synced = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        // looping through all rows and adding to list
        try {
            if (cursor.moveToFirst()) {
                do {
                    SleepTrackModel sleepTrackModel = getSleepTrack(cursor);
                    sleepTrackModels.add(sleepTrackModel);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cursor.close();
        db.close();
        return sleepTrackModels;
    }

    private SleepTrackModel getSleepTrack(Cursor cursor) {
        SleepTrackModel sleepTrackModel = new SleepTrackModel();
        sleepTrackModel.setStartTime(cursor.getString(cursor.getColumnIndex("start_time")));
        sleepTrackModel.setValues(cursor.getString(cursor.getColumnIndex("track_values")));
        sleepTrackModel.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        sleepTrackModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        // Any nonzero after_retrain counts as true, whereas is_read in getNotification must be
        // exactly 1.
        sleepTrackModel.setAfterRetrain(cursor.getInt(cursor.getColumnIndex("after_retrain")) != 0);
        return sleepTrackModel;
    }

    /**
     * String.split drops trailing empty pieces, so "4,5," gives 2 and "4,,5" gives 3. An empty
     * string gives 1, because the whole string is kept as one piece, and a null string throws
     * NullPointerException.
     */
    private int getCount(String values) {
        return values.split(",").length;
    }

    /**
     * Sets data_synced to 1 for the row with the model's user and start time, which removes it
     * from getSleepRetrainingData and isRetrainDataAvailable. Because start_time is unique, at
     * most one row changes, and the return value is 0 when none matches.
     */
    public synchronized int syncSleepRetrainComplete(SleepRetrainModel sleepRetrainModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data_synced", 1);
        return db.update("SleepRetrain", values, "user_id = ?" + " and " + "start_time = ?", new String[]{sleepRetrainModel.getUserId(), sleepRetrainModel.getStartTime()});
    }

    /**
     * Same as syncSleepRetrainComplete for PowerNap, matched on user_id and start_time.
     */
    public synchronized int syncPowerNapComplete(PowerNapModel powerNapModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data_synced", 1);
        return db.update("PowerNap", values, "user_id = ?" + " and " + "start_time = ?", new String[]{powerNapModel.getUserId(), powerNapModel.getStartTime()});
    }

    /**
     * Same as syncSleepRetrainComplete for SleepTrack, matched on user_id and start_time.
     */
    public synchronized int syncSleepTrackComplete(SleepTrackModel sleepTrackModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data_synced", 1);
        return db.update("SleepTrack", values, "user_id = ?" + " and " + "start_time = ?", new String[]{sleepTrackModel.getUserId(), sleepTrackModel.getStartTime()});
    }

    /**
     * Deletes the user's retraining rows whether synced or not and returns how many were removed.
     */
    private synchronized int clearSleepRetrainRecords(String userId) {
        // Delete all rows of the user
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("SleepRetrain", "user_id = ?", new String[]{userId});
    }

    /**
     * Deletes the user's power-nap rows whether synced or not and returns the deleted count.
     */
    private synchronized int clearPowerNapRecords(String userId) {
        // Delete all rows of the user
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("PowerNap", "user_id = ?", new String[]{userId});
    }

    /**
     * Deletes the user's sleep-tracking rows whether synced or not and returns the deleted count.
     */
    private synchronized int clearSleepTrackingRecords(String userId) {
        // Delete all rows of the user
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("SleepTrack", "user_id = ?", new String[]{userId});
    }

    /**
     * Removes every notification of the user, read or unread, and returns the deleted count, which
     * is 0 when the user has none.
     */
    public synchronized int clearNotificationRecords(String userId) {
        // Delete all rows of the user
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Notification", "user_id = ?", new String[]{userId});
    }

    /**
     * Uses the same filter as getSleepTrackingData, so true means that call would return at least
     * one row at this moment.
     */
    public synchronized boolean isSleepTrackDataAvailable(String userId) {
        String selectQuery = "SELECT  * FROM SleepTrack WHERE user_id = ? AND data_synced = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        // getCount walks the whole result, but only zero versus nonzero matters to the return
        // value.
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count != 0;
    }

    /**
     * Same filter as getPowerNapData; true when at least one unsynced power nap exists for the
     * user.
     */
    public synchronized boolean isPowerNapDataAvailable(String userId) {
        String selectQuery = "SELECT  * FROM PowerNap WHERE user_id = ? AND data_synced = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count != 0;
    }

    /**
     * Same filter as getSleepRetrainingData; true when at least one unsynced retraining session
     * exists for the user.
     */
    public synchronized boolean isRetrainDataAvailable(String userId) {
        String selectQuery = "SELECT  * FROM SleepRetrain WHERE user_id = ? AND data_synced = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count != 0;
    }

    /**
     * Not synchronized itself: each check takes the lock separately, so another thread can change
     * rows between checks. The || stops at the first table with pending rows; for example, pending
     * retraining data skips the other two queries.
     */
    public boolean isDataAvailable(String userId) {
        return isRetrainDataAvailable(userId) || isPowerNapDataAvailable(userId) || isSleepTrackDataAvailable(userId);
    }
}
