/*
 * Combines two looping wheels, months 01 to 12 and years, into a month and year picker with up and
 * down arrows for each wheel. Wheel scrolls, arrow clicks and the startup selection all set
 * mCurrentMonth and mCurrentYear by parsing the selected string. Scroll and click changes are then
 * reported through OnMonthYearChangeListener. A shared touch listener keeps parent containers from
 * taking drags away from the wheels. setEnabled gates the arrows and drag handling through the
 * isEnabled field and dims the view.
 */
package com.renlano.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renlano.R;
import com.renlano.utils.LogUtil;

import io.blackbox_vision.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ThimMonthYearPicker extends FrameLayout {
    private Calendar mCalendar;
    private int mCurrentMonth;
    private int mCurrentYear;
    private OnMonthYearChangeListener onMonthYearChangeListener;
    /**
     * Strings shown by the wheels; an index here equals a wheel position, so parsing the entry
     * gives the numeric month or year.
     */
    final ArrayList<String> listMonth = new ArrayList<>();
    final ArrayList<String> listYear = new ArrayList<>();
    /**
     * Copy of the state set in setEnabled, read by the touch and click listeners.
     */
    private boolean isEnabled = true;


    private WheelView wheelViewMonth;
    private WheelView wheelViewYear;


    public ThimMonthYearPicker(Context context) {
        super(context);
        init(context);
    }

    public ThimMonthYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThimMonthYearPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnMonthYearChangeListener(OnMonthYearChangeListener onMonthYearChangeListener) {
        this.onMonthYearChangeListener = onMonthYearChangeListener;
    }

    private void init(Context context) {

        mCalendar = Calendar.getInstance(Locale.getDefault());

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lyt_month_year, null);
        addView(view);

        // Each arrow carries a string tag of the form wheel,direction that wheelViewClickListener
        // parses.
        view.findViewById(R.id.up_arrow_1).setOnClickListener(wheelViewClickListener);
        view.findViewById(R.id.up_arrow_2).setOnClickListener(wheelViewClickListener);
        view.findViewById(R.id.down_arrow_1).setOnClickListener(wheelViewClickListener);
        view.findViewById(R.id.down_arrow_2).setOnClickListener(wheelViewClickListener);

        //find wheel views
        wheelViewMonth = view.findViewById(R.id.loop_view_month);
        wheelViewYear = view.findViewById(R.id.loop_view_year);

        //disallow intercept on wheel year and month to allow scroll
        wheelViewMonth.setOnTouchListener(onTouchListener);
        wheelViewYear.setOnTouchListener(onTouchListener);

        wheelViewMonth.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object selectedItem, int selectedPosition) {
                LogUtil.v("wheelViewMonth", "looper " + selectedPosition);
                // A scroll that settles on the same month is ignored, so the listener only hears
                // real changes; the year is passed as it stands.
                if (mCurrentMonth != Integer.parseInt(listMonth.get(selectedPosition))) {
                    mCurrentMonth = Integer.parseInt(listMonth.get(selectedPosition));
                    if (onMonthYearChangeListener != null)
                        onMonthYearChangeListener.onMonthYearChange(mCurrentMonth, mCurrentYear);
                }
            }
        });
        wheelViewYear.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object selectedItem, int selectedPosition) {
                LogUtil.v("wheelViewYear", "looper " + selectedPosition);
                if (mCurrentYear != Integer.parseInt(listYear.get(selectedPosition))) {
                    mCurrentYear = Integer.parseInt(listYear.get(selectedPosition));
                    if (onMonthYearChangeListener != null)
                        onMonthYearChangeListener.onMonthYearChange(mCurrentMonth, mCurrentYear);
                }
            }
        });

        // Fill the month and year lists, current year first
        for (int i = 1; i <= 12; i++) {
            // Zero pads single digits, giving 01 to 12; parseInt later turns 09 back into 9.
            listMonth.add(i < 10 ? "0" + i : "" + i);
        }
        wheelViewMonth.setItems(listMonth);

        int currentYear = mCalendar.get(Calendar.YEAR);

        // Builds 1900 up to last year, then puts the current year first: with a current year of
        // 1903 the list is 1903, 1900, 1901, 1902, so index 0 is the current year.
        for (int i = 1900; i < currentYear; i++) {
            listYear.add(String.valueOf(i));
        }
        listYear.add(0, String.valueOf(currentYear));
        wheelViewYear.setItems(listYear);
        // Seeds both fields from the wheels' starting positions without notifying any listener.
        mCurrentMonth = Integer.parseInt(listMonth.get(wheelViewMonth.getSelectedItem()));
        mCurrentYear = Integer.parseInt(listYear.get(wheelViewYear.getSelectedItem()));

    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
        // Half opacity marks the disabled state.
        super.setAlpha(isEnabled ? 1.0f : 0.5f);
        super.setEnabled(enabled);
    }

    /**
     * Disallow parent intercept to allow smooth scrolling in wheel view
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isEnabled) {
                switch (v.getId()) {
                    case R.id.loop_view_year:
                    case R.id.loop_view_month:
                        // Stops parents such as scroll views from intercepting while a finger is
                        // on a wheel, and ACTION_UP hands interception back. Returning false
                        // leaves the wheel to do its own scrolling. When disabled, nothing is
                        // requested, but the wheel still gets the touch.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                        break;
                }
            }
            return false;
        }
    };

    View.OnClickListener wheelViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isEnabled) {
                // The first tag part 0 picks the month wheel and 1 the year wheel. The second part
                // 0 moves forward one position and anything else moves back one. For example, tag
                // 1,0 with the year wheel at index 0 moves it to index 1.
                String[] viewTags = ((String) v.getTag()).split(",");
                WheelView wheelView = null;
                switch (viewTags[0]) {
                    case "0":
                        wheelView = wheelViewMonth;
                        break;
                    case "1":
                        wheelView = wheelViewYear;
                        break;
                }
                if (wheelView != null) {
                    int currentSelectedItem = wheelView.getSelectedItem();
                    int positionOffset = viewTags[1].equals("0") ? 1 : -1;
                    wheelView.setCurrentItem(currentSelectedItem + positionOffset);
                    // Both values are reread from the wheels, and the listener is notified on each
                    // click without comparing against the old values.
                    mCurrentMonth = Integer.parseInt(listMonth.get(wheelViewMonth.getSelectedItem()));
                    mCurrentYear = Integer.parseInt(listYear.get(wheelViewYear.getSelectedItem()));
                    if (onMonthYearChangeListener != null)
                        onMonthYearChangeListener.onMonthYearChange(mCurrentMonth, mCurrentYear);
                }
            }
        }
    };

    public interface OnMonthYearChangeListener {
        void onMonthYearChange(int month, int year);
    }

}
