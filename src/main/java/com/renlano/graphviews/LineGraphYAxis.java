/*
 * Draws a vertical axis strip for a line graph: a line just inside the right edge and centred
 * labels 0, 5, 10, 15 and 20 spaced evenly from bottom to top. The constructors read a line colour
 * and a text colour from the LineGraphView styleable, and init builds the paints from them. onDraw
 * recomputes the spacing from the current size on each pass, then draws the labels and the line.
 * setZeroVisible turns the bottom "0" label on or off and asks for a redraw.
 */
package com.renlano.graphviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renlano.R;
import com.renlano.customviews.ThimTypeface;

/**
 * Custom y-axis of graph.
 */

public class LineGraphYAxis extends View
{
    private Context mContext;
    private int mGraphColor ;
    private float mStrokeWidth;
    private TextPaint mTextPaintCoordinates;
    private Paint mLinePaint;
    private int mTotalHeight , mTotalWidth;
    private float mTextSize;
    /**
     * Height is split into this many plus one gaps; the labels are 5 * i for i from 1 to this
     * minus one, plus the optional zero.
     */
    private int mNoOfYElements = 5;
    /**
     * Bottom end of the axis line in pixels; set in onDraw from the height.
     */
    private int mYAxisOffset ;
    /**
     * Pixel gap between labels; set in onDraw.
     */
    private int yDiff;
    private int mTextColor;
    private boolean isZeroVisible = true;

    /**
     * Made in code there are no attributes, so the line and labels are white.
     */
    public LineGraphYAxis(Context context)
    {
        super(context);
        mContext = context;
        init(null);
    }

    public LineGraphYAxis(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init(attrs);

    }

    public LineGraphYAxis(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        // Colours are read before initPaint because the paints are built from these fields; the
        // TypedArray is recycled once both are read.
        TypedArray tArray = mContext.obtainStyledAttributes(attrs , R.styleable.LineGraphView);
        mGraphColor = tArray.getColor(R.styleable.LineGraphView_graphColor , Color.WHITE);
        mTextColor = tArray.getColor(R.styleable.LineGraphView_graphTextColor
                                , Color.WHITE);
        tArray.recycle();

        initPaint();
    }

    private void initPaint()
    {
        mLinePaint = getPaint(mGraphColor);
        // Labels take the text colour attribute, white by default.
        mTextPaintCoordinates = getTextPaint(mTextColor , Paint.Align.CENTER);
        mTextPaintCoordinates.setTypeface(ThimTypeface.getTypeface(mContext, ThimTypeface.ROBOTO_BOLD));
    }

    private TextPaint getTextPaint(int color , Paint.Align align)
    {
        // Also stores the pixel text size in mTextSize, which drawYaxisCoordinates uses to place
        // the zero label below the axis line.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                14, getResources().getDisplayMetrics());

        TextPaint mPaint = new TextPaint();
        mPaint.setColor(color);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(align);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        return mPaint;
    }

    private Paint getPaint(int color)
    {
        // Also stores the pixel stroke width in mStrokeWidth, which onDraw uses to inset the line
        // from the right edge and to push the zero label down.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(true);

        return mPaint;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        mTotalHeight = getHeight();
        mTotalWidth = getWidth();

        // Example: height 600 gives yDiff 600 / 6 = 100 and mYAxisOffset 500, so the line runs
        // from y 100 to 500.
        yDiff = mTotalHeight / (mNoOfYElements + 1);
        mYAxisOffset = mTotalHeight - yDiff;
        drawYaxisCoordinates(canvas);
        // draw graph lines
        canvas.drawLine(mTotalWidth - mStrokeWidth, yDiff, mTotalWidth - mStrokeWidth, mYAxisOffset, mLinePaint);
    }

    private void drawYaxisCoordinates(Canvas canvas)
    {
        // Places the zero label's baseline below the line's lower end by the stroke plus one text
        // height, so the glyphs sit under the line.
        int yOffSet = Math.round(mYAxisOffset + mStrokeWidth + mTextSize);
        if(isZeroVisible)
            canvas.drawText("0", mTotalWidth / 2, yOffSet, mTextPaintCoordinates);

        // With the numbers above, labels 5, 10, 15 and 20 land at y 400, 300, 200 and 100, so the
        // top label meets the top of the line.
        int iniPos = mYAxisOffset - yDiff;
        for (int i = 1; i < mNoOfYElements; i++)
        {
            canvas.drawText(5 * i + "", mTotalWidth / 2, iniPos, mTextPaintCoordinates);
            iniPos -= yDiff;
        }//end for

    }//end method

    /**
     * Only the bottom label is affected; the other labels and the line are always drawn.
     */
    public void setZeroVisible(boolean isZeroVisible) 
    {
        this.isZeroVisible = isZeroVisible;
        invalidate();
    }
}
