/*
 * Process-wide singleton that binds to BluetoothLeService, connects it to the stored MAC address
 * and passes it the current observer. bindService starts the binding, and onServiceConnected then
 * initializes the service, registers mBleObserver and connects, so the address and observer should
 * be set before binding. Later calls go straight to the bound service. DFU writes are gated by a
 * busy flag: a started write sets it and begins a two-second timer, which clears the flag and
 * hides the progress dialog unless setBusy runs first. The dialog is built on the main looper with
 * the attached Activity.
 */
package com.renlano.bluetoothmanager;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import com.renlano.R;
import com.renlano.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This Class manages the {@link ServiceConnection} to {@link BluetoothLeService},
 * connecting and disconnecting the device,
 * and passes the registered observer on to the service
 */
public class BleService {
    private static BleService bleService;
    private BluetoothLeService mBluetoothLeService;
    private BleOperation mBleObserver;
    private String mMacAddress;
    /**
     * Set when the binding connects and cleared on service loss or unbind; bindService checks it
     * so the service isn't bound twice.
     */
    private boolean isRunning;

    /**
     * Passed to connect once binding completes; bindService passes its negation when the service
     * is already bound.
     */
    private boolean reconnect;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder service) {
            isRunning = true;
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // With a null address initialize is skipped, but connect below still runs with that
            // address.
            if (mMacAddress != null) {
                mBluetoothLeService.initialize();
            }
            // An observer set before binding is registered here, since addBleObserver could only
            // store it while no service existed.
            mBluetoothLeService.addObserver(mBleObserver);
            mBluetoothLeService.connect(mMacAddress, reconnect);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isRunning = false;
            mBluetoothLeService = null;
        }
    };


    private ProgressDialog mProgressDialog;
    /**************************************************************************
     * timer for the response to a DFU write
     */

    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * If isBusy is true, a DFU write is waiting for its response
     */

    private boolean isBusy;

    private Activity activity;

    private BleService() {
    }

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static BleService getInstance() {
        if (bleService == null) {
            bleService = new BleService();
        }
        return bleService;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public void bindService(Application application) {
        // Binds only when not yet bound and an address is set; the empty string left by disconnect
        // counts as set. Otherwise a bound service is told to connect with the opposite of
        // reconnect, so reconnect false asks for true.
        if (!isRunning && mMacAddress != null) {
            Intent gattServiceIntent = new Intent(application, BluetoothLeService.class);
            application.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            LogUtil.v("Connecting");
        } else {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.connect(mMacAddress, !reconnect);
                LogUtil.v("Reconnecting");
            }
        }
    }

    /**
     * disconnect clears the address first. unbindService runs only while bound, because unbinding
     * a connection that isn't registered throws IllegalArgumentException.
     */
    public void unBindService(Application application) {
        LogUtil.v("Disconnecting");
        disconnect();
        if (isRunning) {
            application.unbindService(mServiceConnection);
        }
        isRunning = false;
    }

    public boolean isConnected() {
        return mBluetoothLeService != null && mBluetoothLeService.isDeviceConnected();
    }

    /**
     * Registered at once if a service is bound, and always stored so that onServiceConnected can
     * register it later.
     */
    public void addBleObserver(BleOperation bleObserver) {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.addObserver(bleObserver);
        }
        mBleObserver = bleObserver;
    }

    public void removeBleObserver(BleOperation bleObserver) {
        // Only the observer still registered is removed: a screen that stops after the next
        // screen has registered leaves that one in place.
        if (bleObserver != mBleObserver) {
            return;
        }
        mBleObserver = null;
        if (mBluetoothLeService != null) {
            mBluetoothLeService.removeObserver();
        }
    }

    public synchronized boolean isBusy() {
        return isBusy;
    }

    /**
     * Any call, true or false, also cancels the pending two-second timeout.
     */
    public synchronized void setBusy(boolean busy) {
        isBusy = busy;
        stopTimer();
    }

    /***************************************************************************************
     * This timer releases the busy state when no response arrives after writing a command
     **************************************************************************************/

    private synchronized void startTimer() {
        // A cancelled Timer can't schedule again, so stopTimer nulls both fields and a fresh pair
        // is made here.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread two seconds after the write if no response cleared
                    // the busy state; it takes the same lock as the writing thread.
                    synchronized (BleService.this) {
                        isBusy = false;
                        hideDialog();
                        stopTimer();
                    }
                }
            };
        }
        // Fires once, 2000 ms after the write.
        mTimer.schedule(mTimerTask, 2000);
    }

    /**
     * The timer task also calls this while holding the same lock, which Java monitors allow.
     */
    private synchronized void stopTimer() {
        if (mTimer != null) mTimer.cancel();
        if (mTimerTask != null) mTimerTask.cancel();
        mTimerTask = null;
        mTimer = null;
    }

    public boolean writeCharacteristic(byte[] command) {
        boolean isWrite = false;
        if (mBluetoothLeService != null) {
            // Returns true whenever a service is bound, whether or not the write itself went
            // through.
            mBluetoothLeService.writeCharacteristic(command);
            isWrite = true;
        }
        return isWrite;
    }

    public synchronized boolean writeDfuCharacteristic(byte[] command) {
        // While busy nothing is written, and the current busy value, true, is returned.
        if (mBluetoothLeService != null && !isBusy) {
            // The flag is set only when the service reports that the write started.
            isBusy = mBluetoothLeService.writeCharacteristicOnDfu(command);

            /**
             * Clear the busy state if nothing is received within 2s
             */
            if (isBusy) {
                startTimer();
            }
        }
        return isBusy;
    }

    private void disconnect() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        // Leaves an empty string, not null, so bindService still treats the address as set while
        // the isEmpty check in attachActivity skips it.
        mMacAddress = "";
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }


    /*************************************************************************
     * The attached Activity is used as the context of the progress dialog,
     * see method :showDialog() hideDialog()
     */

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Reconnects, with the reconnect flag false, when a bound service has no connected device
        // and a non-empty address remains.
        if (mBluetoothLeService != null && !bleService.isConnected() && !TextUtils.isEmpty(mMacAddress)) {
            mBluetoothLeService.connect(mMacAddress, false);
        }
    }

    public void detachActivity() {
        activity = null;
    }


    // show dialog
    private boolean showProgress;

    public void showDialog() {
        // Shown only when setShowProgress enabled it and no dialog is showing. The check runs on
        // the calling thread, while the dialog is built on the main looper.
        if ((mProgressDialog == null || !mProgressDialog.isShowing())&&showProgress) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the attached Activity as context; any exception from building or
                        // showing the dialog is caught and logged.
                        mProgressDialog = new ProgressDialog(activity,R.style.MyTheme);
                        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mProgressDialog.dismiss();
                            }
                        });

                        mProgressDialog.show();
                    } catch (Exception e) {
                        LogUtil.e(e.getClass().getSimpleName(), e.getMessage());
                    }
                }
            });
        }
    }

    public void hideDialog() {
        // The dismiss is posted to the main looper. The field keeps the dismissed dialog, and its
        // isShowing then lets showDialog build a new one.
        if (mProgressDialog != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        LogUtil.e(e.getClass().getSimpleName(), e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Off by default, so no dialog appears until this is set true.
     */
    public void setShowProgress(boolean show) {
        showProgress = show;
    }


}
