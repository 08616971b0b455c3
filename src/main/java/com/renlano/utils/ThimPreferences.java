/*
 * Reads and writes one private SharedPreferences file through overloaded save and get methods for
 * String, boolean, int, float and long values, plus removal of one key or all keys. Each call
 * fetches the SharedPreferences again from the stored context, and every write is committed with
 * apply().
 */
package com.renlano.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lazily created singleton. It keeps the application Context of the first call's argument, and
 * later calls ignore the argument they pass.
 */
public class ThimPreferences {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ThimPreferences instance = null;

    private Context mContext = null;

    /**
     * Name of the one file that holds every key; SleepDataParser writes DEVICE_FIRMWARE_VERSION
     * and SERIAL_NUMBER into it.
     */
    private String mPreferenceName = "ThimPreferences";
    private int mPreferenceMode = Context.MODE_PRIVATE;

    /**
     * Holding the application context keeps the singleton from keeping an Activity or Service
     * alive.
     */
    private ThimPreferences(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ThimPreferences getInstance(Context context) {

        if (instance == null) {
            instance = new ThimPreferences(context);
        }
        return instance;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so an
     * immediate get sees the new value.
     */
    public void savePreference(String key, String value) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type; the
     * same holds for each typed getter below.
     */
    public String getPreference(String key, String defaultValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        return prefs.getString(key, defaultValue);
    }

    public void savePreference(String key, boolean value) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getPreference(String key, boolean defaultValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        return prefs.getBoolean(key, defaultValue);
    }

    public void savePreference(String key, int value) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        prefs.edit().putInt(key, value).apply();
    }

    public int getPreference(String key, int defaultValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        return prefs.getInt(key, defaultValue);
    }

    public void savePreference(String key, float value) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        prefs.edit().putFloat(key, value).apply();
    }

    public float getPreference(String key, float defaultValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        return prefs.getFloat(key, defaultValue);
    }

    public void savePreference(String key, long value) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        prefs.edit().putLong(key, value).apply();
    }

    public long getPreference(String key, long defaultValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Removing a key makes its getters return their default values again.
     */
    public void clearPreference(String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        prefs.edit().remove(key).apply();
    }

    /**
     * Removes every key in this file, including the firmware version and serial number written by
     * SleepDataParser.
     */
    public void clearPreferences() {
        SharedPreferences prefs = mContext.getSharedPreferences(mPreferenceName, mPreferenceMode);
        prefs.edit().clear().apply();
    }
}
