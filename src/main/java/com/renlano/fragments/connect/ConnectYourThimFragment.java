/*
 * Shows the connect step of device setup. Search opens DeviceConnectingActivity in searching mode,
 * and Home returns to the home screen. The origin screen, read from the arguments in onCreate,
 * sets the Home slide direction and is passed on to the connecting activity. When this screen
 * resumes in a flow started from MY_THIM with a device already connected, it steps back by itself
 * after a short delay.
 */
package com.renlano.fragments.connect;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.DeviceConnectingActivity;
import com.renlano.activities.HomeActivity;
import com.renlano.constants.AppConstants;
import com.renlano.databinding.FragmentConnectThimBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.AppUtils;

/**
 * Connect your Thim fragment.
 */
public class ConnectYourThimFragment extends BaseFragment {

    private FragmentConnectThimBinding thimBinding;
    /**
     * Kept as "CONFIRM_MAIL" only when there are no arguments. Otherwise it is replaced by the
     * "PREVIOUS_SCREEN" argument.
     */
    private String mPreviousScreen = "CONFIRM_MAIL";

    /**
     * To get instance of {@link ConnectYourThimFragment}
     *
     * @return instance of {@link ConnectYourThimFragment}
     */
    public static ConnectYourThimFragment newInstance(String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("PREVIOUS_SCREEN", screen);

        ConnectYourThimFragment yourThimFragment = new ConnectYourThimFragment();
        yourThimFragment.setArguments(bundle);
        return yourThimFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPreviousScreen = bundle.getString("PREVIOUS_SCREEN");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        thimBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_connect_thim, container, false);
        return thimBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});

        // This auto-return happens only for the MY_THIM flow. Other origins stay on this screen
        // even when a device is already connected.
        if (bleService.isConnected() && mPreviousScreen.equals("MY_THIM")) {
            // The back press waits 200 ms, and is skipped if the fragment is no longer marked
            // visible when the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getUserVisibleHint()) {
                        onBackPressed();
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Left is Home and right is Search, matching the button ids handled in onClick.
        initBottomBar(new String[]{getString(R.string.home), null, getString(R.string.search)});
    }

    private void onPreviousClicked() {
        // MY_THIM slides left to right, and any other origin slides right to left.
        int animation = (mPreviousScreen.equals("MY_THIM"))
                ? AppConstants.IAnimations.LEFT_TO_RIGHT : AppConstants.IAnimations.RIGHT_TO_LEFT;

        ((BaseActivity) getActivity()).launchActivity(HomeActivity.class, null,
                animation, true);
    }

    private void onNextClicked() {
        // A search is started only when Bluetooth is on and no device is connected. Otherwise the
        // matching alert is shown and nothing is launched.
        if (AppUtils.isBluetoothDisabled()) {
            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
        } else if (!bleService.isConnected()) {
            Bundle bundle = new Bundle();
            // The searching operation and the origin are passed so the connecting activity can
            // tell where to return.
            bundle.putInt("CURRENT_OPERATION", DeviceConnectingActivity.SEARCHING);
            bundle.putString("PREVIOUS_SCREEN", mPreviousScreen);
            ((BaseActivity) getActivity()).launchActivity(
                    DeviceConnectingActivity.class, bundle, AppConstants.IAnimations.RIGHT_TO_LEFT, false);
        } else {
            showAlertDialog(R.string.thim_connected);
        }
    }

    @Override
    public void onClick(final View view) {
        // The right button starts the search and the left goes home. The unlabelled middle button
        // is ignored.
        switch (view.getId()) {

            case R.id.bottom_bar_bt_3:
                onNextClicked();
                break;

            case R.id.bottom_bar_bt_1:
                onPreviousClicked();
                break;

            default:
                break;
        }
    }
}
