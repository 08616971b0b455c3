/*
 * Wraps one looping wheel of the numbers 00 to 20 with an up and a down arrow. Scrolls and arrow
 * clicks parse the selected string into mCurrentNumber and pass it to OnNumberChanged.
 * getSelectedNumber returns that same field. A touch listener keeps parents from intercepting
 * drags on the wheel.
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
import java.util.List;

public class ThimNumberPicker extends FrameLayout {


    /**
     * Inclusive upper bound: the fill loop adds 0 through 20, which is 21 entries.
     */
    private static final int MAX_NO_OF_ELEMENTS = 20;
    private WheelView wheelNumberPicker;
    /**
     * Starts at 0 and is set only by a scroll or an arrow click, never from the wheel's starting
     * position.
     */
    private int mCurrentNumber;
    private List<String> numberList = new ArrayList<>();
    private OnNumberChanged mOnNumberChanged;

    public ThimNumberPicker(Context context) {
        super(context);
        init(context);
    }

    public ThimNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThimNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lyt_number_picker, null);
        addView(view);

        View.OnClickListener wheelViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tag starting with 0 selects the wheel, and any other tag does nothing. A
                // second part of 0 moves forward one position, and anything else moves back one.
                String[] viewTags = ((String) v.getTag()).split(",");
                WheelView wheelView = null;
                switch (viewTags[0]) {
                    case "0":
                        wheelView = wheelNumberPicker;
                        break;
                }
                if (wheelView != null) {
                    int currentSelectedItem = wheelView.getSelectedItem();
                    int positionOffset = viewTags[1].equals("0") ? 1 : -1;
                    wheelView.setCurrentItem(currentSelectedItem + positionOffset);
                    // Reread from the wheel after the move and reported on each click, without
                    // comparing against the old value.
                    mCurrentNumber = Integer.parseInt(numberList.get(wheelNumberPicker.getSelectedItem()));
                    if (mOnNumberChanged != null)
                        mOnNumberChanged.onNumberChanged(mCurrentNumber);
                }
            }
        };

        view.findViewById(R.id.up_arrow_1).setOnClickListener(wheelViewClickListener);
        view.findViewById(R.id.down_arrow_1).setOnClickListener(wheelViewClickListener);

        //find wheel views
        wheelNumberPicker = view.findViewById(R.id.loop_view_number);

        //disallow intercept on wheel number to allow scroll
        wheelNumberPicker.setOnTouchListener(onTouchListener);

        wheelNumberPicker.addOnLoopScrollListener(new WheelView.OnLoopScrollListener() {
            @Override
            public void onLoopScrollFinish(@NonNull Object selectedItem, int selectedPosition) {
                LogUtil.v("wheelViewMonth", "looper " + selectedPosition);
                // mCurrentNumber follows the wheel with or without a listener, so
                // getSelectedNumber gives the scrolled value.
                if (mCurrentNumber != Integer.parseInt(numberList.get(selectedPosition))) {
                    mCurrentNumber = Integer.parseInt(numberList.get(selectedPosition));
                    if (mOnNumberChanged != null)
                        mOnNumberChanged.onNumberChanged(mCurrentNumber);
                }
            }
        });
        for (int i = 0; i <= MAX_NO_OF_ELEMENTS; i++) {
            // Zero pads to two digits, so the wheel shows 00 to 20; parseInt strips the padding
            // again.
            numberList.add(i < 10 ? "0" + i : "" + i);
        }
        wheelNumberPicker.setItems(numberList);
    }

    public int getSelectedNumber() {
        return mCurrentNumber;
    }

    public void setOnNumberChanged(OnNumberChanged onNumberChanged) {
        this.mOnNumberChanged = onNumberChanged;
    }

    /**
     * Disallow parent intercept to allow smooth scrolling in wheel view
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.loop_view_number:
                    // The parent stops intercepting from the first touch event until ACTION_UP,
                    // and there is no enabled check. Returning false lets the wheel scroll itself.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    break;
            }
            return false;
        }
    };

    public interface OnNumberChanged {
        void onNumberChanged(int number);
    }

}
