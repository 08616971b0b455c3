/*
 * Shows one user's sleep records as a track graph, a list of sleep statistics and an efficiency
 * graph. On view creation, init wires the listeners and loads the most recent records. The
 * calendar button reloads those records, and the date picker loads the records for a chosen day.
 * Each response goes to updateUI, which stores the list and draws the first record; the attempts
 * picker then redraws by indexing that stored list. parseDataAndSetupGraphs runs
 * SleepTrackDataParser, and its one result list feeds both the statistics and the track graph,
 * while every request is held in subscriptions until onDestroyView clears it.
 */
package com.renlano.fragments.sleep;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renlano.R;
import com.renlano.customviews.ThimAttemptsPicker;
import com.renlano.customviews.ThimDatePicker;
import com.renlano.databinding.FragmentSleepTrackingGraphBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.models.SleepTrack;
import com.renlano.modelsapi.request.RangeRequestModel;
import com.renlano.modelsapi.response.SleepTrackRecord;
import com.renlano.modelsapi.response.SleepTrackResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;
import com.renlano.utils.SleepTrackDataParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * This fragment  for sleep track graph. This shows a graph containing sleep stats.
 */
public class SleepTrackingGraphFragment extends BaseFragment {

    /**
     * Used databinding extends   binding = {@link android.databinding.ViewDataBinding} with {@link FragmentSleepTrackingGraphBinding}
     */
    private FragmentSleepTrackingGraphBinding binding;
    /**
     * The requests in flight, dropped with the view in onDestroyView so that their answers never
     * reach a destroyed binding or a detached fragment; a new view requests again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * <p>
     * array of {@link SleepTrackRecord}
     */
    private ArrayList<SleepTrackRecord> sleepTrackRecords;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_tracking_graph, container, false);
        // init must run after inflation, because every step in it reaches the views through
        // binding.
        init();
        return binding.getRoot();
    }

    /**
     * <p>
     * Initialising data here.
     */
    private void init() {
        // The graph and attempts views stay hidden behind the no-data view until a response with
        // records arrives.
        setUpNoData();
        binding.calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the latest records, and on success moves the date picker to the start
                // date of the first one.
                getMostRecentSleepTrackData();
            }
        });
        binding.attemptsPicker.setOnNumberChanged(new ThimAttemptsPicker.OnNumberChanged() {
            @Override
            public void onNumberChanged(int position) {
                // The position indexes the list stored by updateUI, whose size is also the
                // picker's maximum, so the picker only offers indexes the list holds.
                parseDataAndSetupGraphs(sleepTrackRecords.get(position));
            }
        });
        binding.sleepTrackGraph.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the graph view's own touch
                // handling still runs.
                return false;
            }
        });
        binding.datePicker.setOnDateChange(new ThimDatePicker.OnDateChange() {
            @Override
            public void onDateChanged(int selectedYear, int selectedMonth, int selectedDay) {
                Calendar calendar = Calendar.getInstance();
                // Only day, month and year are replaced; the time of day stays at the current
                // clock time.
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                // The month goes into Calendar unchanged, so the picker must pass Calendar's
                // zero-based month (0 for January).
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.YEAR, selectedYear);
                getSleepTrackData(calendar);
            }
        });
        getMostRecentSleepTrackData();
    }

    /**
     * @param date of calender.
     *             <p>
     *             Get Track data with filter of date.
     * @see RangeRequestModel
     */
    private void getSleepTrackData(Calendar date) {
        // The progress dialog shown here is hidden in onSuccess or onFailure, or in onDestroyView
        // if the request is dropped.
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getContext()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        // The chosen day, formatted by AppUtils.formatDate, is the first field of the range, and
        // the second field is left empty.
        String trackDate = AppUtils.formatDate(date);
        Observable<SleepTrackResponseModel> observableForSleepTrackResponse = apiService.getTrackDataWithDate(AppPreferenceUtils.getUserId(getContext()), new RangeRequestModel(trackDate, ""));
        // The network call runs on a new thread and the callbacks run on the main thread so they
        // can touch views; keeping the subscription lets onDestroyView drop it.
        subscriptions.add(observableForSleepTrackResponse.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<SleepTrackResponseModel>() {
                    @Override
                    public void onSuccess(SleepTrackResponseModel returnedObject) {
                        hideDialog();
                        // A null response shows the no-data views, while updateUI handles a null
                        // or empty record list the same way.
                        if (returnedObject != null) {
                            updateUI(returnedObject.getSleepTrackRecords());
                        } else {
                            setUpNoData();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        hideDialog();
                        // On failure only an alert is shown, and the graphs keep whatever they
                        // showed before.
                        showAlertDialog(errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * <p>
     * Get Recent Sleep Track data.
     *
     * @see SleepTrackResponseModel
     */
    private void getMostRecentSleepTrackData() {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getContext()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        // Asks for the latest records of the user id kept in the app preferences.
        Observable<SleepTrackResponseModel> observableForSleepTrackResponse = apiService.getRecentTrackData(AppPreferenceUtils.getUserId(getContext()));
        subscriptions.add(observableForSleepTrackResponse.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<SleepTrackResponseModel>() {
                    @Override
                    public void onSuccess(SleepTrackResponseModel returnedObject) {
                        hideDialog();
                        // Checking for a non-empty list first makes the get(0) below safe.
                        if (returnedObject != null && returnedObject.getSleepTrackRecords() != null && !returnedObject.getSleepTrackRecords().isEmpty()) {
                            updateUI(returnedObject.getSleepTrackRecords());
                            String date = returnedObject.getSleepTrackRecords().get(0).getStartDate();
                            setDateOnPicker(binding.datePicker, AppUtils.getCalenderFromDate(date));
                        } else {
                            // With no records the current views are left as they are, and the
                            // toast appears only while getUserVisibleHint is true, so a fragment
                            // not shown to the user stays silent.
                            if (getUserVisibleHint()) {
                                Toast.makeText(getContext(), R.string.no_recent_track_data, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        hideDialog();
                        showAlertDialog(errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * @param sleepTrackRecords is array list of {@link SleepTrackRecord}
     */
    private void updateUI(ArrayList<SleepTrackRecord> sleepTrackRecords) {
        // The list is stored even when null or empty, so the attempts picker always indexes the
        // latest result.
        this.sleepTrackRecords = sleepTrackRecords;
        if (sleepTrackRecords == null || sleepTrackRecords.isEmpty()) {
            setUpNoData();
        } else {
            binding.noDataView.setVisibility(View.GONE);
            // The attempts view appears only for more than one record; for example, three records
            // give a picker range of three with the selection reset to 0.
            binding.attemptsView.setVisibility(sleepTrackRecords.size() > 1 ? View.VISIBLE : View.GONE);
            binding.attemptsPicker.setMaxAttempts(sleepTrackRecords.size());
            binding.attemptsPicker.setSelectedPosition(0);
            binding.graphView.setVisibility(View.VISIBLE);
            // The first record is drawn, matching the picker's selected position 0.
            parseDataAndSetupGraphs(sleepTrackRecords.get(0));
        }
    }

    /**
     * Show no data found views on empty results.
     */
    private void setUpNoData() {
        binding.attemptsView.setVisibility(View.GONE);
        binding.graphView.setVisibility(View.GONE);
        binding.noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * @param sleepTrackRecord of {@link SleepTrackRecord}
     *                         <p>
     *                         Start parsing data.
     */
    private void parseDataAndSetupGraphs(SleepTrackRecord sleepTrackRecord) {
        // The dialog stays up while the parser works and is hidden when it reports its result.
        showDialog();
        setupTrackAfterRetrain(sleepTrackRecord.isAfterRetrain());
        // The parsed list feeds the statistics and the track graph, so both always describe the
        // same record.
        new SleepTrackDataParser(sleepTrackRecord, new SleepTrackDataParser.OnParseCompleteListener() {
            @Override
            public void onFinish(ArrayList<SleepTrack> sleepTracks) {
                hideDialog();
                setupEfficiencyData(sleepTracks);
                binding.sleepTrackGraph.setData(sleepTracks);
            }
        }).execute();
    }

    /**
     * @param isAfterRetrain true if track record is after retraining.
     */
    private void setupTrackAfterRetrain(boolean isAfterRetrain) {
        binding.tvSleepStatistics.setText(isAfterRetrain ? R.string.sleep_statistics_ : R.string.sleep_statistics);
        binding.tvTrackAfterRetrain.setVisibility(isAfterRetrain ? View.VISIBLE : View.GONE);
    }

    /**
     * @param sleepTracks List of {@link SleepTrack}
     *                    <p>
     *                    Setup track state wise duration like this
     *                    Time Taken To Fall Asleep (first track, state 0)
     *                    Awake Time (state 0)
     *                    Light Sleep (state 1)
     *                    Deep Sleep (state 2)
     */
    private void setupEfficiencyData(ArrayList<SleepTrack> sleepTracks) {
        float timeTakenToFallAsleep = 0;
        float awakeTime = 0;
        float lightSleepTime = 0;
        float deepSleepTime = 0;
        for (SleepTrack sleepTrack : sleepTracks) {
            int state = sleepTrack.getSleepState();
            int durationInSeconds = AppUtils.getDurationInSeconds(sleepTrack.getStartTime(), sleepTrack.getEndTime());
            // Only a first track in state 0 counts as time to fall asleep; any later state-0 track
            // is awake time, and states other than 0, 1 and 2 are not counted.
            if (sleepTracks.indexOf(sleepTrack) == 0 && state == 0) {
                timeTakenToFallAsleep = durationInSeconds;
            } else if (state == 2) {
                deepSleepTime += durationInSeconds;
            } else if (state == 1) {
                lightSleepTime += durationInSeconds;
            } else if (state == 0) {
                awakeTime += durationInSeconds;
            }
        }
        // Time to fall asleep and awake time are shown apart before the two are merged below.
        binding.tvTimeTakenToFallAsleep.setText(getSpannedText((int) timeTakenToFallAsleep));
        binding.tvAwakeTime.setText(getSpannedText((int) awakeTime));

        // Example: 600 s to fall asleep, 1200 s awake, 3600 s light and 1800 s deep give 1800 s
        // awake, a total of 7200 s and an efficiency of 5400 * 100 / 7200 = 75 percent.
        awakeTime = awakeTime + timeTakenToFallAsleep;
        float totalSleepTime = awakeTime + lightSleepTime + deepSleepTime;
        binding.tvLightSleep.setText(getSpannedText((int) lightSleepTime));
        binding.tvDeepSleep.setText(getSpannedText((int) deepSleepTime));
        binding.tvTotalSleepTime.setText(getSpannedText((int) totalSleepTime));
        float sleepEfficiency = (lightSleepTime + deepSleepTime) * 100 / totalSleepTime;
        binding.tvSleepEfficiency.setText(AppUtils.getPercentString(sleepEfficiency));
        // Each share becomes a percentage of the total, so in the example above the graph gets 25,
        // 50 and 25.
        awakeTime = awakeTime * 100 / totalSleepTime;
        lightSleepTime = lightSleepTime * 100 / totalSleepTime;
        deepSleepTime = deepSleepTime * 100 / totalSleepTime;
        binding.sleepTrackingEfficiencyGraph.setData(awakeTime, lightSleepTime, deepSleepTime);
    }

    /**
     * @param durationInSeconds is difference of start and end time.
     * @return Difference of start and end time in  data of following format 00Hr 00Mins
     */
    public Spannable getSpannedText(int durationInSeconds) {
        String hr = getString(R.string.hr);
        String min = getString(R.string.min);
        float durationInMinutes = durationInSeconds / 60.0f;
        // Hours are the whole part and minutes the remainder with one decimal; for example, 5430 s
        // is 90.5 min, giving 1 hour and 30.5 minutes, with the decimal separator taken from the
        // default locale.
        String labelText = String.format(Locale.getDefault(), "%d%s %.1f%s", (int) (durationInMinutes / 60), hr, durationInMinutes % 60, min);
        Spannable span = new SpannableString(labelText);
        // Each unit label is shrunk to 60 percent of the digit size; indexOf finds its first
        // occurrence, and a result of -1 (not found) leaves the label unstyled.
        int start = labelText.indexOf(hr);
        if (start > 0) {
            span.setSpan(new RelativeSizeSpan(0.6f), start, start + hr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = labelText.indexOf(min);
        if (start > 0) {
            span.setSpan(new RelativeSizeSpan(0.6f), start, start + min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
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
}
