/*
 * Settings form for changing the account email. The three fields are checked locally first, then
 * the change is sent to the server through a Retrofit observable. Success opens the shared
 * confirmation screen, and known HTTP errors become local alert text.
 * setHeaderFooterAbstractActivity must run before onCreateView, because building the bottom bar
 * uses that activity. The keyboard's Go action on the last field reuses the Done button's click
 * path.
 */
package com.renlano.fragments.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.renlano.databinding.FragmentChangeEmailBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.modelsapi.request.ChangeEmailRequestModel;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeEmailFragment extends BaseFragment implements View.OnClickListener {
    private FragmentChangeEmailBinding binding;
    private SettingsActivity baseActivity;
    /**
     * Injected through setHeaderFooterAbstractActivity. If it is still null when initViews runs,
     * bottomBarLayout throws NullPointerException.
     */
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_email, container, false);
        // The host must be a SettingsActivity, or this cast throws ClassCastException.
        baseActivity = (SettingsActivity) getActivity();
        baseActivity.setIcons(new int[]{R.id.menu_help});
        // Touching the background hides the keyboard. Returning false leaves the touch unconsumed,
        // so the views underneath still receive it.
        binding.changeEmailRoot.setOnTouchListener(new View.OnTouchListener() {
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
        binding.confirmNewEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Go on the confirmation field clicks the Done button. This runs the same onClick
                // path, which hides the keyboard and validates the fields. Other actions fall
                // through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    getActivity().findViewById(R.id.bottom_bar_bt_3).performClick();
                    handled = true;
                }
                return handled;

            }
        });
    }

    private void initBottomBar() {
        // The buttons live in the host activity's bottom bar, so they are looked up through
        // getActivity. Only buttons 1 and 3 are set up, and button 2 keeps whatever the layout
        // gives it.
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
        // Runs on every resume, including a return from the back stack, so focus goes back to the
        // current-email field each time.
        baseActivity.setIcons(new int[]{R.id.menu_help});
        ((BaseActivity) getActivity()).editTextRequestFocus(binding.currentEmail);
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
        }
    }

    private void validateTheFields() {
        String currentEmail = binding.currentEmail.getText().toString().trim();
        String newEmail = binding.newEmail.getText().toString().trim();
        String confirmNewEmail = binding.confirmNewEmail.getText().toString().trim();
        if (!AppUtils.isValidEmailFormat(currentEmail)) {
            showAlertDialog(R.string.valid_current_email_alert);
        } else if (currentEmail.equals(newEmail)) {
            showAlertDialog(R.string.different_email_alert);
        } else if (!AppUtils.isValidEmailFormat(newEmail)) {
            showAlertDialog(R.string.valid_new_email_alert);
        } else if (!newEmail.equals(confirmNewEmail)) {
            showAlertDialog(R.string.valid_confirm_email_alert);
        } else {
            updateEmail(currentEmail, newEmail);
        }

    }

    private void updateEmail(String currentEmail, String newEmail) {
        // The progress dialog is hidden in both onSuccess and onFailure; onFinish does nothing.
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        // The user id comes from stored preferences. The request model takes the new email first
        // and the current email second.
        Observable<BaseResponseModel> changeEmail = apiService.changeEmail(AppPreferenceUtils.getUserId(getContext()),
                new ChangeEmailRequestModel(newEmail, currentEmail));
        // The request runs on a new thread and the callbacks run on the main thread, so they can
        // update the views and dialogs.
        changeEmail
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        hideDialog();
                        // Passes false here; the password screen passes true to the same
                        // confirmation screen.
                        baseActivity.launchFragment(ChangeSuccessFragment.newInstance(false), "CHANGE_SUCCESS", true);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideDialog();
                        // Codes 409, 404 and 406 are replaced with localized messages. Any other
                        // code shows the message passed in unchanged.
                        switch (statusCode) {
                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_409:
                                msg = getString(R.string.user_exists_confirm_mail);
                                break;

                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_404:
                                msg = getString(R.string.email_unmatch_user);
                                break;

                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_406:
                                msg = getString(R.string.same_email_alert);
                                break;
                        }
                        showAlertDialog(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
