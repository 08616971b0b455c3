/*
 * Draws the fixed label column beside the sleep graph: a vertical axis line at its right edge and
 * three resource labels, one centered in each row. It lays out rows as the graph view does, with a
 * quarter of the height per row and the axis at three quarters, so at equal heights its labels
 * line up with the graph's bands. Paints and colors are built once at construction from the
 * LineGraphView attributes, and onDraw recomputes all positions.
 */
package com.renlano.graphviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renlano.R;
import com.renlano.customviews.ThimTypeface;

public class SleepTrackYAxis extends View {

    /**
     * Resource strings ordered from the bottom row up: deep, light, awake.
     */
    String[] textArray;
    private Context mContext;
    private Paint mAxisLinePaint;
    private Paint mLinePaint;
    private Paint mPaintLight;
    private Paint mPaintDeep;
    private Paint mTextPaintCoordinates;
    private int mGraphColor, mTextColor;
    private int mTotalWidth;
    private int mTotalHeight;
    private float xDiff;
    private float yDiff;
    /**
     * mTextSize is 16dp in pixels. mStrokeWidth holds the width from the latest getPaint call,
     * which after initPaint is the 1dp line paint.
     */
    private float mTextSize, mStrokeWidth;
    private int mNoOfXElements = 7;
    private int mNoOfYElements = 5;
    private float mYAxisOffset;
    private float mXAxisOffset;
    private int mYAxisTextOffset;
    private int mXAxisTextOffset;
    private float valueAnimatorFraction = 0;
    private float mScrollWidth = 0;



    public SleepTrackYAxis(Context context) {
        super(context);
        textArray = new String[]{getContext().getString(R.string.deep),getContext().getString(R.string.light),getContext().getString(R.string.awake)};
        mContext = context;
        init(null);
    }

    public SleepTrackYAxis(Context context, AttributeSet attrs) {
        super(context, attrs);
        textArray = new String[]{getContext().getString(R.string.deep),getContext().getString(R.string.light),getContext().getString(R.string.awake)};
        mContext = context;
        init(attrs);
    }

    public SleepTrackYAxis(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textArray = new String[]{getContext().getString(R.string.deep),getContext().getString(R.string.light),getContext().getString(R.string.awake)};
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(
                attrs,
                R.styleable.LineGraphView);

        // Both colors default to white when the attribute is unset.
        mGraphColor = typedArray.getColor(R.styleable.LineGraphView_graphColor,
                Color.WHITE);
        mTextColor = typedArray.getColor(R.styleable.LineGraphView_graphTextColor,
                Color.WHITE);
        typedArray.recycle();

        initPaint();
    }

    private void initPaint() {

        mAxisLinePaint = getPaint(mGraphColor, 2);
        mPaintLight = getPaint(ContextCompat.getColor(mContext, R.color.CornflowerBlue), 2);
        mPaintDeep = getPaint(ContextCompat.getColor(mContext, R.color.bottom_bar), 2);
        mLinePaint = getPaint(mGraphColor, 1);
        mTextPaintCoordinates = getTextPaint(Color.WHITE, Paint.Align.CENTER);

        mTextPaintCoordinates.setTypeface(ThimTypeface.getTypeface(mContext, ThimTypeface.ROBOTO_ITALIC));
    }

    private TextPaint getTextPaint(int color, Paint.Align textAlign) {
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        TextPaint textpaint = new TextPaint();
        textpaint.setColor(color);
        textpaint.setTextSize(mTextSize);
        textpaint.setTextAlign(textAlign);
        textpaint.setAntiAlias(true);
        textpaint.setDither(true);
        return textpaint;
    }

    private Paint getPaint(int color, int strokeWidth) {
        // Each call overwrites mStrokeWidth, so the inset in onDraw uses the last converted width
        // (1dp), not the 2dp axis stroke.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mTotalHeight = getHeight();
        mTotalWidth = getWidth();

        // Integer division: with height 400, yDiff is 100 and the axis line ends at 300, leaving
        // the bottom quarter empty as in the graph's label strip.
        yDiff = mTotalHeight / 4;
        mYAxisOffset = mTotalHeight - yDiff;

        // A 2dp stroke centered 1dp from the right edge just fits inside the view bounds.
        canvas.drawLine(mTotalWidth - mStrokeWidth, 0, mTotalWidth - mStrokeWidth, mYAxisOffset, mAxisLinePaint);
        drawYaxisCoordinates(canvas);
    }

    private void drawYaxisCoordinates(Canvas canvas) {
        // Starts half a row above the axis and steps up one row per label, so each label is
        // centered in its row: with height 400 the baselines fall at 250, 150 and 50, horizontally
        // centered in the view.
        float yOrdinate = mYAxisOffset - yDiff/2;
        for (int i = 0; i < textArray.length; i++) {
            canvas.drawText(textArray[i], mTotalWidth/2, yOrdinate, mTextPaintCoordinates);
            yOrdinate -= yDiff;
        }

    }

}
