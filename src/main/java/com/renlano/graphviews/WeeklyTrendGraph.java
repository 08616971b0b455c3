package com.renlano.graphviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.renlano.R;
import com.renlano.customviews.ThimTypeface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extended class of the graph view. Displays Weekly trend.
 */

public class WeeklyTrendGraph extends BaseGraphView {
    // Instance variables
    private int weeklyData[]; // values to be displayed
    /**
     * Largest value of the last setWeeklyData; it scales every bar so the largest one is drawn
     * maxLine long.
     */
    private float maxValue;
    // todo: remove hard coding.
    private int data[] = new int[]{120, 0 /*weekend or no record*/, 140, 30, -1, -1, 0};

    public WeeklyTrendGraph(Context context) {
        super(context);
        setWeeklyData(data);
    }

    public WeeklyTrendGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWeeklyData(data);
    }

    /**
     * @param data: Data to be displayed. Limited to length of 7 values.
     */

    public void setWeeklyData(int[] data) {
        // Always seven slots, one per row of the graph; extra input values are dropped and missing
        // ones become 0, which is drawn as "no data".
        this.weeklyData = new int[7];
        this.maxValue = 0;
        for (int iter = 0; iter < 7; iter++) {
            if (data.length > iter)
                this.weeklyData[iter] = data[iter];
            else
                this.weeklyData[iter] = 0;

            // Only positive values can raise the maximum, so -1 markers never affect scaling. If
            // every value is 0 or -1 it stays 0, but those rows never divide by it.
            this.maxValue = (this.maxValue < this.weeklyData[iter]) ? this.weeklyData[iter] : this.maxValue;
        }
        // 14dp converted to pixels; onDraw uses it for label offsets and the height of the x axis.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, getResources().getDisplayMetrics());
    }

    /**
     * Get the last 7 dates based on the current date.
     *
     * @return List of dates.
     */

    private List<String> getDays() {
        // Eight labels: "Today", the six days before it, then an empty one for the eighth row,
        // which carries no data.
        List<String> days = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
        Calendar cal = Calendar.getInstance();
        // Adding 0 leaves the date unchanged; the loop below steps back one day before each label.
        cal.add(Calendar.DAY_OF_YEAR, 0);
        days.add("Today");
        for (int iter = 0; iter < 6; iter++) {
            cal.add(Calendar.DAY_OF_YEAR, -1);
            days.add(sdf.format(cal.getTime()));
        }
        days.add("");

        return days;
    }

    /**
     * Draw the graph view.
     *
     * @param graph: The canvas.
     */

    @Override
    protected void onDraw(Canvas graph) {
        super.onDraw(graph);
        float width = getWidth(), height = getHeight();
        Paint textPaint = getTextPaint(14, Paint.Align.RIGHT, ThimTypeface.ROBOTO_ITALIC, R.color.colorAccent);

        float leftMarginStart = width / 5f;
        float minLine = width / 25f, maxLine = 0.65f * width;

        // draw the axes
        Paint axisPaint = getPaintWithStroke(R.color.colorAccent, 2);
        graph.drawLine(leftMarginStart, 0, leftMarginStart, height - (this.textSize / 2f + 3f), axisPaint);
        graph.drawLine(leftMarginStart, height - (this.textSize / 2f + 3f), width - 3, height - (this.textSize / 2f + 3f), axisPaint);

        // write the days.
        List<String> days = getDays();
        for (int iter = 0; iter < days.size(); iter++) {
            // The rows are spaced height/8 apart, so the eighth label sits at the bottom edge.
            // Labels are right-aligned just left of the vertical axis.
            graph.drawText(days.get(iter), leftMarginStart - this.textSize, (iter + 1) * height / 8f, textPaint);
        }

        // display the data
        for (int iter = 0; iter < this.weeklyData.length; iter++) {
            // The bar is raised about half a text height above its row's label baseline so it
            // lines up with the middle of the text.
            float y_cord = (iter + 1) * height / 8f - 3 - this.textSize / 2f;
            if (this.weeklyData[iter] == 0) // no data for it
            {
                graph.drawLine(leftMarginStart + 3, y_cord, leftMarginStart + minLine, y_cord, getPaintWithStroke(R.color.bottom_bar, 2));
            } else if (this.weeklyData[iter] == -1) // unknown
            {
                graph.drawLine(leftMarginStart + 3, y_cord, leftMarginStart + minLine, y_cord, getPaintWithStroke(R.color.bottom_bar, 2));
                // -1 gets the short grey line plus a square centred on its end, so it can be told
                // apart from 0.
                graph.drawRect(leftMarginStart + minLine / 2f, y_cord - minLine / 2f, leftMarginStart + 1.5f * minLine, y_cord + minLine / 2f, getPaintWithStroke(R.color.bottom_bar, 2));
            } else // draw line
            {
                // Length is proportional: with maxValue 140 and a width of 1000, a value of 70
                // ends 3 + 70 * 650 / 140 = 328 px right of the axis.
                graph.drawLine(leftMarginStart + 3, y_cord, leftMarginStart + 3 + this.weeklyData[iter] * maxLine / this.maxValue, y_cord, getPaintWithStroke(R.color.colorAccent, 2));
                graph.drawCircle(leftMarginStart + 3 + this.weeklyData[iter] * maxLine / this.maxValue, y_cord, minLine / 2f, getPaintWithStroke(R.color.colorAccent, 2));
                graph.drawText(valueText(this.weeklyData[iter]), leftMarginStart + 3 + this.weeklyData[iter] * maxLine / this.maxValue, y_cord + 1.5f * this.textSize, getTextPaint(14, Paint.Align.CENTER, ThimTypeface.ROBOTO_ITALIC, R.color.colorAccent));
            }
        }
    }

    /**
     * @param value: Value to display of the circle.
     * @return: The value text.
     */

    private String valueText(int value) {
        // Value is read as minutes, e.g. 150 becomes "2h 30m", 120 becomes "2h" and 45 becomes
        // "45m".
        int hours = value / 60;
        int minutes = value % 60;
        String value_text = "";
        if (hours == 0)
            value_text = String.format("%dm", minutes);
        else if (minutes == 0)
            value_text = String.format("%dh", hours);
        else
            value_text = String.format("%dh %dm", hours, minutes);
        return value_text;
    }
}
