/*
 * Success screen shown after data has been retrieved, titled by the process type passed in its
 * arguments. Its bottom bar has only a view-data entry, and resume clears the header icons instead
 * of showing help as the failure screen does.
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
import com.renlano.databinding.FragmentRetrieveSuccessBinding;

/**
 * This class creates the fragment which shows the success message.
 */
public class RetrieveSuccessFragment extends BaseRetrieveDataFragment {

    /**
     * Set in onCreateView before initViews writes the title into it.
     */
    private FragmentRetrieveSuccessBinding retrieveSuccessBinding;
    private String processType;

    public RetrieveSuccessFragment() {

    }

    /**
     * This method is used to initiate the RetrieveSuccessFragment with a type .
     *
     * @param processType to launch RetrieveSuccessFragment with
     * @return RetrieveSuccessFragment
     */
    public static RetrieveSuccessFragment newInstance(String processType) {
        // Stores the type under "PROCESS_TYPE", the key onCreate reads back.
        RetrieveSuccessFragment myFragment = new RetrieveSuccessFragment();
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
            // Without arguments processType stays null.
            processType = argument.getString("PROCESS_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        retrieveSuccessBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_retrieve_success, container, false);
        initViews();
        // Only the middle of the three slots is labelled.
        String[] buttonNames = new String[]{null, getString(R.string.view_data), null};
        initBottomBar(buttonNames);
        return retrieveSuccessBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(null);
    }

    private void initViews() {
        String title;
        // Same mapping as the other retrieval screens, but with texts ending in _6; an unknown
        // type uses the generic sleep data title.
        switch (processType) {
            case "SLEEP_RETRAINING":
                title = getString(R.string.retraining_data_6);
                break;
            case "POWER_NAP":
                title = getString(R.string.power_nap_data_6);
                break;
            case "SLEEP_TRACKING":
                title = getString(R.string.sleep_track_data_6);
                break;
            default:
                title = getString(R.string.sleep_data_6);
                break;
        }
        retrieveSuccessBinding.tvDataTitle.setText(title);
    }


}
