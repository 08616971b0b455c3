/*
 * Downloads the user's tip list in the device language, stores each tip as a notification row
 * through ThimDatabaseHelper, and then calls the listener. The request subscribes on a new thread,
 * and the callbacks, including the database writes, run on the Android main thread. Both the
 * success and the failure path call the listener without a null check, so a listener must be
 * supplied.
 */
package com.renlano.utils;

import android.content.Context;

import com.renlano.database.ThimDatabaseHelper;
import com.renlano.modelsapi.response.NotificationModel;
import com.renlano.modelsapi.response.Tip;
import com.renlano.modelsapi.response.TipsBaseResponse;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import java.util.List;
import java.util.Locale;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfessorTipsManager {
    private Context context;

    public ProfessorTipsManager(Context context) {
        this.context = context;
    }

    public void getTipList(final OnTipsFetchListener listener) throws Exception {
        // Retrofit and the APIService come from the shared singleton on each call, and the user id
        // is read at call time.
        Retrofit retrofit = ThimNetworkService.getInstance(context).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        String currentLanguage = Locale.getDefault().getLanguage();
        Observable<TipsBaseResponse> tipsList = apiService.getTipsList(AppPreferenceUtils
                .getUserId(context), currentLanguage);
        tipsList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<TipsBaseResponse>() {
                    @Override
                    public void onSuccess(TipsBaseResponse model) {
                        saveNotifications(model, listener);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listener.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Copies each Tip's time, user id, read state and id onto its nested NotificationModel before
     * adding it; the user id is stored as text, so 42 becomes "42". onFetch runs only after every
     * row is added, and an empty list adds nothing but still calls onFetch.
     */
    private void saveNotifications(TipsBaseResponse tipsBaseResponse, OnTipsFetchListener listener) {
        List<Tip> tipsList = tipsBaseResponse.getData();
        ThimDatabaseHelper thimDatabaseHelper = ThimDatabaseHelper.getInstance();
        for (Tip tip : tipsList) {
            // The model object from the response is changed in place, not copied.
            NotificationModel tipNotification = tip.getTip();
            tipNotification.setTimestamp(tip.getNotificationTime());
            tipNotification.setUserId(String.valueOf(tip.getUserId()));
            tipNotification.setRead(tip.getRead());
            tipNotification.setTipId(tip.getId());
            thimDatabaseHelper.addNotification(tipNotification);
        }
        listener.onFetch();
    }

    public interface OnTipsFetchListener {
        void onFetch();

        void onFailure(int errorCode, String errorMessage);
    }
}
