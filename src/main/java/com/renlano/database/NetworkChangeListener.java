package com.renlano.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * A {@link BroadcastReceiver} subclass
 */
public class NetworkChangeListener extends BroadcastReceiver {

    public NetworkChangeListener() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a String requires the broadcast to carry a non-null action.
        final String action = intent.getAction();

        switch (action) {
            // Connectivity change broadcasts currently fall through with no work done.
            case ConnectivityManager.CONNECTIVITY_ACTION:
        }
    }


}
