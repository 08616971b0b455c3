/*
 * Signs a user in with an email and password and, on success, moves to the home screen.
 * onActivityCreated sets up the shared bottom bar and the password field, and onClick routes the
 * Login button to validateAndLogin. That method checks the trimmed inputs locally before calling
 * loginWithEmailPassword, whose Rx subscription is kept in loginSubscription so onDestroy can drop
 * it. Some server failures are mapped to local messages, and a 423 status opens the
 * mail-confirmation screen instead of an alert.
 */
package com.renlano.fragments.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.HomeActivity;
import com.renlano.activities.LoginActivity;
import com.renlano.constants.AppConstants;
import com.renlano.databinding.FragmentLoginBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.modelsapi.request.LoginRequestModel;
import com.renlano.modelsapi.response.BaseUserDataResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppUtils;
import com.renlano.utils.RegexInputFilter;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private FragmentLoginBinding loginBinding;
    /**
     * The login request in flight, unsubscribed in onDestroy so its answer never reaches a
     * fragment that has left its activity.
     */
    private Subscription loginSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loginBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        loginBinding.resetPassword.setOnClickListener(this);
        // Any touch on the root layout closes the keyboard; returning false leaves the event
        // unconsumed, so child views still receive it.
        loginBinding.loginParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                return false;
            }
        });
        return loginBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bottom bar gets Back in the left slot, null in the middle slot and Login in the
        // right slot.
        initBottomBar(new String[]{getString(R.string.back), null, getString(R.string.login)});
        // When AppUtils.isEnglish() is true, the password accepts only ASCII letters, digits and
        // the listed symbols, with a backslash allowed through the doubled escape, and at most 24
        // characters; otherwise no filter is set here.
        if (AppUtils.isEnglish())
            loginBinding.password.setFilters(new InputFilter[]{new RegexInputFilter("[a-zA-Z0-9!@#$%^&*();:<>~?\\\\+=_-]+"), new InputFilter.LengthFilter(24)});
        loginBinding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The keyboard's Go action clicks the activity's right bottom-bar button, so it
                // takes the same path as tapping Login; true marks the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    getActivity().findViewById(R.id.bottom_bar_bt_3).performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void validateAndLogin() {
        String email = loginBinding.userName.getText().toString().trim();
        String password = loginBinding.password.getText().toString().trim();
        if (!AppUtils.isValidEmailFormat(email)) {
            showAlertDialog(R.string.valid_email_alert);
        } else if (!AppUtils.isValidPassword(password)) {
            showAlertDialog(R.string.valid_password_alert);
        } else
            loginWithEmailPassword(email, password);
    }

    private void loginWithEmailPassword(final String email, final String password) {
        // The progress dialog shown here is hidden in both onSuccess and onFailure.
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        Observable<BaseUserDataResponseModel> loginCall = apiService.login(new LoginRequestModel(email, password));
        // The request runs on a new thread, and its results are delivered on the main thread,
        // where dialogs and views can be touched.
        loginSubscription = loginCall.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback<BaseUserDataResponseModel>() {
            @Override
            public void onSuccess(BaseUserDataResponseModel model) {
                hideDialog();
                // Tokens are saved before HomeActivity is launched; the cast requires the host
                // activity to be a LoginActivity.
                saveTokens(model);
                ((LoginActivity) getActivity()).launchActivity(HomeActivity.class, null, AppConstants.IAnimations.RIGHT_TO_LEFT, true);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                hideDialog();
                // Statuses 404 and 406 replace the server message with local strings; any other
                // status except 423 shows msg as received.
                switch (statusCode) {
                    case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_404:
                        msg = getString(R.string.invalid_with_credentials);
                        break;
                    case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_406:
                        msg = getString(R.string.invalid_credentials);
                        break;
                    case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_423:
                        // A 423 status opens ConfirmMailFragment with the typed credentials and
                        // returns before any alert is shown.
                        pushFragment(ConfirmMailFragment.newInstance(email, password, true), "CONFIRM_MAIL");
                        return;
                }
                showAlertDialog(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        // On each resume the toolbar shows only the help icon, and focus goes to the email field.
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
        ((BaseActivity) getActivity()).editTextRequestFocus(loginBinding.userName);
    }

    @Override
    public void onClick(View view) {
        hideSoftKeyBoard();
        // The left bottom-bar button goes back, the right one starts login, and the reset link
        // pushes a ResetPasswordFragment with no prefilled email.
        switch (view.getId()) {
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
            case R.id.bottom_bar_bt_3:
                validateAndLogin();
                break;
            case R.id.reset_password:
                pushFragment(new ResetPasswordFragment(), "RESET_PASSWORD");
                break;
        }
    }
}
