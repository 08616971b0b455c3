/*
 * Requests a password-reset email for an address and, once the server accepts it, shows a
 * confirmation that returns to the previous screen. An email passed to newInstance travels through
 * the arguments bundle and is read back in onCreate. onCreateView then locks the input field with
 * that address filled in. onActivityCreated relabels the activity's right bottom-bar button and
 * attaches mOnClickListener, which validates the field and calls sendResetEmail. The outcome is
 * shown either as an alert or through forgotPasswordSuccess.
 */
package com.renlano.fragments.login;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.renlano.constants.AppConstants;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.FragmentResetPasswordBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppUtils;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordFragment extends BaseFragment {

    private FragmentResetPasswordBinding passwordBinding;
    /**
     * Holds the email passed in through the arguments; it stays null when none was given, which
     * leaves the input field editable.
     */
    private String email;

    public static ResetPasswordFragment newInstance(String email) {
        ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
        // An empty or null email sets no arguments, so the fragment behaves as if it were opened
        // without one.
        if (!TextUtils.isEmpty(email)) {
            Bundle bundle = new Bundle();
            bundle.putString("USER_EMAIL", email);
            resetPasswordFragment.setArguments(bundle);
        }
        return resetPasswordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("USER_EMAIL")) {
                // The key is known to exist here, so the empty-string default is returned only if
                // the stored value is null.
                email = bundle.getString("USER_EMAIL", "");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        passwordBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false);
        // Any touch on the root closes the keyboard; returning false lets child views still
        // receive the event.
        passwordBinding.resetParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyBoard();
                return false;
            }
        });
        passwordBinding.resetEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The keyboard's Go action clicks the right bottom-bar button, reaching
                // mOnClickListener just as a tap on Send would.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    getActivity().findViewById(R.id.bottom_bar_bt_3).performClick();
                    handled = true;
                }
                return handled;
            }
        });
        // With a preset email, the field is disabled and given input type 0 so no keyboard opens
        // for it, and the address is filled in so validateAndSendEmail reads it back.
        if (!TextUtils.isEmpty(email)) {
            passwordBinding.resetEmail.setEnabled(false);
            passwordBinding.resetEmail.setInputType(0);
            passwordBinding.resetEmail.setText(email);
        }
        return passwordBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
        // Focus is requested only when the user must type the address, so a prefilled, disabled
        // field is skipped.
        if (TextUtils.isEmpty(email))
            ((BaseActivity) getActivity()).editTextRequestFocus(passwordBinding.resetEmail);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Send button belongs to the activity, so this lookup waits until the activity exists;
        // mOnClickListener is already set, because field initializers run when the fragment is
        // constructed.
        ThimButton btnSend = getActivity().findViewById(R.id.bottom_bar_bt_3);
        btnSend.setText(getString(R.string.send_cap));
        btnSend.setOnClickListener(mOnClickListener);
    }

    /**
     * Only the right bottom-bar button is handled; any other id falls through the switch.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSoftKeyBoard();
            switch (v.getId()) {
                case R.id.bottom_bar_bt_3:
                    validateAndSendEmail();
                    break;
            }
        }
    };


    /**
     * The Send button does not reach this method, because onActivityCreated gives it
     * mOnClickListener directly.
     */
    @Override
    public void onClick(View view) {

    }

    private void validateAndSendEmail() {
        // This local email shadows the field and is read from the text box, which holds the preset
        // address when one was given; it is trimmed before the format check.
        String email = passwordBinding.resetEmail.getText().toString().trim();
        if (AppUtils.isValidEmailFormat(email)) {
            sendResetEmail(email);
        } else
            showAlertDialog(R.string.valid_email_alert);
    }

    private void sendResetEmail(final String email) {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        Observable<BaseResponseModel> forgotPassword = apiService.forgotPassword(email);
        // The request runs on a new thread, and its callbacks arrive on the main thread, where the
        // dialogs are shown.
        forgotPassword.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback<BaseResponseModel>() {
            @Override
            public void onSuccess(BaseResponseModel model) {
                hideDialog();
                forgotPasswordSuccess();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                hideDialog();
                // A 404 is shown as the local no-such-user message; every other status shows the
                // server's msg.
                if (statusCode == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_404)
                    showAlertDialog(R.string.invalid_user_with_email);
                else
                    showAlertDialog(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void forgotPasswordSuccess() {
        // OK calls onBackPressed to leave this screen, and a touch outside the dialog does not
        // dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog).
                setTitle(getString(R.string.app_name)).
                setMessage(R.string.check_email_inbox).
                setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onBackPressed();
                    }
                }).
                create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
