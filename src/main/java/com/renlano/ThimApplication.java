package com.renlano;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renlano.bluetoothmanager.BleService;
import com.renlano.database.NetworkChangeListener;
import com.renlano.database.ThimDatabaseHelper;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.ThimPreferences;

/**
 * Keeps the application context for code that has no Activity at hand (APICallback reads its
 * error texts through it), opens the database helper once per process, connects the paired
 * device again and listens for network changes to upload the records saved while offline.
 */
public class ThimApplication extends Application {
    private static Context sContext;

    /**
     * Null until onCreate has run, so code that runs earlier in the process, such as a content
     * provider, gets null here.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so keeping it static holds on to
        // no screen.
        sContext = getApplicationContext();
        // Nothing else calls initialize, and ThimDatabaseHelper.getInstance() is null until it runs.
        ThimDatabaseHelper.initialize(this);
        // A paired device, whose address was saved at pairing, is connected again at every start.
        if (AppPreferenceUtils.isThimConnected(this)) {
            // An empty address is passed when none was saved.
            BleService.getInstance().setMacAddress(ThimPreferences.getInstance(this).getPreference("MAC_ADDRESS", ""));
            BleService.getInstance().bindService(this);
        }
        // Connectivity broadcasts reach only receivers registered at run time
        registerReceiver(new NetworkChangeListener(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
