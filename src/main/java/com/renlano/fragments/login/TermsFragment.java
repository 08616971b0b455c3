/*
 * Shows the terms-of-use screen, where the user must tick a checkbox before moving on to account
 * creation. onActivityCreated calls initListeners, which sets up the bottom bar and colors its
 * Next button by the checkbox state. It also fills readTerms with text from getSpannableTerms,
 * where the terms phrase links to the terms URL. onClick lets Next push CreateAccountFragment only
 * while the box is ticked and shows a toast otherwise.
 */
package com.renlano.fragments.login;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.renlano.R;
import com.renlano.activities.BaseActivity;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.FragmentTermsBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.LogUtil;

public class TermsFragment extends BaseFragment {

    private FragmentTermsBinding termsBinding;
    /**
     * Holds the activity's right bottom-bar button so the checkbox listener can recolor it.
     */
    private ThimButton thimButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        termsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_terms, container, false);
        return termsBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it looks up the bottom bar in the
        // activity.
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).setIcons(new int[]{R.id.menu_help});
    }

    private void initListeners() {
        initBottomBar(new String[]{getString(R.string.back), null, getString(R.string.next)});
        thimButton = getActivity().findViewById(R.id.bottom_bar_bt_3);
        // The Next text uses colorHint while the box is unticked and button_text_color once it is
        // ticked; the listener below keeps the color in step with later changes.
        thimButton.setTextColor(ContextCompat.getColorStateList(getContext(), (termsBinding.termsCheck.isChecked()) ? R.color.button_text_color : R.color.colorHint));
        termsBinding.readTerms.setText(getSpannableTerms());
        // LinkMovementMethod routes taps to the ClickableSpan; without it the link text would not
        // respond.
        termsBinding.readTerms.setMovementMethod(LinkMovementMethod.getInstance());
        termsBinding.readTerms.setOnClickListener(this);
        termsBinding.termsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                thimButton.setTextColor(ContextCompat.getColorStateList(getContext(), (isChecked) ? R.color.button_text_color : R.color.colorHint));
            }
        });
        initBottomBar(new String[]{getString(R.string.back), null, getString(R.string.next)});
        thimButton = getActivity().findViewById(R.id.bottom_bar_bt_3);
        thimButton.setTextColor(ContextCompat.getColorStateList(getContext(), (termsBinding.termsCheck.isChecked()) ? R.color.button_text_color : R.color.colorHint));
        termsBinding.readTerms.setText(getSpannableTerms());
        termsBinding.readTerms.setMovementMethod(LinkMovementMethod.getInstance());
        termsBinding.readTerms.setOnClickListener(this);
        termsBinding.termsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                thimButton.setTextColor(ContextCompat.getColorStateList(getContext(), (isChecked) ? R.color.button_text_color : R.color.colorHint));
            }
        });
    }

    /**
     * Spannable string to make specific string clickable & underline
     */
    private SpannableStringBuilder getSpannableTerms() {
        String terms = getString(R.string.our_terms);
        LogUtil.v("Terms ", terms);
        String readterms = getString(R.string.read_terms);
        LogUtil.v("Read Terms ", readterms);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(readterms);
        try {
            ClickableSpan termsClick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) getActivity()).navigateToURL(R.string.terms_url);
                }
            };
            int termsStart = readterms.indexOf(terms);
            int termsEnd = termsStart + terms.length();
            // Exclusive-exclusive bounds mean text inserted at either edge of the phrase is
            // neither linked nor underlined.
            spannableStringBuilder.setSpan(termsClick, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new UnderlineSpan(), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            LogUtil.e("Terms Exp ", e.getLocalizedMessage());
        }
        return spannableStringBuilder;
    }

    @Override
    public void onClick(View view) {
        // Next advances only while the checkbox is ticked; tapping the read_terms view itself
        // opens the same URL as the link.
        switch (view.getId()) {
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
            case R.id.bottom_bar_bt_3:
                if (termsBinding.termsCheck.isChecked())
                    pushFragment(new CreateAccountFragment(), "CREATE_ACCOUNT");
                else
                    Toast.makeText(getContext(), R.string.accept_terms, Toast.LENGTH_SHORT).show();
                break;
            case R.id.read_terms:
                ((BaseActivity) getActivity()).navigateToURL(R.string.terms_url);
                break;
        }
    }
}
