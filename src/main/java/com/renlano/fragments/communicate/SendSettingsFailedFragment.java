package com.renlano.fragments.communicate;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.databinding.FragmentSendSettingsFailedBinding;

/**
 * Fragment to show friendly message while fail to send settings thru BLE
 */
public class SendSettingsFailedFragment extends BaseSendDataFragment {

    private FragmentSendSettingsFailedBinding sendSettingsFailedBinding;

    /**
     * The process type is stored under PROCESS_TYPE, although this class does not read it back.
     */
    public static SendSettingsFailedFragment newInstance(String processType) {
        SendSettingsFailedFragment fragment = new SendSettingsFailedFragment();

        Bundle args = new Bundle();
        args.putString("PROCESS_TYPE", processType);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sendSettingsFailedBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_settings_failed, container, false);

        // Three bottom buttons: left Back, no middle button, right Try again; they map to
        // onLeftClick and onRightClick.
        initBottomBar(new String[]{getString(R.string.back), null, getString(R.string.try_again)});
        sendSettingsFailedBinding.findHelp.setText(getHelpText());

        return sendSettingsFailedBinding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
    }

    @Override
    public void onCharacteristicRead(BleResponse bleResponse) {
        // The base handler runs first: it handles the battery state and the busy, stop and
        // sleep-data replies.
        super.onCharacteristicRead(bleResponse);

        // Only a reply to the resent settings (commands 3, 4 and 5) opens the loaded or failed
        // screen here; the busy, stop and sleep-data replies are left to the base class.
        if (bleResponse.getCommandId() < 3 || bleResponse.getCommandId() > 5) {
            return;
        }
        if (bleResponse.getStatus() == BleResponse.SUCCESS) {
            baseActivity.launchFragment("SETTINGS_LOADED", baseActivity.getHomeItem(), true);
        } else {
            baseActivity.launchFragment("SEND_SETTINGS_FAILED", baseActivity.getHomeItem(), true);
        }
    }
}
