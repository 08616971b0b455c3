/*
 * A Button whose typeface comes from ThimTypeface.getTypeface, using the thimTypeface XML
 * attribute as the code and 0 when it is absent.
 */
package com.renlano.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.renlano.R;

public class ThimButton extends Button {

    public ThimButton(Context context) {
        // This constructor skips init, so the button keeps its default typeface.
        super(context);
    }
    public ThimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ThimButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        int fontCode;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ThimButton);
        fontCode = typedArray.getInt(R.styleable.ThimButton_thimTypeface, 0);
        // Recycled only after the int has been read, since the TypedArray must not be used after
        // recycling.
        typedArray.recycle();
        this.setTypeface(ThimTypeface.getTypeface(context, fontCode));
    }
}
