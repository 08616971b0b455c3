/*
 * Shows the charge step that begins device setup, with Home on the left and Next on the right.
 * Home returns to the home screen with a slide direction based on where the flow started. Next
 * moves on to ConnectYourThimFragment, and only when Bluetooth is on and no device is connected
 * yet. The origin screen is read from the arguments in onCreate and used by both buttons.
 */
package com.renlano.fragments.connect;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.HomeActivity;
import com.renlano.constants.AppConstants;
import com.renlano.databinding.FragmentChargeThimBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.AppUtils;

/**
 * Charge Thim fragment.
 */
public class ChargeThimFragment extends BaseFragment {

    private FragmentChargeThimBinding thimBinding;
    /**
     * Kept as "CONFIRM_MAIL" only when the fragment has no arguments at all. Otherwise it is
     * replaced by the "PREVIOUS_SCREEN" argument.
     */
    private String mPreviousScreen = "CONFIRM_MAIL";

    /**
     * To get instance of {@link ChargeThimFragment}
     *
     * @return instance of {@link ChargeThimFragment}
     */
    public static ChargeThimFragment newInstance(String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("PREVIOUS_SCREEN", screen);

        ChargeThimFragment fragment = new ChargeThimFragment();
        fragment.setArguments(bundle);
        return fragment;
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
                R.layout.fragment_charge_thim, container, false);
        return thimBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The labels match onClick: left is Home and right is Next. The middle slot is empty and
        // ignored.
        initBottomBar(new String[]{getString(R.string.home), null, getString(R.string.next)});
    }

    private void onPreviousClicked() {
        // Coming from MY_THIM slides from left to right, any other origin from right to left.
        int animation = (mPreviousScreen.equals("MY_THIM"))
                ? AppConstants.IAnimations.LEFT_TO_RIGHT : AppConstants.IAnimations.RIGHT_TO_LEFT;
        ((BaseActivity) getActivity()).launchActivity(HomeActivity.class, null,
                animation, true);
    }

    private void onNextClicked() {
        // Checks run in order. Bluetooth off shows one alert, an existing connection shows
        // another, and only the remaining case opens the connect screen.
        if (AppUtils.isBluetoothDisabled()) {
            showAlertDialog(getString(R.string.bluetooth_disabled_alert));
        } else if (!bleService.isConnected()) {
            // The connect screen is told this screen's own origin.
            pushFragment(ConnectYourThimFragment.newInstance(mPreviousScreen), "CHARGE_THIM");
        } else {
            showAlertDialog(R.string.thim_connected);
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the left and right buttons do anything. Any other view id is ignored.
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
