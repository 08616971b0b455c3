/*
 * Shows a confirmation screen after a password or email change. The boolean argument picks which
 * title and description appear. The host activity's bottom bar shows only a Done button, which
 * goes back.
 */
package com.renlano.fragments.settings;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.FragmentChangeSuccessBinding;
import com.renlano.fragments.BaseFragment;

public class ChangeSuccessFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the flag that selects password text (true) or email text (false).
     */
    private static final String IS_PASSWORD = "isPassword";
    private FragmentChangeSuccessBinding binding;
    private boolean isPassword;
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;

    public ChangeSuccessFragment() {
        // Required empty public constructor
    }

    /**
     * The flag travels in the arguments Bundle rather than a constructor, so Android can restore
     * it when it recreates the fragment with the empty constructor.
     */
    public static ChangeSuccessFragment newInstance(boolean isPassword) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_PASSWORD, isPassword);

        ChangeSuccessFragment changeSuccessFragment = new ChangeSuccessFragment();
        changeSuccessFragment.setArguments(bundle);
        return changeSuccessFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, isPassword stays false and the email texts are shown.
        if (getArguments() != null) {
            isPassword = getArguments().getBoolean(IS_PASSWORD);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_success, container, false);

        initViews();
        return binding.getRoot();
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity mHeaderFooterAbstractActivity) {
        // Must be called before onCreateView, because initBottomBar uses this reference to build
        // the bottom bar.
        this.headerFooterAbstractActivity = mHeaderFooterAbstractActivity;

    }

    private void initViews() {

        initBottomBar();


        binding.largeText.setText(isPassword ? R.string.password_updated : R.string.email_updated);

        binding.smallText.setText(isPassword ? getString(R.string.password_updated_description) : getString(R.string.email_updated_description));

    }

    private void initBottomBar() {
        // Of the three bottom-bar buttons, only the middle one is set up here.
        headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_2), getString(R.string.done));
    }

    private void initButton(ThimButton thimButton, String name) {

        // An empty label hides the button instead of showing a blank one.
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
        switch (view.getId()) {
            // Done simply navigates back; nothing is saved from this screen.
            case R.id.bottom_bar_bt_2:
                onBackPressed();
                break;
        }
    }

}
