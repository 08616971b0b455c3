package com.renlano;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renlano.database.NetworkChangeListener;
import com.renlano.database.ThimDatabaseHelper;

/**
 * Keeps the application context for code that has no Activity at hand (APICallback reads its
 * error texts through it), opens the database helper once per process and listens for network
 * changes to upload the records saved while offline.
 */
public class ThimApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // Nothing else calls initialize, and ThimDatabaseHelper.getInstance() is null until it runs.
        ThimDatabaseHelper.initialize(this);
        // Connectivity broadcasts reach only receivers registered at run time
        registerReceiver(new NetworkChangeListener(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
