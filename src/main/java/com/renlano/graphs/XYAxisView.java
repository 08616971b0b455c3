package com.renlano.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.renlano.R;
import com.renlano.customviews.ThimTypeface;

/**
 * XYAxisView provides total control on the x and y axis
 */


public class XYAxisView extends ZoomAndPanView {

    private Paint clipAxisPaint, axisPaint;
    private Paint axisTextPaint;
    private Path axisPath;
    /**
     * These defaults apply until a subclass sets the real extent; LineChart replaces both from its
     * data.
     */
    private int xPoints = 4;
    private int maxY = 20;

    public XYAxisView(Context context) {
        super(context);
        init();
    }

    public XYAxisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initializes all the required paints and views
     */
    public void init() {
        axisPath = new Path();
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, getResources().getDisplayMetrics());
        clipAxisPaint = new Paint();
        clipAxisPaint.setStrokeWidth(strokeWidth);
        clipAxisPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        clipAxisPaint.setAntiAlias(true);
        clipAxisPaint.setStyle(Paint.Style.FILL);
        axisPaint = new Paint();
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setAntiAlias(true);
        axisTextPaint = getTextPaint(14, Paint.Align.CENTER, ThimTypeface.ROBOTO_ITALIC, R.color.colorAccent);
    }

    /**
     * Returns number of x axis points will be drawn on the x axis
     *
     * @return number of x axis points will be drawn on  the x axis
     */
    public int getxPoints() {
        return xPoints;
    }

    /**
     * Sets the  number of x axis points will be drawn on the x axis
     *
     * @param xPoints number of x axis points will be drawn on the x axis
     */
    public void setxPoints(int xPoints) {
        this.xPoints = xPoints;
    }

    /**
     * Returns the maximum value shown on the y axis
     *
     * @return maximum value shown on the y axis
     */
    public int getMaxY() {
        return maxY;
    }

    /**
     * Sets the maximum value shown on the y axis
     */
    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    /**
     * Draws the x and y axis
     */
    public void drawAxisCanvas(Canvas canvas) {
        RectF currentRect = getCurrentRect();
        RectF graphDrawRect = getGraphDrawRect();
        float deltaX = getTotalDeltaX();
        float deltaY = getTotalDeltaY();
        int padding = getPadding();
        int yAxisPoints = 4;
        // The width is split into xPoints gaps, giving xPoints + 1 labels from 0 to xPoints.
        float xAxisSpacing = (currentRect.right - currentRect.left) / xPoints;
        float yAxisSpacing = (currentRect.bottom - currentRect.top) / yAxisPoints;
        // The clip path is painted before the labels and axis lines so it sits beneath them.
        canvas.drawPath(clipAxisPath, clipAxisPaint);
        for (int i = 0; i <= xPoints; i++) {
            float x = graphDrawRect.left + xAxisSpacing * i + deltaX;
            // Labels moved outside the drawing area by panning are skipped, not clipped.
            if (x >= graphDrawRect.left && x <= graphDrawRect.right) {
                String label = i + "";
                canvas.drawText(label, x, graphDrawRect.bottom + padding / 2.0f, axisTextPaint);
            }
        }
        for (int i = 1; i <= yAxisPoints; i++) {
            // Labels run top down, so i = 4 is placed at the top. Half the text size shifts each
            // label down so it lines up with its grid line.
            float y = graphDrawRect.top + yAxisSpacing * (yAxisPoints - i) + axisTextPaint.getTextSize() / 2 + deltaY;
            if (y >= graphDrawRect.top && y <= graphDrawRect.bottom) {
                // Integer arithmetic: with maxY 16 the labels read 4, 8, 12 and 16; a maxY that is
                // not a multiple of 4 is truncated.
                String label = (maxY * i / yAxisPoints) + "";
                canvas.drawText(label, graphDrawRect.left - padding / 2.0f, y, axisTextPaint);
            }
        }
        axisPath.reset();
        // Only the left and bottom edges are drawn, as one L shaped path.
        axisPath.moveTo(graphDrawRect.left, graphDrawRect.top);
        axisPath.lineTo(graphDrawRect.left, graphDrawRect.bottom);
        axisPath.lineTo(graphDrawRect.right, graphDrawRect.bottom);
        canvas.drawPath(axisPath, axisPaint);
    }
}
