/*
 * Uploads locally stored retraining, sleep track and power nap records to the server, one record
 * per call. Each upload method maps the database model to a request model, builds an APIService
 * from the shared network service's Retrofit instance, and subscribes with an APICallback that
 * runs the request on a new thread and its callbacks on the main thread. Only a successful reply
 * marks the record synced in the database; retraining and power nap successes also raise a
 * notification, and failures are only logged.
 */
package com.renlano.network;

import android.content.Context;

import com.renlano.database.ThimDatabaseHelper;
import com.renlano.database.models.PowerNapModel;
import com.renlano.database.models.SleepRetrainModel;
import com.renlano.database.models.SleepTrackModel;
import com.renlano.modelsapi.request.PowerNapRequestModel;
import com.renlano.modelsapi.request.SleepRetrainRequestModel;
import com.renlano.modelsapi.request.SleepTrackRequestModel;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.LogUtil;
import com.renlano.utils.NotificationManager;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SleepDataUploader {

    /**
     * Held for the lifetime of this object and used for the network service, the user id
     * preference and notifications.
     */
    private Context mContext;

    public SleepDataUploader(Context context) {
        mContext = context;
    }

    public void onRetrainingDataUpload(SleepRetrainModel retrainModel) {

        // A new APIService proxy is created on each upload; the Retrofit instance comes from
        // ThimNetworkService's singleton.
        Retrofit retrofit = ThimNetworkService.getInstance(mContext).retrofit();
        APIService apiService = retrofit.create(APIService.class);

        SleepRetrainRequestModel retrainRequestModel = getRetrainRequestModel(retrainModel);
        // The user id is read from preferences at call time, not when this object was built.
        Observable<BaseResponseModel> baseResponseModel = apiService.uploadRetrainData(AppPreferenceUtils.getUserId(mContext), retrainRequestModel);
        // subscribeOn moves the request off the caller's thread; observeOn brings the callbacks
        // back to the main thread, where the database and notification calls below run.
        baseResponseModel
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {

                        // The record is marked synced only here, so a failed upload leaves it as
                        // it was in the database.
                        ThimDatabaseHelper.getInstance().syncSleepRetrainComplete(retrainModel);
                        triggerNotification("SLEEP_RETRAINING");
                        LogUtil.i("Sleep retrain data", "Sleep retrain data uploaded for " + retrainModel.getStartTime());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Failures are logged with the server or fallback message that APICallback
                        // picked; nothing else changes.
                        LogUtil.i("Sleep retrain data", "Sleep retrain data cannot be uploaded for " + retrainModel.getStartTime() + "\n" + "Error: " + message);
                    }

                    // onFinish is empty because every outcome is handled in onSuccess or
                    // onFailure.
                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Builds a fresh NotificationManager each time and passes null as its second argument.
     */
    private void triggerNotification(String notificationType) {
        new NotificationManager(mContext).getNotification(notificationType, null);
    }

    private SleepRetrainRequestModel getRetrainRequestModel(SleepRetrainModel retrainModel) {

        SleepRetrainRequestModel requestModel = new SleepRetrainRequestModel();
        requestModel.setStartDate(retrainModel.getStartTime());
        // The retrain request always sends an empty end date, and the model's trial list is handed
        // over unchanged.
        requestModel.setEndDate("");
        requestModel.setTrailList(retrainModel.getTrialList());
        return requestModel;
    }

    public void onSleepTrackDataUpload(final SleepTrackModel sleepTrackModel) {

        // End date is sent empty
        SleepTrackRequestModel sleepTrackRequestModel = new SleepTrackRequestModel(sleepTrackModel.getValues(),
                "",
                sleepTrackModel.getCount(), sleepTrackModel.getStartTime(), sleepTrackModel.isAfterRetrain());

        Retrofit retrofit = ThimNetworkService.getInstance(mContext).retrofit();
        APIService apiService = retrofit.create(APIService.class);

        Observable<BaseResponseModel> baseResponseModelObservable = apiService.uploadTrackData(AppPreferenceUtils.getUserId(mContext), sleepTrackRequestModel);
        baseResponseModelObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        // Track uploads mark the record synced but raise no notification, unlike
                        // retraining and power nap.
                        ThimDatabaseHelper.getInstance().syncSleepTrackComplete(sleepTrackModel);
                        LogUtil.i("Sleep track data", "Sleep track data uploaded for " + sleepTrackModel.getStartTime());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogUtil.i("Sleep track data", "Sleep track data cannot be uploaded for " + sleepTrackModel.getStartTime() + "\n" + "Error: " + message);

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Same flow as the other uploads; the request model takes start time, time to fall asleep,
     * selected nap time and total nap time.
     */
    public void onPowerNapDataUpload(final PowerNapModel napModel) {

        // End date is sent empty
        PowerNapRequestModel powerNapRequestModel = new PowerNapRequestModel("",
                napModel.getStartTime(), napModel.getTimeToFallAsleep(),
                napModel.getSelectedNapTime(), napModel.getTotalNapTime());

        Retrofit retrofit = ThimNetworkService.getInstance(mContext).retrofit();
        APIService apiService = retrofit.create(APIService.class);

        Observable<BaseResponseModel> powerNapData = apiService.uploadPowerNapData(AppPreferenceUtils.getUserId(mContext), powerNapRequestModel);
        powerNapData
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        ThimDatabaseHelper.getInstance().syncPowerNapComplete(napModel);
                        triggerNotification("POWER_NAP");
                        LogUtil.i("Power nap data", "Power nap data uploaded for " + napModel.getStartTime());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        LogUtil.i("Power nap data", "Power nap data cannot be uploaded for " + napModel.getStartTime() + "\n" + "Error: " + message);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
