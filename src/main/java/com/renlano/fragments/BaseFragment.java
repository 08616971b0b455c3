/*
 * Base class for fragments that share Bluetooth LE callbacks, progress and alert dialogs, bottom
 * bar buttons and session handling. onAttach stores the activity and the BleService, and onResume
 * registers the fragment as a BLE observer, which onStop removes. The empty BleOperation callbacks
 * are hooks that subclasses override to react while registered. Bottom bar buttons send their
 * clicks to this fragment's onClick, which is left to subclasses. saveTokens stores login data in
 * ThimPreferences, and logout clears it, unbinds the service and returns to IntroActivity.
 */
package com.renlano.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.IntroActivity;
import com.renlano.activities.LoginActivity;
import com.renlano.bluetoothmanager.BleOperation;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.bluetoothmanager.BleService;
import com.renlano.customviews.ThimButton;
import com.renlano.customviews.ThimDatePicker;
import com.renlano.modelsapi.response.BaseUserDataResponseModel;
import com.renlano.utils.ThimPreferences;

import java.util.Calendar;

public abstract class BaseFragment extends Fragment implements BleOperation, View.OnClickListener {
    /**
     * Holds the container passed to onCreateView; it is null when the fragment has no parent
     * container.
     */
    protected ViewGroup mViewGroup;
    /**
     * Set in onAttach; onBackPressed uses it instead of getActivity.
     */
    public Activity mActivity;
    /**
     * Set in onAttach; onResume, onStop and logout call it without a null check, so they depend on
     * onAttach having run.
     */
    public BleService bleService;
    /**
     * A single progress dialog shared by both showDialog overloads and hideDialog; a new one
     * replaces it whenever the old one is not showing.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Null unless setHeaderFooterAbstractActivity was called, and in that case initBottomBar does
     * nothing.
     */
    protected HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewGroup = container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Fetched here so the field is set before onResume registers the observer.
        bleService = BleService.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard while getView is still non-null.
        hideSoftKeyBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and paired with the removal in onStop.
        bleService.addBleObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes this fragment only if it is still the observer: the next fragment registers in
        // its onResume, before this one stops.
        bleService.removeBleObserver(this);
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onServicesDiscovered() {
    }

    @Override
    public void onCharacteristicWrite(byte[] writeData) {

    }

    @Override
    public void onCharacteristicRead(BleResponse responseData) {

    }

    @Override
    public void onCharacteristicNotified(byte[] responseData) {

    }

    @Override
    public void onDescriptorWritten() {
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onBluetoothStateChanged(int state) {

    }

    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity headerFooterAbstractActivity) {
        this.headerFooterAbstractActivity = headerFooterAbstractActivity;
    }

    /**
     * textArray needs at least three entries, and entry i labels bottom_bar_bt_(i+1); an empty or
     * null entry hides that button, so {"Save", "", "Next"} shows buttons 1 and 3 only.
     */
    public void initBottomBar(String[] textArray) {
        if (headerFooterAbstractActivity != null) {
            headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
            // The buttons are looked up in the activity's view tree after bottomBarLayout sets the
            // three-button layout, so this call order matters.
            initButton(getActivity().findViewById(R.id.bottom_bar_bt_1), textArray[0]);
            initButton(getActivity().findViewById(R.id.bottom_bar_bt_2), textArray[1]);
            initButton(getActivity().findViewById(R.id.bottom_bar_bt_3), textArray[2]);
        }
    }

    private void initButton(ThimButton button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            // Clicks are handled by this fragment's onClick.
            button.setOnClickListener(this);
        }
    }

    public void bluetoothEnableRequest(int requestCode) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back to this fragment's onActivityResult with the same
        // requestCode.
        startActivityForResult(enableIntent, requestCode);
    }


    public void showDialog() {
        // A dialog that is already showing is kept, so repeated calls show only one spinner.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(getContext(), R.style.MyTheme);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the back key does not close it and only hideDialog dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mProgressDialog.dismiss();
                }
            });
            mProgressDialog.show();
        }
    }

    public void showDialog(String message) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(getContext(), R.style.MyTheme);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Unlike the no-argument overload, this dialog can be cancelled with back, and the
            // cancel listener then dismisses it.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mProgressDialog.dismiss();
                }
            });

            if (message != null && !message.isEmpty()) {
                mProgressDialog.setMessage(message);
            }

            // Exceptions from show are printed and swallowed, so the caller continues without a
            // dialog.
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideDialog() {
        try {
            // Failures during dismiss are printed and not rethrown.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast throws ClassCastException if the host is not a BaseActivity.
     */
    public void showAlertDialog(String message) {
        ((BaseActivity) getActivity()).showAlertDialog(message);
    }

    public void showAlertDialog(int messageInt) {
        ((BaseActivity) getActivity()).showAlertDialog(messageInt);
    }

    public void pushFragment(BaseFragment fragment, String name) {
        // The push happens only when the host is a LoginActivity; with any other host the call
        // does nothing.
        if (getActivity() != null && getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).pushFragment(fragment, name);
        }
    }

    protected void onBackPressed() {
        // Forwards to the host's back handling and does nothing before onAttach has run.
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    protected void hideSoftKeyBoard() {
        // getView is null before the view is created and after it is destroyed, and then nothing
        // is hidden.
        View view = getView();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setDateOnPicker(ThimDatePicker datePicker, Calendar calendar) {
        // Calendar.MONTH is zero-based, so January is passed as 0.
        datePicker.setCurrentDay(calendar.get(Calendar.DATE));
        datePicker.setCurrentMonth(calendar.get(Calendar.MONTH));
        datePicker.setCurrentYear(calendar.get(Calendar.YEAR));
    }

    protected SpannableStringBuilder getHelpText() {
        String text = getString(R.string.find_help);
        // Only the first "?" is replaced by the help icon. For "Need help ?", start is 10 and the
        // span covers index 10 up to 11. Without a "?", the text is returned plain.
        int start = text.indexOf("?");
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (start >= 0) {
            ImageSpan span = new ImageSpan(getActivity(), R.drawable.help_outline);
            ssb.setSpan(span, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    protected void saveTokens(BaseUserDataResponseModel responseModel) {
        ThimPreferences thimPreferences = ThimPreferences.getInstance(getActivity());
        Gson gson = new GsonBuilder().create();
        // Nothing is saved when the response carries no user data.
        if (responseModel.getUserData() != null) {
            thimPreferences.savePreference("USER_DETAILS", gson.toJson(responseModel.getUserData()));
            thimPreferences.savePreference("USER_ID", responseModel.getUserData().getUserId());
            // The access token and the time it was saved are written together, so the stored
            // millis always belong to the current access token.
            if (!TextUtils.isEmpty(responseModel.getUserData().getAccessToken())) {
                thimPreferences.savePreference("ACCESS_TOKEN",
                        responseModel.getUserData().getAccessToken());
                //Saving Millis for refresh
                thimPreferences.savePreference("MILLIS_FOR_REFRESH_TOKEN", System.currentTimeMillis());
            }
            // An empty refresh token leaves any previously saved one in place.
            if (!TextUtils.isEmpty(responseModel.getUserData().getRefreshToken())) {
                thimPreferences.savePreference("REFRESH_TOKEN",
                        responseModel.getUserData().getRefreshToken());
            }
        }
    }

    protected void logout() {
        // The BLE service is unbound and all preferences, including the saved tokens, are cleared
        // before navigation.
        bleService.unBindService(getActivity().getApplication());
        ThimPreferences.getInstance(getActivity()).clearPreferences();

        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        notificationManager.cancelAll();
        Intent introActivityIntent = new Intent(getActivity(), IntroActivity.class);
        startActivity(introActivityIntent);
        // Finishes this activity and those below it in the task with the same affinity, so back
        // cannot return here from the intro screen.
        ActivityCompat.finishAffinity(getActivity());
        getActivity().overridePendingTransition(R.anim.activity_slide_from_down, R.anim.activity_stay);
    }

    public boolean writeCharacteristic(byte[] data) {
        // Returns false when there is no service; otherwise it returns the service's result.
        if (bleService != null) {
            return bleService.writeCharacteristic(data);
        } else {
            return false;
        }
    }

    public boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, which counts as disabled.
        return BluetoothAdapter.getDefaultAdapter() != null
                && BluetoothAdapter.getDefaultAdapter().isEnabled();
    }
}
