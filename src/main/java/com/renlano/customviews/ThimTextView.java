/*
 * Text view whose typeface is picked by the thimTypeface XML attribute, passed as an int to
 * ThimTypeface.getTypeface.
 */
package com.renlano.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renlano.R;

public class ThimTextView extends AppCompatTextView {

    /**
     * Without attributes, init is skipped and the default typeface stays.
     */
    public ThimTextView(Context context) {
        super(context);
    }

    public ThimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray typedAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ThimTextView);
        // 0 is used when the attribute is absent, and the array is recycled once the value is
        // read.
        int typefaceValue = typedAttributes.getInt(R.styleable.ThimTextView_thimTypeface, 0);
        typedAttributes.recycle();
        setTypeface(ThimTypeface.getTypeface(context, typefaceValue));
    }

}
