/*
 * Settings form for changing the account password. Its structure matches the email form: a
 * keyboard-dismissing root, a bottom bar injected through the host with Back and Done, and Go on
 * the last field clicking Done. It adds a forgot-password link that opens the reset screen with
 * the stored email filled in. Passwords are checked locally, sent through a Retrofit observable,
 * and a 406 reply is turned into a current-password mismatch alert.
 */
package com.renlano.fragments.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.FragmentChangePasswordBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.fragments.login.ResetPasswordFragment;
import com.renlano.models.UserProfile;
import com.renlano.modelsapi.request.ChangePasswordRequestModel;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;
import com.renlano.utils.RegexInputFilter;
import com.renlano.utils.ThimPreferences;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    private FragmentChangePasswordBinding binding;
    private SettingsActivity baseActivity;
    /**
     * Injected through setHeaderFooterAbstractActivity. If it is still null when initViews runs,
     * initBottomBar throws NullPointerException.
     */
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, container, false);
        // The host must be a SettingsActivity, or this cast throws ClassCastException.
        baseActivity = (SettingsActivity) getActivity();
        baseActivity.setIcons(new int[]{R.id.menu_help});
        // Touching the background hides the keyboard. Returning false leaves the touch unconsumed,
        // so the views underneath still receive it.
        binding.changePwdRoot.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                return false;
            }
        });
        initViews();
        return binding.getRoot();
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity mHeaderFooterAbstractActivity) {
        this.headerFooterAbstractActivity = mHeaderFooterAbstractActivity;
    }

    private void initViews() {
        initBottomBar();
        binding.btnForgotPassword.setOnClickListener(this);
        // Only in English are typed characters limited by the password regex and by a 24-character
        // maximum. One filter array is shared by all three fields. In other languages input is
        // unrestricted, and only validateTheFields checks it.
        if (AppUtils.isEnglish()) {
            InputFilter[] passwordFilters = new InputFilter[]{
                    new RegexInputFilter(AppConstants.Regex.PASSWORD_REGEX),
                    new InputFilter.LengthFilter(24)
            };
            binding.currentPassword.setFilters(passwordFilters);
            binding.newPassword.setFilters(passwordFilters);
            binding.confirmNewPassword.setFilters(passwordFilters);
        }
        binding.confirmNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Go on the confirmation field clicks the Done button, which hides the keyboard
                // and runs validation.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    getActivity().findViewById(R.id.bottom_bar_bt_3).performClick();
                    handled = true;
                }
                return handled;

            }
        });
    }

    private void initBottomBar() {
        // Only buttons 1 and 3 of the three-button bar are given text and listeners.
        headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_1), getString(R.string.back));
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_3), getString(R.string.done));
    }

    private void initButton(ThimButton button, String text) {
        // A null or empty label hides the button and attaches no listener.
        if (TextUtils.isEmpty(text))
            button.setVisibility(View.GONE);
        else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so focus goes back to the current-password field when this screen
        // returns from the back stack.
        baseActivity.setIcons(new int[]{R.id.menu_help});
        ((BaseActivity) getActivity()).editTextRequestFocus(binding.currentPassword);
    }

    @Override
    public void onClick(View view) {
        hideSoftKeyBoard();
        switch (view.getId()) {
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
            case R.id.bottom_bar_bt_3:
                validateTheFields();
                break;
            case R.id.btn_forgot_password:
                // The profile is parsed from the stored "USER_DETAILS" preference, with an empty
                // string when it is absent. Its email is passed to the reset screen.
                UserProfile userProfile = new UserProfile(ThimPreferences.
                        getInstance(getContext()).getPreference("USER_DETAILS", ""));
                baseActivity.launchFragment(ResetPasswordFragment.newInstance(userProfile.getEmail()),
                        "RESET_PASSWORD", true);
                break;
        }
    }

    private void validateTheFields() {
        String currentPassword = binding.currentPassword.getText().toString().trim();
        String newPassword = binding.newPassword.getText().toString().trim();
        String confirmNewPassword = binding.confirmNewPassword.getText().toString().trim();
        // The checks run in order and only the first failure is shown. For example, current
        // "Abc12345" with new and confirm both "Abc12345" passes validity and matching, then fails
        // the must-differ check with the user_password_unmatch alert.
        if (!AppUtils.isValidPassword(currentPassword) || !AppUtils.isValidPassword(newPassword)) {
            showAlertDialog(R.string.valid_password_alert);
        } else if (!newPassword.equals(confirmNewPassword)) {
            showAlertDialog(R.string.password_match_alert);
        } else if (currentPassword.equals(newPassword)) {
            showAlertDialog(R.string.user_password_unmatch);
        } else {
            updatePassword(currentPassword, newPassword);
        }
    }

    private void updatePassword(String currentPassword, String newPassword) {
        // The progress dialog is hidden in both onSuccess and onFailure; onFinish does nothing.
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        // The request model takes the new password first and the current one second, keyed by the
        // stored user id.
        Observable<BaseResponseModel> changePassword = apiService.changePassword(AppPreferenceUtils.getUserId(getContext()),
                new ChangePasswordRequestModel(newPassword, currentPassword));
        // The request runs on a new thread and the callbacks run on the main thread, so they can
        // update the views and dialogs.
        changePassword
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        hideDialog();
                        baseActivity.launchFragment(ChangeSuccessFragment.newInstance(true), "CHANGE_SUCCESS", true);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideDialog();
                        String errorMsg = msg;
                        // Only 406 gets a localized message. Any other code shows the message
                        // passed in unchanged.
                        if (statusCode == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_406)
                            errorMsg = getString(R.string.current_password_mismatch);
                        showAlertDialog(errorMsg);

                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
