package com.renlano.activities;

import android.os.Bundle;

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
        setContentView(R.layout.activity_fragment_host);
        pushFragment(new CreateUserOrLoginFragment(), AppConstants.FragConstants.CREATE_USER_OR_LOGIN);
    }

    /**
     * Opens the next screen of the flow; BaseFragment.pushFragment comes here.
     */
    public void pushFragment(BaseFragment fragment, String name) {
        // Every screen is added forward and onto the back stack. That includes the first, so Back
        // on it closes the activity.
        launchFragment(fragment, name, true);
    }
}
