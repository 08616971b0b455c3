/*
 * Declares each REST call as a Retrofit method that returns an RxJava 1 Observable; Retrofit
 * builds the implementation from these annotations when create() is called. Paths come from
 * APIConstants, and the string constants here name the path and query parameters. With Retrofit's
 * RxJava adapter nothing is sent until the Observable is subscribed, and each subscription makes a
 * fresh request.
 */
package com.renlano.network;

import com.renlano.modelsapi.request.AccessTokenRequestModel;
import com.renlano.modelsapi.request.ChangeEmailRequestModel;
import com.renlano.modelsapi.request.ChangePasswordRequestModel;
import com.renlano.modelsapi.request.LoginRequestModel;
import com.renlano.modelsapi.request.PowerNapRequestModel;
import com.renlano.modelsapi.request.RangeRequestModel;
import com.renlano.modelsapi.request.SignUpRequestModel;
import com.renlano.modelsapi.request.SleepQuizResult;
import com.renlano.modelsapi.request.SleepRetrainRequestModel;
import com.renlano.modelsapi.request.SleepTrackRequestModel;
import com.renlano.modelsapi.request.UpdateUserRequestModel;
import com.renlano.modelsapi.response.AccessTokenResponseModel;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.modelsapi.response.BaseUserDataResponseModel;
import com.renlano.modelsapi.response.NotificationBaseResponse;
import com.renlano.modelsapi.response.PowerNapResponseModel;
import com.renlano.modelsapi.response.QuizResultResponseModel;
import com.renlano.modelsapi.response.SleepRetrainResponseModel;
import com.renlano.modelsapi.response.SleepTrackResponseModel;
import com.renlano.modelsapi.response.TipsBaseResponse;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Main network interface which handles all the Api calls.
 */

public interface APIService {


    /**
     * If used as Retrofit's base URL, the trailing slash is required, because Retrofit's builder
     * rejects a base URL whose path does not end in a slash.
     */
    String API_SERVER_BASE_URL = "https://api.service.example/";
    /**
     * EMAIL is the query key used by forgotPassword and sendVerificationMail.
     */
    String EMAIL = "email";

    /**
     * USER_ID must match the {userId} placeholders exactly, or Retrofit fails when it parses the
     * method.
     */
    String USER_ID = "userId";
    String VERSION = "version";
    /**
     * Query names go out as written, so the tip id is sent under the capitalized key "Id".
     */
    String TIP_ID = "Id";
    String LOCALIZATION = "localization";





    /**
     * The email becomes a URL-encoded query parameter, and Retrofit leaves the parameter out when
     * the value is null.
     */
    @GET(APIConstants.API_GET_FORGOT_PASSWORD)
    Observable<BaseResponseModel> forgotPassword(@Query(EMAIL) String emailId);

    @GET(APIConstants.API_GET_SEND_ACTIVATION_LINK)
    Observable<BaseResponseModel> sendVerificationMail(@Query(EMAIL) String emailId);

    /**
     * Login and sign-up send their models as a request body serialized by the converter the
     * Retrofit instance was built with, and take no user id.
     */
    @POST(APIConstants.API_POST_LOGIN)
    Observable<BaseUserDataResponseModel> login(@Body LoginRequestModel model);

    @POST(APIConstants.API_POST_SIGNUP)
    Observable<BaseResponseModel> signUp(@Body SignUpRequestModel body);

    /**
     * refreshToken posts the token model to an auth path, which like the other auth calls carries
     * no user id.
     */
    @POST(APIConstants.API_POST_ACCESS_TOKEN)
    Observable<AccessTokenResponseModel> refreshToken(@Body AccessTokenRequestModel accessToken);

    /**
     * A multipart request; a Content-Type given by the caller replaces the multipart one, null
     * leaves that header out.
     */
    @Multipart
    @POST(APIConstants.API_POST_PROFILE_PICTURE)
    Observable<BaseResponseModel> uploadProfilePicture(@Header("Content-Type") String contentType, @Path(USER_ID) int userId, @Part MultipartBody.Part body);

    @GET(APIConstants.API_GET_PROFILE_PICTURE)
    Observable<BaseResponseModel> getProfilePicture(@Path(USER_ID) int userId);

    /**
     * getUser and updateUser both answer with BaseUserDataResponseModel, the same type that login
     * returns.
     */
    @GET(APIConstants.API_GET_USER_DETAILS)
    Observable<BaseUserDataResponseModel> getUser(@Path(USER_ID) int userId);

    @PUT(APIConstants.API_PUT_UPDATE_USER_DETAILS)
    Observable<BaseUserDataResponseModel> updateUser(@Path(USER_ID) int userId, @Body UpdateUserRequestModel body);

    /**
     * Password and email changes each send their own request model under the user's id and expect
     * only the base response.
     */
    @PUT(APIConstants.API_PUT_CHANGE_PASSWORD)
    Observable<BaseResponseModel> changePassword(@Path(USER_ID) int userId, @Body ChangePasswordRequestModel body);

    @PUT(APIConstants.API_PUT_CHANGE_EMAIL)
    Observable<BaseResponseModel> changeEmail(@Path(USER_ID) int userId, @Body ChangeEmailRequestModel body);



    /*******************************************************************
     |                                                                  |
     |                        API_POST_SYNC_TRACK                       |
     |                        API_POST_GET_TRACK_DATA                   |
     |                        API_GET_RECENT_TRACK                      |
     |                                                                  |
     *******************************************************************/

    @POST(APIConstants.API_POST_SYNC_TRACK)
    Observable<BaseResponseModel> uploadTrackData(@Path(USER_ID) int userId, @Body SleepTrackRequestModel body);

    /**
     * Range reads use POST so the date range can travel as a body; the same shape repeats for
     * retrain and power nap data.
     */
    @POST(APIConstants.API_POST_GET_TRACK_DATA)
    Observable<SleepTrackResponseModel> getTrackDataWithDate(@Path(USER_ID) int userId, @Body RangeRequestModel body);

    /**
     * Recent reads take only the user id and return the same response type as the matching range
     * read.
     */
    @GET(APIConstants.API_GET_RECENT_TRACK)
    Observable<SleepTrackResponseModel> getRecentTrackData(@Path(USER_ID) int userId);


    /*******************************************************************
     |                                                                  |
     |                        API_POST_SYNC_TRAIN                       |
     |                        API_POST_GET_TRAIN_DATA                   |
     |                        API_GET_RECENT_TRAIN                      |
     |                                                                  |
     *******************************************************************/

    @POST(APIConstants.API_POST_SYNC_TRAIN)
    Observable<BaseResponseModel> uploadRetrainData(@Path(USER_ID) int userId, @Body SleepRetrainRequestModel body);

    @POST(APIConstants.API_POST_GET_TRAIN_DATA)
    Observable<SleepRetrainResponseModel> getRetrainDataWithDate(@Path(USER_ID) int userId, @Body RangeRequestModel body);

    @GET(APIConstants.API_GET_RECENT_TRAIN)
    Observable<SleepRetrainResponseModel> getRecentRetrainData(@Path(USER_ID) int userId);


    /*******************************************************************
     |                                                                  |
     |                        API_POST_SYNC_POWER_NAP                   |
     |                        API_POST_GET_POWER_NAP_DATA               |
     |                        API_GET_RECENT_POWER_NAP                  |
     |                                                                  |
     *******************************************************************/

    @POST(APIConstants.API_POST_SYNC_POWER_NAP)
    Observable<BaseResponseModel> uploadPowerNapData(@Path(USER_ID) int userId, @Body PowerNapRequestModel data);

    @POST(APIConstants.API_POST_GET_POWER_NAP_DATA)
    Observable<PowerNapResponseModel> getPowerNapDataWithDate(@Path(USER_ID) int userId, @Body RangeRequestModel data);

    @GET(APIConstants.API_GET_RECENT_POWER_NAP)
    Observable<PowerNapResponseModel> getRecentPowerNapData(@Path(USER_ID) int userId);


    /**
     * The country argument goes out as the "localization" query value; the four notification calls
     * differ only in path.
     */
    @GET(APIConstants.API_GET_NOTIFICATION)
    Observable<NotificationBaseResponse> getNotifications(@Path(USER_ID) int userId, @Query(LOCALIZATION) String country);

    @GET(APIConstants.API_GET_NOTIFICATION_SLEEP_RETRAIN)
    Observable<NotificationBaseResponse> getSleepRetrainingNotifications(@Path(USER_ID) int userId, @Query(LOCALIZATION) String country);


    @GET(APIConstants.API_GET_NOTIFICATION_POWER_NAP)
    Observable<NotificationBaseResponse> getPowerNapNotifications(@Path(USER_ID) int userId, @Query(LOCALIZATION) String country);


    @GET(APIConstants.API_GET_NOTIFICATION_SLEEP_QUIZ)
    Observable<NotificationBaseResponse> getSleepQuizNotifications(@Path(USER_ID) int userId, @Query(LOCALIZATION) String country);

    /**
     * Quiz results are posted one at a time and read back with only the user id.
     */
    @POST(APIConstants.API_POST_QUIZ_RESULT)
    Observable<BaseResponseModel> uploadQuizResult(@Path(USER_ID) int userId, @Body SleepQuizResult quizResult);

    @GET(APIConstants.API_GET_QUIZ_RESULTS)
    Observable<QuizResultResponseModel> getQuizResults(@Path(USER_ID) int userId);

    @GET(APIConstants.API_GET_TIP_LIST)
    Observable<TipsBaseResponse> getTipsList(@Path(USER_ID) int userId, @Query(LOCALIZATION) String country);

    @PUT(APIConstants.API_PUT_TIP_IS_READ)
    Observable<BaseResponseModel> setTipAsRead(@Path(USER_ID) int userId, @Query(TIP_ID) int tipId);


    /**
     * The three firmware reads all answer with BaseResponseModel; only getFirmwareFileByVersion
     * takes a version, as a query value.
     */
    @GET(APIConstants.API_GET_FIRMWARE_FILE_BY_VERSION)
    Observable<BaseResponseModel> getFirmwareFileByVersion(@Path(USER_ID) int userId, @Query(VERSION) String version);

    @GET(APIConstants.API_GET_LATEST_FIRMWARE_FILE)
    Observable<BaseResponseModel> getLatestFirmwareFile(@Path(USER_ID) int userId);

    @GET(APIConstants.API_GET_LATEST_FIRMWARE_VERSION)
    Observable<BaseResponseModel> getLatestFirmwareVersion(@Path(USER_ID) int userId);
}
