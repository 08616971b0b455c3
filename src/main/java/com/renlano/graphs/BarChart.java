/*
 * Draws a fixed series of four values as vertical lines, each topped by a circle holding its
 * value, over the axes drawn by XYAxisView. The ChartAnimator started in the constructor calls
 * onAnimationUpdate, which stores the animated fraction and invalidates the view. onDraw scales
 * each bar's height by that fraction, so the bars grow up from the bottom edge, and the parent's
 * pan offsets shift them.
 */
package com.renlano.graphs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.renlano.animations.ChartAnimator;

import java.util.ArrayList;

public class BarChart extends XYAxisView implements ValueAnimator.AnimatorUpdateListener {


    private final Paint linePaint;
    private final ArrayList<PointF> pointFs;
    private int pointsSize;
    private final Rect textRect;
    /**
     * Starts at 0, so every bar has zero height until the animator's first update.
     */
    private float valueAnimatorFraction;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setStrokeWidth(5.0f);
        linePaint.setColor(Color.BLACK);
        linePaint.setTextSize(30.0f);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        pointFs = new ArrayList<>();

        pointFs.add(new PointF(1.0f, 1.0f));
        pointFs.add(new PointF(2.0f, 2.0f));
        pointFs.add(new PointF(3.0f, 3.0f));
        pointFs.add(new PointF(4.0f, 4.0f));
        pointsSize = pointFs.size();
        textRect = new Rect();
        ChartAnimator chartAnimator = new ChartAnimator(this);
        chartAnimator.animateY(2000);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF currentRect = getCurrentRect();
        RectF graphDrawRect = getGraphDrawRect();

        float deltaX = getTotalDeltaX();
        float deltaY = getTotalDeltaY();
        int padding = getPadding();
        // Example: a 1000 px wide rect with 100 px padding and four points gives 225 px spacing,
        // and bar i sits at left + 225 * (i + 1) plus the pan offset.
        float xAxisSpacing = (currentRect.right - currentRect.left - padding) / pointsSize;
        float yAxisSpacing = (currentRect.bottom - currentRect.top - padding) / pointsSize;
        for (int i = 0; i < pointsSize; i++) {
            float x = graphDrawRect.left + xAxisSpacing * (i + 1) + deltaX;
            // The bar's top rises from the bottom edge by value times spacing times the animated
            // fraction, so a fraction of 0 puts it on the edge and 1 gives its full height.
            float y = currentRect.bottom - ((pointFs.get(i).y * yAxisSpacing * valueAnimatorFraction) - deltaY);

            canvas.drawLine(x, currentRect.bottom, x, y, linePaint);
            canvas.drawCircle(x, y, 50, linePaint);
            String text = "" + pointFs.get(i).y;
            textRect.setEmpty();
            linePaint.getTextBounds(text, 0, text.length(), textRect);
            canvas.drawText(text, x - textRect.width() / 2.0f, y + textRect.height() / 2.0f, linePaint);
        }
        drawAxisCanvas(canvas);
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction runs from 0 to 1, and invalidate makes onDraw redraw the bars at the new
        // height.
        valueAnimatorFraction = animation.getAnimatedFraction();
        invalidate();
        Log.e("onAnimationUpdate", "onAnimationUpdate=" + animation.getAnimatedFraction() + "=" + animation.getAnimatedValue().toString());

    }
}
