package com.renlano.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * A {@link BroadcastReceiver} subclass, registered at run time by ThimApplication, that starts
 * the upload of unsynced records when the network changes
 */
public class NetworkChangeListener extends BroadcastReceiver {

    public NetworkChangeListener() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a String requires the broadcast to carry a non-null action.
        final String action = intent.getAction();

        switch (action) {
            // Back online: the records saved while offline are uploaded (startSyncData does
            // nothing without a network).
            case ConnectivityManager.CONNECTIVITY_ACTION:
                DataSyncService.startSyncData(context);
                break;
        }
    }


}
