/*
 * Shows a user's sleep-retraining sessions as a line graph of trial values with a summary of the
 * session length. The flow matches the nap screen: the most recent sessions are fetched first, a
 * picked date fetches that day's sessions, and the attempts picker selects among the loaded ones.
 * Each response is first turned by parseData into RetrainModel objects: trials are sorted by
 * number, and sessions without trials are dropped. A graph of more than five trials is paged with
 * arrow buttons whose animations are serialized by the isAnimationEnded flag. Requests are held in
 * a CompositeSubscription cleared with the view.
 */
package com.renlano.fragments.sleep;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renlano.R;
import com.renlano.customviews.ThimAttemptsPicker;
import com.renlano.customviews.ThimDatePicker;
import com.renlano.databinding.FragmentSleepRetrainingGraphBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.graphviews.LineGraphView;
import com.renlano.models.RetrainModel;
import com.renlano.modelsapi.request.RangeRequestModel;
import com.renlano.modelsapi.response.SleepRetrain;
import com.renlano.modelsapi.response.SleepRetrainResponseModel;
import com.renlano.modelsapi.response.Trail;
import com.renlano.modelsapi.response.TrailList;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SleepRetrainingGraphFragment extends BaseFragment {
    private FragmentSleepRetrainingGraphBinding binding;
    /**
     * The requests in flight, dropped with the view in onDestroyView so that their answers never
     * reach a destroyed binding or a detached fragment; a new view requests again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Stays null until the first successful response; the attempts row, the only reader through
     * the picker, is hidden until then.
     */
    private ArrayList<RetrainModel> sleepRetrains;
    /**
     * Blocks arrow taps while a 500 ms page animation runs; the graph's end listener sets it back
     * to true.
     */
    private boolean isAnimationEnded = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Listeners and the first request are set up in onActivityCreated, after this view has
        // been returned.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_retraining_graph, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The request starts before the no-data state is set, but its callbacks are posted to the
        // main thread, so they cannot run before init returns and setupNoData has run.
        getMostRecentSleepRetrainData();
        setupNoData();

        binding.calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMostRecentSleepRetrainData();
            }
        });
        binding.attemptsPicker.setOnNumberChanged(new ThimAttemptsPicker.OnNumberChanged() {
            @Override
            public void onNumberChanged(int position) {
                // Positions stay within the list because updateUI sets the picker's maximum to
                // this list's size.
                setupGraph(sleepRetrains.get(position));
            }
        });
        binding.datePicker.setOnDateChange(new ThimDatePicker.OnDateChange() {
            @Override
            public void onDateChanged(int selectedYear, int selectedMonth, int selectedDay) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.YEAR, selectedYear);
                getRetrainDataByDate(calendar);
            }
        });
    }

    /**
     * Rebuilds the paging for one model. Over five trials, the graph opens on its first page:
     * right arrow shown, left hidden, zero label shown. The left arrow animates with reverse off,
     * and the right one hides the zero label and animates with reverse on. The listeners are
     * created anew on each call and capture the model passed in.
     */
    private void setupGraphNavigations(final RetrainModel model) {
        if (model.getTrailValues().length > 5) {
            binding.rightArrow.setVisibility(View.VISIBLE);
            binding.leftArrow.setVisibility(View.INVISIBLE);
            binding.yAxis.setZeroVisible(true);

            binding.leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap during a running animation is ignored, not queued.
                    if (isAnimationEnded) {
                        isAnimationEnded = false;
                        binding.graphSleepRetraining.setReverse(false);
                        binding.graphSleepRetraining.animateX(500);
                    }
                }
            });
            binding.rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getTrailValues().length > 5)
                        binding.yAxis.setZeroVisible(false);
                    if (isAnimationEnded) {
                        isAnimationEnded = false;
                        binding.graphSleepRetraining.setReverse(true);
                        binding.graphSleepRetraining.animateX(500);
                    }
                }
            });
            // State 1 is the first page: left arrow hidden and zero label shown. State 2 is the
            // second page. Any other state shows both arrows.
            binding.graphSleepRetraining.setAnimationEndListener(new LineGraphView.AnimationEndListener() {
                @Override
                public void onAnimationEnd(int state) {
                    // Clearing the flag first lets the next arrow tap start a new animation; then
                    // the state passed by the graph sets both arrows and the zero label.
                    isAnimationEnded = true;
                    int leftVisibility = View.VISIBLE;
                    int rightVisibility = View.VISIBLE;
                    boolean zeroVisibleStatus = false;
                    switch (state) {
                        case 1:
                            leftVisibility = View.INVISIBLE;
                            rightVisibility = View.VISIBLE;
                            zeroVisibleStatus = true;
                            break;
                        case 2:
                            leftVisibility = View.VISIBLE;
                            rightVisibility = View.INVISIBLE;
                            break;
                    }
                    binding.leftArrow.setVisibility(leftVisibility);
                    binding.rightArrow.setVisibility(rightVisibility);
                    binding.yAxis.setZeroVisible(zeroVisibleStatus);
                }
            });
        } else {
            // With five or fewer trials, the arrows are hidden and the zero label shown, as on a
            // first page. Listeners set for an earlier model with more trials are left in place.
            binding.leftArrow.setVisibility(View.INVISIBLE);
            binding.rightArrow.setVisibility(View.INVISIBLE);
            binding.yAxis.setZeroVisible(true);
        }

    }


    /**
     * parseData always returns a list, never null, so only the size is checked. For example, two
     * sessions show the attempts row with a maximum of 2 and draw session 0.
     */
    private void updateUI(ArrayList<RetrainModel> sleepRetrains) {
        this.sleepRetrains = sleepRetrains;
        if (sleepRetrains.size() == 0) {
            setupNoData();
        } else {
            binding.attemptsView.setVisibility(sleepRetrains.size() > 1 ? View.VISIBLE : View.GONE);
            binding.attemptsPicker.setMaxAttempts(sleepRetrains.size());
            binding.attemptsPicker.setSelectedPosition(0);
            binding.graphView.setVisibility(View.VISIBLE);
            binding.noDataView.setVisibility(View.GONE);
            setupGraph(sleepRetrains.get(0));
        }
    }

    private void setupNoData() {
        binding.attemptsView.setVisibility(View.GONE);
        binding.graphView.setVisibility(View.GONE);
        binding.noDataView.setVisibility(View.VISIBLE);
        binding.bottomTv.setText(R.string.select_another_date);
    }

    /**
     * The arrows, the zero label and their listeners are set for this model before the graph
     * receives its values; the bottom text then reports the model's duration.
     */
    private void setupGraph(RetrainModel model) {
        setupGraphNavigations(model);
        binding.graphSleepRetraining.setData(model.getTrailValues());
        binding.bottomTv.setText(getRetrainingDescription(model.getDuration()));
    }

    /**
     * The duration is in minutes and is split into hours and minutes: 135 gives 2 and 15.
     */
    private String getRetrainingDescription(int totalRetrainingDuration) {
        return String.format(Locale.getDefault(), getString(R.string.retraining_description), totalRetrainingDuration / 60, totalRetrainingDuration % 60);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dropped request never hides its progress dialog, so it is hidden here.
        subscriptions.clear();
        hideDialog();
    }

    @Override
    public void onClick(View v) {

    }

    private void getMostRecentSleepRetrainData() {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getContext()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        // The call runs on a new thread and its callbacks on the main thread, where the views may
        // be touched; the subscription is kept so onDestroyView can drop it.
        Observable<SleepRetrainResponseModel> observable = apiService.getRecentRetrainData(AppPreferenceUtils.getUserId(getContext()));
        subscriptions.add(observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<SleepRetrainResponseModel>() {

                    @Override
                    public void onSuccess(SleepRetrainResponseModel model) {
                        hideDialog();
                        if (model != null && model.getSleepRetrainData() != null && !model.getSleepRetrainData().isEmpty()) {
                            // parseData drops sessions without trials, so this list can come out
                            // empty and show no data while the date picker still moves to the
                            // first raw session's start date.
                            updateUI(parseData(model));
                            String date = model.getSleepRetrainData().get(0).getStartDate();
                            setDateOnPicker(binding.datePicker, AppUtils.getCalenderFromDate(date));
                        } else {
                            // With no sessions, the current display is kept and a toast appears
                            // only while the fragment is visible to the user.
                            if (getUserVisibleHint())
                                Toast.makeText(getContext(), R.string.no_recent_retrain_data, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        // The status code is ignored; the server's message is shown as is.
                        hideDialog();
                        showAlertDialog(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    private void getRetrainDataByDate(Calendar date) {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getContext()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        // The range has only a start date, formatted by AppUtils, and an empty end.
        Observable<SleepRetrainResponseModel> observable = apiService.getRetrainDataWithDate(AppPreferenceUtils.getUserId(getContext()), new RangeRequestModel(AppUtils.formatDate(date), ""));
        subscriptions.add(observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<SleepRetrainResponseModel>() {

                    @Override
                    public void onSuccess(SleepRetrainResponseModel model) {
                        hideDialog();
                        // A model with a null or empty list yields an empty list from parseData,
                        // which updateUI turns into the no-data state.
                        if (model != null) {
                            updateUI(parseData(model));
                        } else {
                            setupNoData();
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
                }));
    }

    /**
     * For each session, sorts its trial list in place by trial number and copies it into an array.
     * The duration in minutes runs from the session's start date to the end time of the
     * highest-numbered trial. For example, trials numbered 3, 1 and 2 become 1, 2, 3, and the
     * duration runs to trial 3's end. A session with no trials adds nothing, and a null or empty
     * response list gives an empty result.
     */
    private ArrayList<RetrainModel> parseData(SleepRetrainResponseModel model) {
        ArrayList<RetrainModel> retrainModels = new ArrayList<>();
        ArrayList<SleepRetrain> sleepRetrainData = model.getSleepRetrainData();
        if (sleepRetrainData != null && !sleepRetrainData.isEmpty()) {
            for (SleepRetrain retrain : sleepRetrainData) {
                TrailList trailList = retrain.getTrailList();
                List<Trail> list = trailList.getList();
                // The sort changes the list held by the response model itself, not a copy.
                Collections.sort(list, new Comparator<Trail>() {
                    @Override
                    public int compare(Trail o1, Trail o2) {
                        return o1.getTrail() - o2.getTrail();
                    }
                });
                Trail[] trails = new Trail[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    trails[i] = list.get(i);
                }

                if (trails.length > 0) {
                    // After the sort, the last element is the highest-numbered trial, so its end
                    // time closes the session.
                    int durationInMinutes = AppUtils.getDurationInMinutes(retrain.getStartDate(), trails[trails.length - 1].getEndTime());
                    retrainModels.add(new RetrainModel(trails, durationInMinutes, retrain.getId()));
                }
            }
        }
        return retrainModels;
    }
}
