/*
 * Base View with paint factories for graph drawing. getPaint makes an anti-aliased, dithered
 * fill-and-stroke paint whose colour is looked up from a resource id. getPaintWithStroke and
 * getTextPaint start from that paint and add either a stroke width or a typeface, text size and
 * alignment. Both convert their dp values to pixels with the display metrics.
 */
package com.renlano.graphviews;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renlano.customviews.ThimTypeface;

public class BaseGraphView extends View {
    /**
     * Pixel size from the latest getTextPaint call; it stays zero until that method runs.
     */
    protected float textSize;

    public BaseGraphView(Context context) {
        super(context);
    }

    public BaseGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected Paint getPaintWithStroke(int color, int strokeWidthInDp) {
        Paint mPaint = getPaint(color);
        // A stroke of 2 dp becomes 2 px at density 1 and 6 px at density 3.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidthInDp, getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(strokeWidth);
        return mPaint;
    }

    protected Paint getTextPaint(int textSizeInDp, Paint.Align textAlign, int typeFace, int textColor) {
        Typeface typeface = ThimTypeface.getTypeface(getContext(), typeFace);
        Paint textPaint = getPaint(textColor);
        textPaint.setTypeface(typeface);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeInDp, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(textAlign);
        return textPaint;
    }

    /**
     * color must be a colour resource id, because ContextCompat.getColor resolves it through the
     * resources.
     */
    protected Paint getPaint(int color) {
        Paint mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(ContextCompat.getColor(getContext(), color));
        return mPaint;
    }
}
