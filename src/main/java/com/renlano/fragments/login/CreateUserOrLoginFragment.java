/*
 * Entry screen that offers a choice between signing up and logging in. Sign up in the bottom bar
 * pushes TermsFragment, the login view pushes LoginFragment, and Back returns to the previous
 * screen.
 */
package com.renlano.fragments.login;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.customviews.ThimButton;
import com.renlano.fragments.BaseFragment;

public class CreateUserOrLoginFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_user_or_login, container, false);
        view.findViewById(R.id.login).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set up on every resume, so coming back from a pushed screen brings back this screen's
        // labels, icon and button colour.
        setBottomBar();
    }

    private void setBottomBar() {
        initBottomBar(new String[]{getString(R.string.back),null,getString(R.string.sign_up)});
        ((BaseActivity)getActivity()).setIcons(new int[]{R.id.menu_shopping_cart});
        // CreateAccountFragment greys out this same bottom_bar_bt_3 button, so its normal colour
        // is set again here.
        ThimButton signUpButton = getActivity().findViewById(R.id.bottom_bar_bt_3);
        signUpButton.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.button_text_color));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //On Click sign up button navigate to terms and conditions screen.
            case R.id.bottom_bar_bt_3:
                pushFragment(new TermsFragment(), "TERMS");
                break;
            //When user clicks on login button navigate to Login Screen.
            case R.id.login:
                pushFragment(new LoginFragment(), "LOGIN");
                break;
            //Back to Previous Screen.
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
        }
    }
}
