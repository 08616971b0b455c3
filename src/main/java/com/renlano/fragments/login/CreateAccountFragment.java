/*
 * Collects the signup details, checks them and sends the signup request; on success it pushes
 * ConfirmMailFragment with the entered email and password. Six text fields share one TextWatcher
 * that enables the activity's Next button only while all of them hold text. Gender and date of
 * birth are chosen through dialogs that write their results straight into the bound views.
 * Pressing Next runs the checks in a fixed order and calls signUp only when every check passes.
 * onDestroy unsubscribes the pending request.
 */
package com.renlano.fragments.login;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.ThimButton;
import com.renlano.customviews.ThimDateOfBirthDialog;
import com.renlano.customviews.ThimDatePicker;
import com.renlano.customviews.ThimGenderPickDialog;
import com.renlano.databinding.FragmentCreateAccountBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.modelsapi.request.SignUpRequestModel;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppUtils;
import com.renlano.utils.LogUtil;
import com.renlano.utils.RegexInputFilter;

import java.text.DateFormatSymbols;
import java.util.Locale;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateAccountFragment extends BaseFragment {
    private FragmentCreateAccountBinding createAccountBinding;
    private ThimDateOfBirthDialog dateOfBirthDialog;
    private ThimGenderPickDialog thimGenderPickDialog;
    /**
     * Index of the picked gender, -1 until the user picks one; it is handed back to the dialog so
     * a reopened picker shows the last choice.
     */
    private int mGenderId = -1;
    private String gender = "";
    private String dob = "";
    /**
     * Next button of the activity's bottom bar, looked up in onActivityCreated and then enabled or
     * disabled by mTextWatcher.
     */
    private ThimButton nextBtn;
    /**
     * The signup request in flight, unsubscribed in onDestroy so its answer never reaches a
     * fragment that has left its activity.
     */
    private Subscription signUpSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before init() runs, because initListeners attaches listeners to the binding's
        // views.
        createAccountBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_create_account, container, false);
        init();
        // Touching the empty background hides the keyboard; returning false leaves the event
        // unconsumed, so it still goes on to be handled as usual.
        createAccountBinding.createAcParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                return false;
            }
        });
        return createAccountBinding.getRoot();
    }

    private void init() {
        initListeners();
    }

    private void displayGenderDialog() {
        hideSoftKeyBoard();

        //Create and display Gender dialog on click of Gender dropDown selector

        thimGenderPickDialog = new ThimGenderPickDialog(getActivity());
        // Preselects the last pick; on first use this is -1.
        thimGenderPickDialog.setSelectedItem(mGenderId);
        // Stores both the id, used to preselect next time, and the label shown in the gender
        // field.
        thimGenderPickDialog.setOnGenderPicked(new ThimGenderPickDialog.OnGenderPicked() {
            @Override
            public void onGenderPicked(int id) {
                mGenderId = id;
                gender = getGenderString(id);
                createAccountBinding.genderTv.setText(gender);

            }
        });
        thimGenderPickDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                thimGenderPickDialog.update();
            }
        });
        thimGenderPickDialog.show();
    }

    private void showDobDialog() {
        hideSoftKeyBoard();

        //Create and display DOB Picker dialog on click of Date of birth selector
        if (dateOfBirthDialog == null) {
            // Built and wired only on first use, then reused, so the listeners below are set once;
            // the gender dialog, by contrast, is rebuilt on every click.
            dateOfBirthDialog = new ThimDateOfBirthDialog(getActivity());
            dateOfBirthDialog.setOnDateChange(new ThimDatePicker.OnDateChange() {
                @Override
                public void onDateChanged(int year, int month, int day) {
                    // The month index is zero-based into DateFormatSymbols, so onDateChanged(1990,
                    // 4, 7) shows "7 May 1990" in an English locale.
                    String monthName = new DateFormatSymbols().getMonths()[month];
                    LogUtil.v("DateOfBirth", String.format(Locale.getDefault(), "%d %s %d", day, monthName, year));
                    createAccountBinding.dob.setText(String.format(Locale.getDefault(), "%d %s %d", day, monthName, year));
                }
            });

            dateOfBirthDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Once a date is in the field, closing the picker moves focus on to the email
                    // field.
                    if (!createAccountBinding.dob.getText().toString().isEmpty())
                        ((BaseActivity) getActivity()).editTextRequestFocus(createAccountBinding.email);
                }
            });

            dateOfBirthDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    String date = createAccountBinding.dob.getText().toString();
                    // Seeds the picker from the text already shown, or from "01 January 1980"
                    // while the field is empty.
                    dateOfBirthDialog.updateDate(TextUtils.isEmpty(date) ? "01 January 1980" : date);
                }
            });
        }
        dateOfBirthDialog.show();
    }

    private String getGenderString(int genderId) {
        int resourceId;
        // 0, 1 and 2 map to female, male and other; any other id falls through to the male label.
        switch (genderId) {
            case 0:
                resourceId = R.string.female;
                break;

            case 1:
                resourceId = R.string.male;
                break;

            case 2:
                resourceId = R.string.other;
                break;

            default:
                resourceId = R.string.male;
                break;
        }
        return getString(resourceId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBottomBar(new String[]{getString(R.string.back), null, getString(R.string.next)});
        // Next starts greyed out and disabled; only mTextWatcher turns it on once the six text
        // fields are filled.
        nextBtn = getActivity().findViewById(R.id.bottom_bar_bt_3);

        nextBtn.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.colorHint));
        nextBtn.setEnabled(false);

        //input filter for name and password.
        if (AppUtils.isEnglish()) {
            // These filters are set only when AppUtils.isEnglish() is true; the name pattern lets
            // through letters, digits, space, comma, period, apostrophe and hyphen, up to 64
            // characters.
            InputFilter[] nameFilter = new InputFilter[]{
                    new RegexInputFilter("[a-zA-Z0-9 ,.'-]+"),
                    new InputFilter.LengthFilter(64)};

            // The doubled backslash in the Java string gives a regex backslash escape, so the
            // class admits a literal backslash; the trailing hyphen is literal too; passwords are
            // capped at 24 characters.
            InputFilter[] passwordFilter = new InputFilter[]{
                    new RegexInputFilter("[a-zA-Z0-9!@#$%^&*();:<>~?\\\\+=_-]+"),
                    new InputFilter.LengthFilter(24)};

            createAccountBinding.firstName.setFilters(nameFilter);
            createAccountBinding.lastName.setFilters(nameFilter);
            createAccountBinding.password.setFilters(passwordFilter);
            createAccountBinding.confirmPassword.setFilters(passwordFilter);
        }
    }

    private void initListeners() {
        // mTextWatcher is a field initialiser, so it already exists when this runs from
        // onCreateView.
        createAccountBinding.firstName.addTextChangedListener(mTextWatcher);
        createAccountBinding.lastName.addTextChangedListener(mTextWatcher);
        createAccountBinding.email.addTextChangedListener(mTextWatcher);
        createAccountBinding.confirmEmail.addTextChangedListener(mTextWatcher);
        createAccountBinding.password.addTextChangedListener(mTextWatcher);
        createAccountBinding.confirmPassword.addTextChangedListener(mTextWatcher);

        // Clicks on gender and date of birth go to this fragment's onClick.
        createAccountBinding.genderRl.setOnClickListener(this);
        createAccountBinding.dob.setOnClickListener(this);
    }

    /**
     * Listener for entering the text in all the edittext elements
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each field counts only after trimming, so a field holding just "  " keeps Next
            // disabled; gender and date of birth are not required here.
            if (createAccountBinding.firstName.getText().toString().trim().length() > 0 &&
                    createAccountBinding.lastName.getText().toString().trim().length() > 0 &&
                    createAccountBinding.email.getText().toString().trim().length() > 0 &&
                    createAccountBinding.confirmEmail.getText().toString().trim().length() > 0 &&
                    createAccountBinding.password.getText().toString().trim().length() > 0 &&
                    createAccountBinding.confirmPassword.getText().toString().trim().length() > 0) {

                nextBtn.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.button_text_color));
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.colorHint));
                nextBtn.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void validateAndCreateAccount() {
        // Text fields are trimmed before use, but the gender label is taken from the view as it
        // stands.
        final SignUpRequestModel signUpRequestData = new SignUpRequestModel(
                createAccountBinding.firstName.getText().toString().trim(),
                createAccountBinding.lastName.getText().toString().trim(),
                createAccountBinding.genderTv.getText().toString(),
                createAccountBinding.dob.getText().toString().trim(),
                createAccountBinding.locationToggle.isChecked(),
                createAccountBinding.notificationToggle.isChecked(),
                createAccountBinding.email.getText().toString().trim(),
                createAccountBinding.password.getText().toString().trim(),
                createAccountBinding.confirmPassword.getText().toString().trim());

        // Checks run in this order and stop at the first failure, showing one alert: first name,
        // last name, email format, email match, password rules, password match. The email match
        // compares trimmed values.
        if (TextUtils.isEmpty(signUpRequestData.getFirstName())) {
            showAlertDialog(R.string.valid_first_name_alert);
        } else if (TextUtils.isEmpty(signUpRequestData.getLastName())) {
            showAlertDialog(R.string.valid_last_name_alert);
        } else if (!AppUtils.isValidEmailFormat(signUpRequestData.getEmail())) {
            showAlertDialog(R.string.valid_email_alert);
        } else if (!signUpRequestData.getEmail().equals(createAccountBinding.confirmEmail.getText().toString().trim())) {
            showAlertDialog(R.string.valid_confirm_email_alert);
        } else if (!AppUtils.isValidPassword(signUpRequestData.getPassword())) {
            showAlertDialog(R.string.valid_password_alert);
        } else if (!signUpRequestData.getConfirmPassword().equals(signUpRequestData.getPassword())) {
            showAlertDialog(R.string.password_match_alert);
        } else {
            signUp(signUpRequestData);
        }
    }

    /**
     * After verifying the data user signing up with the given credentials
     *
     * @param signUpRequestData Data entered for signup (Name,Gender,Email etc..)
     */
    private void signUp(final SignUpRequestModel signUpRequestData) {
        showDialog();
        // A service is created for each signup call, not kept as a field.
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService apiService = retrofit.create(APIService.class);

        Observable<BaseResponseModel> signUpCall = apiService.signUp(signUpRequestData);
        // The request runs on a new thread and its callbacks come back on the main thread, where
        // they update views; the Subscription is kept so onDestroy can cancel it.
        signUpSubscription = signUpCall.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel signUpResponseData) {
                        hideDialog();
                        // The email becomes the username on the confirm screen, and false marks
                        // that it was not reached from login.
                        pushFragment(ConfirmMailFragment.newInstance(signUpRequestData.getEmail(), signUpRequestData.getPassword(), false), "CONFIRM_MAIL");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideDialog();
                        //error when user trys to sign up with already registered email address
                        if (code == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_409) {
                            // A 409 code is shown as an already-registered account; other codes
                            // show the server's message.
                            showAlertDialog(R.string.user_already_exists);
                        } else {
                            showAlertDialog(msg);
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when signUp was never called.
        if (signUpSubscription != null) {
            signUpSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        // Each resume sets the help icon and puts focus back on the first-name field.
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
        ((BaseActivity) getActivity()).editTextRequestFocus(createAccountBinding.firstName);
    }


    @Override
    public void onClick(View v) {
        // The bottom_bar ids belong to the activity's bottom bar; the gender and DOB ids are wired
        // in initListeners.
        switch (v.getId()) {
            //When user clicks next call the function to validateAndCreateAccount
            case R.id.bottom_bar_bt_3:
                validateAndCreateAccount();
                break;

            //When user clicks on Gender selector display the Gender dialogue
            case R.id.gender_rl:
                displayGenderDialog();
                break;

            //When user clicks on DOB selector display the DOB dialogue
            case R.id.dob:
                showDobDialog();
                break;

            //Back to Previous Screen.
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
        }
    }
}
