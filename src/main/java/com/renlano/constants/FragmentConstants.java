package com.renlano.constants;

/**
 * Contains TAGS of fragments embedded into their related activity/fragments. Each tag is unique in
 * the system to avoid duplicity of fragment backstack.
 */

public interface FragmentConstants {
    /**
     * These tags are used as fragment back-stack tags, so every value must stay unique across all
     * groups.
     */
    interface SettingsScreens {
        String MY_THIM = "MY_THIM", MY_PROFILE = "MY_PROFILE", EDIT_PROFILE = "EDIT_PROFILE", CHANGE_PASSWORD = "CHANGE_PASSWORD",
                CHANGE_EMAIL = "CHANGE_EMAIL", SETTINGS = "SETTINGS", FORGOT_PASSWORD = "FORGOT_PASSWORD", VIBRATION_CALIBRATION = "VIBRATION_CALIBRATION", CHANGE_SUCCESS = "CHANGE_SUCCESS",
        SLEEP_QUIZ_MENU = "SLEEP_QUIZ_MENU", SLEEP_QUIZ_QUESTIONS = "SLEEP_QUIZ_QUESTIONS", SLEEP_QUIZ_RESULTS = "SLEEP_QUIZ_RESULTS";
    }

    interface HomeItemScreens {
        String
                SETTINGS_LOADED = "SETTINGS_LOADED",
                RETRIEVE_DATA_FAILED = "RETRIEVE_DATA_FAILED",
                SENDING_SETTINGS = "SENDING_SETTINGS",
                SEND_SETTINGS_FAILED = "SEND_SETTINGS_FAILED",
                RETRIEVING_DATA = "RETRIEVING_DATA",
                RETRIEVE_DATA_SUCCESS = "RETRIEVE_DATA_SUCCESS", ALARM = "ALARM";
    }

    /**
     * Top-level home tag. It must not equal any tag in the nested groups.
     */
    String HOME = "HOME";
}
