/*
 * Requests firmware information from the API for the stored user id and passes each response
 * string to a FirmwareAPIListener. The constructor reads the shared Retrofit and the user id once,
 * so a login change after construction does not reach later requests. Each request subscribes on a
 * new thread and reports on the Android main thread. Only the latest-version request also stores
 * its result, under LATEST_FIRMWARE_VERSION. Listener callbacks are skipped when the listener is
 * null, and onFinish does nothing.
 */
package com.renlano.utils;

import android.content.Context;

import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirmwareAPIManager {
    private Context context;
    private APIService apiService;
    /**
     * Fixed at construction; it is -1 when the constructor got a null context.
     */
    private int userId;

    public FirmwareAPIManager(Context context) {
        this.context = context;
        // Uses the shared singleton Retrofit, so every request carries that client's Accept and
        // Authorization headers.
        Retrofit retrofit = ThimNetworkService.getInstance(context).retrofit();
        apiService = retrofit.create(APIService.class);
        userId = AppPreferenceUtils.getUserId(context);
    }

    /**
     * The version is saved to preferences before the listener runs, so a listener that reads
     * LATEST_FIRMWARE_VERSION already sees the new value.
     */
    public void getLatestFirmwareVersion(final FirmwareAPIListener listener) {
        Observable<BaseResponseModel> getLatestFirmwareVersion = apiService.getLatestFirmwareVersion(userId);
        getLatestFirmwareVersion.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        // The response string is stored exactly as returned.
                        ThimPreferences.getInstance(context)
                                .savePreference("LATEST_FIRMWARE_VERSION",
                                        model.getResponse());
                        if (listener != null) {
                            listener.onSuccess(model.getResponse());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // The error code is dropped here; only the message reaches the listener.
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Follows the same subscribe pattern as the version request, but the response is not saved.
     */
    public void getLatestFirmwareFile(final FirmwareAPIListener listener) {
        Observable<BaseResponseModel> getLatestFirmwareFile = apiService.getLatestFirmwareFile(userId);
        getLatestFirmwareFile.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        if (listener != null) {
                            listener.onSuccess(model.getResponse());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void getFirmwareFileByVersion(String version, final FirmwareAPIListener listener) {
        // The caller passes a bare version; for example, "1.4" is sent as "v.1.4".
        String versionNumber = "v." + version;
        Observable<BaseResponseModel> getFirmwareFileByVersion = apiService.getFirmwareFileByVersion(userId, versionNumber);
        getFirmwareFileByVersion.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        if (listener != null) {
                            listener.onSuccess(model.getResponse());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (listener != null) {
                            listener.onFailed(errorMessage);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * onSuccess receives the raw BaseResponseModel.getResponse() string, and onFailed receives
     * only the error message, without the code.
     */
    public interface FirmwareAPIListener {
        void onSuccess(String response);

        void onFailed(String errorMessage);
    }
}
