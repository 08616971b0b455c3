/*
 * Shows the closing screen of a power nap, sleep tracking or sleep retraining run, chosen by the
 * process type passed to newInstance. onCreate reads that type, and onCreateView then inflates the
 * layout and calls init, which fills in the title and description. For a power nap, init also
 * turns the stored hours and minutes into one duration in seconds and saves it before showing the
 * text.
 */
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
import com.renlano.constants.AppConstants;
import com.renlano.databinding.FragmentGetSleepDataBinding;
import com.renlano.utils.ThimPreferences;

/**
 * This is get sleep data fragment.
 */
public class SettingsLoadedDataFragment extends BaseSendDataFragment
        implements AppConstants.Bundle, AppConstants.ProcessType {

    private FragmentGetSleepDataBinding binding;
    /**
     * One of "POWER_NAP", "SLEEP_TRACKING" or "SLEEP_RETRAINING", read in onCreate and used in
     * init, so onCreate must run before onCreateView.
     */
    private String processType;

    /**
     * To get instance of {@link SettingsLoadedDataFragment}
     *
     * @return instance of {@link SettingsLoadedDataFragment}
     */
    public static SettingsLoadedDataFragment newInstance(final String type) {
        Bundle bundle = new Bundle();
        // The key is the literal "PROCESS_TYPE", the same string onCreate reads back.
        bundle.putString("PROCESS_TYPE", type);

        SettingsLoadedDataFragment sleepDataFragment = new SettingsLoadedDataFragment();
        sleepDataFragment.setArguments(bundle);
        return sleepDataFragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // With no arguments processType stays null and the switch in init throws a
            // NullPointerException.
            processType = bundle.getString("PROCESS_TYPE");
        }
    }

    @Override
    public void onResume() {
        // Only the help icon is requested for this screen.
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_get_sleep_data,
                container, false);
        // init writes into the binding, so it must run after the inflate above.
        init();
        // Only the middle slot gets a label (Home). The outer two are passed as null.
        initBottomBar(new String[]{null, getString(R.string.home), null});
        return binding.getRoot();
    }

    private void init() {
        String title;
        String description;

        switch (processType) {
            case "POWER_NAP":
                ThimPreferences preferences = ThimPreferences.getInstance(getContext());
                int hours = preferences.getPreference("POWER_NAP_HOURS", 0);
                int minutes = preferences.getPreference("POWER_NAP_MINUTES", 0);
                // The result is in seconds, for example 1 hour and 30 minutes gives 3600 + 1800 =
                // 5400. Missing preferences default to 0, so with nothing stored the saved
                // duration is 0.
                int selectedDuration = (hours * 60 * 60) + (minutes * 60);
                preferences.savePreference("POWER_NAP_DURATION", selectedDuration);
                title = getString(R.string.power_nap_data_3);
                description = getString(R.string.power_nap_data_3_description);
                break;
            case "SLEEP_TRACKING":
                title = getString(R.string.sleep_track_data_3);
                description = getString(R.string.sleep_track_data_3_description);
                break;
            case "SLEEP_RETRAINING":
            // Any type other than the first two, including "SLEEP_RETRAINING", gets the retraining
            // text.
            default:
                title = getString(R.string.retraining_data_3);
                description = getString(R.string.retraining_data_3_description);
                break;
        }
        binding.tvDataTitle.setText(title);
        binding.tvDataSubject.setText(description);
        // Taps on the description are sent to this fragment's own click handling.
        binding.tvDataSubject.setOnClickListener(this);
    }

    @Override
    public void onCharacteristicRead(final BleResponse responseData) {

    }

    @Override
    public void onCharacteristicWrite(final byte[] requestData) {

    }
}
