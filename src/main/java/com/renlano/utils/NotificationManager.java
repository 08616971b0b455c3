/*
 * Requests one notification of a chosen kind in the device language and, on success, may show it
 * as a local notification and record that the home notification is done. The user profile is
 * parsed from the stored USER_DETAILS string when the manager is constructed, so its notification
 * setting is a snapshot. The request subscribes on a new thread and reports on the Android main
 * thread. The HOME_NOTIF_DONE flag written here is the one
 * AppPreferenceUtils.isHomeNotificationNotDone reads.
 */
package com.renlano.utils;

import android.content.Context;

import com.renlano.constants.AppConstants;
import com.renlano.models.UserProfile;
import com.renlano.modelsapi.response.NotificationBaseResponse;
import com.renlano.modelsapi.response.NotificationModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import java.util.Locale;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationManager {
    private Context mContext;
    /**
     * Snapshot taken at construction; later profile changes are not seen by this instance.
     */
    private UserProfile userProfile;

    public NotificationManager(Context context) {
        mContext = context;
        userProfile = new UserProfile(ThimPreferences.getInstance(mContext)
                .getPreference("USER_DETAILS", ""));
    }

    public void getNotification(final String notificationType, final NotificationListener listener) {
        // Language code of the default locale, such as "en", which is sent so the server returns
        // localized text.
        String currentLanguage = Locale.getDefault().getLanguage();
        LogUtil.v("Language " + currentLanguage);
        // Retrofit and the service are taken from the shared singleton on each call, and the user
        // id is read at call time.
        Retrofit retrofit = ThimNetworkService.getInstance(mContext).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        Observable<NotificationBaseResponse> getNotification;
        // A switch on a null string throws NullPointerException before any request is made.
        switch (notificationType) {
            case "NO_MODE":
                getNotification = apiService.getNotifications(AppPreferenceUtils
                        .getUserId(mContext), currentLanguage);
                break;
            case "SLEEP_RETRAINING":
                getNotification = apiService.getSleepRetrainingNotifications(AppPreferenceUtils
                        .getUserId(mContext), currentLanguage);
                break;
            case "POWER_NAP":
                getNotification = apiService.getPowerNapNotifications(AppPreferenceUtils
                        .getUserId(mContext), currentLanguage);
                break;
            case "SLEEP_QUIZ":
                getNotification = apiService.getSleepQuizNotifications(AppPreferenceUtils
                        .getUserId(mContext), currentLanguage);
                break;
            // Unknown types use the same endpoint as NO_MODE.
            default:
                getNotification = apiService.getNotifications(AppPreferenceUtils
                        .getUserId(mContext), currentLanguage);
                break;
        }
        getNotification.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<NotificationBaseResponse>() {
                    @Override
                    public void onSuccess(NotificationBaseResponse model) {
                        NotificationModel notificationModel = model.getNotificationModel();
                        // A notification is shown only when the profile allows notifications and
                        // the type is not QUIZ; a QUIZ response still reaches the listener.
                        if (userProfile.getNotification()
                                && !notificationModel.getType().equals("QUIZ")) {
                            AppUtils.createNotification(mContext, notificationModel.getHeader(),
                                    notificationModel.getDescription());
                        }
                        // A NORMAL type marks the home notification done whether or not it was
                        // displayed.
                        if (notificationModel.getType().equals("NORMAL")) {
                            ThimPreferences.getInstance(mContext.getApplicationContext())
                                    .savePreference("HOME_NOTIF_DONE", true);
                        }
                        if (listener != null) {
                            listener.onNotificationReceived();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // 400 without a mode: no home notification is available
                        if (errorCode == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_400 && notificationType.equals("NO_MODE")) {
                            // Only this combination sets the flag; any other error leaves it
                            // unchanged.
                            ThimPreferences.getInstance(mContext.getApplicationContext())
                                    .savePreference("HOME_NOTIF_DONE", true);
                        }
                        if (listener != null) {
                            listener.onNotificationFailed();
                        }
                        LogUtil.v("Notification error " + errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Neither callback carries data, so a listener learns only whether the request succeeded.
     */
    public interface NotificationListener {
        void onNotificationReceived();

        void onNotificationFailed();
    }
}
