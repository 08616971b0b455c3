/*
 * Screen that offers two actions on a connected device. A recalibrate button hands over to
 * CalibrateThimFragment inside the hosting CalibrateActivity. A test button writes a short request
 * over Bluetooth LE and shows a busy dialog, which a posted Runnable hides after four seconds.
 * While the screen is resumed, the shared bleService's own progress display is off; onPause turns
 * it back on, so the two lifecycle methods must stay paired. Responses arrive through
 * onCharacteristicRead, and the bottom bar's middle button returns to HomeActivity.
 */
package com.renlano.fragments.settings;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.CalibrateActivity;
import com.renlano.activities.HomeActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.constants.AppConstants;
import com.renlano.fragments.BaseFragment;
import com.renlano.fragments.connect.CalibrateThimFragment;
import com.renlano.utils.AppUtils;

public class VibrationCalibrationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it; the busy
     * dialog's delayed hide runs there.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vibration_calibration, container, false);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
        // Turned off while this screen is showing so the busy dialog is the only progress shown;
        // onPause turns it back on for the screens that follow.
        bleService.setShowProgress(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        bleService.setShowProgress(true);
    }

    private void initViews(View view) {
        // The host must be a CalibrateActivity; any other activity makes this cast throw when the
        // button is tapped.
        view.findViewById(R.id.recalibrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CalibrateActivity) getActivity()).launchFragment(CalibrateThimFragment.newInstance(1, "SETTINGS"), "CALIBRATE_THIM", true, true);
            }
        });
        view.findViewById(R.id.test_current_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth being off is checked before the connection, so that case gets its own
                // alert instead of the not-connected one.
                if (AppUtils.isBluetoothDisabled()) {
                    showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                } else if (bleService.isConnected()) {
                    boolean status = bleService.writeCharacteristic(new BleRequest((byte) 6, (byte) 3).getTotalBytes());
                    // The busy dialog appears only when the write reports success, and it is
                    // hidden by time alone after 4000 ms, not by any response.
                    if (status) {
                        showDialog(getString(R.string.thim_busy));
                        handler.postDelayed(hideDialog, 4000);
                    }
                } else {
                    showAlertDialog(R.string.thim_not_connected_alert);
                }
            }
        });
    }


    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        if (responseData.getCommandId() == 6 && responseData.getStatus() == BleResponse.SUCCESS) {
            //Calibrated Successfully.
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the middle slot of the bottom bar gets a label, which matches the bottom_bar_bt_2
        // case handled in onClick.
        initBottomBar(new String[]{null, getString(R.string.home), null});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_bar_bt_2:
                ((BaseActivity) getActivity()).launchActivity(HomeActivity.class, null, AppConstants.IAnimations.LEFT_TO_RIGHT, true);
                break;
        }
    }

    /**
     * Wraps hideDialog so it can be posted with a delay; being a field, it exists before any click
     * can post it.
     */
    Runnable hideDialog = new Runnable() {
        @Override
        public void run() {
            hideDialog();
        }
    };
}
