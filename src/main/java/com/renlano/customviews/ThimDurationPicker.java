/*
 * Shows a duration picker with an hours wheel from 00 up to maximumHours (47 by default) and a
 * minutes wheel in five-minute steps from 00 to 55. The choice is kept in mCurrentHour and
 * mCurrentMinute, which wheel scrolls, arrow taps and the setters update, and
 * getSelectedDurationInMinutes turns into a total. Scroll and arrow changes are reported through
 * OnDurationChange. Disabling a picker marked as power nap snaps it to 00 hours and 10 minutes.
 */
package com.renlano.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renlano.R;

import io.blackbox_vision.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Locale;

public class ThimDurationPicker extends FrameLayout {

    /**
     * listHr[0] is "00" and listMin[2] is "10", so a power-nap snap selects 10 minutes.
     */
    private static final int PN_HOUR_INDEX = 0;
    private static final int PN_MIN_INDEX = 2;
    ArrayList<String> listHr = new ArrayList<>();
    ArrayList<String> listMin = new ArrayList<>();
    private WheelView wheelViewHr, wheelViewMin;
    private int mCurrentHour, mCurrentMinute;
    private OnDurationChange mOnDurationChange;
    private boolean isPowerNap;
    /**
     * Gates the arrow and touch listeners; it is kept apart from the View's own enabled state,
     * which isEnabled() still returns.
     */
    private boolean isEnabled = true;

    public ThimDurationPicker(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ThimDurationPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.duration_timer_lay, null);
        addView(view);


        // Each arrow's tag must be a String of the form "wheel,direction", which
        // wheelViewClickListener parses.
        view.findViewById(R.id.loop_view_hr_up_arrow).setOnClickListener(wheelViewClickListener);
        view.findViewById(R.id.loop_view_min_up_arrow).setOnClickListener(wheelViewClickListener);

        view.findViewById(R.id.loop_view_hr_down_arrow).setOnClickListener(wheelViewClickListener);
        view.findViewById(R.id.loop_view_min_down_arrow).setOnClickListener(wheelViewClickListener);

        wheelViewHr = view.findViewById(R.id.loop_view_hr);
        wheelViewMin = view.findViewById(R.id.loop_view_min);

        wheelViewHr.setOnTouchListener(onTouchListener);
        wheelViewMin.setOnTouchListener(onTouchListener);

        wheelViewHr.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {

                // The listener's position argument is used directly as the index into listHr.
                int selectedHour = Integer.parseInt(listHr.get(position));

                if (mCurrentHour != selectedHour) {

                    mCurrentHour = selectedHour;

                    if (mOnDurationChange != null) {
                        mOnDurationChange.onDurationChanged(mCurrentHour, mCurrentMinute);
                    }
                }
            }
        });

        wheelViewMin.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {

                int selectedMin = Integer.parseInt(listMin.get(position));

                if (mCurrentMinute != selectedMin) {

                    mCurrentMinute = selectedMin;

                    if (mOnDurationChange != null) {
                        mOnDurationChange.onDurationChanged(mCurrentHour, mCurrentMinute);
                    }
                }
            }
        });

        // maximumHours is a field with an initialiser below; field initialisers run before the
        // constructor body, so this call sees 47.
        setMaximumHours(maximumHours);
    }

    private int maximumHours = 47;

    /**
     * Rebuilds both lists and wheels, then reads the hour and minute back from the wheels'
     * selected indexes. hours must be 0 or more: with -1, listHr is empty and that lookup throws.
     * The default of 47 gives 48 hour entries.
     */
    public void setMaximumHours(int hours) {

        this.maximumHours = hours;

        listHr.clear();
        listMin.clear();

        for (int i = 0; i <= hours; i++) {

            listHr.add((i < 10) ? "0" + i : "" + i);

        }

        wheelViewHr.setItems(listHr);

        for (int i = 0; i <= 59; i++) {

            // Only multiples of five are kept, giving twelve entries; minute m sits at index m/5.
            if (i % 5 == 0) {
                listMin.add((i < 10) ? "0" + i : "" + i);
            }
        }

        wheelViewMin.setItems(listMin);

        mCurrentMinute = Integer.parseInt(listMin.get(wheelViewMin.getSelectedItem()));
        mCurrentHour = Integer.parseInt(listHr.get(wheelViewHr.getSelectedItem()));
    }

    /**
     * 1 hour and 30 minutes gives "90 minutes"; the number is formatted for the default locale.
     */
    public String getSelectedDurationInMinutes() {

        int totalMins = (mCurrentHour * 60) + mCurrentMinute;

        return String.format(Locale.getDefault(), "%d minutes", totalMins);
    }

    /**
     * The wheels are found by text, so the hour must be in 0..maximumHours and the minute a
     * multiple of five. Otherwise indexOf gives -1, which is passed to the wheel as is, while the
     * fields still take the given values. No callback fires.
     */
    public void setDurationPickerValues(int hour, int minute) {

        wheelViewHr.setCurrentItem(listHr.indexOf((hour < 10) ? "0" + hour : "" + hour));
        wheelViewMin.setCurrentItem(listMin.indexOf((minute < 10) ? "0" + minute : "" + minute));

        mCurrentMinute = minute;
        mCurrentHour = hour;
    }

    @Override
    public boolean isEnabled() {

        return super.isEnabled();
    }

    /**
     * Sets the listener gate and dims the view to half alpha when disabled. In power-nap mode it
     * snaps both the wheels and the fields to the PN indexes without firing the callback.
     */
    @Override
    public void setEnabled(boolean enabled) {

        isEnabled = enabled;

        if (!enabled && isPowerNap) {

            wheelViewHr.setCurrentItem(PN_HOUR_INDEX);
            wheelViewMin.setCurrentItem(PN_MIN_INDEX);

            mCurrentHour = Integer.parseInt(listHr.get(PN_HOUR_INDEX));
            mCurrentMinute = Integer.parseInt(listMin.get(PN_MIN_INDEX));
        }

        super.setAlpha(enabled ? 1 : 0.5F);

        super.setEnabled(enabled);
    }

    public void setOnDurationChange(OnDurationChange onDurationChange) {
        mOnDurationChange = onDurationChange;
    }

    /**
     * Only setEnabled reads this, so it takes effect on the next call that disables the picker.
     */
    public void setPowerNap(boolean powerNap) {
        isPowerNap = powerNap;
    }

    /**
     * Same scheme as the date picker: the parent may not intercept touches while a wheel is held,
     * and ACTION_UP releases it.
     */
    OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (isEnabled) {

                if (v.getId() == R.id.loop_view_hr || v.getId() == R.id.loop_view_min) {

                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {

                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
            }

            return false;
        }
    };

    /**
     * Tag part 0 picks the wheel (0 for hours, 1 for minutes), and part 1 "0" steps forward while
     * anything else steps back, wrapping at both ends. Every tap while enabled fires the callback,
     * even when the value did not change or the tag matched no wheel.
     */
    OnClickListener wheelViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isEnabled) {

                String[] viewTag = ((String) v.getTag()).split(",");

                //Setup next and previous for all the wheel views

                WheelView wheelView;

                switch (viewTag[0]) {

                    case "0"://Hr
                        wheelView = wheelViewHr;
                        int hourCurrentIndex = 0;
                        int hourNewIndex = 0;
                        //Increment index move to next value
                        if (viewTag[1].equals("0")) {

                            hourCurrentIndex = wheelView.getSelectedItem();

                            hourNewIndex = hourCurrentIndex + 1;

                            // With the default list, up from index 47 wraps to 0 and down from 0
                            // wraps to 47.
                            if (hourNewIndex == listHr.size()) {
                                hourNewIndex = 0;
                            } else if (hourNewIndex == -1) {
                                hourNewIndex = listHr.size() - 1;
                            }
                            wheelView.setCurrentItem(hourNewIndex);
                        }
                        //Decrement current value and move to previous
                        else {
                            hourCurrentIndex = wheelView.getSelectedItem();
                            hourNewIndex = hourCurrentIndex - 1;

                            if (hourNewIndex == listHr.size()) {
                                hourNewIndex = 0;
                            } else if (hourNewIndex == -1) {
                                hourNewIndex = listHr.size() - 1;
                            }
                            wheelView.setCurrentItem(hourNewIndex);
                        }

                        // The wheel and the list lookup both use the wrapped index.
                        int selectedHour = Integer.parseInt(listHr.get(hourNewIndex));

                        if (selectedHour != mCurrentHour) {
                            mCurrentHour = selectedHour;
                        }

                        break;
                    case "1"://Min
                        wheelView = wheelViewMin;
                        int minuteCurrentIndex = 0;

                        int newIndex = 0;
                        if (viewTag[1].equals("0")) {

                            minuteCurrentIndex = wheelView.getSelectedItem();

                            newIndex = minuteCurrentIndex + 1;

                            // Up from "55" (index 11) wraps to "00".
                            if (newIndex == listMin.size()) {
                                newIndex = 0;
                            } else if (newIndex == -1) {
                                newIndex = listMin.size() - 1;
                            }
                            wheelView.setCurrentItem(newIndex);

                        }
                        //Decrement current value and move to previous
                        else {
                            minuteCurrentIndex = wheelView.getSelectedItem();
                            newIndex = minuteCurrentIndex - 1;

                            if (newIndex == listMin.size()) {
                                newIndex = 0;
                            } else if (newIndex == -1) {
                                newIndex = listMin.size() - 1;
                            }
                            wheelView.setCurrentItem(newIndex);
                        }

                        int selectedMinute = Integer.parseInt(listMin.get(newIndex));

                        if (selectedMinute != mCurrentMinute) {
                            mCurrentMinute = selectedMinute;
                        }
                        break;
                }

                if (mOnDurationChange != null) {
                    mOnDurationChange.onDurationChanged(mCurrentHour, mCurrentMinute);
                }
            }
        }
    };

    public int getCurrentMinute() {
        return mCurrentMinute;
    }

    /**
     * These setters change only the stored values and not the wheels, so
     * getSelectedDurationInMinutes can differ from what is shown.
     */
    public void setCurrentMinute(int currentMinute) {
        mCurrentMinute = currentMinute;
    }

    public int getCurrentHour() {
        return mCurrentHour;
    }

    public void setCurrentHour(int currentHour) {
        mCurrentHour = currentHour;
    }

    /**
     * Hours and minutes arrive as plain numbers, such as (1, 45) for 105 minutes.
     */
    public interface OnDurationChange {

        void onDurationChanged(int currentHour, int currentMinute);
    }
}
