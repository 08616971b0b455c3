/*
 * Radio button whose typeface is picked by the thimTypeface attribute, read through the
 * ThimTextView attribute set.
 */
package com.renlano.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.renlano.R;

public class ThimRadioButton extends RadioButton {
    /**
     * Instances built in code skip init and keep the default typeface.
     */
    public ThimRadioButton(Context context) {
        super(context);
    }

    public ThimRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThimRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
