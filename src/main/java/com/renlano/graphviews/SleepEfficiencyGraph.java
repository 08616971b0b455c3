/*
 * Draws a stacked horizontal bar in the lower half of the view for awake, light-sleep and
 * deep-sleep shares given as percentages. Above each segment it shows a percent value and a name,
 * joined to the segment by leader lines. setData stores the three values and invalidates, and
 * onDraw maps each percent to width / 100 pixels and builds its paints on every pass. The
 * deep-sleep segment always runs to the right edge, so its width is whatever the first two leave,
 * while its label shows deepSleepTime itself.
 */
package com.renlano.graphviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.renlano.R;
import com.renlano.customviews.ThimTypeface;
import com.renlano.utils.AppUtils;

/**
 * show stacked horizontal bar graph for awake , light sleep
 * and deep sleep data/
 */

public class SleepEfficiencyGraph extends BaseGraphView
{
    private float awakeTime , lightSleepTime , deepSleepTime;
    private Paint paintText , paintPercent;

    public SleepEfficiencyGraph(Context context)
    {
        super(context);
    }

    public SleepEfficiencyGraph(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public void setData(float awakeTime , float lightSleepTime , float deepSleepTime)
    {
        this.awakeTime = awakeTime;
        this.lightSleepTime = lightSleepTime;
        this.deepSleepTime = deepSleepTime;

        invalidate();  // refresh view to redraw it
    }



    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        // Example: width 500 gives 5 px per percent; with awake 10 and light 50, the segments span
        // 5 to 50, 50 to 300 and 300 to 500.
        float onePercent = width / 100;

        // The awake segment starts at x = 5 to line up with the left leader line drawn below.
        canvas.drawRect(5, height / 2, awakeTime * onePercent, height , getPaintWithStroke(R.color.colorAccent,2)); // awake rectangle
        canvas.drawRect(awakeTime * onePercent , height / 2, (awakeTime + lightSleepTime) * onePercent, height , getPaintWithStroke(R.color.CornflowerBlue,2)); // light sleep rectangle
        canvas.drawRect((awakeTime + lightSleepTime) * onePercent , height / 2, 100 * onePercent, height , getPaintWithStroke(R.color.bottom_bar,2)); // deep sleep rectangle

        // These text paints are rebuilt on every draw, so the fields hold only the latest ones.
        paintText = getTextPaint(14, Paint.Align.LEFT, ThimTypeface.ROBOTO_ITALIC, R.color.colorAccent);
        paintPercent = getTextPaint(24, Paint.Align.LEFT, ThimTypeface.ROBOTO_REGULAR, R.color.colorAccent);

        //awake text
        canvas.drawLine(5, height, 5, height * 0.35f, getPaintWithStroke(R.color.colorAccent,2)); // left line
        canvas.drawText(getContext().getString(R.string.awake), 5, height / 3, paintText);
        // The percent value sits one name text height above the name's baseline.
        canvas.drawText(AppUtils.getPercentString(awakeTime), 5, height / 3 - paintText.getTextSize(), paintPercent);

        //light sleep text
        canvas.drawLine(awakeTime * onePercent, height, awakeTime * onePercent, height * 0.45f, getPaintWithStroke(R.color.colorAccent,2)); // middle line
        // The light and deep leaders rise from their segment's left boundary at 45% of the height
        // to fixed label anchors at 35% and 75% of the width, so labels stay put whatever the
        // values.
        canvas.drawLine(awakeTime * onePercent, height * 0.45f, width * 0.35f, height * 0.35f, getPaintWithStroke(R.color.colorAccent,2)); // middle slope line

        canvas.drawText(getContext().getString(R.string.light_sleep), width * 0.35f, height / 3, paintText);
        canvas.drawText(AppUtils.getPercentString(lightSleepTime), width * 0.35f, height / 3 - paintText.getTextSize(), paintPercent);

        //deep sleep text
        canvas.drawLine((awakeTime + lightSleepTime) * onePercent, height, (awakeTime + lightSleepTime) * onePercent,height * 0.45f, getPaintWithStroke(R.color.colorAccent,2)); // right line
        canvas.drawLine((awakeTime + lightSleepTime) * onePercent ,height * 0.45f, width * 0.75f, height * 0.35f, getPaintWithStroke(R.color.colorAccent,2)); // right slope line

        canvas.drawText(getContext().getString(R.string.deep_sleep), width * 0.75f, height / 3, paintText);
        canvas.drawText(AppUtils.getPercentString(deepSleepTime), width * 0.75f, height / 3 - paintText.getTextSize(), paintPercent);

    }
}
