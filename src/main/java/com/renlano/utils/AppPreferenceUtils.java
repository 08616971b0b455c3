/*
 * Static helpers that read login, device and refresh state from ThimPreferences and turn stored
 * strings, numbers and flags into booleans or plain values. The presence checks treat any
 * non-empty stored string as true and never parse the stored content. Only getUserId, getAuthToken
 * and getRefreshToken guard against a null context, returning -1 or null in that case.
 */
package com.renlano.utils;

import android.content.Context;
import android.text.TextUtils;

public class AppPreferenceUtils {

    /**
     * One day in milliseconds, 86,400,000; the int product stays below 2^31, so it does not
     * overflow before it is widened to long.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * to check if user is logged in and not logged out.
     *
     * @param c Context
     * @return true if an access token is present in shared preference.
     */
    public static boolean isUserLoggedIn(Context c) {
        String accessToken = ThimPreferences.getInstance(c)
                .getPreference("ACCESS_TOKEN", "");
        return !TextUtils.isEmpty(accessToken);
    }

    public static boolean isThimConnected(Context c) {
        String macAddress = ThimPreferences.getInstance(c)
                .getPreference("MAC_ADDRESS", "");
        return !TextUtils.isEmpty(macAddress);
    }

    /**
     * Only emptiness is checked, so any non-empty stored value, even the text "false", counts as
     * calibrated.
     */
    public static boolean isThimCalibrated(Context c) {
        String isCalibrated = ThimPreferences.getInstance(c)
                .getPreference("IS_CALIBRATED", "");
        return !TextUtils.isEmpty(isCalibrated);
    }

    public static int getUserId(Context context) {
        if (context != null) {
            return ThimPreferences.getInstance(context)
                    .getPreference("USER_ID", -1);
        }
        return -1;
    }

    public static String getAuthToken(Context context) {
        if (context == null) {
            return null;
        }
        return ThimPreferences.getInstance(context).getPreference("ACCESS_TOKEN", "");
    }

    public static String getRefreshToken(Context context) {
        if (context == null) {
            return null;
        }
        return ThimPreferences.getInstance(context).getPreference("REFRESH_TOKEN", "");
    }

    /**
     * Example: a refresh saved at 1,000 ms and a current time of 86,401,001 ms give a difference
     * of 86,400,001, which is above DAY_MILLIS, so a refresh is due; with no stored time the
     * default of 0 makes it due at any current time more than one day after the epoch.
     */
    public static boolean isTokenRefreshDue(Context context) {
        long lastRefreshMillis = ThimPreferences.getInstance(context)
                .getPreference("MILLIS_FOR_REFRESH_TOKEN", 0L);

        return System.currentTimeMillis() - lastRefreshMillis > DAY_MILLIS;
    }

    /**
     * Stays true until HOME_NOTIF_DONE is saved as true, which NotificationManager does after a
     * NORMAL notification or after a 400 error for NO_MODE.
     */
    public static boolean isHomeNotificationNotDone(Context context) {
        return !ThimPreferences.getInstance(context)
                .getPreference("HOME_NOTIF_DONE", false);
    }

    public static String getFirmwareVersion(Context context) {
        return ThimPreferences.getInstance(context)
                .getPreference("DEVICE_FIRMWARE_VERSION", null);
    }
}
