/*
 * Shows the sleep quiz menu inside SettingsActivity and sends the user to one of three places: the
 * quiz, the list of past results, or back. Starting the quiz first asks NotificationManager for
 * "SLEEP_QUIZ" while a progress dialog is showing. Only a received notification opens the
 * questions fragment; a failure shows an alert instead. setHeaderFooterAbstractActivity must run
 * before onCreateView, because building the bottom bar there dereferences
 * headerFooterAbstractActivity.
 */
package com.renlano.fragments.quiz;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlano.R;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.FragmentSleepQuizMenuBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.utils.NotificationManager;

public class SleepQuizMenuFragment extends BaseFragment implements View.OnClickListener {

    private FragmentSleepQuizMenuBinding binding;
    private SettingsActivity baseActivity;
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_quiz_menu, container, false);
        // The host is cast to SettingsActivity, so this fragment only works inside that activity;
        // any other host throws ClassCastException here.
        baseActivity = ((SettingsActivity) getActivity());
        baseActivity.setIcons(new int[]{R.id.menu_help});
        initViews();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's icon set is shared by every quiz fragment, each of which calls setIcons,
        // so it is applied again on each resume.
        baseActivity.setIcons(new int[]{R.id.menu_help});
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity mHeaderFooterAbstractActivity) {
        this.headerFooterAbstractActivity = mHeaderFooterAbstractActivity;
    }

    private void initViews() {
        initBottomBar();
        binding.btnTakeQuiz.setOnClickListener(this);
        binding.btnViewResults.setOnClickListener(this);
    }

    private void initBottomBar() {
        // Of the three-button bar, only bt_1 is configured here, as Back; bt_2 and bt_3 get no
        // text or listener from this fragment.
        headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        // The bar belongs to the activity's layout, not to this binding, so the button is found
        // through getActivity().
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_1), getString(R.string.back));
    }

    private void initButton(ThimButton button, String text) {
        // Null or empty text hides the button completely; otherwise it is shown, labelled and
        // routed to this fragment's onClick.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take_quiz:
                takeQuiz();
                break;

            case R.id.btn_view_results:
                // Uses the same "SLEEP_QUIZ_RESULTS" tag that the questions fragment uses after a
                // successful upload.
                baseActivity.launchFragment(new SleepQuizResultsFragment(), "SLEEP_QUIZ_RESULTS", true);
                break;

            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
        }
    }

    private void takeQuiz() {
        NotificationManager notificationManager = new NotificationManager(getContext());

        // The dialog is shown before the request starts, and each of the two callbacks hides it.
        showDialog();
        notificationManager.getNotification("SLEEP_QUIZ",
                new NotificationManager.NotificationListener() {
                    @Override
                    public void onNotificationReceived() {
                        hideDialog();
                        baseActivity.launchFragment(new SleepQuizQuestionsFragment(), "SLEEP_QUIZ_QUESTIONS", true);
                    }

                    @Override
                    public void onNotificationFailed() {
                        hideDialog();
                        // On failure the questions page is not opened; the user stays on this menu
                        // with the alert text.
                        showAlertDialog(R.string.sleep_quiz_week_alert);
                    }
                });
    }
}
