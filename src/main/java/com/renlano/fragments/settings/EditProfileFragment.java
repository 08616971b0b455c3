/*
 * Lets the user edit the stored profile (name, gender, date of birth, toggles) and pick a new
 * profile picture. Pressing Done validates the names, sends the update request, and only after it
 * succeeds uploads the cropped picture, if one was chosen, before going back. Picture selection is
 * a chain of activity results: camera or gallery, then ImageCropActivity, whose output path is
 * kept in imageFilePath for the upload. Permission callbacks resume the gallery or camera step
 * that was waiting for a grant. The host must be a SettingsActivity, and
 * setHeaderFooterAbstractActivity must run before the view is created.
 */
package com.renlano.fragments.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.ImageCropActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.constants.AppConstants;
import com.renlano.customviews.ThimButton;
import com.renlano.customviews.ThimDateOfBirthDialog;
import com.renlano.customviews.ThimDatePicker;
import com.renlano.customviews.ThimGenderPickDialog;
import com.renlano.databinding.FragmentEditProfileBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.models.UserProfile;
import com.renlano.modelsapi.request.UpdateUserRequestModel;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.modelsapi.response.BaseUserDataResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;
import com.renlano.utils.RegexInputFilter;
import com.renlano.utils.ThimPreferences;

import java.io.File;
import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes used to send each startActivityForResult reply to its branch in
     * onActivityResult.
     */
    private static final int REQUEST_CAMERA = 121;
    private static final int SELECT_FILE = 122;
    /**
     * Path of the cropped picture. It is only set when a crop result arrives, so an empty value
     * means no new picture and no upload.
     */
    String imageFilePath = "";
    private FragmentEditProfileBinding binding;
    private String userChoosenTask;
    private ThimPreferences preferences;
    private UserProfile userProfile;
    private String gender;
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;
    private int mGenderId;
    /**
     * Created on first use and reused on later opens, so its listeners are attached only once.
     */
    private ThimDateOfBirthDialog dateOfBirthDialog;
    /**
     * The camera writes into this file through EXTRA_OUTPUT, so the path is kept here for the crop
     * step after capture.
     */
    private String uncroppedImagePath;
    private SettingsActivity baseActivity;
    private static final int REQ_IMAGE_CROP = 123;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile, container, false);

        // The cast fails if the fragment is hosted by any other activity; launchFragment below
        // relies on it.
        baseActivity = (SettingsActivity) getActivity();
        baseActivity.setIcons(new int[]{R.id.menu_help});

        initViews();

        binding.editParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyBoard();
                // Returning false lets the touch keep going to the child views, so fields stay
                // tappable while the keyboard is dismissed.
                return false;
            }
        });

        return binding.getRoot();
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity mHeaderFooterAbstractActivity) {

        this.headerFooterAbstractActivity = mHeaderFooterAbstractActivity;

    }


    private void initViews() {

        initBottomBar();
        binding.btnChangeEmail.setOnClickListener(this);
        binding.btnChangePassword.setOnClickListener(this);
        binding.ivUserPic.setOnClickListener(this);
        binding.genderTv.setOnClickListener(this);
        loadUserInfo();

        // The ASCII name filter and the length cap apply only when the app language is English;
        // other languages get no input filters.
        if (AppUtils.isEnglish()) {

            //filter to disable non-ascii characters
            InputFilter[] filters = new InputFilter[2];
            filters[0] = new RegexInputFilter(AppConstants.Regex.NAME_REGEX);

            //limit the name length
            filters[1] = new InputFilter.LengthFilter(64);

            binding.firstName.setFilters(filters);
            binding.lastName.setFilters(filters);

        }

        binding.dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDobDialog();
            }
        });

    }

    private void showDobDialog() {
        hideSoftKeyBoard();

        if (dateOfBirthDialog == null) {
            dateOfBirthDialog = new ThimDateOfBirthDialog(getActivity());
            dateOfBirthDialog.setOnDateChange(new ThimDatePicker.OnDateChange() {
                @Override
                public void onDateChanged(int year, int month, int date) {
                    // Month is a zero-based index into the default locale's month names. For
                    // example, year 1990, month 2, date 5 in English gives "5 March 1990".
                    String monthText = new DateFormatSymbols().getMonths()[month];
                    binding.dob.setText(String.format(Locale.getDefault(), "%d %s %d", date, monthText, year));
                }
            });

            dateOfBirthDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    String dobDate = binding.dob.getText().toString();
                    // On show, the picker syncs to the text already in the field, falling back to
                    // a fixed default when the field is empty.
                    dateOfBirthDialog.updateDate(TextUtils.isEmpty(dobDate) ? "01 January 1980" : dobDate);
                }
            });

        }
        dateOfBirthDialog.show();


    }

    private void initBottomBar() {
        headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);

        // Buttons 1 and 3 become Back and Done; button 2 of this layout is left untouched here.
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_1), getString(R.string.back));

        initButton(getActivity().findViewById(R.id.bottom_bar_bt_3), getString(R.string.done));
    }

    private void loadUserInfo() {

        preferences = ThimPreferences.getInstance(getActivity());
        // The profile is rebuilt from the string saved under "USER_DETAILS", with an empty string
        // when nothing is stored, and bound to the layout for display.
        userProfile = new UserProfile(preferences.getPreference("USER_DETAILS", ""));

        binding.setUser(userProfile);

        loadProfileImage();

    }

    private void loadProfileImage() {

        // The saved picture is looked up in app-private storage under the user id followed by
        // UserProfileFragment.IMAGE_NAME; if it is absent, the layout's default image stays.
        File file = new File(getContext().getFilesDir(), AppPreferenceUtils.getUserId(getContext()) + UserProfileFragment.IMAGE_NAME);

        if (file.exists()) {

            RoundedBitmapDrawable dr =
                    RoundedBitmapDrawableFactory.create(getResources(), file.getAbsolutePath());

            dr.setCircular(true);
            binding.ivUserPic.setImageDrawable(dr);
        }

    }

    private void initButton(ThimButton thimButton, String name) {
        if (TextUtils.isEmpty(name)) {
            thimButton.setVisibility(View.GONE);
        } else {
            thimButton.setVisibility(View.VISIBLE);
            thimButton.setText(name);
            thimButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, before the matching action runs.
        hideSoftKeyBoard();

        switch (view.getId()) {
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;

            case R.id.bottom_bar_bt_3:
                saveProfile();
                break;

            case R.id.iv_user_pic:
                selectImage();
                break;

            case R.id.gender_tv:
                openGenderSelection();
                break;

            case R.id.btn_change_email:
                // Both change screens are pushed through the host activity under a fixed tag, with
                // true passed for each.
                baseActivity.launchFragment(new ChangeEmailFragment(), "CHANGE_EMAIL", true);
                break;

            case R.id.btn_change_password:
                baseActivity.launchFragment(new ChangePasswordFragment(), "CHANGE_PASSWORD", true);
                break;


        }
    }

    private void openGenderSelection() {
        final ThimGenderPickDialog thimGenderPickDialog = new ThimGenderPickDialog(getActivity());

        //1 for male
        mGenderId = getGenderId(binding.genderTv.getText().toString());
        thimGenderPickDialog.setSelectedItem(mGenderId);
        // Rewrites the label through the id, so unrecognised text becomes the male label before
        // the dialog opens.
        gender = getGenderString(mGenderId);

        binding.genderTv.setText(gender);

        thimGenderPickDialog.setOnGenderPicked(new ThimGenderPickDialog.OnGenderPicked() {
            @Override
            public void onGenderPicked(int selectedItem) {
                mGenderId = selectedItem;
                gender = getGenderString(selectedItem);
                binding.genderTv.setText(gender);
            }
        });

        thimGenderPickDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Refreshes the dialog on show so the preselected id is reflected.
                thimGenderPickDialog.update();
            }
        });

        thimGenderPickDialog.show();
    }

    private int getGenderId(String gender) {
        // Mapping used on both sides: 0 female, 1 male, 2 other. It must stay in step with
        // getGenderString.
        return gender.equals(getString(R.string.female))
                ? 0
                : gender.equals(getString(R.string.other)) ? 2 : 1;
    }

    private String getGenderString(int gender) {
        int stringId;

        switch (gender) {
            case 0:
                stringId = R.string.female;
                break;

            case 1:
                stringId = R.string.male;
                break;

            case 2:
                stringId = R.string.other;
                break;

            // Ids outside 0 to 2 fall back to male, matching the fallback in getGenderId.
            default:
                stringId = R.string.male;
                break;

        }

        return getString(stringId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A granted request resumes the step that had
        // waited for it, and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 123:
                    galleryIntent();
                    break;

                case 124:
                    cameraIntent();
                    break;

                case 125:
                    startCamera();
                    break;
            }
        }
    }

    private void selectImage() {
        final CharSequence[] items = {getString(R.string.take_photo), getString(R.string.choose_from_library),
                getString(R.string.not_now)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        builder.setTitle(R.string.app_name);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The tapped row is matched by comparing its label text with the same resource
                // strings used to build the list.
                if (items[item].equals(getString(R.string.take_photo))) {
                    userChoosenTask = getString(R.string.take_photo);
                    // If the permission check fails, the flow continues later through
                    // onRequestPermissionsResult.
                    if (AppUtils.checkCameraPermission(getActivity())) {
                        cameraIntent();
                    }
                } else if (items[item].equals(getString(R.string.choose_from_library))) {
                    userChoosenTask = getString(R.string.choose_from_library);
                    if (AppUtils.checkReadStoragePermission(getActivity())) {
                        galleryIntent();
                    }

                } else if (items[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), SELECT_FILE);
    }

    private void cameraIntent() {

        // The camera starts right away only when write-storage access is already held; otherwise
        // it waits for the permission result.
        if (AppUtils.checkWriteStoragePermission(getActivity())) {
            startCamera();

        }
    }

    private void startCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = getImageUri();
        if (uri == null) {
            showAlertDialog(R.string.something_went_wrong);
            return;
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    private Uri getImageUri() {
        // The file name is the current time in yyyy-MM-dd_HHmmss form plus ".jpg", so each capture
        // gets its own file.
        CharSequence timeCS = DateFormat.format("yyyy-MM-dd_HHmmss", new Date());
        File path = new File(AppConstants.IMAGE_FOLDER_PATH);

        if (!path.exists()) {
            // mkdir creates only the last folder of the path, not missing parents.
            path.mkdir();
        }

        //file name with date time

        File file = new File(path, timeCS + ".jpg");

        Uri uri = null;
        try {
            // The empty file must exist before the camera writes to it. Its path is stored for
            // cropImage, because the camera reply carries no file location.
            file.createNewFile();
            uncroppedImagePath = file.getAbsolutePath();

            // The authority is the package name plus ".provider" and must match the FileProvider
            // the app declares. The grant flags in startCamera let the camera app write through
            // this URI.
            uri = FileProvider.getUriForFile(getContext(),
                    getActivity().getApplicationContext().getPackageName() + ".provider", file);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns null when creating the file fails; startCamera then tells the user and does not
        // launch the camera.
        return uri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the earlier picture and imageFilePath stay
        // as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    onCaptureImageResult();
                    break;

                case SELECT_FILE:
                    onSelectFromGalleryResult(data);
                    break;

                case REQ_IMAGE_CROP:
                    // The crop activity returns the saved file path under "image_path", which
                    // becomes both the preview and the upload source.
                    imageFilePath = data.getStringExtra("image_path");
                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), imageFilePath);

                    dr.setCircular(true);
                    binding.ivUserPic.setImageDrawable(dr);
                    break;
            }
        }
    }

    private void onCaptureImageResult() {
        // A null Uri tells cropImage the source is the camera file at uncroppedImagePath.
        cropImage(null);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        if (data != null)
            cropImage(data.getData());
    }

    private void cropImage(Uri imageCameraGalleryUri) {
        try {
            Intent cropIntent = new Intent(getActivity().getApplicationContext(), ImageCropActivity.class);

            // Both sources use the "image_bitmap" key: a String file path for the camera and a
            // content Uri for the gallery, told apart by "from_gallery".
            if (imageCameraGalleryUri == null) {
                cropIntent.putExtra("from_gallery", false);
                cropIntent.putExtra("image_bitmap", uncroppedImagePath);

            } else {
                cropIntent.putExtra("from_gallery", true);
                cropIntent.putExtra("image_bitmap", imageCameraGalleryUri);
            }
            startActivityForResult(cropIntent, REQ_IMAGE_CROP);

        } catch (Exception e) {
            // If the crop screen cannot be started, the error is only printed and the picture
            // stays unchanged.
            e.printStackTrace();

        }
    }

    private void uploadImage() {

        // With no new picture, the profile update alone completes the save, so the screen just
        // goes back.
        if (TextUtils.isEmpty(imageFilePath)) {
            onBackPressed();
            return;
        }

        File file = new File(imageFilePath);
        if (!file.exists()) {
            showAlertDialog("Image not found");
            return;
        }

        //prepare the request body for the file
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        //MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        showDialog();
        // A fresh APIService is created from the shared Retrofit instance for each call.
        Retrofit thimRetrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService api = thimRetrofit.create(APIService.class);
        // No Content-Type header (null): Retrofit rejects an empty one, and the multipart body
        // sets its own type with the boundary.
        Observable<BaseResponseModel> responseModelCall = api.uploadProfilePicture(null, AppPreferenceUtils.getUserId(getContext()), body);
        // The request runs on a new thread, and callbacks come back on the main thread so they can
        // touch views and dialogs.
        responseModelCall.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback<BaseResponseModel>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseResponseModel response) {
                hideDialog();
                // Going back happens only after the picture upload succeeds; on failure, the user
                // stays here with an alert.
                onBackPressed();
            }

            @Override
            public void onFailure(int code, String message) {
                hideDialog();
                showAlertDialog(message);
            }
        });

    }

    private void saveProfile() {
        String firstName = binding.firstName.getText().toString();
        String lastName = binding.lastName.getText().toString();
        // Gender is sent as the label text on screen, not as mGenderId.
        gender = binding.genderTv.getText().toString();
        String dob = binding.dob.getText().toString();

        // First name is checked before last name, so only the first missing field is reported, and
        // no request is sent until both are filled in.
        if (TextUtils.isEmpty(firstName)) {
            showAlertDialog(R.string.valid_first_name_alert);

        } else if (TextUtils.isEmpty(lastName)) {
            showAlertDialog(R.string.valid_last_name_alert);

        } else {
            // Email and password are copied from the stored profile rather than the form, since
            // they change only through their own screens.
            UpdateUserRequestModel updateUserRequestModel = new UpdateUserRequestModel(dob, userProfile.getEmail(), firstName,
                    gender, lastName, binding.locationToggle.isChecked(), binding.notificationToggle.isChecked(), userProfile.getPassword());

            updateUserDetails(updateUserRequestModel);

        }

    }

    private void updateUserDetails(UpdateUserRequestModel updateUserRequestModel) {
        showDialog();
        Retrofit thimRetrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService api = thimRetrofit.create(APIService.class);
        Observable<BaseUserDataResponseModel> userDetailsCall = api.updateUser(AppPreferenceUtils.getUserId(getContext()), updateUserRequestModel);
        userDetailsCall.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new APICallback<BaseUserDataResponseModel>() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseUserDataResponseModel response) {
                hideDialog();
                // The picture upload is chained after a successful profile update, so a failed
                // update never uploads the picture.
                uploadImage();
            }

            @Override
            public void onFailure(int code, String message) {
                hideDialog();
                showAlertDialog(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the toolbar to the help icon whenever the screen returns, such as after the
        // change-email or change-password screens.
        baseActivity.setIcons(new int[]{R.id.menu_help});

    }
}
