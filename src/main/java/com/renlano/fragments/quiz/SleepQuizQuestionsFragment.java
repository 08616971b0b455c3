/*
 * Runs an eleven-question sleep quiz as pages of a ViewPager whose swiping is turned off, so pages
 * change only through the bottom bar's Back and Next buttons. Each Next reads the current page's
 * widgets into answersMap, keyed by page index, and for pages 6 to 10 also into ratings. On the
 * last page, ratings are summed into a score and uploaded with a JSON array of answers, after
 * which the results fragment opens. setQuizPage keeps selectedPosition, the "Qn of 11" label and
 * the bottom bar in step with the pager; it is called once at init and then from the page-change
 * listener.
 */
package com.renlano.fragments.quiz;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.renlano.R;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.adapters.QuizPagerAdapter;
import com.renlano.customviews.NonSwipableViewPager;
import com.renlano.customviews.ThimButton;
import com.renlano.customviews.ThimDurationPicker;
import com.renlano.customviews.ThimNumberPicker;
import com.renlano.customviews.ThimRatingBar;
import com.renlano.customviews.ThimTimePicker;
import com.renlano.databinding.FragmentSleepQuizQuestionsBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.modelsapi.request.SleepQuizResult;
import com.renlano.modelsapi.response.BaseResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;
import com.renlano.utils.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SleepQuizQuestionsFragment extends BaseFragment implements View.OnClickListener {

    private FragmentSleepQuizQuestionsBinding binding;
    private SettingsActivity baseActivity;
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;
    /**
     * The pager from the binding, kept so onClick and setAnswers can read the current item and its
     * child views.
     */
    private NonSwipableViewPager quizPager;
    /**
     * Index of the shown page, written only by setQuizPage; 0 makes Back leave the fragment, and
     * layouts.length - 1 makes Next upload instead of advancing.
     */
    private int selectedPosition;
    /**
     * The order here defines each page's index, which must match the cases in setAnswers and the
     * eleven slots in getAnswers; adding or moving a page means changing all three.
     */
    private final int[] layouts = new int[]{
            R.layout.sleep_quiz_1,
            R.layout.sleep_quiz_2,
            R.layout.sleep_quiz_3,
            R.layout.sleep_quiz_4,
            R.layout.sleep_quiz_5,
            R.layout.sleep_quiz_6,
            R.layout.sleep_quiz_7,
            R.layout.sleep_quiz_8,
            R.layout.sleep_quiz_9,
            R.layout.sleep_quiz_10,
            R.layout.sleep_quiz_11
    };
    /**
     * Page index to answer string; answering a page again overwrites its entry rather than adding
     * one.
     */
    private HashMap<Integer, String> answersMap;

    //Used for calculating total score
    private int[] ratings = new int[]{0, 0, 0, 0, 0, 0, 0};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_quiz_questions,
                container, false);
        // Cast to SettingsActivity; launchFragment and setIcons are called on it later.
        baseActivity = ((SettingsActivity) getActivity());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        baseActivity.setIcons(new int[]{R.id.menu_help});
        // Runs on every resume, so returning to this fragment sets a new adapter, starts an empty
        // answersMap and marks page 0 as selected.
        initViews();
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity mHeaderFooterAbstractActivity) {
        this.headerFooterAbstractActivity = mHeaderFooterAbstractActivity;
    }

    private void initViews() {
        quizPager = binding.sleepQuizPager;
        // With swiping off, the only page changes come from setCurrentItem in onClick, which is
        // also where answers are read.
        quizPager.setPagingEnabled(false);
        // The limit equals the page count, so all eleven pages stay attached and setAnswers can
        // reach the current page through getChildAt.
        quizPager.setOffscreenPageLimit(layouts.length);
        quizPager.addOnPageChangeListener(mOnPageChangeListener);
        // The adapter is attached 300 ms later, so a Next tap before then finds no page to read
        // and is ignored in onClick.
        quizPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                quizPager.setAdapter(new QuizPagerAdapter(getActivity(), layouts));
            }
        }, 300);

        answersMap = new HashMap<>();

        // Called before the adapter exists, so "Q1 of 11" and the Back/Next bar appear at once.
        setQuizPage(0);
    }

    /**
     * Only onPageSelected is used, and it forwards the new index to setQuizPage; the scroll
     * callbacks are empty.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setQuizPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    private void setQuizPage(int position) {
        selectedPosition = position;
        // The -1 and layouts.length cases show Back alone; every real page gets a 1-based label,
        // for example position 4 becomes "Q5 of 11", with Back and Next.
        if (position == -1 || position == layouts.length) {
            initBottomBar(getString(R.string.back),
                    null,
                    null);
        } else {
            binding.tvQuizNumber.setText(String.format(Locale.getDefault(),
                    "Q%d of %d",
                    (position + 1),
                    layouts.length));
            initBottomBar(getString(R.string.back),
                    null,
                    getString(R.string.next));
        }
    }

    /**
     * A null label hides that button, so the middle button stays hidden on every page.
     */
    private void initBottomBar(String btn1, String btn2, String btn3) {
        headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_1), btn1);
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_2), btn2);
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_3), btn3);
    }

    private void initButton(ThimButton button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_bar_bt_1:
                // On the first page Back leaves the fragment; elsewhere it steps back one page,
                // and answers already stored for later pages stay in answersMap.
                if (selectedPosition == 0) {
                    onBackPressed();
                } else {
                    quizPager.setCurrentItem(quizPager.getCurrentItem() - 1);
                }
                break;

            case R.id.bottom_bar_bt_3:
                if (quizPager.getAdapter() == null) {
                    break;
                }
                // Reads the pager's current item before moving, so the answer belongs to the page
                // the user is leaving.
                setAnswers(quizPager.getCurrentItem());

                // The last-page check uses selectedPosition, which the listener has already
                // updated; advancing by one fires onPageSelected, which moves the label and bar
                // along.
                if (selectedPosition == (layouts.length - 1)) {
                    uploadResults();
                } else {
                    quizPager.setCurrentItem(quizPager.getCurrentItem() + 1);
                }
                break;
        }
    }

    private void uploadResults() {
        // The score is the plain sum of the seven ratings; for example {2,3,1,0,4,2,3} gives 15.
        // Slots for pages never reached keep their earlier value, which starts at 0.
        int score = 0;
        for (int rating : ratings) {
            score += rating;
        }

        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        // The request body holds the current time formatted by AppUtils, the summed score and the
        // JSON answers array from getAnswers.
        SleepQuizResult sleepQuizResult = new SleepQuizResult(AppUtils.formatTimeDate(Calendar.getInstance()),
                score,
                getAnswers());
        Observable<BaseResponseModel> quizResult = apiService.uploadQuizResult(AppPreferenceUtils.getUserId(getContext()),
                sleepQuizResult);
        // The call runs on a new thread, and callbacks arrive on the main thread, where the dialog
        // and fragment changes are made.
        quizResult.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<BaseResponseModel>() {
                    @Override
                    public void onSuccess(BaseResponseModel model) {
                        hideDialog();
                        navigateToResults();
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideDialog();
                        // On failure the user stays on the last page with answersMap intact, so
                        // pressing Next again reads that page and uploads again.
                        showAlertDialog(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void navigateToResults() {
        baseActivity.launchFragment(new SleepQuizResultsFragment(), "SLEEP_QUIZ_RESULTS", true);
    }

    private void setAnswers(int position) {
        // Depends on the offscreen limit in initViews, which keeps every page's view attached.
        View rootView = quizPager.getChildAt(position);

        // Times are stored via getSelectedTime, durations as minutes, and counts and ratings as
        // their String.valueOf text.
        switch (position) {
            case 0:
                ThimTimePicker bedTimePicker = rootView.findViewById(R.id.bed_time_picker);
                answersMap.put(position, bedTimePicker.getSelectedTime());
                break;

            case 1:
                ThimTimePicker attemptPicker = rootView.findViewById(R.id.attempt_sleep_time_picker);
                answersMap.put(position, attemptPicker.getSelectedTime());
                break;

            case 2:
                ThimDurationPicker timeToSleepPicker = rootView.findViewById(R.id.time_to_sleep_duration_picker);
                answersMap.put(position, timeToSleepPicker.getSelectedDurationInMinutes());
                break;

            case 3:
                ThimTimePicker wakeUpPicker = rootView.findViewById(R.id.wake_up_time_picker);
                answersMap.put(position, wakeUpPicker.getSelectedTime());
                break;

            case 4:
                ThimTimePicker bedOutPicker = rootView.findViewById(R.id.bed_out_time_picker);
                answersMap.put(position, bedOutPicker.getSelectedTime());
                break;

            case 5:
                ThimNumberPicker wakeUpCountPicker = rootView.findViewById(R.id.wake_up_times_picker);
                answersMap.put(position, String.valueOf(wakeUpCountPicker.getSelectedNumber()));
                break;

            case 6:
                ThimRatingBar diffFallAsleepBar = rootView.findViewById(R.id.diff_fall_asleep_rating_bar);
                ThimRatingBar diffStayAsleepBar = rootView.findViewById(R.id.diff_stay_asleep_rating_bar);
                ThimRatingBar wakeUpEarlyBar = rootView.findViewById(R.id.wake_up_early_rating_bar);
                // The three ratings on this page go into one string such as "{2, 0, 3}" and also
                // fill ratings slots 0 to 2.
                answersMap.put(position, String.format(Locale.getDefault(),
                        "{%d, %d, %d}",
                        diffFallAsleepBar.getRating(),
                        diffStayAsleepBar.getRating(),
                        wakeUpEarlyBar.getRating()));
                ratings[0] = diffFallAsleepBar.getRating();
                ratings[1] = diffStayAsleepBar.getRating();
                ratings[2] = wakeUpEarlyBar.getRating();
                break;

            case 7:
                ThimRatingBar worrySleepRatingBar = rootView.findViewById(R.id.worry_sleep_rating_bar);
                answersMap.put(position, String.valueOf(worrySleepRatingBar.getRating()));
                // Pages 7 to 10 each fill one ratings slot, 3 to 6, in page order.
                ratings[3] = worrySleepRatingBar.getRating();
                break;

            case 8:
                ThimRatingBar sleepInterfereBar = rootView.findViewById(R.id.sleep_interfere_rating_bar);
                answersMap.put(position, String.valueOf(sleepInterfereBar.getRating()));
                ratings[4] = sleepInterfereBar.getRating();
                break;

            case 9:
                ThimRatingBar sleepNoticeBar = rootView.findViewById(R.id.noticeSleepBar);
                answersMap.put(position, String.valueOf(sleepNoticeBar.getRating()));
                ratings[5] = sleepNoticeBar.getRating();
                break;

            case 10:
                ThimRatingBar dissatisfiedSleepBar = rootView.findViewById(R.id.sleep_dissatisfied_rating_bar);
                answersMap.put(position, String.valueOf(dissatisfiedSleepBar.getRating()));
                ratings[6] = dissatisfiedSleepBar.getRating();
                break;
        }

        // Logs the whole map after each answer, not just the new entry.
        LogUtil.i("Sleep Quiz answers", answersMap.toString());
    }

    private String getAnswers() {
        Set<Integer> keySet = answersMap.keySet();
        // Has a fixed size of eleven, one slot per page; a page that has no entry leaves its slot
        // null. For example, if only pages 0 and 6 were answered, the array has strings at indexes
        // 0 and 6 and null elsewhere.
        String[] answers = new String[11];
        for (Integer key : keySet) {
            answers[key] = answersMap.get(key);
        }

        // Gson turns the array into the JSON text sent as the answers field.
        return new Gson().toJson(answers);
    }
}
