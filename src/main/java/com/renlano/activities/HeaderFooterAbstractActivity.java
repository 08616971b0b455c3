/*
 * Base for screens that swap a bottom bar inside R.id.bottom_bar_lay and receive Bluetooth
 * operation callbacks. Every callback and onClick is an empty default, so subclasses override only
 * the events they need; DeviceConnectingActivity, for example, overrides the disconnect,
 * services-discovered, read and Bluetooth-state callbacks.
 */
package com.renlano.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlano.R;
import com.renlano.bluetoothmanager.BleOperation;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.interfaces.HeaderFooterListener;

public abstract class HeaderFooterAbstractActivity extends BaseActivity implements HeaderFooterListener, BleOperation {

    /**
     * Shows the layout as the bottom bar, in R.id.bottom_bar_lay.
     */
    @Override
    public void bottomBarLayout(int type, int layout) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Uses the window root only for layout params and does not attach the view; the container
        // is then emptied so only the new bar remains.
        View customView = layoutInflater.inflate(layout, (ViewGroup) this.getWindow().getDecorView().getRootView(), false);
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).addView(customView);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * These empty defaults mean a subclass that calls super, as DeviceConnectingActivity does in
     * onCharacteristicRead, gets no extra behaviour from it.
     */
    @Override
    //Callbacks for Bluetooth operations
    public void onConnecting() {
    }

    @Override
    public void onBluetoothStateChanged(int state) {

    }

    @Override
    public void onCharacteristicRead(BleResponse bleResponse) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onServicesDiscovered() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onError(int errorId) {

    }

    @Override
    public void onCharacteristicWrite(byte[] requestData) {

    }

    @Override
    public void onCharacteristicNotified(byte[] responseData) {

    }

    @Override
    public void onDescriptorWritten() {

    }


}
