package com.renlano.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView turned a quarter turn anticlockwise, so its text reads from bottom to top (graph
 * y-axis labels).
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as horizontal text in the swapped space, then reported swapped.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Example: text measured 200 px wide and 40 px tall is reported as 40 by 200.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // super.onDraw is not called, so the paint takes the current text colour and state here.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        canvas.save();
        // Moving the origin to the bottom-left and turning -90 degrees makes the text run upward
        // from the bottom.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        // The padding is applied in the turned frame, along the text and across it.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
