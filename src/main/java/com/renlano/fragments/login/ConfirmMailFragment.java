package com.renlano.fragments.login;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.constants.AppConstants;
import com.renlano.databinding.FragmentConfirmMailBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.fragments.connect.ConnectYourThimFragment;
import com.renlano.modelsapi.request.LoginRequestModel;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.modelsapi.response.BaseUserDataResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This Screen is shown to a user who has not verified his email ID after signing up
 * You have to verify your email with a link which is sent to your mail ID for which you have setup your ThimID
 * To complete your signup, You have to verify your email ID
 * User can resend the verification link, if he has not received it yet
 * Once the activation is successful user will be navigated to the Connect Your Thim screen.
 */

public class ConfirmMailFragment extends BaseFragment implements View.OnClickListener {
    private FragmentConfirmMailBinding confirmMailBinding;
    private String mUserName = "";
    private String mPassword = "";
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String FROM_LOGIN = "FROM_LOGIN";
    private boolean fromLogin = false;
    private APIService apiService;

    /**
     * Carries the credentials in the arguments so they survive the fragment being recreated.
     * fromLogin tells whether the screen was opened from login (true) or from signup (false).
     */
    public static ConfirmMailFragment newInstance(String username, String password, boolean fromLogin) {
        Bundle bundle = new Bundle();
        bundle.putString(USERNAME, username);
        bundle.putString(PASSWORD, password);
        bundle.putBoolean(FROM_LOGIN, fromLogin);

        ConfirmMailFragment confirmMailFragment = new ConfirmMailFragment();
        confirmMailFragment.setArguments(bundle);

        return confirmMailFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
    }

    /**
     * Creating Fragment with arguments containing username and password
     *
     * @param savedInstanceState Instance with saved states
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: empty username and password, and
        // fromLogin false. Bundle.getString can still return null if a key was never put.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mUserName = bundle.getString(USERNAME);
            mPassword = bundle.getString(PASSWORD);
            fromLogin = bundle.getBoolean(FROM_LOGIN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        confirmMailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_mail, container, false);
        return confirmMailBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners and the API service are set up here, after onCreateView, because the binding
        // must already be inflated.
        initActivityListeners();
    }

    private void initActivityListeners() {
        // The null entry leaves the middle bottom-bar button without a label; the first and third
        // slots map to bottom_bar_bt_1 and bottom_bar_bt_3 in onClick.
        initBottomBar(new String[]{getString(R.string.log_out), null, getString(R.string.next)});
        setResendText();
        confirmMailBinding.resendLink.setOnClickListener(this);

        // apiService is created here, so a login or resend call made before onActivityCreated
        // would find it null.
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        apiService = retrofit.create(APIService.class);
    }

    private void setResendText() {
        String text = getString(R.string.resend_link);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The span covers the whole text, from 0 to its length, so the entire resend label is
        // underlined.
        ssb.setSpan(underlineSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmMailBinding.resendLink.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //When user clicks Log out, log the user out
            case R.id.bottom_bar_bt_1:
                logout();
                break;
            //When user clicks Next Call the verifyEmailWithLogin Method
            case R.id.bottom_bar_bt_3:
                verifyEmailWithLogin();
                break;

            case R.id.resend_link:
                sendVerificationLink();
                break;
        }
    }

    /**
     * To verify previously registered user need to do an automatic login
     * Entire signup procedure is complete only after the mail is verified
     * After clicking the next button if user has already verified the email
     * then he/she will be directed to the Connect Your Thim screen
     * Otherwise user has to check his mail & verify the same
     */
    public void verifyEmailWithLogin() {
        showDialog();
        Observable<BaseUserDataResponseModel> loginCall = apiService.login(new LoginRequestModel(mUserName, mPassword));
        loginCall.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseUserDataResponseModel>() {
                    @Override
                    public void onSuccess(BaseUserDataResponseModel data) {
                        // Tokens are saved before navigating so the next screen can make
                        // authorised calls.
                        saveTokens(data);
                        hideDialog();
                        navigateAfterVerification();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideDialog();
                        // Known status codes are swapped for localized messages. Any other code
                        // keeps the server's message.
                        switch (code) {
                            //Error when the credentials are invalid in server side
                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_404:
                                msg = getString(R.string.invalid_with_credentials);
                                break;

                            //Error when user mail is not activated yet
                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_423:
                                msg = getString(R.string.user_not_activated);
                                break;

                            //Error when any wrong or invalid format for credentials passed
                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_406:
                                msg = getString(R.string.invalid_credentials);
                                break;
                        }
                        showAlertDialog(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void navigateAfterVerification() {
        pushFragment(ConnectYourThimFragment.newInstance("CONFIRM_MAIL"), "CHARGE_THIM");
    }

    //Resend verification Link to registered email
    public void sendVerificationLink() {
        Observable<BaseResponseModel> sendMailCall = apiService.sendVerificationMail(mUserName);
        sendMailCall.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel data) {
                        /**sending a mail
                         * when the email is already verified to a user error message will be displayed with status 202.
                         * So we are checking with status to intimate the user with correct message**/
                        if (data.getStatus().intValue() == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_202) {
                            showAlertDialog(data.getMessage());
                        } else {
                            sendMailSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A 202 that reaches onFailure is treated like the success-path 202: the
                        // email is already verified.
                        switch (code) {
                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_202:
                                msg = getString(R.string.already_verified);
                                break;

                            // 404 and 409 both mean no user matches this email.
                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_404:
                            case AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_409:
                                msg = getString(R.string.invalid_user_with_email);
                                break;
                        }
                        showAlertDialog(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void sendMailSuccess() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog)
                .setTitle(getString(R.string.app_name))
                .setMessage(R.string.activation_link_sent)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // The dialog can only be dismissed with the OK button, not by touching outside it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
