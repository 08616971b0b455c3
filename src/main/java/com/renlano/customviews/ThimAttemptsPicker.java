/*
 * A picker view that inflates up/down arrows and a text view, keeps the strings "1" to
 * maxAttempts, and steps the shown value with wrap-around on each arrow click. The click listener
 * finds the current index by matching the shown text in numberList. setSelectedPosition then
 * updates both the text and mCurrentNumber. Listeners receive that index, not the number.
 */
package com.renlano.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renlano.R;

import java.util.ArrayList;
import java.util.List;

public class ThimAttemptsPicker extends FrameLayout {

    private OnNumberChanged mOnNumberChanged;
    private TextView numberView;
    /**
     * The default of 9 gives the entries "1" to "9".
     */
    private int maxAttempts = 9;
    /**
     * Stays 0 until setSelectedPosition is first called, so getSelectedNumber can return 0 before
     * any selection.
     */
    private int mCurrentNumber;
    private List<String> numberList = new ArrayList<>();

    // Cycles the shown number up or down, wrapping around at both ends
    View.OnClickListener wheelViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click from any other view id leaves this false and acts as a down click.
            boolean isUpForIncreasing = false;
            switch (v.getId()) {
                case R.id.up_arrow_1:
                    isUpForIncreasing = true;
                    break;
                case R.id.down_arrow_1:
                    isUpForIncreasing = false;
                    break;

            }
            if (numberView != null) {
                // Text not found in the list gives -1, which an up click turns into index 0, the
                // number 1.
                int currentIndex = numberList.indexOf(numberView.getText());
                if (isUpForIncreasing) {
                    currentIndex++;
                } else {
                    currentIndex--;
                }
                // With 9 entries, up from index 8 ("9") reaches 9 and wraps to 0 ("1"), and down
                // from 0 reaches -1 and wraps to 8.
                if (currentIndex == numberList.size()) {
                    currentIndex=0;
                }else if (currentIndex==-1){
                    currentIndex=numberList.size()-1;
                }
                setSelectedPosition(currentIndex);
                if (mOnNumberChanged != null) {
                    // Index 0 stands for the number 1, so listeners wanting the value must add 1
                    // or call getSelectedNumber.
                    mOnNumberChanged.onNumberChanged(currentIndex);
                }
            }
        }
    };

    public ThimAttemptsPicker(Context context) {
        super(context);
        init(context);
    }

    public ThimAttemptsPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThimAttemptsPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setSelectedPosition(int position) {
        // position must lie in 0..size-1, or get throws IndexOutOfBoundsException. mCurrentNumber
        // ends up as position + 1.
        numberView.setText(numberList.get(position));
        mCurrentNumber = Integer.parseInt(numberList.get(position));
    }

    private void init(Context context) {
        // Inflated without a root, then attached to this FrameLayout explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.lyt_attempts_picker, null);
        this.addView(view);
        view.findViewById(R.id.up_arrow_1).setOnClickListener(wheelViewClickListener);
        view.findViewById(R.id.down_arrow_1).setOnClickListener(wheelViewClickListener);
        numberView = view.findViewById(R.id.loop_view_number);
        // Field initializers have already run, so the list is built from the default maxAttempts
        // of 9.
        setNumbersOnPicker();
    }

    private void setNumbersOnPicker() {
        // A fresh list replaces the old one, so clicks use the new range at once. A maxAttempts of
        // 0 or less leaves it empty.
        numberList=new ArrayList<>();
        for (int i = 1; i <= maxAttempts; i++) {
            numberList.add(i+"");
        }
    }

    /**
     * The shown text is not refreshed here. Call setSelectedPosition afterwards to show a value from
     * the new range.
     */
    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        setNumbersOnPicker();
    }

    public int getSelectedNumber() {
        return mCurrentNumber;
    }

    public void setOnNumberChanged(OnNumberChanged mOnNumberChanged) {
        this.mOnNumberChanged = mOnNumberChanged;
    }

    public interface OnNumberChanged {
        public void onNumberChanged(int number);
    }


}
