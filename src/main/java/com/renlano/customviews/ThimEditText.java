/*
 * Edit text that takes its typeface from the thimTypeface attribute of the ThimTextView styleable
 * when it is created with XML attributes; the one-argument constructor skips this and keeps the
 * inherited typeface.
 */
package com.renlano.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.renlano.R;

public class ThimEditText extends AppCompatEditText {

    public ThimEditText(Context context) {
        super(context);
    }

    public ThimEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ThimEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThimTextView);
        // A missing attribute reads as 0, and the value is taken before recycle hands the array
        // back.
        int typefaceValue = typedArray.getInt(R.styleable.ThimTextView_thimTypeface, 0);
        typedArray.recycle();

        setTypeface(ThimTypeface.getTypeface(context, typefaceValue));
    }
}
