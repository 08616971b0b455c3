/*
 * Shared string keys, fragment and process tags, HTTP-style codes, validation patterns and
 * animation codes, held as fields of an interface and its nested interfaces, so each field is
 * implicitly public static final. Every value is a compile-time constant except IMAGE_FOLDER_PATH,
 * which is built when the interface is initialized.
 */
package com.renlano.constants;

import android.os.Environment;

/**
 * All constants used in app. Constants are also grouped into their related interfaces
 * to achieve grouping of related constants.
 */
public interface AppConstants {

    /**
     * Name that the device shows while it waits for a firmware update; MyThimMenuFragment looks
     * for a scanned device whose name contains it.
     */
    String DFU_DEVICE_NAME = "dfutest";
    /**
     * Same text as Preferences.IS_CALIBRATED, so either constant reads and writes the same
     * preferences entry.
     */
    String IS_CALIBRATED = "IS_CALIBRATED";
    String PREVIOUS_SCREEN = "PREVIOUS_SCREEN";
    String CURRENT_OPERATION = "CURRENT_OPERATION";
    String MAC_ADDRESS = "MAC_ADDRESS";

    interface Bundle {
        String USER_EMAIL = "USER_EMAIL";
        String FRAG_TAG = "FRAG_TAG";
        String PROCESS_TYPE = "PROCESS_TYPE";
        String FROM_NOTIFICATION = "FROM_NOTIFICATION";
        String SCORE = "SCORE";
    }

    interface FragConstants {
        /**
         * Each tag's text equals its field name, so a tag read back from a bundle or back stack
         * maps straight to its constant.
         */
        String CREATE_USER_OR_LOGIN = "CREATE_USER_OR_LOGIN", CREATE_ACCOUNT = "CREATE_ACCOUNT", LOGIN = "LOGIN", CONFIRM_MAIL = "CONFIRM_MAIL",
                RESET_PASSWORD = "RESET_PASSWORD", TERMS = "TERMS", CONNECT_YOUR_THIM = "CONNECT_YOUR_THIM", CALIBRATE_THIM="CALIBRATE_THIM", CHARGE_THIM="CHARGE_THIM", CALIBRATED="CALIBRATED", CALIBRATING="CALIBRATING", DEVICE_CONNECTING="DEVICE_CONNECTING";

    }

    interface INetworkErrorCode {
        /**
         * 601 is outside the standard HTTP status range of 100 to 599, so it cannot collide with a
         * real response code below.
         */
        int NETWORK_ERROR_CODE = 601;
        int HTTP_ERROR_CODE_502 = 502, HTTP_ERROR_CODE_504 = 504, HTTP_ERROR_CODE_400 = 400, HTTP_ERROR_CODE_401 = 401,
                HTTP_ERROR_CODE_404 = 404, HTTP_ERROR_CODE_409 = 409, HTTP_ERROR_CODE_423 = 423, HTTP_ERROR_CODE_406 = 406, HTTP_ERROR_CODE_202 = 202;
    }


    // Regex used for name and password validation
    interface Regex {
        /**
         * The Java literal "\\\\" becomes the regex "\\", which matches one backslash, and the
         * trailing '-' is literal. The '+' needs at least one character, so with String.matches an
         * empty password or one with a space fails.
         */
        String PASSWORD_REGEX = "[a-zA-Z0-9!@#$%^&*();:<>~?\\\\+=_-]+";
        /**
         * Only ASCII letters, digits, space, comma, period, apostrophe and hyphen pass. For
         * example, "O'Neil-Smith, Jr." matches but "Zoë" does not.
         */
        String NAME_REGEX = "[a-zA-Z0-9 ,.'-]+";
    }

    interface ProcessType {
        String
                SLEEP_TRACKING = "SLEEP_TRACKING", SLEEP_RETRAINING = "SLEEP_RETRAINING", POWER_NAP = "POWER_NAP", NO_MODE = "NO_MODE";
    }


    //All activity animation constants used in the application
    interface IAnimations {
        /**
         * The five codes are distinct and none is 0, so an unset int extra of 0 matches no
         * animation.
         */
        int RIGHT_TO_LEFT = 1;
        int BOTTOM_TO_TOP = 2;
        int SLIDE_FORM_BOTTOM_TO_TOP = 3;
        int NONE = 4;
        int LEFT_TO_RIGHT = 5;
    }

    String SLEEP_QUIZ = "SLEEP_QUIZ";

    //Keys of app information stored in shared preferences
    interface Preferences{
        /**
         * Each string is a stored key, so changing its text (not the field name) leaves values
         * saved under the old key unreadable.
         */
        String ACCESS_TOKEN = "ACCESS_TOKEN";
        String REFRESH_TOKEN = "REFRESH_TOKEN";
        String IS_CALIBRATED = "IS_CALIBRATED";
        String MILLIS_FOR_REFRESH_TOKEN = "MILLIS_FOR_REFRESH_TOKEN";
        String SERIAL_NUMBER = "SERIAL_NUMBER";
        String DEVICE_FIRMWARE_VERSION = "DEVICE_FIRMWARE_VERSION";
        String LATEST_FIRMWARE_VERSION = "LATEST_FIRMWARE_VERSION";
        String USER_ID = "USER_ID";
        String USER_DETAILS = "USER_DETAILS";
        String RETRAIN_ALARM_TIME = "RETRAIN_ALARM_TIME";
        String RETRAIN_ALARM_MINUTES = "RETRAIN_ALARM_MINUTES";
        String RETRAIN_ALARM_MERIDIAN = "RETRAIN_ALARM_MERIDIAN";
        String RETRAIN_ALARM_TYPE = "RETRAIN_ALARM_TYPE";
        String RETRAIN_SET_ALARM = "RETRAIN_SET_ALARM";
        String RETRAIN_HOURS = "RETRAIN_HOURS";
        String RETRAIN_MINUTES = "RETRAIN_MINUTES";
        String POWER_NAP_ALARM_TIME = "POWER_NAP_ALARM_TIME";
        String POWER_NAP_TIME_LIMIT = "POWER_NAP_TIME_LIMIT";
        String POWER_NAP_DURATION = "POWER_NAP_DURATION";
        String POWER_NAP_HOURS = "POWER_NAP_HOURS";
        String POWER_NAP_MINUTES = "POWER_NAP_MINUTES";
        String TRACKING_ALARM_TIME = "TRACKING_ALARM_TIME";
        String TRACKING_ALARM_ENABLE = "TRACKING_ALARM_ENABLE";
        String TRACKING_SMART_ALARM = "TRACKING_SMART_ALARM";
        String CALIBRATE_FREQUECY = "CALIBRATE_FREQUECY";
        String FINISHED_SLEEP_TRACK_TUTORIAL = "FINISHED_SLEEP_TRACK_TUTORIAL";
        String FINISHED_POWER_NAP_TUTORIAL = "FINISHED_POWER_NAP_TUTORIAL";
        String FINISHED_SLEEP_RETRAIN_TUTORIAL = "FINISHED_SLEEP_RETRAIN_TUTORIAL";
        String HOME_NOTIF_DONE = "HOME_NOTIF_DONE";
    }

    /**
     * Reading this non-constant field triggers interface initialization, which runs the File's
     * toString path plus "/Thim" once.
     */
    String IMAGE_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/Thim";
}
