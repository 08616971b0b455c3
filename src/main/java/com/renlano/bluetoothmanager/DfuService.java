package com.renlano.bluetoothmanager;

import android.app.Activity;

import com.renlano.activities.homescreen.SettingsActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic DFU service that flashes the firmware file saved by SaveFirmwareTask.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Tapping the DFU progress notification opens SettingsActivity.
        return SettingsActivity.class;
    }
}
