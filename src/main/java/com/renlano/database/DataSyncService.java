/*
 * Uploads a user's locally stored sleep retraining, power nap and sleep tracking records on a
 * background worker thread. startSyncData reads the saved user id and, only when a network is
 * available, queues an intent carrying it. onHandleIntent checks the action and id, then
 * handleSyncData fetches the three record lists from the shared database helper. Each record goes
 * to its own uploader: retraining records first, then power naps, then tracking.
 */
package com.renlano.database;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.renlano.database.models.PowerNapModel;
import com.renlano.database.models.SleepRetrainModel;
import com.renlano.database.models.SleepTrackModel;
import com.renlano.network.SleepDataUploader;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;

import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DataSyncService extends IntentService {


    /**
     * Action and extra keys that startSyncData writes into the intent and onHandleIntent reads
     * back.
     */
    private static final String SYNC_DATA = "com.renlano.database.action.SYNC";
    private static final String USER_ID = "com.renlano.database.extra.USERID";


    public DataSyncService() {
        super("DataSyncService");
    }



    /**
     * Starts this service to perform action SYNC_DATA with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startSyncData(Context context) {
        // The id is read when the request is queued, so a later change to the stored id does not
        // affect a sync already waiting.
        int id = AppPreferenceUtils.getUserId(context);

        if (AppUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, DataSyncService.class);
            intent.setAction(SYNC_DATA);
            intent.putExtra(USER_ID, id);
            context.startService(intent);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (SYNC_DATA.equals(action)) {
                // -1 is the default when the extra is absent, and such intents are dropped, so a
                // stored user id of -1 would also never sync.
                final int id = intent.getIntExtra(USER_ID, -1);
                if (id != -1) {
                    handleSyncData(id);
                }
            }
        }
    }

    private void handleSyncData(int id) {

        // The database queries take the id as text, so 42 becomes "42".
        String userId = String.valueOf(id);

        ThimDatabaseHelper helper = ThimDatabaseHelper.getInstance();

        List<SleepRetrainModel> retrainingDataList = helper.getSleepRetrainingData(userId);
        List<PowerNapModel> powerNapModelList = helper.getPowerNapData(userId);
        List<SleepTrackModel> sleepTrackModelList = helper.getSleepTrackingData(userId);


        handleUploadRetrainData(retrainingDataList);
        handleUploadPowerNapData(powerNapModelList);
        handleUploadTrackData(sleepTrackModelList);


    }

    private void handleUploadRetrainData(List<SleepRetrainModel> data) {

        // A null or empty list means nothing is pending for this type, so no uploader is created.
        if (data == null || data.size() == 0) {
            return;
        }

        for (SleepRetrainModel element : data) {
            // A new uploader is built for each record, and the loop checks no upload result.
            SleepDataUploader uploader = new SleepDataUploader(getApplicationContext());
            uploader.onRetrainingDataUpload(element);
        }
    }

    private void handleUploadPowerNapData(List<PowerNapModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        for (PowerNapModel element : data) {
            SleepDataUploader uploader = new SleepDataUploader(getApplicationContext());
            uploader.onPowerNapDataUpload(element);
        }
    }

    private void handleUploadTrackData(List<SleepTrackModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        for (SleepTrackModel element : data) {
            SleepDataUploader uploader = new SleepDataUploader(getApplicationContext());
            uploader.onSleepTrackDataUpload(element);
        }

    }
}
