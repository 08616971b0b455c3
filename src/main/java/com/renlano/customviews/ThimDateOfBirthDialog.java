/*
 * Shows a date-of-birth picker dialog with three looping wheels for year, month and day, and
 * reports each change to an optional OnDateChange listener. The selection is held in a Calendar
 * and in mirrored year, month and day fields. Wheel scrolls, arrow clicks and the updateDate and
 * setCurrent setters all write to these fields. The wheels show zero-padded string labels from
 * three lists, and those labels are parsed back into numbers. When the year or month changes, the
 * day list is rebuilt for the new month length and the selected day is clamped to it.
 */
package com.renlano.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.renlano.R;
import com.renlano.databinding.DialogDobPickerBinding;

import io.blackbox_vision.wheelview.view.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ThimDateOfBirthDialog extends Dialog {
    /**
     * A wheel's selected index is a position in its list, so every read of a selection parses the
     * label at that index back into an int.
     */
    final ArrayList<String> listYear = new ArrayList<>();
    final ArrayList<String> listMonth = new ArrayList<>();
    final ArrayList<String> listDay = new ArrayList<>();
    private final static int MAX_YEAR = 2099, MIN_YEAR = 1920;
    public static final String DEFAULT_DOB = "01 January 1980";
    private DialogDobPickerBinding pickerBinding;
    private boolean isEnabled = true, isFromLooper;
    /**
     * The wheels are filled from this calendar; the int fields below mirror it, with the month
     * 0-based as Calendar counts it.
     */
    private Calendar mCurrentDate;
    private ThimDatePicker.OnDateChange onDateChange;
    private GregorianCalendar gregorianCalendar;
    /**
     * mCurrentDaysInMonth sets how many labels the day list holds.
     */
    private int mCurrentDaysInMonth, mCurrentYear = -1, mCurrentDay = -1, mCurrentMonth = -1;

    /**
     * Each constructor ends in initAlertDialog, so the binding and wheels are ready as soon as the
     * dialog is built.
     */
    public ThimDateOfBirthDialog(Context context) {
        super(context);
        initAlertDialog(context);
    }

    public ThimDateOfBirthDialog(Context context, int themeResId) {
        super(context, themeResId);
        initAlertDialog(context);
    }

    protected ThimDateOfBirthDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initAlertDialog(context);
    }

    private void initAlertDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pickerBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_dob_picker, null, false);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(pickerBinding.getRoot());
        setCancelable(true);
        // Any touch event on the cancel view dismisses the dialog, and returning false leaves the
        // event to the view as well.
        pickerBinding.dialogCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ThimDateOfBirthDialog.this.dismiss();
                return false;
            }
        });
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    /**
     * Attaches the arrow, touch and scroll listeners and fills the wheels from the current calendar
     */
    private void init() {
        // The picker opens on today's date unless updateDate(String) is called later.
        mCurrentDate = Calendar.getInstance(Locale.getDefault());
        pickerBinding.downArrow1.setOnClickListener(wheelViewClickListener);
        pickerBinding.downArrow2.setOnClickListener(wheelViewClickListener);
        pickerBinding.downArrow3.setOnClickListener(wheelViewClickListener);
        pickerBinding.upArrow1.setOnClickListener(wheelViewClickListener);
        pickerBinding.upArrow2.setOnClickListener(wheelViewClickListener);
        pickerBinding.upArrow3.setOnClickListener(wheelViewClickListener);
        pickerBinding.loopViewYear.setOnTouchListener(onTouchListener);
        pickerBinding.loopViewMonth.setOnTouchListener(onTouchListener);
        pickerBinding.loopViewDay.setOnTouchListener(onTouchListener);
        pickerBinding.loopViewYear.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {
                // For example, selected index 60 gives label "1980", which parses to the int 1980.
                int newYear = Integer.parseInt(listYear.get(pickerBinding.loopViewYear.getSelectedItem()));
                if (newYear != mCurrentYear) {
                    mCurrentYear = newYear;
                    mCurrentDate.set(Calendar.YEAR, mCurrentYear);
                    // A new year can change February's length, so the day list is rebuilt and the
                    // day clamped before listeners hear of the change.
                    updateViewsOnMonthChange();
                    if (onDateChange != null)
                        onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
                }
            }
        });
        pickerBinding.loopViewMonth.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {
                // Labels run from "01" to "12", so subtracting one turns "03" into Calendar's
                // month 2.
                int newMonth = Integer.parseInt(listMonth.get(pickerBinding.loopViewMonth.getSelectedItem())) - 1;
                if (newMonth != mCurrentMonth) {
                    mCurrentMonth = newMonth;
                    mCurrentDate.set(Calendar.MONTH, mCurrentMonth);
                    updateViewsOnMonthChange();
                    if (onDateChange != null)
                        onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
                    isFromLooper = true;
                }
            }
        });
        pickerBinding.loopViewDay.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {
                int newDay = Integer.parseInt(listDay.get(pickerBinding.loopViewDay.getSelectedItem()));
                if (newDay != mCurrentDay) {
                    mCurrentDay = newDay;
                    mCurrentDate.set(Calendar.DAY_OF_MONTH, mCurrentDay);
                    if (onDateChange != null)
                        onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
                }
            }
        });
        // The wheels are filled only after every listener is attached.
        updateAllViewsFromCalender();
    }

    private void addMonths() {
        listMonth.clear();
        for (int indexMonth = 1; indexMonth <= 12; indexMonth++) {
            if (indexMonth < 10)
                listMonth.add("0" + indexMonth);
            else
                listMonth.add("" + indexMonth);
        }
        pickerBinding.loopViewMonth.setItems(listMonth);
    }

    private void addYears() {
        listYear.clear();
        // The year list runs from MIN_YEAR up to and including the current year, so it holds
        // currentYear − 1919 labels.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = MIN_YEAR; year <= currentYear; year++) {
            listYear.add(year + "");
        }
        pickerBinding.loopViewYear.setItems(listYear);
    }

    private void addDays() {
        listDay.clear();
        // This reads mCurrentDaysInMonth, so updateDaysInMonth has to run first.
        for (int indexDay = 1; indexDay <= mCurrentDaysInMonth; indexDay++) {
            if (indexDay < 10)
                listDay.add("0" + indexDay);
            else
                listDay.add("" + indexDay);
        }
        pickerBinding.loopViewDay.setItems(listDay);
    }

    /**
     * When the number of days changes with the month or year, rebuilds the day list
     * and clamps the selected day to it
     */
    private void updateViewsOnMonthChange() {
        int previousDay = mCurrentDay;
        updateDaysInMonth();
        addDays();
        // For example, if the month goes from 31 days to 30 and day 31 was selected, the day
        // becomes 30 and the wheel moves to index 29.
        if (previousDay > mCurrentDaysInMonth)
            mCurrentDay = mCurrentDaysInMonth;
        // Day labels start at "01", so the wheel index is the day minus one.
        pickerBinding.loopViewDay.setCurrentItem(mCurrentDay - 1);
    }

    /**
     * Updates the values of the fields and the list data on the basis of the calendar date
     */
    private void updateAllViewsFromCalender() {
        // The order matters: the fields come first, then the month length they give, then the
        // lists, then the wheel positions.
        mCurrentDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);
        mCurrentMonth = mCurrentDate.get(Calendar.MONTH);
        mCurrentYear = mCurrentDate.get(Calendar.YEAR);
        updateDaysInMonth();
        addYears();
        addMonths();
        addDays();
        updateDate();
    }

    public void updateDate() {
        String formattedDay = mCurrentDay < 10 ? ("0" + mCurrentDay) : ("" + mCurrentDay);
        // The 0-based month is padded as it stands, so February (1) gives "01", which is found at
        // index 0. Adding one below lands on index 1, which is "02". January gives "00", which is
        // not in the list, so the lookup returns -1 and the wheel goes to 0.
        String formattedMonth = mCurrentMonth < 10 ? ("0" + mCurrentMonth) : ("" + mCurrentMonth);
        String formattedYear = mCurrentYear < 10 ? ("0" + mCurrentYear) : ("" + mCurrentYear);
        int dayIndex = listDay.indexOf(formattedDay);
        int monthIndex = listMonth.indexOf(formattedMonth);
        int yearIndex = listYear.indexOf(formattedYear);
        pickerBinding.loopViewDay.setCurrentItem(dayIndex);
        pickerBinding.loopViewMonth.setCurrentItem(monthIndex + 1);
        pickerBinding.loopViewYear.setCurrentItem(yearIndex);
    }

    public void updateDate(String date) {
        // Expects the DEFAULT_DOB shape, such as "01 January 1980". DEFAULT_DOB itself is English;
        // any other date has its month name in the device's default locale.
        SimpleDateFormat spf = new SimpleDateFormat("dd MMMM yyyy", DEFAULT_DOB.equals(date) ? Locale.ENGLISH : Locale.getDefault());
        Date newDate = null;
        try {
            newDate = spf.parse(date);
            mCurrentDate = Calendar.getInstance();
            mCurrentDate.setTime(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        updateAllViewsFromCalender();
    }

    /**
     * Computes the number of days in the current month
     */
    private void updateDaysInMonth() {
        // getActualMaximum gives the length of the month the calendar lands on. For example, year
        // 2000 and month 1 give February with 29 days.
        gregorianCalendar = new GregorianCalendar(mCurrentYear, mCurrentMonth, mCurrentMonth);
        mCurrentDaysInMonth = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Setter method to assign date OnDateChange Listener
     *
     * @param onDateChange listener notified when the selected date changes
     */
    public void setOnDateChange(ThimDatePicker.OnDateChange onDateChange) {
        this.onDateChange = onDateChange;
    }

    /**
     * Sets the current year and moves the year wheel to it
     *
     * @param year year to select
     */
    public void setCurrentYear(int year) {
        this.mCurrentYear = year;
        String formattedYear = mCurrentYear < 10 ? ("0" + mCurrentYear) : ("" + mCurrentYear);
        // indexOf returns -1 when the year is outside MIN_YEAR to the current year.
        int indexYear = listYear.indexOf(formattedYear);
        pickerBinding.loopViewYear.setCurrentItem(indexYear);
    }

    /**
     * Sets the current day and moves the day wheel to it
     *
     * @param day day to select
     */
    public void setCurrentDay(int day) {
        this.mCurrentDay = day;
        String formattedDay = mCurrentDay < 10 ? ("0" + mCurrentDay) : ("" + mCurrentDay);
        int indexDay = listDay.indexOf(formattedDay);
        pickerBinding.loopViewDay.setCurrentItem(indexDay);
    }

    /**
     * Sets the current month and moves the month wheel to it
     *
     * @param month 0-based month to select, as Calendar uses
     */
    public void setCurrentMonth(int month) {
        this.mCurrentMonth = month;
        // For example, month 8 gives "09", which sits at index 8.
        String formattedMonth = mCurrentMonth < 9 ? ("0" + (mCurrentMonth + 1)) : ("" + (mCurrentMonth + 1));
        // The 0-based month is padded one up and looked up in the 1-based month list.
        int indexMonth = listMonth.indexOf(formattedMonth);
        pickerBinding.loopViewMonth.setCurrentItem(indexMonth);
    }

    /**
     * This listener is used to track the wheel view arrow scrolling
     */
    private View.OnClickListener wheelViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isEnabled) {
                // Each arrow's tag is "wheel,direction". The wheel is 0 for year, 1 for month or 2
                // for day; direction "0" steps the index up and anything else steps it down.
                String[] tagValue = ((String) view.getTag()).split(",");
                WheelView loopView = null;
                switch (tagValue[0]) {
                    case "0"://Year selection
                        loopView = pickerBinding.loopViewYear;
                        // The raw index may be one past either end and is wrapped before it is
                        // passed to the wheel.
                        int yearIndex = tagValue[1].equals("0") ? (loopView.getSelectedItem() + 1) : (loopView.getSelectedItem() - 1);
                        // For example, pressing up on the last year wraps to index 0, the first
                        // year, and pressing down on index 0 wraps to the last.
                        if (yearIndex == listYear.size())
                            yearIndex = 0;
                        else if (yearIndex == -1)
                            yearIndex = listYear.size() - 1;
                        loopView.setCurrentItem(yearIndex);
                        int newYear = Integer.parseInt(listYear.get(yearIndex));
                        if (newYear != mCurrentYear) {
                            mCurrentYear = newYear;
                            // Unlike the scroll listener, this path leaves mCurrentDate untouched
                            // and changes only the fields and the day list.
                            updateViewsOnMonthChange();
                        }
                        break;
                    case "1"://Month selection
                        loopView = pickerBinding.loopViewMonth;
                        int monthIndex = tagValue[1].equals("0") ? (loopView.getSelectedItem() + 1) : (loopView.getSelectedItem() - 1);
                        if (monthIndex == listMonth.size())
                            monthIndex = 0;
                        else if (monthIndex == -1)
                            monthIndex = listMonth.size() - 1;
                        loopView.setCurrentItem(monthIndex);
                        // Subtracting one makes the month 0-based, matching the scroll path and
                        // the callback.
                        int newMonth = Integer.parseInt(listMonth.get(monthIndex)) - 1;
                        isFromLooper = false;
                        if (newMonth != mCurrentMonth) {
                            mCurrentMonth = newMonth;
                            updateViewsOnMonthChange();
                        }
                        break;
                    case "2"://Day selection
                        loopView = pickerBinding.loopViewDay;
                        int dayIndex = tagValue[1].equals("0") ? (loopView.getSelectedItem() + 1) : (loopView.getSelectedItem() - 1);
                        if (dayIndex == -1)
                            dayIndex = listDay.size() - 1;
                        else if (dayIndex == listDay.size())
                            dayIndex = 0;
                        loopView.setCurrentItem(dayIndex);
                        // The number of days does not change here, so no lists are rebuilt.
                        mCurrentDay = Integer.parseInt(listDay.get(dayIndex));
                        break;
                }
                // loopView stays null when the tag names no known wheel, and then no callback is
                // made.
                if (loopView != null && onDateChange != null)
                    onDateChange.onDateChanged(mCurrentYear, mCurrentMonth, mCurrentDay);
            }
        }
    };
    /**
     * This listener is used to stop the parent from intercepting touch events
     * while a wheel is being scrolled
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (isEnabled) {
                if (view.getId() == R.id.loop_view_day || view.getId() == R.id.loop_view_month || view.getId() == R.id.loop_view_year) {
                    // While a wheel is touched, its parent may not take over the gesture. On
                    // ACTION_UP the parent is allowed to intercept again.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
            }
            // Returning false lets the wheel handle the touch and scroll itself.
            return false;
        }
    };
}
