/*
 * Draws each int array as a line of its values against their index, with vertical divider lines
 * and the axes from XYAxisView, shifted by the parent's pan offsets. setComparisonData must run
 * first: it stores the series, builds the divider paint and path, sets zoom level 5, and takes the
 * longest array and the largest value to set the x point count and a rounded maximum y. onDraw
 * draws nothing until then; drawSleepData derives both spacings from the current rect on each
 * draw.
 */
package com.renlano.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.renlano.R;

import java.util.ArrayList;

public class LineChart extends XYAxisView {

    private Paint graphDividers;
    private ArrayList<int[]> series;
    /**
     * Colour resources for the series lines, cycled by series index.
     */
    private final int[] graphColors = {R.color.graph_rose, R.color.graph_yellow, R.color.graph_green, R.color.graph_blue};
    private Path seriesPath;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComparisonData(ArrayList<int[]> series) {
        this.series = series;
        graphDividers = getLinePaint(R.color.colorAccent, 1);
        seriesPath = new Path();
        setZoomLevel(5);
        int maxXPoints = 0;
        int maxY = 0;
        for (int i = 0; i < series.size(); i++) {
            int[] yvalues = series.get(i);
            if (yvalues.length > maxXPoints)
                maxXPoints = yvalues.length;
            for (int yvalue : yvalues) {
                if (yvalue > maxY)
                    maxY = yvalue;
            }
        }
        // round the maximum up to a multiple of the four y axis labels
        if (maxY % 4 != 0 || maxY == 0) {
            // Example: a maximum of 13 becomes 4 * 4 = 16, so each of the four y labels is a whole
            // number (4, 8, 12, 16). A maximum of 0 becomes 4, so yAxisSpacing in drawSleepData
            // never divides by zero.
            int factor = maxY / 4;
            factor += 1;
            maxY = 4 * factor;
        }
        // The x point count is stored as the last index; for example, a longest series of 10
        // values stores 9 intervals.
        setxPoints(maxXPoints - 1);
        setMaxY(maxY);
    }

    /**
     * Time of the previous draw, used only for the elapsed time logged in onDraw.
     */
    double startTime = System.currentTimeMillis();

    private Paint getLinePaint(@ColorRes int colorResource, int width) {
        Paint paint = new Paint();
        // The width is given in dp and converted to pixels for the current display.
        float strokeWidthPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidthPixels);
        paint.setColor(ContextCompat.getColor(getContext(), colorResource));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("OnDraw", "OnDraw=" + (System.currentTimeMillis() - startTime));
        // Nothing is drawn until setComparisonData has given the series and their paints.
        if (series != null)
            drawSleepData(canvas);
        startTime = System.currentTimeMillis();
    }


    private void drawSleepData(Canvas canvas) {
        RectF currentRect = getCurrentRect();
        RectF graphDrawRect = getGraphDrawRect();
        int padding = getPadding();
        int xPoints = getxPoints();
        xPoints = xPoints + 1;
        // Example: stored intervals 9 become 10 points, and a 900 px wide rect gives 900 / 9 = 100
        // px between neighbouring values.
        float xAxisSpacings = (currentRect.right - currentRect.left) / (xPoints - 1);

        // Pixels per unit of value, so the rounded maximum y spans the full rect height.
        float yAxisSpacings = (currentRect.bottom - currentRect.top) / getMaxY();
        float graphHeight = currentRect.bottom - currentRect.top;
        float deltaGraphX = getTotalDeltaX();
        float deltaGraphY = getTotalDeltaY();

        for (int i = 1; i <= xPoints; i++) {
            float x = graphDrawRect.left + xAxisSpacings * i + deltaGraphX;
            float y0 = graphDrawRect.top + deltaGraphY;
            // Only dividers that fall inside the draw rect after panning are drawn.
            if (x >= graphDrawRect.left && x <= graphDrawRect.right)
                canvas.drawLine(x, graphDrawRect.bottom, x, y0, graphDividers);
        }
        for (int j = 0; j < series.size(); j++) {
            boolean canDraw = false;
            seriesPath.reset();
            for (int i = 0; i < series.get(j).length; i++) {
                float x = (xAxisSpacings * (i)) + padding + deltaGraphX;
                // Canvas y grows downward, so a value is subtracted from the graph height to place
                // larger values higher.
                float y = graphHeight - (series.get(j)[i] * yAxisSpacings) + padding + deltaGraphY;
                // start the path one point before the first visible one so the line enters from the edge
                if (!canDraw && (graphDrawRect.contains(x, y) ||
                        graphDrawRect.contains(x + xAxisSpacings / 2, y + yAxisSpacings / 2))) {
                    canDraw = true;
                    int startIndex = i - 1;
                    if (startIndex < 0)
                        startIndex = 0;
                    float x0 = (xAxisSpacings * (startIndex)) + padding + deltaGraphX;
                    float y0 = graphHeight - (series.get(j)[startIndex] * yAxisSpacings) + padding + deltaGraphY;
                    seriesPath.moveTo(x0, y0);
                }
                // Once the path has started, every later point in the series is appended to it.
                if (canDraw)
                    seriesPath.lineTo(x, y);
            }
            // Series j is coloured from graphColors, which repeat from the fifth series on.
            canvas.drawPath(seriesPath, getLinePaint(graphColors[j % graphColors.length], 2));
        }
        drawAxisCanvas(canvas);
    }
}
