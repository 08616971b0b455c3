package com.renlano;

import android.app.Application;
import android.content.Context;

import com.renlano.database.ThimDatabaseHelper;

/**
 * Keeps the application context for code that has no Activity at hand (APICallback reads its
 * error texts through it) and opens the database helper once per process.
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
    }
}
