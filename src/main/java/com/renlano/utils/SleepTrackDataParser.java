/*
 * Turns a stored tracking record's comma-separated samples into timed sleep-state segments on a
 * background thread and passes them to the listener on the main thread. Each sample stands for 30
 * seconds, counted from 30 seconds after the record's start. The first up to five samples always
 * form one awake segment. Later samples are smoothed with a six-sample weighted window, and runs
 * of samples in the same state are merged into one segment.
 */
package com.renlano.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renlano.models.SleepTrack;
import com.renlano.modelsapi.response.SleepTrackRecord;

import java.util.ArrayList;
import java.util.Calendar;

public class SleepTrackDataParser extends AsyncTask<Void, Void, ArrayList<SleepTrack>> {

    /**
     * States: a value up to 500 is 2, up to 1250 is 1, and anything above is 0; the first segment
     * is always given state 0.
     */
    private static final int DEEP_SLEEP_THRESHOLD = 500;
    private static final int LIGHT_SLEEP_THRESHOLD = 1250;
    /**
     * Seconds each sample covers.
     */
    private static final int TRACK_TIME = 30;

    private SleepTrackRecord sleepTrackRecord;
    private OnParseCompleteListener mListener;

    public SleepTrackDataParser(final SleepTrackRecord record, final OnParseCompleteListener listener) {
        this.sleepTrackRecord = record;
        mListener = listener;
    }

    public interface OnParseCompleteListener {

        void onFinish(ArrayList<SleepTrack> sleepTrackList);
    }

    private static boolean matchValue(int value1, int value2) {
        return value1 == value2;
    }

    /**
     * Compares states, not values: 480 and 300 are both state 2 and match, while 480 and 600 do
     * not.
     */
    private static boolean matchState(int lastValue, int value) {
        return getState(lastValue) == getState(value);
    }

    private static int getState(int value) {
        return (value <= DEEP_SLEEP_THRESHOLD ? 2 : value <= LIGHT_SLEEP_THRESHOLD ? 1 : 0);
    }

    @Override
    protected ArrayList<SleepTrack> doInBackground(Void... voids) {
        return parseRecord();
    }

    @Override
    protected void onPostExecute(ArrayList<SleepTrack> sleepTracks) {
        if (mListener != null) {
            mListener.onFinish(sleepTracks);
        }
    }

    /**
     * With eight samples starting at 22:00:00, the awake segment runs 22:00:30 to 22:03:00 and
     * three smoothed values follow at 30 seconds each. lastValue starts above the light threshold,
     * so a first smoothed value in the awake state extends the awake segment instead of opening a
     * new one.
     */
    private ArrayList<SleepTrack> parseRecord() {
        ArrayList<SleepTrack> tracks = new ArrayList<>();
        ArrayList<Integer> values = AppUtils.getListFromStringValues(sleepTrackRecord.getData());

        String startTime = getDateWithIncrement(sleepTrackRecord.getStartDate(), TRACK_TIME);
        SleepTrack firstTrack = getAwakeTrack(values, startTime);

        if (values.size() <= 5) {
            tracks.add(firstTrack);
        } else {
            SleepTrack track = firstTrack;
            String lastDate = track.getEndTime();
            int lastValue = LIGHT_SLEEP_THRESHOLD + 1;

            ArrayList<Integer> smoothedValues = getSmoothenedValues(values);

            for (int i = 0; i < smoothedValues.size(); i++) {
                try {
                    String date = getDateWithIncrement(lastDate, TRACK_TIME);
                    int value = smoothedValues.get(i);

                    if (!TextUtils.isEmpty(lastDate)) {
                        if (matchState(lastValue, value)) {
                            track.setEndTime(date);
                        } else {
                            tracks.add(track);
                            // A new segment starts at the end of the previous one, so segments
                            // join with no gaps.
                            track = new SleepTrack(lastDate, date, getState(value));
                        }
                    }

                    lastDate = date;
                    lastValue = value;
                } catch (NumberFormatException | IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
            tracks.add(track);
            if (tracks.size() > 0) {
                tracks.get(0).setStartTime(getDateWithIncrement(sleepTrackRecord.getStartDate(), TRACK_TIME));
            }
        }
        return tracks;
    }

    /**
     * Covers min(size, 5) samples: 3 samples give 90 seconds and 12 samples give 150 seconds.
     */
    private SleepTrack getAwakeTrack(ArrayList<Integer> values, String startTime) {
        String endTime;
        int size = values.size();
        if (size > 5) {
            size = 5;
        }
        endTime = getDateWithIncrement(startTime, TRACK_TIME * (size));
        return new SleepTrack(startTime, endTime, 0);
    }

    /**
     * Output i averages samples i to i+5, so n samples give n-5 values; with five or fewer samples
     * the input list itself is returned.
     */
    private ArrayList<Integer> getSmoothenedValues(ArrayList<Integer> values) {
        ArrayList<Integer> smoothedValues = values;
        if (values.size() > 5) {
            smoothedValues = new ArrayList<>();
            for (int i = 0; i < values.size() - 5; i++) {
                smoothedValues.add(averageValue(values, i));
            }
        }
        return smoothedValues;
    }

    private int averageValue(ArrayList<Integer> values, int i) {
        // The weights add up to 1.05, so six samples of 1000 give 1050; the cast then truncates
        // toward zero.
        double v = (0.05 * values.get(i)) + (0.1 * values.get(i + 1)) + (0.15 * values.get(i + 2)) + (0.2 * values.get(i + 3))
                + (0.25 * values.get(i + 4)) + (0.3 * values.get(i + 5));
        return (int) v;
    }

    /**
     * Parses the date with AppUtils, adds the seconds in milliseconds, and formats the result in
     * the same way.
     */
    private String getDateWithIncrement(String currentDate, int seconds) {
        Calendar c = AppUtils.getCalenderFromDate(currentDate);
        long time = c.getTimeInMillis();
        long increment = seconds * 1000;
        long result = time + increment;
        Calendar newCal = Calendar.getInstance();
        newCal.setTimeInMillis(result);
        return AppUtils.formatTimeDate(newCal);
    }
}
