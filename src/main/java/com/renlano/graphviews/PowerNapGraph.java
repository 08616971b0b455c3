/*
 * Draws a power-nap timeline: an L-shaped frame, then a horizontal bar at 35% of the height
 * showing time to fall asleep and nap time, with minute counts and clock times below.
 * setPowerNapData stores the durations, builds every paint onDraw uses, and invalidates, so it
 * must be called before the view draws. When no nap seconds are recorded, drawRest shows one line
 * ending in a circle drawable. Otherwise drawPowerNap draws a blue segment and square marker for
 * falling asleep, an accent segment ending in a circle for the nap, and the labels.
 */
package com.renlano.graphviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.renlano.R;
import com.renlano.customviews.ThimTypeface;
import com.renlano.utils.AppUtils;

/**
 * shows power nap graph on dashboard and graphs tab
 */
public class PowerNapGraph extends BaseGraphView
{

    private int timeToSleepSeconds , totalNapSeconds , totalTimeSeconds;
    private Paint accentPaint , bluePaint;
    private Paint textPaint , unitPaint , clockPaint;
    private String startTime;

    public PowerNapGraph(Context context)
    {
        super(context);
    }

    public PowerNapGraph(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     *
     * @param startTime time when power nap started
     * @param timeToSleepSeconds time taken to fall asleep in seconds
     * @param totalNapSeconds total time of power nap (after user fell asleep)
     */
    public void setPowerNapData(String startTime, int timeToSleepSeconds, int totalNapSeconds) {

        this.timeToSleepSeconds = timeToSleepSeconds;
        this.totalNapSeconds = totalNapSeconds;
        this.startTime = startTime;
        // The sum is the denominator drawPowerNap uses to scale the fall-asleep part of the bar,
        // and it also gives the finish time.
        this.totalTimeSeconds = totalNapSeconds+timeToSleepSeconds;
        // stroke width for line paints
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        accentPaint = getPaint(R.color.colorAccent);
        accentPaint.setStrokeWidth(stroke);
        bluePaint = getPaint(R.color.CornflowerBlue);
        bluePaint.setStrokeWidth(stroke);
        textPaint = getTextPaint(14, Paint.Align.LEFT, ThimTypeface.ROBOTO_BOLD,R.color.black_color);
        unitPaint = getTextPaint(16, Paint.Align.LEFT, ThimTypeface.ROBOTO_ITALIC,R.color.colorAccent);
        clockPaint = getTextPaint(12, Paint.Align.LEFT, ThimTypeface.ROBOTO_ITALIC,R.color.colorAccent);
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        // Frame at x = 3: a vertical line from the top to 70% of the height and a horizontal axis
        // at 70%.
        canvas.drawLine(3, 0, 3, height * 0.7f, accentPaint); // straight line
        canvas.drawLine(3, height * 0.7f, width+3, height * 0.7f, accentPaint); // straight line

        // A zero nap takes the rest branch, which never divides by totalTimeSeconds.
        if(totalNapSeconds == 0)
        {
            drawRest(canvas , width , height);
        }else {

            drawPowerNap(canvas , width , height);
        }

    }

    private void drawPowerNap(Canvas canvas ,float width , float height)
    {
        // Example: width 400 gives a bar of 300 px and radius 16; 300 s to sleep and 1200 s of nap
        // make 1500 s in all, so fallAsleepLength = 300 * 300 / 1500 = 60.
        float totalWidth = width * 0.75f;
        float fallAsleepLength = (timeToSleepSeconds * totalWidth) / totalTimeSeconds;
        float circleRadius = width / 25;


        // awake line
        canvas.drawLine(3, height * 0.35f, fallAsleepLength, height * 0.35f, bluePaint);
        //  line- sleep and awake
        canvas.drawLine(fallAsleepLength, height * 0.35f, totalWidth, height * 0.35f, accentPaint);

        // If the marker would start left of 0, it is clamped to 0 and its right edge is fixed at
        // two radii so the square keeps its full size; with 60 and 16 it spans 44 to 76.
        float markerLeft = (fallAsleepLength - circleRadius) < 0 ? 0 : (fallAsleepLength - circleRadius);
        float markerRight = markerLeft == 0?( circleRadius * 2) : (fallAsleepLength + circleRadius);
                    //rectangle for sleep duration before sleep
        canvas.drawRect(markerLeft, height * 0.35f - circleRadius, markerRight , height * 0.35f + circleRadius, bluePaint);
        // visible text for duration before fell asleep
        String fallAsleepMinutes = String.valueOf(timeToSleepSeconds/60);

        // Shifts the number left by radius / 1.5 for two or more digits or radius / 2.5 for one,
        // to roughly centre it; "5" with radius 16 lands at 60 - 6.4 = 53.6.
        float xCord = markerLeft == 0 ? 2 * ((fallAsleepMinutes.length() > 1)?(circleRadius/1.5f):(circleRadius/2.5f))
                :fallAsleepLength - ((fallAsleepMinutes.length() > 1)?(circleRadius/1.5f):(circleRadius/2.5f));


        canvas.drawText(fallAsleepMinutes, xCord, height * 0.35f +
                circleRadius / 2, textPaint);

        // horizontal sleeping time circle
        canvas.drawCircle(totalWidth, height * 0.35f, circleRadius, accentPaint);


        // Integer division truncates to whole minutes: 1200 s gives "20" and 90 s gives "1".
        String text = String.valueOf(totalNapSeconds/60);
        canvas.drawText(text, totalWidth - ((text.length() > 1)?(circleRadius/1.5f):(circleRadius/2.5f))
                        , height * 0.35f +
                        circleRadius / 2, textPaint);

        // Unit labels sit 2.5 radii below the bar, one under the marker and one under the end
        // circle.
        canvas.drawText("mins", markerLeft, height * 0.35f + circleRadius * 2.5f, unitPaint);

        canvas.drawText("mins", (totalWidth - circleRadius ), height * 0.35f + circleRadius * 2.5f, unitPaint);

        long startEpoch = AppUtils.convertTimeToEpoch(startTime);
        // A zero epoch is treated as no usable start time, and all clock labels are skipped.
        if (startEpoch != 0)
        {
            // Epochs are in milliseconds, so the second counts are scaled by 1000.
            long fellSleepEpoch = startEpoch + timeToSleepSeconds * 1000;
            long finishTimeEpoch = startEpoch + totalTimeSeconds * 1000;

            // True when the marker is within a sixth of the width of the bar's start or end; with
            // width 400 the limit is about 66.7, and marker left 44 gives 41, so it is true.
            boolean closerTexts = ((markerLeft-3) < (width/6)) || ((totalWidth-markerLeft) < (width/6));

            // bottom dates and names
            canvas.drawText(AppUtils.convertEpochToTime(startEpoch), 3, height * 0.85f, clockPaint);
            // When crowded, the fell-asleep time drops to 95% of the height, and a thin connector
            // from the axis to 85% links it to the marker.
            canvas.drawText(AppUtils.convertEpochToTime(fellSleepEpoch), markerLeft, closerTexts ? height * 0.95f : height * 0.85f, clockPaint);
            canvas.drawText(AppUtils.convertEpochToTime(finishTimeEpoch), totalWidth, height * 0.85f, clockPaint);


            if (closerTexts)
            {
                canvas.drawLine(markerLeft, height * 0.7f, markerLeft, height * .85f, getPaintWithStroke(R.color.colorAccent,1));
            }
        }
    }

    private void drawRest(Canvas canvas , float width , float height)
    {
        float totalWidth = width * 0.75f;
        float circleRadius = width / 25;

        canvas.drawLine(3, height * 0.35f, totalWidth - circleRadius, height * 0.35f, accentPaint);

        // Bounds form a square two radii wide, centred on the bar's end at 35% of the height.
        Drawable circle = ContextCompat.getDrawable(getContext(), R.drawable.cir);
        circle.setBounds((int)(totalWidth - circleRadius), (int)(height * 0.35f - circleRadius), (int)(totalWidth + circleRadius), (int)(height * 0.35f + circleRadius));
        circle.draw(canvas);

        long startEpoch = AppUtils.convertTimeToEpoch(startTime);
        if (startEpoch != 0)
        {
            // Only the start and finish times are shown here, since there is no fall-asleep split.
            long finishTimeEpoch = startEpoch + totalTimeSeconds * 1000;

            // bottom dates and names
            canvas.drawText(AppUtils.convertEpochToTime(startEpoch), 3, height * 0.85f, clockPaint);
            canvas.drawText(AppUtils.convertEpochToTime(finishTimeEpoch), totalWidth, height * 0.85f, clockPaint);
        }

    }
}
