package com.renlano.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;

import com.renlano.R;
import com.renlano.activities.SleepTipsActivity;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.AlertDialogCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers: date and time strings, validation, dialogs, notifications, permissions and
 * connectivity checks.
 */
public final class AppUtils {

    /**
     * Date and time of records, e.g. "03/14/2024 23:05:09".
     */
    private static final String DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";
    /**
     * Date of range requests, e.g. "03/14/2024".
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    /**
     * Time of day of graph labels, e.g. "11:05 PM".
     */
    private static final String TIME_FORMAT = "hh:mm a";

    private static final String NOTIFICATION_CHANNEL_ID = "notifications";

    private static final int READ_STORAGE_PERMISSION_REQUEST = 123;
    private static final int CAMERA_PERMISSION_REQUEST = 124;
    private static final int WRITE_STORAGE_PERMISSION_REQUEST = 125;

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 24;

    private AppUtils() {
    }

    /*
    Dates and times
     */

    public static String formatTimeDate(Calendar calendar) {
        // A new SimpleDateFormat per call, because instances are not thread-safe and a shared one
        // could mix up concurrent results.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Parses a formatTimeDate string. On a parse failure the calendar keeps the current time.
     */
    public static Calendar getCalenderFromDate(String dateTime) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Seconds from start to end, both formatTimeDate strings.
     */
    public static int getDurationInSeconds(String startTime, String endTime) {
        // Example: an end one hour after the start gives 3600. An end before the start gives a
        // negative count, and a side that fails to parse counts as the current time.
        long millis = getCalenderFromDate(endTime).getTimeInMillis() - getCalenderFromDate(startTime).getTimeInMillis();
        return (int) (millis / 1000);
    }

    /**
     * Whole minutes from start to end, both formatTimeDate strings.
     */
    public static int getDurationInMinutes(String startTime, String endTime) {
        // Integer division truncates toward zero: 119 s gives 1 minute, and -119 s gives -1.
        return getDurationInSeconds(startTime, endTime) / 60;
    }

    /**
     * Time of day of an epoch time in milliseconds, e.g. "11:05 PM".
     */
    public static String convertEpochToTime(long millis) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Inverse of convertEpochToTime: today's date at the given time of day, in milliseconds.
     * Returns 0 when the text cannot be parsed.
     */
    public static long convertTimeToEpoch(String time) {
        try {
            Calendar parsed = Calendar.getInstance();
            // The parsed calendar holds only a time of day on the epoch's date, so only its hour
            // and minute are copied onto today.
            parsed.setTime(new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(time));
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            // Seconds and milliseconds are cleared, so "11:05 PM" gives today at 23:05:00.000 and
            // equal labels give equal values.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Time of day of a formatTimeDate string, for graph labels.
     */
    public static String getTimestamp(String dateTime) {
        // A string that fails to parse labels the current time of day.
        return convertEpochToTime(getCalenderFromDate(dateTime).getTimeInMillis());
    }

    /**
     * Splits a time such as "10:30 pm" (the shape of ThimTimePicker.getSelectedTime) into
     * {hour 1-12, minute, 0 for am or 1 for pm}.
     */
    public static int[] convertStringToTime(String time) {
        // Example: "10:30 pm" splits into "10", "30" and "pm" and gives {10, 30, 1}. Without an
        // am/pm part, parts[2] throws ArrayIndexOutOfBoundsException.
        String[] parts = time.trim().split("[: ]+");
        // Anything other than "pm", in any case, counts as am.
        int amPm = parts[2].equalsIgnoreCase("pm") ? 1 : 0;
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), amPm};
    }

    /**
     * Rounded percentage text, e.g. 83.3 gives "83%".
     */
    public static String getPercentString(float value) {
        // Math.round(float) returns an int, which %d needs; 83.5 rounds to 84.
        return String.format(Locale.getDefault(), "%d%%", Math.round(value));
    }

    /*
    Value lists
     */

    /**
     * Parses "1,2,3" into [1, 2, 3]; an empty text gives an empty list.
     */
    public static ArrayList<Integer> getListFromStringValues(String values) {
        ArrayList<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(values)) {
            return list;
        }
        // split drops trailing empty strings, so "1,2," gives [1, 2], but "1,,2" throws
        // NumberFormatException on the empty value.
        for (String value : values.split(",")) {
            list.add(Integer.parseInt(value.trim()));
        }
        return list;
    }

    /**
     * Joins [1, 2, 3] into "1,2,3".
     */
    public static String arrayToCommaSeperatedString(List<Integer> values) {
        return TextUtils.join(",", values);
    }

    /**
     * Upper-case hex of the bytes, two digits each, e.g. "550A01".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Formatter treats a byte as unsigned for %X, so (byte) -1 gives "FF", not a
            // sign-extended value.
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    /**
     * Compares dotted versions part by part as numbers: negative when version1 is older, 0 when
     * equal, positive when newer. A part that is not a number throws NumberFormatException.
     */
    public static int versionCompare(String version1, String version2) {
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int i = 0;
        // Parts that are equal as text are skipped; the first part that differs decides.
        while (i < parts1.length && i < parts2.length && parts1[i].trim().equals(parts2[i].trim())) {
            i++;
        }
        if (i < parts1.length && i < parts2.length) {
            // The parts are compared as numbers, not text: "1.10" against "1.9" gives 1, where a
            // text comparison would give -1.
            int diff = Integer.valueOf(parts1[i].trim()).compareTo(Integer.valueOf(parts2[i].trim()));
            return Integer.signum(diff);
        }
        // When one list of parts is a prefix of the other, the longer one wins: "1.2" against
        // "1.2.0" gives -1.
        return Integer.signum(parts1.length - parts2.length);
    }

    /*
    Validation
     */

    public static boolean isEnglish() {
        // Only the language is compared, so English in every region counts.
        return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    public static boolean isValidEmailFormat(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Allowed characters only (AppConstants.Regex.PASSWORD_REGEX), 6 to 24 of them; 24 is the
     * length the password fields accept.
     */
    public static boolean isValidPassword(String password) {
        // Null is rejected before length is read, and the length checks run before the regex.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH
                && password.length() <= MAX_PASSWORD_LENGTH
                && password.matches(AppConstants.Regex.PASSWORD_REGEX);
    }

    /*
    Dialogs and notifications
     */

    /**
     * Builds a dialog without showing it. The positive button reports AlertDialogCallback.OK and
     * the negative one AlertDialogCallback.CANCEL; a negativeButton of -1 means no negative
     * button.
     */
    public static AlertDialog createDialog(Activity activity, String title, int message, int positiveButton,
                                           int negativeButton, boolean cancelable, AlertDialogCallback callback) {
        return createDialog(activity, title, activity.getString(message), positiveButton, negativeButton,
                cancelable, callback);
    }

    public static AlertDialog createDialog(Activity activity, String title, String message, int positiveButton,
                                           int negativeButton, boolean cancelable, final AlertDialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback is called on every tap, so it must not be null.
                callback.alertDialogCallback(AlertDialogCallback.OK);
            }
        });
        // -1 is the marker for no negative button, so it can never stand for a real string
        // resource here.
        if (negativeButton != -1) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.alertDialogCallback(AlertDialogCallback.CANCEL);
                }
            });
        }
        return builder.create();
    }

    /**
     * Posts a system notification with the application's icon; a tap on it opens the sleep tips.
     * Every call posts a new one.
     */
    public static void createNotification(Context context, String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed on Android 8.0 and later, where a notification without a registered channel
            // is not shown. Creating an existing channel again does not add a second one.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_DEFAULT);
            ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, SleepTipsActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        // The cast keeps the low 32 bits of the time, so calls made in different milliseconds get
        // different ids and do not replace each other.
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
    }

    /*
    Permissions: each returns true when granted, otherwise asks the activity for it with the
    request code that EditProfileFragment.onRequestPermissionsResult handles.
     */

    public static boolean checkCameraPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST);
    }

    public static boolean checkReadStoragePermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_STORAGE_PERMISSION_REQUEST);
    }

    public static boolean checkWriteStoragePermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_STORAGE_PERMISSION_REQUEST);
    }

    private static boolean checkPermission(Activity activity, String permission, int requestCode) {
        // On false the answer arrives later in onRequestPermissionsResult, so the caller must redo
        // its action there, not right after this call.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // requestCode is one of 123, 124 and 125; they must stay distinct so the result handler
        // can tell the permissions apart.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /*
    Connectivity
     */

    /**
     * True when there is no Bluetooth adapter or it is switched off.
     */
    public static boolean isBluetoothDisabled() {
        // getDefaultAdapter returns null on a device without Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network at all.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
