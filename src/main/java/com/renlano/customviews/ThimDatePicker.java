/*
 * Shows a three-wheel date picker (year, month, day) inside a FrameLayout and keeps the chosen
 * date in mCurrentYear, mCurrentMonth (0-based, as in Calendar) and mCurrentDay. Construction
 * inflates the bound layout, wires arrow, touch and scroll listeners, fills the three string lists
 * from today's date, and about 100 ms later moves each wheel to that date. Scrolling a wheel or
 * tapping an arrow parses the chosen string back into a number. A year or month change rebuilds
 * the day list through updateDaysInMonth and addDays and clamps the day. Changes are reported
 * through OnDateChange, and the setters move single wheels.
 */
package com.renlano.customviews;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renlano.R;
import com.renlano.databinding.LytDatePickerBinding;

import io.blackbox_vision.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Each wheel shows the strings of one list, so a wheel's selected index is also an index into
 * listYear, listMonth or listDay.
 */
public class ThimDatePicker extends FrameLayout {

    /**
     * Lowest year offered; addYears lists every year from MIN_YEAR up to the device's current
     * year.
     */
    private static final int MIN_YEAR = 2017;
    /**
     * Backing lists for the wheels, holding zero-padded text such as "01".."12" for months; they
     * are final, so they are cleared and refilled in place.
     */
    final ArrayList<String> listYear = new ArrayList<>();
    final ArrayList<String> listMonth = new ArrayList<>();
    final ArrayList<String> listDay = new ArrayList<>();
    private LytDatePickerBinding pickerBinding;
    private boolean isEnabled = true;
    private int mCurrentDaysInMonth;
    /**
     * These stay -1 until updateAllViewsFromCalender copies today's date in during construction;
     * mCurrentMonth is 0-based, so January is 0 while listMonth shows it as "01".
     */
    private int mCurrentYear = -1, mCurrentDay = -1, mCurrentMonth = -1;
    /**
     * Set to now in the default locale; the scroll listeners write each new year, month or day
     * into it.
     */
    private Calendar mCurrentDate;
    private OnDateChange onDateChange;
    private GregorianCalendar gregorianCalendar;


    public ThimDatePicker(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public ThimDatePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public ThimDatePicker(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    /**
     * Called by every constructor; pickerBinding must exist before init, which reaches the arrows
     * and wheels through it.
     */
    private void inflateLayout(Context context) {

        // With a null parent the root's layout_ attributes are not turned into LayoutParams, so
        // addView gives it FrameLayout's default params.
        pickerBinding = DataBindingUtil.
                inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                        R.layout.lyt_date_picker, null, false);

        addView(pickerBinding.getRoot());

        init();
    }

    private void init() {

        // updateAllViewsFromCalender at the end of init reads this to pick the first selection.
        mCurrentDate = Calendar.getInstance(Locale.getDefault());

        //Setup click listeners for down arrows
        pickerBinding.downArrow1.setOnClickListener(wheelViewClickListener);
        pickerBinding.downArrow2.setOnClickListener(wheelViewClickListener);
        pickerBinding.downArrow3.setOnClickListener(wheelViewClickListener);

        //Setup click listeners for up arrows
        pickerBinding.upArrow1.setOnClickListener(wheelViewClickListener);
        pickerBinding.upArrow2.setOnClickListener(wheelViewClickListener);
        pickerBinding.upArrow3.setOnClickListener(wheelViewClickListener);

        //Setup on touch listener to disable parent scroll view
        pickerBinding.loopViewYear.setOnTouchListener(onTouchListener);
        pickerBinding.loopViewMonth.setOnTouchListener(onTouchListener);
        pickerBinding.loopViewDay.setOnTouchListener(onTouchListener);

        //Listen loop view scroll finish
        pickerBinding.loopViewYear.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object o, int i) {

                // The selected index points into listYear, so parsing that entry gives the year
                // itself; index 0 gives MIN_YEAR.
                int selectedYear = Integer.parseInt(listYear.
                        get(pickerBinding.loopViewYear.getSelectedItem()));

                //Update date only if year is changed
                if (selectedYear != mCurrentYear) {

                    mCurrentYear = selectedYear;

                    mCurrentDate.set(Calendar.YEAR, mCurrentYear);

                    // A new year can change February's length, so the day list is rebuilt and
                    // mCurrentDay may be clamped before the callback reports it.
                    updateViewsOnMonthChange();

                    if (onDateChange != null) {
                        onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                }
            }
        });

        //Listen loop view scroll finish
        pickerBinding.loopViewMonth.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object o, int i) {

                // listMonth is 1-based text, so one is subtracted to get Calendar's month: "03"
                // becomes 2.
                int selectedMonth = Integer.parseInt(listMonth.
                        get(pickerBinding.loopViewMonth.getSelectedItem())) - 1;

                //Update date only if month is changed
                if (selectedMonth != mCurrentMonth) {

                    mCurrentMonth = selectedMonth;

                    mCurrentDate.set(Calendar.MONTH, mCurrentMonth);

                    // Rebuilds the day list for the new month; moving from the 31st to a 30-day
                    // month makes mCurrentDay 30 before onDateChanged runs.
                    updateViewsOnMonthChange();

                    if (onDateChange != null) {
                        onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                }
            }
        });

        //Listen loop view scroll finish
        pickerBinding.loopViewDay.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object o, int i) {

                int selectedDay = Integer.parseInt(listDay.
                        get(pickerBinding.loopViewDay.getSelectedItem()));

                //Update date only if day is changed
                if (selectedDay != mCurrentDay) {

                    // The number of days depends only on year and month, so a day change needs no
                    // rebuild.
                    mCurrentDay = selectedDay;
                    mCurrentDate.set(Calendar.DAY_OF_MONTH, mCurrentDay);

                    if (onDateChange != null) {
                        onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                }
            }
        });

        //Populate loop views with dates
        updateAllViewsFromCalender();

    }

    /**
     * Always twelve entries; the zero padding matches the text that updateDate and setCurrentMonth
     * search for.
     */
    private void addMonths() {

        listMonth.clear();

        for (int i = 1; i <= 12; i++) {

            listMonth.add((i < 10) ? "0" + i : "" + i);

        }

        pickerBinding.loopViewMonth.setItems(listMonth);
    }

    private void addYears() {

        listYear.clear();

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);

        // If the clock reads a year before MIN_YEAR, this loop adds nothing and the year wheel is
        // empty; three years after MIN_YEAR gives four entries.
        for (int i = MIN_YEAR; i <= currentYear; i++) {

            listYear.add(i + "");

        }

        pickerBinding.loopViewYear.setItems(listYear);
    }

    /**
     * Uses mCurrentDaysInMonth, so updateDaysInMonth() must run first; for example, February of a
     * leap year gives "01".."29".
     */
    private void addDays() {

        listDay.clear();

        for (int i = 1; i <= mCurrentDaysInMonth; i++) {

            listDay.add((i < 10) ? "0" + i : "" + i);

        }

        pickerBinding.loopViewDay.setItems(listDay);
    }

    /**
     * Runs after mCurrentYear or mCurrentMonth changes: it recomputes the month length, refills
     * listDay and then clamps the day, so day 31 in a 30-day month becomes 30.
     */
    private void updateViewsOnMonthChange() {

        int currentDay = mCurrentDay;
        //Get the no of days in current month
        updateDaysInMonth();
        //Populate the days for current month
        addDays();

        //If the day selected by user is greater than no of days in this month
        //set the day to last day of current month
        if (currentDay > mCurrentDaysInMonth) {

            mCurrentDay = mCurrentDaysInMonth;

        }

        // Day n sits at index n-1 because listDay starts at "01".
        pickerBinding.loopViewDay.setCurrentItem(mCurrentDay - 1);
    }

    /**
     * The three fields must be set first, because updateDaysInMonth reads the year and month to
     * size the day list that addDays builds.
     */
    private void updateAllViewsFromCalender() {

        //Update day, month and year
        mCurrentDay = mCurrentDate.get(Calendar.DATE);
        mCurrentMonth = mCurrentDate.get(Calendar.MONTH);
        mCurrentYear = mCurrentDate.get(Calendar.YEAR);

        //Get the no of days in current month
        updateDaysInMonth();

        //Populate year, month, days and set selected date
        addYears();

        addMonths();

        addDays();

        // Wheel positions are set 100 ms later through the view's message queue, so the wheels
        // only reach mCurrentDate after that delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDate();
            }
        }, 100);
    }

    /**
     * Rebuilds each stored value's list text and looks it up, so mCurrentMonth 8 gives "09" and 9
     * gives "10". A value missing from its list, such as a year outside MIN_YEAR to the current
     * year, makes indexOf return -1, and that index is passed to the wheel unchanged. No callback
     * fires.
     */
    public void updateDate() {

        int dayIndex = listDay.indexOf((mCurrentDay < 10) ? "0" + mCurrentDay : "" + mCurrentDay);
        int monthIndex = listMonth.indexOf((mCurrentMonth < 9) ? "0" + (mCurrentMonth + 1) : "" + (mCurrentMonth + 1));
        int yearIndex = listYear.indexOf((mCurrentYear < 10) ? "0" + mCurrentYear : "" + mCurrentYear);

        pickerBinding.loopViewDay.setCurrentItem(dayIndex);
        pickerBinding.loopViewMonth.setCurrentItem(monthIndex);
        pickerBinding.loopViewYear.setCurrentItem(yearIndex);
    }

    /**
     * Sets mCurrentDaysInMonth from getActualMaximum(DAY_OF_MONTH) of a GregorianCalendar built
     * from mCurrentYear and mCurrentMonth, so both must be current before the call.
     */
    private void updateDaysInMonth() {

        gregorianCalendar = new GregorianCalendar(mCurrentYear, mCurrentMonth, mCurrentMonth);
        mCurrentDaysInMonth = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    }

    public void setOnDateChange(OnDateChange onDateChange) {
        this.onDateChange = onDateChange;
    }

    /**
     * Each setter stores one field and moves one wheel; mCurrentDate, the day list and the
     * callback are left as they are, and an absent value gives index -1 as in updateDate.
     */
    public void setCurrentYear(int currentYear) {
        mCurrentYear = currentYear;
        int yearIndex = listYear.indexOf((mCurrentYear < 10) ? "0" + mCurrentYear : "" + mCurrentYear);
        pickerBinding.loopViewYear.setCurrentItem(yearIndex);
    }

    /**
     * The day is not checked against the month length; 31 while listDay ends at "30" gives index
     * -1.
     */
    public void setCurrentDay(int currentDay) {
        mCurrentDay = currentDay;
        int dayIndex = listDay.indexOf((mCurrentDay < 10) ? "0" + mCurrentDay : "" + mCurrentDay);
        pickerBinding.loopViewDay.setCurrentItem(dayIndex);
    }

    /**
     * Takes a 0-based month like Calendar.MONTH, so 0 selects "01".
     */
    public void setCurrentMonth(int currentMonth) {
        mCurrentMonth = currentMonth;
        int monthIndex = listMonth.indexOf((mCurrentMonth < 9) ? "0" + (mCurrentMonth + 1) : "" + (mCurrentMonth + 1));
        pickerBinding.loopViewMonth.setCurrentItem(monthIndex);
    }

    /**
     * Each arrow's tag must be a String of the form "wheel,direction": wheel 0 is year, 1 is month
     * and 2 is day, and direction "0" steps to the next item while anything else steps back. Steps
     * wrap at both ends of the list, and taps do nothing while isEnabled is false.
     */
    private OnClickListener wheelViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (isEnabled) {

                // A null or non-String tag throws here, and a tag with no comma throws at
                // viewTag[1].
                String[] viewTag = ((String) v.getTag()).split(",");

                //Setup next and previous for all the wheel views

                WheelView wheelView = null;

                switch (viewTag[0]) {
                    case "0"://Year
                        wheelView = pickerBinding.loopViewYear;
                        int yearCurrentIndex = 0;
                        int yearNewIndex = 0;
                        //Increment index move to next value
                        if (viewTag[1].equals("0")) {

                            yearCurrentIndex = wheelView.getSelectedItem();
                            yearNewIndex = yearCurrentIndex + 1;

                            // Wraparound: stepping up from the last year gives size, which becomes
                            // 0; stepping down from 0 gives -1, which becomes size-1.
                            if (yearNewIndex == listYear.size()) {
                                yearNewIndex = 0;
                            } else if (yearNewIndex == -1) {
                                yearNewIndex = listYear.size() - 1;
                            }
                            wheelView.setCurrentItem(yearNewIndex);
                        }
                        //Decrement current value and move to previous
                        else {
                            yearCurrentIndex = wheelView.getSelectedItem();
                            yearNewIndex = yearCurrentIndex - 1;

                            if (yearNewIndex == listYear.size()) {
                                yearNewIndex = 0;
                            } else if (yearNewIndex == -1) {
                                yearNewIndex = listYear.size() - 1;
                            }
                            wheelView.setCurrentItem(yearNewIndex);
                        }

                        // Looked up by the same wrapped index that the wheel was just moved to.
                        int selectedYear = Integer.parseInt(listYear.get(yearNewIndex));

                        if (selectedYear != mCurrentYear) {
                            mCurrentYear = selectedYear;

                            updateViewsOnMonthChange();
                        }

                        break;
                    case "1"://Month
                        wheelView = pickerBinding.loopViewMonth;
                        int monthCurrentIndex = 0;

                        int newIndex = 0;
                        if (viewTag[1].equals("0")) {

                            monthCurrentIndex = wheelView.getSelectedItem();

                            newIndex = monthCurrentIndex + 1;

                            // Same wrap as for the year: up from "12" (index 11) lands on index 0,
                            // "01".
                            if (newIndex == listMonth.size()) {
                                newIndex = 0;
                            } else if (newIndex == -1) {
                                newIndex = listMonth.size() - 1;
                            }
                            wheelView.setCurrentItem(newIndex);

                        }
                        //Decrement current value and move to previous
                        else {
                            monthCurrentIndex = wheelView.getSelectedItem();
                            newIndex = monthCurrentIndex - 1;

                            if (newIndex == listMonth.size()) {
                                newIndex = 0;
                            } else if (newIndex == -1) {
                                newIndex = listMonth.size() - 1;
                            }
                            wheelView.setCurrentItem(newIndex);
                        }

                        // Back to Calendar's 0-based month: "12" becomes 11.
                        int selectedMonth = Integer.parseInt(listMonth.get(newIndex)) - 1;

                        if (selectedMonth != mCurrentMonth) {
                            mCurrentMonth = selectedMonth;

                            updateViewsOnMonthChange();
                        }

                        break;
                    case "2"://Day
                        wheelView = pickerBinding.loopViewDay;
                        int dayCurrentIndex = 0;
                        int index = 0;

                        if (viewTag[1].equals("0")) {

                            dayCurrentIndex = wheelView.getSelectedItem();
                            index = dayCurrentIndex + 1;

                            //If this is the last index(i.e>size of array return to first index)
                            if (index == -1) {
                                index = listDay.size() - 1;
                            } else if (index == listDay.size()) {
                                index = 0;
                            }
                            wheelView.setCurrentItem(index);
                        }
                        //Decrement current value and move to previous
                        else {

                            dayCurrentIndex = wheelView.getSelectedItem();
                            index = dayCurrentIndex - 1;

                            //If this is the last index(i.e>size of array return to first index)
                            if (index == -1) {
                                index = listDay.size() - 1;
                            } else if (index == listDay.size()) {
                                index = 0;
                            }
                            wheelView.setCurrentItem(index);

                        }

                        // Taken straight from listDay at the wrapped index; the day list is not
                        // rebuilt.
                        mCurrentDay = Integer.parseInt(listDay.get(index));
                        break;
                }

                // wheelView stays null only when the tag's first part is not 0, 1 or 2, so any
                // recognised arrow tap reports the date, even when the wrap lands on the same
                // value as before.
                if (wheelView != null) {

                    if (onDateChange != null) {
                        onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
                    }
                }
            }
        }
    };

    /**
     * While a finger is on a wheel, the parent is asked not to intercept touches, so an enclosing
     * scroll container does not take the drag; ACTION_UP lifts the request. Returning false leaves
     * the event to the wheel's own handling.
     */
    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (isEnabled) {

                // Disallow ScrollView to intercept touch events.
                if (v.getId() == R.id.loop_view_day ||
                        v.getId() == R.id.loop_view_month ||
                        v.getId() == R.id.loop_view_year) {

                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // ACTION_MASK strips the pointer index from the action, so the comparison with
                    // ACTION_UP works during multi-touch.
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
     * month is 0-based as in Calendar.MONTH and day is the day of the month, so the 5th of March
     * arrives as (year, 2, 5).
     */
    public interface OnDateChange {

        void onDateChanged(int year, int month, int day);
    }
}
