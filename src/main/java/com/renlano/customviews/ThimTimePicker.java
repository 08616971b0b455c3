/*
 * A three-wheel 12-hour time picker with hour labels 01 to 12, minute labels 00 to 59 (or every
 * fifth minute when the tag matches the sleep-quiz string), and AM/PM. The cached fields
 * mCurrentHour, mCurrentMinute and mAmPm hold the chosen time. Wheel scroll listeners, the shared
 * up/down arrow click listener and the public setters update them, and the getters read them.
 * Scrolls and arrow clicks report the time to the OnTimeChangeListener, while the setters only
 * move the wheels. After construction, a task posted with a 100 ms delay sets the wheels to the
 * XML defaultTime or else to the current clock time.
 */
package com.renlano.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renlano.R;
import com.renlano.utils.AppUtils;

import io.blackbox_vision.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ThimTimePicker extends FrameLayout {

    private WheelView wheelViewHr;
    private WheelView wheelViewMin;
    private WheelView wheelViewAmPm;

    /**
     * Wheel labels: a wheel position is an index into its list, and hour and minute values are
     * parsed back from the label at that index.
     */
    ArrayList<String> listHr = new ArrayList<>();
    ArrayList<String> listMin = new ArrayList<>();
    ArrayList<String> listAmPm = new ArrayList<>();

    /**
     * A callback interface for updating input time when time changed
     */
    public interface OnTimeChangeListener {

        /**
         * Called upon a time change.
         *
         * @param hourOfDay
         * @param minute
         * @param amPm
         */
        void onTimeChanged(int hourOfDay, int minute, int amPm);
    }

    /**
     * AM and PM also equal the indexes of the two entries in listAmPm, because AM is added first.
     */
    interface Meridian {
        /**
         * AM value as in {@link Calendar#AM_PM}.
         */
        int AM = 0;

        /**
         * PM value as in {@link Calendar#AM_PM}.
         */
        int PM = 1;
    }

    /**
     * Mirror of the enabled state, read by the touch and click listeners so that a disabled picker
     * ignores arrow clicks.
     */
    private boolean isEnabled = true;
    private OnTimeChangeListener onTimeChangeListener;
    /**
     * Cached selection: hour 1 to 12, minute as shown on its wheel, and amPm 0 or 1 as in
     * Meridian.
     */
    private int mAmPm;
    private int mCurrentHour;
    private int mCurrentMinute;

    /**
     * A picker created in code has no defaultTime, so the delayed task in init sets it to the
     * current time.
     */
    public ThimTimePicker(Context context) {
        super(context);
        init(context);
    }

    /**
     * Hour, minute and am/pm from AppUtils.convertStringToTime; stays null when the attribute is
     * missing or empty, and is applied only when it has exactly three entries.
     */
    private int[] defaultValues;

    public ThimTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The try/finally recycles the TypedArray even if parsing the default time throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ThimTimePicker, 0, 0);
        try {
            String defaultTime = ta.getString(R.styleable.ThimTimePicker_defaultTime);
            if (!TextUtils.isEmpty(defaultTime)) {
                defaultValues = AppUtils.convertStringToTime(defaultTime);
            }
        } finally {
            ta.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View promptsView = inflater.inflate(R.layout.am_pm_timer_lay, null);
        addView(promptsView);

        // All six arrows share one click listener, which tells them apart by their view tag.
        promptsView.findViewById(R.id.loop_view_hr_up_arrow).setOnClickListener(wheelViewClickListener);
        promptsView.findViewById(R.id.loop_view_min_up_arrow).setOnClickListener(wheelViewClickListener);
        promptsView.findViewById(R.id.loop_view_am_pm_up_arrow).setOnClickListener(wheelViewClickListener);

        promptsView.findViewById(R.id.loop_view_hr_down_arrow).setOnClickListener(wheelViewClickListener);
        promptsView.findViewById(R.id.loop_view_min_down_arrow).setOnClickListener(wheelViewClickListener);
        promptsView.findViewById(R.id.loop_view_am_pm_down_arrow).setOnClickListener(wheelViewClickListener);

        wheelViewHr = promptsView.findViewById(R.id.loop_view_hr);
        wheelViewMin = promptsView.findViewById(R.id.loop_view_min);
        wheelViewAmPm = promptsView.findViewById(R.id.loop_view_am_pm);

        wheelViewHr.setOnTouchListener(onTouchListener);
        wheelViewMin.setOnTouchListener(onTouchListener);
        wheelViewAmPm.setOnTouchListener(onTouchListener);

        // Reports only real changes: the label at the settled position is parsed (position 4 gives
        // "05", hour 5), and the listener fires only if that differs from the cached hour.
        wheelViewHr.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {
                int value = Integer.parseInt(listHr.get(position));
                if (mCurrentHour != value) {
                    mCurrentHour = value;
                    if (onTimeChangeListener != null) {
                        ThimTimePicker.this.onTimeChangeListener.onTimeChanged(mCurrentHour, mCurrentMinute, mAmPm);
                    }
                }
            }
        });

        wheelViewMin.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {
                int value = Integer.parseInt(listMin.get(position));
                if (mCurrentMinute != value) {
                    mCurrentMinute = value;
                    if (onTimeChangeListener != null) {
                        ThimTimePicker.this.onTimeChangeListener.onTimeChanged(mCurrentHour, mCurrentMinute, mAmPm);
                    }
                }
            }
        });

        wheelViewAmPm.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object item, int position) {
                // The AM/PM value is the selected index itself, 0 for the first entry (AM) and 1
                // for PM, so it matches Meridian without parsing.
                int value = wheelViewAmPm.getSelectedItem();
                if (mAmPm != value) {
                    mAmPm = value;
                    if (onTimeChangeListener != null) {
                        ThimTimePicker.this.onTimeChangeListener.onTimeChanged(mCurrentHour, mCurrentMinute, mAmPm);
                    }
                }
            }
        });

        // Zero-padded labels, so position i holds hour i + 1.
        for (int i = 1; i <= 12; i++) {
            listHr.add(i < 10 ? "0" + i : "" + i);
        }
        wheelViewHr.setItems(listHr);

        // Only a picker tagged with the sleep-quiz string gets 12 minute labels in steps of five
        // (00, 05, ... 55); any other picker gets all 60.
        if (getTag() != null && getTag().equals(context.getString(R.string.sleep_quiz))) {
            for (int i = 0; i <= 59; i++) {
                if (i % 5 == 0)
                    listMin.add(i < 10 ? "0" + i : "" + i);
            }
        } else {
            for (int i = 0; i <= 59; i++) {
                listMin.add(i < 10 ? "0" + i : "" + i);
            }
        }
        wheelViewMin.setItems(listMin);

        listAmPm.add(getContext().getString(R.string.am));
        listAmPm.add(getContext().getString(R.string.pm));
        wheelViewAmPm.setItems(listAmPm);

        // The cached values are seeded from each wheel's current selection, which needs the item
        // lists set above.
        mCurrentHour = Integer.parseInt(listHr.get(wheelViewHr.getSelectedItem()));
        mCurrentMinute = Integer.parseInt(listMin.get(wheelViewMin.getSelectedItem()));
        mAmPm = wheelViewAmPm.getSelectedItem();

        // Defaults are posted to run 100 ms later rather than inside the constructor; a
        // defaultTime array is read as hour, minute, am/pm.
        postDelayed(new Runnable() {
            @Override
            public void run() {

                if (defaultValues != null && defaultValues.length == 3) {
                    setCurrentHour(defaultValues[0]);
                    setCurrentMinute(defaultValues[1]);
                    setAmPm(defaultValues[2]);
                } else {

                    // Calendar.HOUR is 0-11, so at noon or midnight it gives 0, which has no "00"
                    // entry in listHr and is shown as 12.
                    Calendar cal = Calendar.getInstance(Locale.getDefault());
                    setAmPm(cal.get(Calendar.AM_PM));
                    setCurrentHour(cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR));
                    setCurrentMinute(cal.get(Calendar.MINUTE));
                }

            }
        }, 100);
    }

    /**
     * Builds hh:mm plus the am/pm label, with a leading zero for values below 10, so hour 7 and
     * minute 5 give "07:05" followed by the label. The label comes from the am/pm wheel's current
     * selection, not from mAmPm.
     */
    public String getSelectedTime() {
        String strHour;
        if (mCurrentHour / 10 > 0)
            strHour = String.valueOf(mCurrentHour);
        else strHour = "0" + String.valueOf(mCurrentHour);
        String strMinutes;
        if (mCurrentMinute / 10 > 0)
            strMinutes = String.valueOf(mCurrentMinute);
        else strMinutes = "0" + String.valueOf(mCurrentMinute);
        return String.format(Locale.getDefault(), "%s:%s %s", strHour, strMinutes, listAmPm.get(wheelViewAmPm.getSelectedItem()));
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled picker is drawn at half opacity, and the flag is stored for the listeners.
        this.isEnabled = enabled;
        super.setAlpha(isEnabled ? 1.0f : 0.5f);
        super.setEnabled(enabled);
    }

    /**
     * While a wheel is touched, the parent is asked not to intercept the gesture, so an enclosing
     * scrolling container does not take over the drag. The request is lifted on ACTION_UP, and
     * returning false leaves the event for the wheel itself.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isEnabled) {
                if (v.getId() == R.id.loop_view_hr || v.getId() == R.id.loop_view_min
                        || v.getId() == R.id.loop_view_am_pm) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
            }
            return false;
        }
    };

    View.OnClickListener wheelViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isEnabled) {
                // tag is "<wheel>,<direction>": wheel 0 = hour, 1 = minute, 2 = am/pm; direction "0" moves to the next item
                String[] tagSplit = ((String) view.getTag()).split(",");
                WheelView wv = null;
                // wv starts as null, so a tag with an unknown wheel number changes nothing and
                // fires no callback.
                int pos = -1, step;
                switch (tagSplit[0]) {
                    case "0":
                        wv = wheelViewHr;
                        pos = wv.getSelectedItem();
                        step = tagSplit[1].equals("0") ? 1 : -1;
                        pos += step;
                        // The raw pos can be -1 or size. The wrapped index p mirrors the loop so
                        // the wheel and the cached value stay in range: with 12 hours, going up
                        // from position 11 gives pos 12 and p 0 (hour 01).
                        int p;
                        if (pos == listHr.size())
                            p = 0;
                        else if (pos == -1)
                            p = listHr.size() - 1;
                        else
                            p = pos;
                        wv.setCurrentItem(p);
                        int value = Integer.parseInt(listHr.get(p));
                        if (mCurrentHour != value) {
                            mCurrentHour = value;
                        }
                        break;
                    case "1":
                        wv = wheelViewMin;
                        pos = wv.getSelectedItem();
                        step = tagSplit[1].equals("0") ? 1 : -1;
                        pos += step;
                        // Same wrap as for hours: with all 60 minutes, going down from position 0
                        // gives pos -1 and p 59, the label "59".
                        if (pos == listMin.size())
                            p = 0;
                        else if (pos == -1)
                            p = listMin.size() - 1;
                        else
                            p = pos;
                        wv.setCurrentItem(p);
                        value = Integer.parseInt(listMin.get(p));
                        if (mCurrentMinute != value) {
                            mCurrentMinute = value;
                        }
                        break;
                    case "2":
                        wv = wheelViewAmPm;
                        pos = wv.getSelectedItem();
                        // Both AM/PM arrows flip between the two entries, whatever their
                        // direction.
                        pos = pos == 1 ? 0 : 1;
                        wv.setCurrentItem(pos);
                        value = pos;
                        if (value != mAmPm) {
                            mAmPm = value;
                        }
                        break;
                }
                // Unlike the scroll listeners, an arrow click notifies whenever a wheel was
                // matched, even if the value stayed the same.
                if (wv != null) {
                    if (onTimeChangeListener != null) {
                        ThimTimePicker.this.onTimeChangeListener.onTimeChanged(mCurrentHour,
                                mCurrentMinute,
                                mAmPm);
                    }
                }
            }
        }
    };

    public void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public int getCurrentMinute() {
        return mCurrentMinute;
    }

    /**
     * The setters cache the value and move the wheel to the matching zero-padded label (minute 7
     * looks up "07"); they do not call the OnTimeChangeListener.
     */
    public void setCurrentMinute(int minute) {
        this.mCurrentMinute = minute;
        int p = listMin.indexOf(minute < 10 ? "0" + minute : "" + minute);
        wheelViewMin.setCurrentItem(p);
    }

    public int getCurrentHour() {
        return mCurrentHour;
    }

    public void setCurrentHour(int hour) {
        this.mCurrentHour = hour;
        int p = listHr.indexOf(hour < 10 ? "0" + hour : "" + hour);
        wheelViewHr.setCurrentItem(p);
    }

    public int getAmPm() {
        return mAmPm;
    }

    public void setAmPm(int amPm) {
        this.mAmPm = amPm;
        // Any value other than Meridian.PM is looked up as AM.
        int p = listAmPm.indexOf(amPm == Meridian.PM ? "pm" : "am");
        wheelViewAmPm.setCurrentItem(p);
    }

}
