/*
 * Stores three sessions on the FakeThim, takes the app offline by clearing the shadow active
 * network, and opens the sleep data screen so that the records are saved only to SQLite. Restoring
 * the network and sending the connectivity broadcast makes the app start DataSyncService, which
 * the test runs by hand. It then waits for the three records on the RestServer and for three rows
 * counted as synced locally. A second test checks that APICallback still calls onFinish once when
 * onSuccess throws.
 */
package com.renlano.database;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlano.AppTestSupport;
import com.renlano.R;
import com.renlano.fragments.settings.RetrieveDataTest;
import com.renlano.network.APICallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import rx.Observable;

import stub.device.FakeThim;
import stub.server.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: records saved without a network wait in SQLite and go up when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    private RestServer server;
    private FakeThim thim;
    private int userId;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppTestSupport.resetSingletons();
        thim = FakeThim.install();
        // The nanoTime-based address gives each run a new user, so the server's record lists start
        // empty for this user id.
        userId = AppTestSupport.logInNewUser("sync" + System.nanoTime() + "@example.com");
        AppTestSupport.connectPairedFakeThim();
    }

    @Test
    public void recordsSavedOfflineAreUploadedWhenTheNetworkReturns() {
        thim.addTrackingSession(RetrieveDataTest.at(5, 22, 10), 100, 200, 300);
        thim.addPowerNapSession(RetrieveDataTest.at(6, 14, 0), 300, 1200, 1500);
        thim.addRetrainingSession(RetrieveDataTest.at(6, 21, 0), new int[]{10, 60, 1});
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be put back later; null then stands for no
        // network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity screen = RetrieveDataTest.openSleepData();
        assertTrue(AppTestSupport.texts(screen).contains(screen.getString(R.string.sleep_data_6)));
        String user = String.valueOf(userId);
        ThimDatabaseHelper database = ThimDatabaseHelper.getInstance();
        assertEquals(1, database.getSleepTrackingData(user).size());
        assertEquals(1, database.getPowerNapData(user).size());
        assertEquals(1, database.getSleepRetrainingData(user).size());
        assertNull(database.getUserByDeviceId(FakeThim.ADDRESS));
        // While offline, nothing has reached the server yet.
        assertTrue(server.records(userId, "track").isEmpty());

        // Clearing the started services first makes the next one read below the service started by
        // the broadcast, not one started in an earlier step.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records startService calls, so the sync service is created and given
        // its start command here.
        Robolectric.buildService(DataSyncService.class, sync).create().startCommand(0, 1);
        // The server first: the rows are read only once the service has done with the database
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One tracking, one power nap and one retraining record: 1 + 1 + 1 = 3.
                return server.records(userId, "track").size() + server.records(userId, "powernap").size()
                        + server.records(userId, "train").size() == 3;
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RetrieveDataTest.syncedRows("SleepTrack") + RetrieveDataTest.syncedRows("PowerNap")
                        + RetrieveDataTest.syncedRows("SleepRetrain") == 3;
            }
        });
    }

    @Test
    public void anErrorThrownWhileHandlingASuccessStillFinishesTheCall() {
        // An array holds the count because an anonymous class can only reach effectively final
        // locals.
        final int[] finished = {0};
        Observable.just("reply").subscribe(new APICallback<String>() {
            @Override
            public void onSuccess(String model) {
                throw new IllegalStateException("bad reply");
            }

            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        // Observable.just emits on the calling thread, so the count is final once subscribe
        // returns.
        assertEquals(1, finished[0]);
    }
}
