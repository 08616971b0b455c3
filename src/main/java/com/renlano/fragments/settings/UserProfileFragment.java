/*
 * Shows the signed-in user's profile and handles logging out. The views are first filled from the
 * USER_DETAILS preference; a server fetch then replaces that preference and fills them again. A
 * second call gets a picture URL, and the picture is downloaded, shown as a circle and saved on
 * background executors. Log out looks first at whether a device is paired and connected: a
 * connected device is asked for its status, and onCharacteristicRead walks the status, stop and
 * download replies, choosing a dialog or logout at each step. The isDataAvailable field links a
 * status reply to the stop reply that follows it.
 */
package com.renlano.fragments.settings;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlano.R;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.bluetoothmanager.BleRequest;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.customviews.AlertDialogCallback;
import com.renlano.customviews.ThimButton;
import com.renlano.database.DataSyncService;
import com.renlano.database.ThimDatabaseHelper;
import com.renlano.databinding.FragmentMyProfileBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.models.UserProfile;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.modelsapi.response.BaseUserDataResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;
import com.renlano.utils.DownloadImageTask;
import com.renlano.utils.SaveImageTask;
import com.renlano.utils.ThimPreferences;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener {
    public static final String  IMAGE_NAME = "_profile_pic.jpg";
    private FragmentMyProfileBinding binding;
    private SettingsActivity baseActivity;
    /**
     * Must be set before the view is created, since initBottomBar builds the bottom bar through
     * it.
     */
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;
    /**
     * Assigned in loadUserInfo, which runs before either server call starts, so the success
     * callback of getUserProfile can use it.
     */
    private ThimPreferences preferences;
    /**
     * Last downloaded picture, kept so that saveImage can write it after onDownloaded.
     */
    private Bitmap bitmap;
    /**
     * Set on every status reply, with no dialog guard, and read when the stop reply arrives to
     * choose between a download and the stopped alert.
     */
    private boolean isDataAvailable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_profile, container, false);
        baseActivity = (SettingsActivity) getActivity();
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseActivity.setIcons(R.id.menu_help);
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity mHeaderFooterAbstractActivity) {
        this.headerFooterAbstractActivity = mHeaderFooterAbstractActivity;
    }

    /*
    Initialize listeners
     */
    private void initViews() {
        // Cached details are shown before the fetch so the screen is filled at once; loadUserInfo
        // also sets preferences, which the fetch callback needs.
        initBottomBar();
        loadUserInfo();
        // The two server calls start together and each shows the progress; their results may
        // arrive in either order.
        getUserProfile();
        getProfilePic();
        binding.btnEditProfile.setOnClickListener(this);
    }

    /*
    Fetch user information from server
     */
    private void getUserProfile() {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getContext()).retrofit();
        APIService service = retrofit.create(APIService.class);
        Observable<BaseUserDataResponseModel> userDetailsCall = service.getUser(AppPreferenceUtils.getUserId(getContext()));
        // The request runs on a new thread and its callbacks on the main thread, so the views can
        // be touched inside them.
        userDetailsCall.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback<BaseUserDataResponseModel>() {
            @Override
            public void onSuccess(BaseUserDataResponseModel model) {
                hideDialog();
                if (model.getUserData() != null) {
                    Gson gson = new GsonBuilder().create();
                    // Stored as JSON under USER_DETAILS, the key loadUserInfo reads, even when the
                    // screen has already been left; a reply without user data changes nothing.
                    preferences.savePreference("USER_DETAILS", gson.toJson(model.getUserData()));
                    // The answer can come after the user has left this screen; the views are then
                    // left alone.
                    if (getActivity() != null) {
                        loadUserInfo();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                hideDialog();
                if (getActivity() != null) {
                    showAlertDialog(error);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /*
    Load user information to ui
     */
    private void loadUserInfo() {
        preferences = ThimPreferences.getInstance(getActivity());
        // The profile is rebuilt from the cached JSON, with an empty string as the default when
        // nothing has been stored.
        UserProfile profileDetails = new UserProfile(preferences.getPreference("USER_DETAILS", ""));
        // First and last name are joined with one space.
        binding.userName.setText(String.format("%s %s", profileDetails.getFirstName(), profileDetails.getLastName()));
        String dob = profileDetails.getDateOfBirth();
        // An empty birth date shows as a dash and an empty gender as the not_specified text; the
        // email is shown as stored.
        binding.dateOfBirth.setText(TextUtils.isEmpty(dob) ? "-" : dob);
        String gender = profileDetails.getGender();
        binding.gender.setText(TextUtils.isEmpty(gender) ? getString(R.string.not_specified) : gender);
        binding.email.setText(profileDetails.getEmail());
    }

    private void getProfilePic() {
        showDialog();

        /*
        retrofit interface
         */
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService service = retrofit.create(APIService.class);
        Observable<BaseResponseModel> profileCall = service.getProfilePicture(AppPreferenceUtils.getUserId(getContext()));
        profileCall.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback<BaseResponseModel>() {
            @Override
            public void onSuccess(BaseResponseModel model) {
                // An empty picture URL means there is no picture, and a screen already left shows
                // none, so the progress is hidden without a download.
                if (TextUtils.isEmpty(model.getResponse()) || getActivity() == null) {
                    hideDialog();
                } else {
                    // The progress shown above is not hidden here; loadProfileImage shows it again
                    // and hides it when the download ends.
                    loadProfileImage(model.getResponse());
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                hideDialog();
                if (getActivity() != null) {
                    showAlertDialog(error);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /*
    Load image from URL
     */
    private void loadProfileImage(String url) {
        // The download runs on the shared thread pool rather than the serial AsyncTask executor,
        // so it does not wait behind other tasks.
        showDialog();
        /*
        Used AsyncTask to fetch bitmap from URL
         */
        new DownloadImageTask(url, new DownloadImageTask.OnImageDownloadListener() {
            @Override
            public void onDownloaded(final Bitmap downloaded) {
                hideDialog();
                bitmap = downloaded;
                // If the screen was left during the download, the bitmap is kept but neither shown
                // nor saved.
                if (getActivity() != null) {
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    dr.setCircular(true);
                    binding.userImage.setImageDrawable(dr);
                    // Saving comes only after the picture is shown and uses the bitmap field set
                    // just above.
                    saveImage();
                }
            }

            @Override
            public void onDownloadFailed() {
                hideDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /*
    Save downloaded image
     */
    private void saveImage() {
        showDialog();
        new SaveImageTask(getContext(), bitmap, new SaveImageTask.OnSaveFinishListener() {
            @Override
            public void onComplete(String s) {
                // The progress is hidden whatever the result string holds.
                hideDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initBottomBar() {
        // Needs headerFooterAbstractActivity set beforehand. Buttons 1 and 3 of the three-button
        // bar become back and log out, and the middle one is left as the layout has it.
        headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_1), getString(R.string.back));
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_3), getString(R.string.log_out));
    }

    /**
     * An empty label hides the button; otherwise the label is set and this fragment takes its
     * clicks.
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
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
            case R.id.bottom_bar_bt_3:
                onLogout();
                break;
            case R.id.btn_edit_profile:
                baseActivity.launchFragment(new EditProfileFragment(), "EDIT_PROFILE", true);
                break;
            default:
                break;
        }
    }

    /*
    Check before user logout
     */
    private void onLogout() {
        // An empty MAC_ADDRESS preference leads straight to logout, with no device or data checks.
        String macAddress = ThimPreferences.getInstance(getContext()).getPreference("MAC_ADDRESS", "");
        if (macAddress.isEmpty()) {
            logout();
        } else if (bleService.isConnected()) {
            // The logout decision carries on in onCharacteristicRead when the status reply with
            // command 13 arrives.
            bleService.writeCharacteristic(new BleRequest().getCurrentStatus());
        } else if (ThimDatabaseHelper.getInstance().isDataAvailable(String.valueOf(AppPreferenceUtils.getUserId(getContext())))) {
            // The device is paired but not connected, so the local database is checked for this
            // user's unsynced records to choose between the sync-or-logout alert and the
            // not-connected alert.
            alertOnDataAvailable();
        } else {
            alertOnThimNotConnected();
        }
    }

    /*
    Alert user if unsynced data exists
     */
    private void alertOnDataAvailable() {
        // Case 0 starts the server sync and case 1 logs out, matching the get_data and log_out
        // labels passed in that order; logout is not called after a sync starts.
        final AlertDialog alertDialog = AppUtils.createDialog(getActivity(), "", R.string.have_unsynced_data_logout_alert, R.string.get_data, R.string.log_out, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte dialogStatus) {
                switch (dialogStatus) {
                    case 0:
                        onPositiveResponse();
                        break;
                    case 1:
                        logout();
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
    }

    /*
    Sync data to server
     */
    private void onPositiveResponse() {
        // Without a network the sync is not started and the user only gets the no-network alert.
        if (AppUtils.isNetworkAvailable(getContext())) {
            DataSyncService.startSyncData(getContext());
        } else {
            showAlertDialog(R.string.no_network);
        }
    }

    /*
    Alert user if device not connected
     */
    private void alertOnThimNotConnected() {
        // Only the first button logs out; cancel closes the dialog and nothing else happens.
        final AlertDialog alertDialog = AppUtils.createDialog(getActivity(), "", R.string.not_connected_unsynced_data_alert, R.string.log_out, R.string.cancel, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte dialogStatus) {
                switch (dialogStatus) {
                    case 0:
                        logout();
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
    }

    /*
    Handle all ble responses
     */
    @Override
    public void onCharacteristicRead(BleResponse responseData) {
        // Only a successful download reply with response id 5 is acted on; other replies with
        // command 10 are ignored.
        if (responseData.getCommandId() == 10) {
            if (responseData.getResponseId() == 5 && responseData.getStatus() == BleResponse.SUCCESS) {
                /*
                Data downloaded successfully
                 */
                if (ThimDatabaseHelper.getInstance().isDataAvailable(String.valueOf(AppPreferenceUtils.getUserId(getContext())))) {
                    // After a download the local database is checked again: records still waiting
                    // lead to the sync-or-logout alert, and none lead to logout.
                    alertOnDataAvailable();
                } else {
                    logout();
                }
            }
            /*
            Check whether any process is running on the device
             */
        } else if (responseData.getCommandId() == 13) {
            onThimBusy(responseData);
            /*
            Process stopped; download data if available
             */
        } else if (responseData.getCommandId() == 14 && responseData.getStatus() == BleResponse.SUCCESS) {
            // A successful stop moves on to the download only when the response id is 0 and the
            // last status said data was waiting; any other successful stop gives the stopped
            // alert, and a failed stop does nothing.
            if (responseData.getResponseId() == 0 && isDataAvailable) {
                BleService.getInstance().writeCharacteristic(new BleRequest().getSleepData());
            } else {
                showAlertDialog(getString(R.string.process_stopped));
            }
        }
    }

    private void onThimBusy(BleResponse responseData) {
        int titleId;
        // Unknown process numbers fall back to the sleep_retraining text, so the title is never
        // empty; for example process 3 gives the sleep_tracking text, " - " and the active text.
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
                titleId = R.string.sleep_retraining;
                break;
        }

        String title = getString(titleId) + " - " + getString(R.string.active);

        // RUNNING with data opens the stop-then-download alert and RUNNING without data the stop
        // alert. Any other state with data opens the direct download alert, and IDLE without data
        // logs out at once; any other state without data does nothing.
        isDataAvailable = (responseData.getSecondState() == BleResponse.DATA_AVAILABLE);
        if (responseData.getFirstState() == BleResponse.RUNNING && isDataAvailable) {
            alertOnThimBusyAndDataAvailable(title);
        } else if (responseData.getFirstState() == BleResponse.RUNNING && !isDataAvailable) {
            alertOnThimBusy(title);
        } else if (isDataAvailable) {
            alertOnDataAvailable(title);
        } else if (responseData.getFirstState() == BleResponse.IDLE) {
            logout();
        }
    }

    private void alertOnThimBusyAndDataAvailable(String title) {
        // Choosing get_data stops the process instead of downloading; the stop reply then starts
        // the download because isDataAvailable is true.
        final AlertDialog alertDialog = AppUtils.createDialog(getActivity(), title, R.string.have_unsynced_data_logout_alert, R.string.get_data, R.string.no, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte dialogStatus) {
                switch (dialogStatus) {
                    case 0:
                        // Bluetooth and the connection are checked again at tap time, since the
                        // dialog may have stayed open while they changed.
                        if (AppUtils.isBluetoothDisabled()) {
                            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                        } else if (bleService.isConnected()) {
                            bleService.writeCharacteristic(new BleRequest().stopProcess(false));
                        } else {
                            showAlertDialog(getString(R.string.thim_not_connected_alert));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
    }

    private void alertOnThimBusy(String title) {
        final AlertDialog alertDialog = AppUtils.createDialog(getActivity(), title, R.string.thim_busy_and_data_not_available, R.string.stop, R.string.no, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte dialogStatus) {
                switch (dialogStatus) {
                    case 0:
                        if (AppUtils.isBluetoothDisabled()) {
                            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
                        } else if (bleService.isConnected()) {
                            // After this stop isDataAvailable is false, so its reply ends in the
                            // stopped alert rather than a download.
                            bleService.writeCharacteristic(new BleRequest().stopProcess(false));
                        } else {
                            showAlertDialog(getString(R.string.thim_not_connected_alert));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
    }

    private void alertOnDataAvailable(String title) {
        // The no-argument alertOnDataAvailable syncs local records to the server, while this one
        // asks the device for its data over BLE; choosing no closes the dialog without logging
        // out.
        final AlertDialog alertDialog = AppUtils.createDialog(getActivity(), title, R.string.have_unsynced_data_logout_alert, R.string.get_data, R.string.no, false, new AlertDialogCallback() {
            @Override
            public void alertDialogCallback(byte dialogStatus) {
                switch (dialogStatus) {
                    case 0:
                        // The download's completion reply, command 10 with response 5, leads back
                        // to the local data check and then to logout or the sync alert.
                        BleService.getInstance().writeCharacteristic(new BleRequest().getSleepData());
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
    }
}
