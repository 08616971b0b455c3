/*
 * Relative endpoint paths that APIService's Retrofit annotations point at. Braced segments such as
 * {userId} and {id} are placeholders filled from @Path arguments with matching names. Track, train
 * and power nap each repeat one pattern: sync, a single user read, a range read, recent, all, and
 * a read by id.
 */
package com.renlano.network;

public interface APIConstants {


    /**
     * The auth paths carry no user id and no leading slash, so Retrofit resolves them relative to
     * the base URL's path.
     */
    String API_GET_FORGOT_PASSWORD = "auth/forgot/password";
    String API_GET_SEND_ACTIVATION_LINK = "auth/send/activation/link";
    String API_POST_LOGIN = "auth/login";
    String API_POST_SIGNUP = "auth/signup";
    String API_POST_ACCESS_TOKEN = "auth/accesstoken";

    /**
     * A leading slash makes Retrofit resolve from the host root and drop any path in the base URL;
     * with a base URL that has no path, both forms reach the same endpoint.
     */
    String API_POST_PROFILE_PICTURE = "/api/v1/picture/save/{userId}";
    String API_GET_PROFILE_PICTURE = "/api/v1/picture/getPicture/{userId}";

    String API_GET_USER_DETAILS = "api/v1/user/me/{userId}";
    String API_PUT_UPDATE_USER_DETAILS = "api/v1/user/{userId}";
    String API_PUT_CHANGE_PASSWORD = "api/v1/user/change/password/{userId}";
    String API_PUT_CHANGE_EMAIL = "api/v1/user/change/email/{userId}";

    /**
     * POST and PUT sync share one path and differ only by HTTP method; the same pairing holds for
     * train and power nap.
     */
    String API_POST_SYNC_TRACK = "/api/v1/track/sync/{userId}";
    String API_GET_USER_TRACK = "/api/v1/track/{userId}";
    String API_POST_GET_TRACK_DATA = "/api/v1/track/range/{userId}";
    String API_PUT_SYNC_TRACK = "/api/v1/track/sync/{userId}";
    String API_GET_RECENT_TRACK = "/api/v1/track/recent/{userId}";
    String API_GET_ALL_TRACK_DATA = "/api/v1/track/getall/{userId}";
    String API_GET_TRACK_BY_ID = "/api/v1/track/{id}/{userId}";

    String API_POST_SYNC_TRAIN = "/api/v1/train/sync/{userId}";
    String API_GET_USER_TRAIN = "/api/v1/train/{userId}";
    String API_POST_GET_TRAIN_DATA = "/api/v1/train/range/{userId}";
    String API_PUT_SYNC_TRAIN = "/api/v1/train/sync/{userId}";
    String API_GET_RECENT_TRAIN = "/api/v1/train/recent/{userId}";
    String API_GET_ALL_TRAIN_DATA = "/api/v1/train/getall/{userId}";
    String API_GET_TRAIN_BY_ID = "/api/v1/train/{id}/{userId}";

    String API_POST_SYNC_POWER_NAP = "/api/v1/powernap/sync/{userId}";
    String API_GET_USER_POWER_NAP = "/api/v1/powernap/{userId}";
    String API_POST_GET_POWER_NAP_DATA = "/api/v1/powernap/range/{userId}";
    String API_PUT_SYNC_POWER_NAP = "/api/v1/powernap/sync/{userId}";
    String API_GET_RECENT_POWER_NAP = "/api/v1/powernap/recent/{userId}";
    String API_GET_ALL_NAP_DATA = "/api/v1/powernap/getall/{userId}";
    String API_GET_POWER_NAP_BY_ID = "/api/v1/powernap/{id}/{userId}";

    String API_GET_NOTIFICATION = "/api/v1/notification/{userId}";
    String API_GET_NOTIFICATION_SLEEP_RETRAIN = "/api/v1/notification/sr/{userId}";
    String API_GET_NOTIFICATION_POWER_NAP = "/api/v1/notification/pn/{userId}";
    String API_GET_NOTIFICATION_SLEEP_QUIZ = "/api/v1/notification/quiz/{userId}";

    String API_POST_QUIZ_RESULT = "/api/v1/quizResult/save/{userId}";
    String API_GET_QUIZ_RESULTS = "/api/v1/quizResult/get/{userId}";

    String API_GET_TIP_LIST = "/api/v1/tipList/{userId}";
    String API_PUT_TIP_IS_READ = "/api/v1/tip/read/{userId}";

    String API_POST_FIRMWARE_FILE = "/api/v1/firmware/uploadFirmware/{userId}";
    String API_GET_FIRMWARE_FILE_BY_VERSION = "/api/v1/firmware/get/version/file/{userId}";
    String API_GET_LATEST_FIRMWARE_VERSION = "/api/v1/firmware/get/latest/version/{userId}";
    String API_GET_LATEST_FIRMWARE_FILE = "/api/v1/firmware/get/latest/file/{userId}";

}
