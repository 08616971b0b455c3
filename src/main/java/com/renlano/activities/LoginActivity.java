package com.renlano.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renlano.R;
import com.renlano.constants.AppConstants;
import com.renlano.fragments.BaseFragment;
import com.renlano.fragments.login.CreateUserOrLoginFragment;

/**
 * Hosts the sign-up and login screens, starting on the choice between the two.
 */
public class LoginActivity extends HeaderFooterAbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pushFragment(new CreateUserOrLoginFragment(), AppConstants.FragConstants.CREATE_USER_OR_LOGIN);
    }

    /**
     * Opens the next screen of the flow; BaseFragment.pushFragment comes here.
     */
    public void pushFragment(BaseFragment fragment, String name) {
        launchFragment(fragment, name, true);
    }

    @Override
    public void bottomBarLayout(int type, int layout) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customView = layoutInflater.inflate(layout, (ViewGroup) this.getWindow().getDecorView().getRootView(), false);
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.bottom_bar_lay)).addView(customView);
    }

    @Override
    public void onClick(View v) {

    }
}
