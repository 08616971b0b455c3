/*
 * Lists the user's past sleep quiz results inside SettingsActivity. When the view is created it
 * builds a bottom bar with only a Back button, then requests results for the stored user id while
 * a progress dialog shows. The response arrives on the main thread, is sorted by id with the
 * highest first, and is handed to SleepQuizResultAdapter for the list view. A failure shows the
 * server's message. setHeaderFooterAbstractActivity must run before onCreateView, because init
 * builds the bottom bar from headerFooterAbstractActivity.
 */
package com.renlano.fragments.quiz;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renlano.R;
import com.renlano.activities.HeaderFooterAbstractActivity;
import com.renlano.activities.homescreen.SettingsActivity;
import com.renlano.adapters.SleepQuizResultAdapter;
import com.renlano.customviews.ThimButton;
import com.renlano.databinding.FragmentSleepQuizResultsBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.modelsapi.response.QuizResultResponse;
import com.renlano.modelsapi.response.QuizResultResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SleepQuizResultsFragment extends BaseFragment implements View.OnClickListener {
    private FragmentSleepQuizResultsBinding binding;
    private SettingsActivity baseActivity;
    private HeaderFooterAbstractActivity headerFooterAbstractActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_quiz_results, container, false);
        // The host is cast to SettingsActivity, so any other host throws ClassCastException here.
        baseActivity = ((SettingsActivity) getActivity());
        baseActivity.setIcons(new int[]{R.id.menu_help});
        init();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setIcons is applied again on resume because the icon set is shared with the other quiz
        // fragments, which also set it.
        baseActivity.setIcons(new int[]{R.id.menu_help});
    }

    @Override
    public void setHeaderFooterAbstractActivity(HeaderFooterAbstractActivity mHeaderFooterAbstractActivity) {
        this.headerFooterAbstractActivity = mHeaderFooterAbstractActivity;
    }

    private void init() {
        initBottomBar();
        // The bar is built before the request, so Back works while results are loading.
        getSleepQuizResult();
    }

    private void getSleepQuizResult() {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getActivity()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        Observable<QuizResultResponseModel> quizResults = apiService.getQuizResults(AppPreferenceUtils.getUserId(getContext()));
        // The request runs on a new thread and its callbacks run on the main thread, where the
        // dialog and list are touched.
        quizResults.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<QuizResultResponseModel>() {
                    @Override
                    public void onSuccess(QuizResultResponseModel model) {
                        hideDialog();

                        // A null model or empty data only hides the dialog: no adapter is set and
                        // no message is shown.
                        if (model != null && !model.getData().isEmpty()) {
                            setUpResults(model.getData());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        hideDialog();
                        showAlertDialog(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void setUpResults(List<QuizResultResponse> quizResults) {
        ListView lvResults = binding.lvSleepQuizResults;
        // Sorts the response list in place before it reaches the adapter.
        Collections.sort(quizResults, new Comparator<QuizResultResponse>() {
            @Override
            public int compare(QuizResultResponse result1, QuizResultResponse result2) {
                // Subtracting result1 from result2 puts larger ids first; for example, ids 3, 7
                // and 5 become 7, 5 and 3.
                return result2.getId() - result1.getId();
            }
        });
        SleepQuizResultAdapter adapter = new SleepQuizResultAdapter(getActivity(), quizResults);
        // The adapter is set only after sorting, so rows appear in descending id order.
        lvResults.setAdapter(adapter);
    }

    private void initBottomBar() {
        headerFooterAbstractActivity.bottomBarLayout(0, R.layout.three_btn_bottom_lay);
        // Only bt_1 is given a label and listener, as Back; this fragment does not configure the
        // bar's other two buttons.
        initButton(getActivity().findViewById(R.id.bottom_bar_bt_1), getString(R.string.back));
    }

    private void initButton(ThimButton button, String text) {
        // Null or empty text hides the button; otherwise it is shown, labelled and routed to
        // onClick.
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
        // Only the Back button is routed here; clicks with any other id are ignored.
        switch (view.getId()) {
            case R.id.bottom_bar_bt_1:
                onBackPressed();
                break;
        }
    }
}
