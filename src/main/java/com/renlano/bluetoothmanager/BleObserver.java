package com.renlano.bluetoothmanager;

import android.support.v4.app.Fragment;

/**
 * This Class declare on App which handle all communication related to
 * device
 */
public abstract class BleObserver extends Fragment implements BleOperation{

}
