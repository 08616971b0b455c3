/*
 * Failure screen for a data retrieval, with its title chosen by the process type passed in the
 * arguments. The bottom bar offers back and try again, and the help icon is shown on resume. When
 * a characteristic read arrives, a SUCCESS status moves on to the retrieving screen and any other
 * status opens the failed screen again.
 */
package com.renlano.fragments.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.bluetoothmanager.BleResponse;
import com.renlano.databinding.FragmentRetrieveFailedBinding;

/**
 * This class creates the fragment which shows the failure message.
 */
public class RetrieveFailedFragment extends BaseRetrieveDataFragment {

    /**
     * Set in onCreateView and used by initViews to fill the title and help text.
     */
    private FragmentRetrieveFailedBinding retrieveFailedBinding;
    /**
     * Read from the "PROCESS_TYPE" argument in onCreate; it stays null when the fragment has no
     * arguments.
     */
    private String processType;

    public RetrieveFailedFragment() {

    }

    /**
     * This method is used to initiate the RetrieveFailedFragment with a type .
     *
     * @param processType to launch RetrieveFailedFragment Fragment with
     * @return RetrieveFailedFragment
     */
    public static RetrieveFailedFragment newInstance(String processType) {
        // Passing the type through arguments rather than a field lets the fragment read it back in
        // onCreate.
        RetrieveFailedFragment myFragment = new RetrieveFailedFragment();
        Bundle args = new Bundle();
        args.putString("PROCESS_TYPE", processType);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            processType = argument.getString("PROCESS_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        retrieveFailedBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_retrieve_failed, container, false);
        initViews();
        // Three bottom-bar slots: back first, try again last, the middle one null.
        String[] buttonNames = new String[]{getString(R.string.back), null, getString(R.string.try_again)};
        initBottomBar(buttonNames);
        return retrieveFailedBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
    }

    private void initViews() {
        String title;
        // Each known type uses its own text ending in _5; any other string falls to the generic
        // sleep data title.
        switch (processType) {
            case "SLEEP_RETRAINING":
                title = getString(R.string.retraining_data_5);
                break;
            case "POWER_NAP":
                title = getString(R.string.power_nap_data_5);
                break;
            case "SLEEP_TRACKING":
                title = getString(R.string.sleep_track_data_5);
                break;
            default:
                title = getString(R.string.sleep_data_5);
                break;
        }
        retrieveFailedBinding.tvDataTitle.setText(title);
        retrieveFailedBinding.findHelp.setText(getHelpText());
    }

    @Override
    public void onCharacteristicRead(BleResponse bleResponse) {
        super.onCharacteristicRead(bleResponse);
        // Any status other than SUCCESS shows this failure screen again instead of retrieving.
        if (bleResponse.getStatus() == BleResponse.SUCCESS) {
            baseActivity.launchFragment("RETRIEVING_DATA", "", false);
        } else {
            baseActivity.launchFragment("RETRIEVE_DATA_FAILED", "", false);
        }
    }
}
