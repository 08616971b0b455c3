/*
 * A ToggleButton driven by horizontal swipes: every call to setOnTouchListener drops the given
 * listener and installs an OnSwipeTouchListener, whose right swipe checks the button and left
 * swipe unchecks it.
 */
package com.renlano.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class ThimToggleButton extends ToggleButton {

    public ThimToggleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ThimToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThimToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Swiping works only after something calls setOnTouchListener, and the superclass swipe
        // callbacks run before the checked state changes.
        super.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                setChecked(true);
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                setChecked(false);
            }
        });
    }
}
