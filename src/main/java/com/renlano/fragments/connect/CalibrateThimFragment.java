/*
 * Runs the device calibration as three screens, each a separate instance of this fragment whose
 * mode (CALIBRATE, CALIBRATING or CALIBRATED) is fixed by its arguments and swapped in through the
 * activity's launchFragment. On the calibrate screen, the button sends a status request. When a
 * command 13 reply arrives in onCharacteristicRead, the calibration either stops with a busy alert
 * or starts: the calibrating screen opens and the first step is written. Each press on the
 * calibrating screen writes a further step. The fourth step opens the calibrated screen and saves
 * the result. Done or a disconnect then leaves the flow, based on the host activity's
 * mPreviousScreen.
 */
package com.renlano.fragments.connect;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.CalibrateActivity;
import com.renlano.activities.HomeActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.databinding.LytCalibarateThimBinding;
import com.renlano.databinding.LytCalibratingBinding;
import com.renlano.databinding.LytThimCalibratedBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.AppUtils;
import com.renlano.utils.ThimPreferences;

/**
 * Calibrate Thim fragment.
 */
public class CalibrateThimFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This key has the same string value as the process type key used by the other fragments, but
     * it carries one of the int modes below.
     */
    public static final String CURRENT_SCREEN = "PROCESS_TYPE";
    public static final String FROM_SCREEN = "FROM_SCREEN";
    public static final int CALIBRATE = 1;
    public static final int CALIBRATING = 0;
    public static final int CALIBRATED = 2;

    /**
     * Set once in onCreate. It picks the layout, the bottom bar labels and what the buttons do.
     */
    private int mCurrentScreen;
    private String mPreviousScreen;

    /**
     * Only the binding that matches mCurrentScreen is inflated, and the other two stay null.
     * calibratingBinding is used only on the CALIBRATING screen.
     */
    private LytCalibratingBinding calibratingBinding;
    private LytCalibarateThimBinding calibarateThimBinding;
    private LytThimCalibratedBinding thimCalibratedBinding;

    /**
     * The result of the latest step write in calibratingDevice. It decides whether the step count
     * is kept.
     */
    private boolean status;
    private boolean isCommandSuccess;
    /**
     * The number of calibration steps taken on this instance. A new CALIBRATING instance starts at
     * 1 from this initializer.
     */
    private int mCalibrateCount = 1;
    /**
     * Starts at 0, so the first click always passes the one-second check in onClick.
     */
    private long lastClickTime;

    /**
     * To get instance of {@link CalibrateThimFragment}
     *
     * @return instance of {@link CalibrateThimFragment}
     */
    public static CalibrateThimFragment newInstance(int type, String from) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_SCREEN, type);
        args.putString(FROM_SCREEN, from);
        CalibrateThimFragment fragment = new CalibrateThimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fragment acts as the calibrate screen opened from settings.
        mCurrentScreen = bundle.getInt(CURRENT_SCREEN, CALIBRATE);
        mPreviousScreen = bundle.getString(FROM_SCREEN, "SETTINGS");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view;
        switch (mCurrentScreen) {
            case CALIBRATING:
                calibratingBinding = DataBindingUtil.inflate(inflater,
                        R.layout.lyt_calibrating, container, false);
                view = calibratingBinding.getRoot();
                break;

            case CALIBRATED:
                thimCalibratedBinding = DataBindingUtil.inflate(inflater,
                        R.layout.lyt_thim_calibrated, container, false);
                view = thimCalibratedBinding.getRoot();
                break;

            case CALIBRATE:
            default:
                calibarateThimBinding = DataBindingUtil.inflate(inflater,
                        R.layout.lyt_calibarate_thim, container, false);
                view = calibarateThimBinding.getRoot();
                break;
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBottomBar();
    }

    /**
     * The host may be CalibrateActivity; any other host is cast to SettingsActivity. Either way a
     * three-button bottom bar is set up first, and then labelled for the current mode.
     */
    private void initBottomBar() {
        if (getActivity() instanceof CalibrateActivity) {
            ((CalibrateActivity) getActivity()).bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        } else {
            ((SettingsActivity) getActivity()).bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        }
        switch (mCurrentScreen) {

            case CALIBRATING:
                initBottomBar(new String[]{null, getString(R.string.set), null});
                break;

            case CALIBRATE:
                // Opened from settings, the calibrate screen gets Back on the left and Calibrate
                // on the right. Otherwise there is a single middle Calibrate button.
                if (mPreviousScreen.equals("SETTINGS")) {
                    initBottomBar(new String[]{getString(R.string.back), null, getString(R.string.calibrate)});
                } else {
                    initBottomBar(new String[]{null, getString(R.string.calibrate), null});
                }
                break;

            case CALIBRATED:
                initBottomBar(new String[]{null, getString(R.string.done), null});
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(final View view) {
        // Ignore clicks that come within a second of the previous one.
        if (System.currentTimeMillis() - lastClickTime >= 1000L) {
            lastClickTime = System.currentTimeMillis();
            switch (view.getId()) {

                // The right and left buttons act only on the calibrate screen, the only mode that
                // labels them when opened from settings. The middle button acts in every mode.
                case R.id.bottom_bar_bt_3:
                    if (mCurrentScreen == CALIBRATE) {
                        onScreenChanged();
                    }
                    break;

                case R.id.bottom_bar_bt_1:
                    if (mCurrentScreen == CALIBRATE) {
                        onBackPressed();
                    }
                    break;

                case R.id.bottom_bar_bt_2:
                    onScreenChanged();
                    break;

                default:
                    break;
            }
        }
    }

    private void onScreenChanged() {
        switch (mCurrentScreen) {

            case CALIBRATING:
                calibratingDevice();
                break;

            case CALIBRATE:
                startCalibration();
                break;

            case CALIBRATED:
                calibrationComplete(true);
                break;

            default:
                break;
        }
    }

    private void startCalibration() {
        // Calibration starts only if Bluetooth is on, the device is connected and the service is
        // not busy. A busy service gets no alert, and the press is dropped.
        if (AppUtils.isBluetoothDisabled()) {
            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
        } else if (bleService.isConnected()) {
            // Check thim status and start calibrate.
            if (!bleService.isBusy()) {
                checkProcessAndStartCalibration();
            }
        } else {
            showAlertDialog(R.string.thim_not_connected_alert);
        }
    }

    private void checkProcessAndStartCalibration() {
        // Only the status request is written here. Calibration goes on only when its reply reaches
        // onCharacteristicRead.
        bleService.writeCharacteristic(new BleRequest().getCurrentStatus());
    }

    /**
     * Reached from onThimBusy once the status reply shows no process running. The first step uses
     * the second byte 1, and every later step in calibratingDevice uses 2.
     */
    private void calibrateThim() {
        mCalibrateCount = 1;
        calibrate(newInstance(CALIBRATING, mPreviousScreen), "CALIBRATING");
        writeCharacteristic(new BleRequest((byte) 6, (byte) 1).getTotalBytes());
    }

    private void calibratingDevice() {
        // When Bluetooth is off, the user is asked to enable it, and no step is taken or counted.
        if (!isBluetoothEnabled()) {
            bluetoothEnableRequest(2121);

        } else if (bleService.isConnected()) {
            if (!bleService.isBusy()) {
                // Each press whose write goes out advances one step: counts 2 and 3 update this
                // screen, and 4 or more finishes and moves to the calibrated screen.
                mCalibrateCount += 1;
                // Starting from 1: the first good press makes 2 and shows the 2x text and image,
                // the second makes 3 and shows 3x, and the third makes 4, which goes to the
                // default branch.
                switch (mCalibrateCount) {

                    case 2:
                        status = writeCharacteristic(new BleRequest((byte) 6, (byte) 2)
                                .getTotalBytes());
                        if (status) {
                            calibratingBinding.connectThim.setText(getString(R.string.calibrating_2x));
                            calibratingBinding.calibrating.setImageDrawable(ContextCompat.getDrawable(
                                    getContext(), R.drawable.calibrating_2x));
                        }
                        break;

                    case 3:
                        status = writeCharacteristic(new BleRequest((byte) 6, (byte) 2)
                                .getTotalBytes());
                        if (status) {
                            calibratingBinding.connectThim.setText(getString(R.string.calibrating_3x));
                            calibratingBinding.calibrating.setImageDrawable(ContextCompat.getDrawable(
                                    getContext(), R.drawable.calibrating_3x));
                        }

                        break;

                    default:
                        status = writeCharacteristic(new BleRequest((byte) 6, (byte) 2)
                                .getTotalBytes());
                        if (status) {
                            calibrate(newInstance(CALIBRATED, mPreviousScreen), "CALIBRATED");
                            // The address is read from the BleService singleton, not from the
                            // bleService field used above.
                            String deviceAddress = BleService.getInstance().getMacAddress();
                            // The calibrated flag holds the address of the device calibrated, as
                            // isThimCalibrated reads it; the level reached is the calibration
                            // frequency, which DeviceConnectingActivity reads as calibrated when
                            // not 0.
                            ThimPreferences.getInstance(getContext()).savePreference(
                                    "IS_CALIBRATED", deviceAddress);
                            ThimPreferences.getInstance(getContext()).savePreference(
                                    "CALIBRATE_FREQUECY", mCalibrateCount);
                        }
                        break;
                }
                if (!status) {
                    // A failed write takes no step, so the next press repeats it.
                    mCalibrateCount -= 1;
                }
                // Cleared after every step attempt. onCharacteristicRead sets it again when a
                // command 6 success reply arrives.
                isCommandSuccess = false;
            }
        } else {
            showAlertDialog(R.string.thim_not_connected_alert);
        }
    }

    private void calibrationComplete(boolean isCalibrated) {
        // The destination is decided by the host activity's mPreviousScreen, not by this
        // fragment's own field. From MY_THIM, settings is reopened with CLEAR_TOP, sliding left to
        // right. From CONFIRM_MAIL, the home screen opens sliding right to left. Any other origin
        // just goes back.
        if (isCalibrated) {
            if ("MY_THIM".equals(
                    ((CalibrateActivity) getActivity()).mPreviousScreen)) {
                ((BaseActivity) getActivity()).launchActivity(SettingsActivity.class, null,
                        new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP}, AppConstants.IAnimations.LEFT_TO_RIGHT, 0);
            } else if ("CONFIRM_MAIL".equals(((CalibrateActivity) getActivity()).mPreviousScreen)) {
                ((BaseActivity) getActivity()).launchActivity(
                        HomeActivity.class, null, AppConstants.IAnimations.RIGHT_TO_LEFT, true);
            } else {
                onBackPressed();
            }
        } else {
            // A disconnect first shows an alert. Its OK button then runs the same exit as a
            // finished calibration.
            cancelCalibration();
        }
    }

    private void cancelCalibration() {
        AlertDialog alertDialog = AppUtils.createDialog(getActivity(), "",
                R.string.thim_disconnected, R.string.okay, -1, false, new AlertDialogCallback() {
                    @Override
                    public void alertDialogCallback(final byte dialogStatus) {
                        calibrationComplete(true);
                    }
                });
        alertDialog.show();
    }

    private void calibrate(CalibrateThimFragment fragment, String tag) {
        ((CalibrateActivity) getActivity()).launchFragment(
                fragment, tag, true, true);
    }

    @Override
    public void onCharacteristicRead(final BleResponse responseData) {
        // A command 13 reply is the answer to the status request from
        // checkProcessAndStartCalibration.
        if (responseData.getCommandId() == 13) {
            onThimBusy(responseData);

        } else if (responseData.getCommandId() == 6 && responseData.getStatus() == BleResponse.SUCCESS) {
            isCommandSuccess = true;
            switch (responseData.getCurrentStage()) {

                default:
                    break;
            }
        } else {
            isCommandSuccess = false;
        }
    }

    private void onThimBusy(BleResponse responseData) {
        int titleId;
        // Process codes 1 to 3 pick the title, and any other code falls back to sleep retraining.
        // For code 2 the title reads as the power nap string, then " - ", then the active string.
        switch (responseData.getCurrentProcess()) {
            case 0x01:
                titleId = R.string.sleep_retraining;
                break;
            case 0x02:
                titleId = R.string.power_nap;
                break;
            case 0x03:
                titleId = R.string.sleep_tracking;
                break;
            default:
                titleId = R.string.sleep_retraining;
                break;
        }
        String title = getString(titleId) + " - " + getString(R.string.active);

        // Calibration starts only when the first state is not RUNNING. Otherwise the user is told
        // the device is busy.
        if (responseData.getFirstState() == BleResponse.RUNNING) {
            alertOnThimBusy(title);
        } else {
            calibrateThim();
        }
    }

    private void alertOnThimBusy(String title) {
        AlertDialog alertDialog = AppUtils.createDialog(getActivity(), title,
                R.string.thim_busy_for_calibration,
                R.string.okay, -1, false, new AlertDialogCallback() {
                    @Override
                    public void alertDialogCallback(final byte dialogStatus) {
                        // Only a flow started from MY_THIM leaves the screen when OK is pressed.
                        // From any other origin the callback does nothing.
                        if ("MY_THIM".equals(
                                ((CalibrateActivity) getActivity()).mPreviousScreen)) {
                            calibrationComplete(true);
                        }
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onDisconnected() {
        // A disconnect always goes through the alert in cancelCalibration before leaving.
        calibrationComplete(false);
    }
}
