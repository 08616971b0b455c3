/*
 * Shows a user's power naps as a graph with a text summary. When the view is created, it fetches
 * the most recent naps and draws the first one. Picking a date fetches the naps of that day, and
 * the attempts picker switches between naps in the list last loaded. Each successful response
 * replaces the shared powerNaps list and goes through updateUI, which falls back to a no-data
 * state when the list is empty. Every request shows a progress dialog that its success or failure
 * callback hides, and it is held in a CompositeSubscription that is cleared when the view is
 * destroyed.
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
import com.renlano.databinding.FragmentPowerNapGraphBinding;
import com.renlano.fragments.BaseFragment;
import com.renlano.modelsapi.request.RangeRequestModel;
import com.renlano.modelsapi.response.PowerNap;
import com.renlano.modelsapi.response.PowerNapResponseModel;
import com.renlano.network.APICallback;
import com.renlano.network.APIService;
import com.renlano.network.ThimNetworkService;
import com.renlano.utils.AppPreferenceUtils;
import com.renlano.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PowerNapGraphFragment extends BaseFragment {
    private FragmentPowerNapGraphBinding binding;
    /**
     * The requests in flight, dropped with the view in onDestroyView so that their answers never
     * reach a destroyed binding or a detached fragment; a new view requests again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Starts empty and is replaced by each response; it can become null when a response carries no
     * list, and the attempts row is hidden in that case.
     */
    private ArrayList<PowerNap> powerNaps = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_power_nap_graph, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        // The no-data state is shown first, so the screen stays consistent until the first
        // response arrives.
        setUpNoData();
        getMostRecentPowerNap();

        // The calendar button does not open a picker; it fetches the most recent naps again, which
        // also moves the date picker to their date.
        binding.calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMostRecentPowerNap();
            }
        });
        binding.datePicker.setOnDateChange(new ThimDatePicker.OnDateChange() {
            @Override
            public void onDateChanged(int selectedYear, int selectedMonth, int selectedDay) {
                // The calendar starts at the current moment, and only year, month and day are
                // replaced, so the time of day stays the current one.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.YEAR, selectedYear);
                getPowerNapData(calendar);
            }
        });
        binding.attemptsPicker.setOnNumberChanged(new ThimAttemptsPicker.OnNumberChanged() {
            @Override
            public void onNumberChanged(int position) {
                // The picker's range was set to the size of this same list in updateUI, so
                // positions index the list currently loaded.
                setUpPowerNap(powerNaps.get(position));
            }
        });
    }

    /**
     * For example, three naps set the picker's maximum to 3, show the attempts row, draw nap 0 and
     * select position 0; a single nap hides the row.
     */
    private void updateUI(ArrayList<PowerNap> powerNaps) {
        this.powerNaps = powerNaps;
        if (powerNaps == null || powerNaps.isEmpty()) {
            setUpNoData();
        } else {
            binding.attemptsPicker.setMaxAttempts(powerNaps.size());
            binding.attemptsView.setVisibility(powerNaps.size() > 1 ? View.VISIBLE : View.GONE);
            setUpPowerNap(powerNaps.get(0));
            binding.attemptsPicker.setSelectedPosition(0);
        }
    }

    private void setUpNoData() {
        binding.attemptsView.setVisibility(View.GONE);
        binding.powerNapGraphLayout.setVisibility(View.GONE);
        binding.noDataView.setVisibility(View.VISIBLE);
        binding.bottomTv.setText(R.string.select_another_date);
    }

    /**
     * Both branches draw the graph with the same values; a nap total of zero only hides the
     * description and swaps the bottom text for the short-rest message.
     */
    private void setUpPowerNap(PowerNap powerNap) {

        String startTime = powerNap.getStartDate();
        int timeToSleep = powerNap.getTimeToFallAsleep();
        int totalNapDuration = powerNap.getTotalNapTime();
        int selectedNapDuration = powerNap.getSelectedNapDuration();

        startTime = convertTime(startTime);
        if (totalNapDuration == 0) {
            binding.powerNapGraphLayout.setVisibility(View.VISIBLE);
            binding.sleepDesc.setVisibility(View.GONE);
            binding.powerNapGraph.setPowerNapData(startTime, timeToSleep, totalNapDuration);
            binding.noDataView.setVisibility(View.GONE);
            binding.bottomTv.setText(R.string.short_rest_is_good);
        } else {
            binding.powerNapGraphLayout.setVisibility(View.VISIBLE);
            binding.sleepDesc.setVisibility(View.VISIBLE);
            binding.powerNapGraph.setPowerNapData(startTime, timeToSleep, totalNapDuration);
            binding.noDataView.setVisibility(View.GONE);
            binding.bottomTv.setText(getNapDescription(selectedNapDuration, totalNapDuration));
        }
    }

    /**
     * Seconds are cut to whole minutes, then split into hours and minutes: 5430 s gives 90 min,
     * passed as 1 and 30, and 59 s gives 0 and 0. The format string receives the selected hours
     * and minutes first, then the nap's.
     */
    private String getNapDescription(int selectedDurationInSeconds, int napDurationInSeconds) {
        int selectedDurationInMinutes = selectedDurationInSeconds / 60;
        int napDurationInMinutes = napDurationInSeconds / 60;
        return String.format(Locale.getDefault(), getString(R.string.nap_description), selectedDurationInMinutes / 60, selectedDurationInMinutes % 60, napDurationInMinutes / 60, napDurationInMinutes % 60);
    }

    /**
     * Parses the server's "MM/dd/yyyy HH:mm:ss" text in the device's default time zone and turns
     * the resulting epoch into display text through AppUtils; text that does not parse yields an
     * empty string.
     */
    private String convertTime(String time) {
        String formattedTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        Date date;

        try {
            date = sdf.parse(time);
            formattedTime = AppUtils.convertEpochToTime(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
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

    /**
     * The call runs on a new thread and its callbacks on the main thread, where Android allows the
     * views to be touched; the subscription is kept so onDestroyView can drop it.
     */
    private void getMostRecentPowerNap() {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getContext()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        Observable<PowerNapResponseModel> observable = apiService.getRecentPowerNapData(AppPreferenceUtils.getUserId(getContext()));
        subscriptions.add(observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<PowerNapResponseModel>() {

                    @Override
                    public void onSuccess(PowerNapResponseModel model) {
                        hideDialog();
                        // Only a non-empty list redraws the screen and moves the date picker to
                        // the first nap's start date; otherwise the current display is kept and a
                        // toast is shown only while the fragment is visible to the user.
                        if (model != null && model.getPowerNapData() != null && !model.getPowerNapData().isEmpty()) {
                            updateUI(model.getPowerNapData());
                            String date = model.getPowerNapData().get(0).getStartDate();
                            setDateOnPicker(binding.datePicker, AppUtils.getCalenderFromDate(date));
                        } else {
                            if (getUserVisibleHint())
                                Toast.makeText(getContext(), R.string.no_recent_pn_data, Toast.LENGTH_SHORT).show();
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

    private void getPowerNapData(Calendar date) {
        showDialog();
        Retrofit retrofit = ThimNetworkService.getInstance(getContext()).retrofit();
        APIService apiService = retrofit.create(APIService.class);
        String fromDate = AppUtils.formatDate(date);
        // The range has only a start date, formatted by AppUtils, and an empty end.
        Observable<PowerNapResponseModel> observable = apiService.getPowerNapDataWithDate(AppPreferenceUtils.getUserId(getContext()), new RangeRequestModel(fromDate, ""));
        subscriptions.add(observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APICallback<PowerNapResponseModel>() {

                    @Override
                    public void onSuccess(PowerNapResponseModel model) {
                        hideDialog();
                        // A model without a list still goes through updateUI, which shows the
                        // no-data state for a null or empty list.
                        if (model != null) {
                            updateUI(model.getPowerNapData());
                        } else {
                            setUpNoData();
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
}
