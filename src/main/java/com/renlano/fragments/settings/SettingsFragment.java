/*
 * Shows the settings menu, opens the profile, device, calibration and sleep quiz screens from it,
 * and lets the user stop whatever process the connected device is running. Device work runs as a
 * chain of BLE writes and replies. A dialog choice writes a request, and onCharacteristicRead
 * picks the next step from the command id of each reply. The fields isDataAvailable and
 * resetDevice are read only when a reply arrives, so they hold whatever the last dialog choice or
 * status report set. One alertDialog field is shared by the status and stop dialogs, so at most
 * one of those two kinds is on screen at a time.
 */
package com.renlano.fragments.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.CalibrateActivity;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.constants.AppConstants;
import com.renlano.constants.FragmentConstants;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.customviews.ProgressDialog;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.FragmentSettingsBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.fragments.quiz.SleepQuizMenuFragment;
import com.renlano.utils.AppUtils;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, FragmentConstants.SettingsScreens {
    private FragmentSettingsBinding binding;
    private SettingsActivity baseActivity;
    /**
     * The status or stop dialog last created; while it is showing, new status replies and stop
     * taps open no second dialog.
     */
    private AlertDialog alertDialog;
    /**
     * isDataAvailable records whether the last busy report said data is waiting; resetDevice tells
     * whether the last stop sent was the one with reset, whose reply triggers neither a download
     * nor the stopped alert.
     */
    private boolean isDataAvailable, resetDevice;
    /**
     * Heading for the next status dialog, rebuilt by onThimBusy from each status reply; it is
     * empty when the reported process is not one of the three known numbers.
     */
    private String title;
    /**
     * Middle button of the activity's bottom bar, kept so onBackPressed can fire the same home
     * navigation as a tap.
     */
    private ThimButton btnHome;
    /**
     * Set to null by dismissDialog after dismissing, so null means no progress is on screen.
     */
    private ProgressDialog progressDialog;
    /**
     * Only handed on to the profile and device screens opened from here; nothing in this class
     * reads it otherwise.
     */
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        // The cast requires the host to be a SettingsActivity; any other activity throws
        // ClassCastException here.
        baseActivity = (SettingsActivity) getActivity();
        initViews();
        // With flags 0 the back stack is popped down to the entry named SETTINGS and that entry is
        // kept, so screens still stacked above the menu are removed whenever this view is created.
        baseActivity.getSupportFragmentManager().popBackStack("SETTINGS", 0);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseActivity.setIcons(R.id.menu_help);
    }

    /*
    Initialize listeners
     */
    private void initViews() {
        initBottomBar();
        binding.itemMyProfile.setOnClickListener(this);
        binding.itemMyThim.setOnClickListener(this);
        binding.itemVibrationCalibration.setOnClickListener(this);
        binding.itemSleepQuiz.setOnClickListener(this);
        binding.itemStopProcess.setOnClickListener(this);
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity headerFooterAbstractActivity) {
        this.headerFooterAbstractActivity = headerFooterAbstractActivity;
    }

    private void initBottomBar() {
        ((SettingsActivity) getActivity()).bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        // The lookup goes through the activity's views, not this fragment's layout, and finds the
        // button only after bottomBarLayout has set the three-button layout; only the middle
        // button is set up here.
        btnHome = getActivity().findViewById(R.id.bottom_bar_bt_2);
        initButton(btnHome, getString(R.string.home));
    }

    /**
     * An empty label hides the button; otherwise the label is set and this fragment takes its
     * clicks. Here the label always comes from a string resource, so the hidden branch applies
     * only if that resource is empty.
     */
    private void initButton(ThimButton button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /*
            Launch sleep quiz
             */
            case R.id.item_sleep_quiz:
                baseActivity.launchFragment(new SleepQuizMenuFragment(), "SLEEP_QUIZ_MENU", true);
                break;
            /*
            Launch MyThim screen
             */
            case R.id.item_my_thim:
                MyThimMenuFragment thimFragment = new MyThimMenuFragment();
                // The header and footer activity is handed on before launch, the same as for the
                // profile screen.
                thimFragment.setHeaderFooterAbstractActivity(headerFooterAbstractActivity);
                baseActivity.launchFragment(thimFragment, "MY_THIM", true);
                break;
            /*
            Launch calibration screen
             */
            case R.id.item_vibration_calibration:
                Bundle bundle = new Bundle();
                bundle.putString("PREVIOUS_SCREEN", SettingsActivity.TAG);
                baseActivity.launchActivity(CalibrateActivity.class, bundle, AppConstants.IAnimations.RIGHT_TO_LEFT, true);
                break;
            /*
            Launch profile screen
             */
            case R.id.item_my_profile:
                UserProfileFragment myProfilesFragment = new UserProfileFragment();
                // UserProfileFragment builds its bottom bar from this activity in onCreateView, so
                // it has to be set before the fragment is launched.
                myProfilesFragment.setHeaderFooterAbstractActivity(headerFooterAbstractActivity);
                baseActivity.launchFragment(myProfilesFragment, "MY_PROFILE", true);
                break;
            /*
            Stop ongoing process
             */
            case R.id.item_stop_process:
                // Bluetooth being off is checked before the connection, so with the adapter off
                // the user sees the Bluetooth alert rather than the not-connected one; only a
                // connected device gets the stop dialog.
                if (AppUtils.isBluetoothDisabled()) {
                    showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                } else if (BleService.getInstance().isConnected()) {
                    stopProcessAndReset();
                } else {
                    showAlertDialog(R.string.thim_not_connected_alert);
                }
                break;
            /*
            go to homescreen
             */
            case R.id.bottom_bar_bt_2:
                baseActivity.navigateToHome();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackPressed() {
        // Back does what the home button does, so leaving settings with back goes to the home
        // screen rather than to the previous screen.
        btnHome.performClick();
    }

    /*
    Handle BLE responses
     */
    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        /*
        Response to the sleep data download
         */
        if (responseData.getCommandId() == 10 && responseData.getResponseId() == 5 && responseData.getStatus() == BleResponse.SUCCESS) {
            /*
            Download completed
             */
            final AlertDialog alertDialog = AppUtils.createDialog(getActivity(), getString(R.string.app_name), R.string.has_no_data_to_sync, R.string.okay, -1, true, new AlertDialogCallback() {
                @Override
                public void alertDialogCallback(byte dialogStatus) {
                }
            });
            // This dialog is a local variable that hides the alertDialog field, so the one-dialog
            // checks do not see it and it can appear over a status or stop dialog.
            alertDialog.show();
            /*
            Check current process running on the device
             */
        } else if (responseData.getCommandId() == 13) {
            // Every status reply is handled here, whatever its response id or status.
            onThimBusy(responseData);
            /*
            Process stopped; download data if available
             */
        } else if (responseData.getCommandId() == 14 && responseData.getResponseId() == 0 && !resetDevice) {
            // Reached only after a stop sent without reset, that is, one chosen from a status
            // dialog; replies to the reset stop from stopProcessAndReset are dropped because
            // resetDevice is true. A stop made while data was waiting moves straight on to the
            // download, whose completion is handled by the first branch above.
            if (isDataAvailable) {
                bleService.setBusy(false);
                bleService.writeCharacteristic(new BleRequest().getSleepData());
            } else {
                // Without waiting data the user is only told that the process stopped.
                showAlertDialog(getString(R.string.process_stopped));
            }
        }
    }

    /*
    Check whether any process is running on the device
     */
    private void onThimBusy(BleResponse responseData) {
        int titleId;

        // Maps the reported process to its title text; for example process 2 gives the power_nap
        // text, then " - ", then the active text, while 0 or 4 give an empty title.
        switch (responseData.getCurrentProcess()) {
            case 1:
                titleId = R.string.sleep_retraining;
                break;
            case 2:
                titleId = R.string.power_nap;
                break;
            case 3:
                titleId = R.string.sleep_tracking;
                break;
            default:
                titleId = -1;
                break;
        }

        this.title = (titleId == -1) ? "" : getString(titleId) + " - " + getString(R.string.active);

        // Only RUNNING and IDLE reports can open a dialog; any other first state changes nothing.
        // In each branch an open dialog blocks the new one, and isDataAvailable is updated only
        // when a dialog is actually created.
        if (responseData.getFirstState() == BleResponse.RUNNING) {
            if (responseData.getSecondState() == BleResponse.DATA_AVAILABLE) {
                if (alertDialog == null || !alertDialog.isShowing()) {
                    isDataAvailable = true;
                    alertDialog = AppUtils.createDialog(getActivity(), title, R.string.thim_busy_and_data_available, R.string.get_data, R.string.no, false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:
                                    bleService.setBusy(false);
                                    // Both running-state dialogs stop the process without reset;
                                    // resetDevice false lets the stop reply go on to the download
                                    // or the stopped alert in onCharacteristicRead.
                                    bleService.writeCharacteristic(new BleRequest().stopProcess(false));
                                    resetDevice = false;
                                    break;

                                default:
                                    break;

                            }
                        }
                    });
                    alertDialog.show();
                }
            } else {
                if (alertDialog == null || !alertDialog.isShowing()) {
                    isDataAvailable = false;
                    alertDialog = AppUtils.createDialog(getActivity(), title, R.string.thim_busy_and_data_not_available, R.string.okay, R.string.no, false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:

                                    bleService.setBusy(false);
                                    // Same stop as in the data-available case, but with
                                    // isDataAvailable false the reply ends in the stopped alert.
                                    bleService.writeCharacteristic(new BleRequest().stopProcess(false));
                                    resetDevice = false;
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    alertDialog.show();
                }
            }
        } else if (responseData.getFirstState() == BleResponse.IDLE) {
            if (responseData.getSecondState() == BleResponse.DATA_AVAILABLE) {
                if (alertDialog == null || !alertDialog.isShowing()) {
                    isDataAvailable = true;
                    alertDialog = AppUtils.createDialog(getActivity(), title, R.string.unsynced_data_alert, R.string.get_data, R.string.no, false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                            switch (dialogStatus) {
                                case 0:
                                    bleService.setBusy(false);
                                    // With the device idle no stop is needed, so the download is
                                    // requested at once.
                                    bleService.writeCharacteristic(new BleRequest().getSleepData());
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    alertDialog.show();
                }
            } else {
                if (alertDialog == null || !alertDialog.isShowing()) {
                    isDataAvailable = false;
                    // An idle device with no waiting data only gets a notice whose button does
                    // nothing.
                    alertDialog = AppUtils.createDialog(getActivity(), title, R.string.has_no_data_to_sync, R.string.okay, -1, false, new AlertDialogCallback() {
                        @Override
                        public void alertDialogCallback(byte dialogStatus) {
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    /*
    Make the device available
     */
    private void stopProcessAndReset() {
        // Nothing happens while another status or stop dialog is showing.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = AppUtils.createDialog(getActivity(), getString(R.string.stop_with_exclamation), R.string.stop_the_process, R.string._continue, R.string.cancel, false, new AlertDialogCallback() {
                @Override
                public void alertDialogCallback(byte dialogStatus) {
                    switch (dialogStatus) {
                        case 0:
                            bleService.setBusy(false);
                            // The reset stop sets resetDevice so that onCharacteristicRead ignores
                            // its reply, and neither a download nor the stopped alert follows.
                            bleService.writeCharacteristic(new BleRequest().stopProcess(true));
                            resetDevice = true;
                            break;

                        default:
                            break;
                    }
                }
            });
            alertDialog.show();
        }
    }

    /*
    Dismiss the progress
     */
    private void dismissDialog() {
        // The reference is cleared even when nothing was showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

}
