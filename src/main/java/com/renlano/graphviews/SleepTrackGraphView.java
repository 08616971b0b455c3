/*
 * Draws a horizontally scrollable sleep timeline. setData takes a time-ordered list of tracks and
 * builds hourly axis labels that run from the first start to the last end. onDraw then paints each
 * track as a rectangle in the awake, light or deep row, with hour labels and start and end
 * timestamps below the axis. Every x position comes from the minutes elapsed since the first
 * track's start, scaled so one hour is a third of the width, then shifted by scrollFraction. Drags
 * change scrollFraction directly, while a fast horizontal fling schedules a repeating task on a
 * single background thread that steps scrollFraction and asks the handler to redraw.
 */
package com.renlano.graphviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.renlano.R;
import com.renlano.customviews.ThimTypeface;
import com.renlano.models.SleepTrack;
import com.renlano.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SleepTrackGraphView extends View {

    /**
     * Fling thresholds in pixels and pixels per second: a swipe counts only if it moves more than
     * 150 px horizontally, drifts at most 250 px vertically and moves faster than 400 px/s
     * horizontally.
     */
    private static final int SWIPE_MIN_DISTANCE     = 150;
    private static final int SWIPE_MAX_OFF_PATH     = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 400;
    /**
     * Hour labels drawn one per xDiff below the axis; setupTimes replaces them once data is set.
     */
    List<String> xAxisTimeValues;
    /**
     * Codes sent to handler; only MSG_INVALIDATE and MSG_SCROLL_LOOP lead to any work there.
     */
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SELECTED_ITEM = 3000;
    public static final int MSG_SCROLL_LOOP = 2000;
    /**
     * Shut down when the view leaves its window, and made again if it comes back.
     */
    @NonNull
    private ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    private Context mContext;
    private Paint mAxisLinePaint;
    private Paint mLinePaint;
    private Paint mPaintLight;
    private Paint mPaintDeep;
    private Paint mPaintNone;
    private Paint mPaintAwake;
    private Paint mTextPaintCoordinates;

    private int mGraphColor;
    private int mTotalWidth;
    private int mTotalHeight;
    /**
     * One hour column (a third of the width) and one band row (a quarter of the height),
     * recomputed on every draw.
     */
    private float xDiff;
    private float yDiff;
    private int mNoOfXElements = 3;
    private int mNoOfYElements = 4;
    private float mYAxisOffset;
    private float mXAxisOffset;
    private float mTextSize;
    private Scroller mScroller;
    /**
     * Pixel shift added to every drawn x: zero shows the earliest time and more negative values
     * reveal later hours. It is written by gesture callbacks on the UI thread and by the scheduled
     * scroll tasks.
     */
    private float scrollFraction;
    private List<SleepTrack> trackList = new ArrayList<>();
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Top and bottom y of each sleep-state row, set in onDraw before drawGraph reads them.
     */
    private float deepStartY, deepEndY;
    private float lightStartY, lightEndY;
    private float awakeStartY, awakeEndY;
    private GestureDetectorCompat gestureDetectorCompat;
    /**
     * Direction of the last accepted fling: true moves content left, so scrollFraction decreases.
     */
    private boolean reverse;
    private float endX;



    public SleepTrackGraphView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public SleepTrackGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public SleepTrackGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    /**
     * The built-in label list is used only until setData builds one from the data; graphColor
     * defaults to white when the attribute is unset.
     */
    private void init(AttributeSet attrs) {
        xAxisTimeValues = Arrays.asList("9p", "10p", "11p", "12a", "1a", "2a", "3a", "4a", "5a", "6a", "7a", "8a", "9a", "10a", "11a", "12p", "1p", "2p", "3p", "4p", "5p", "6p", "7p", "8p");
        mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
        gestureDetectorCompat = new GestureDetectorCompat(mContext, new MyGestureListener());
        TypedArray typedArray = mContext.obtainStyledAttributes(
                attrs,
                R.styleable.LineGraphView);

        mGraphColor = typedArray.getColor(R.styleable.LineGraphView_graphColor,
                Color.WHITE);

        typedArray.recycle();

        initPaint();
    }

    private void initPaint() {

        // Widths are in dp and become pixels in getPaint; the band paints only fill rectangles, so
        // they get a hairline stroke.
        mAxisLinePaint = getPaint(mGraphColor, 2);
        mPaintLight = getPaint(ContextCompat.getColor(mContext, R.color.CornflowerBlue), .1F);
        mPaintDeep = getPaint(ContextCompat.getColor(mContext, R.color.bottom_bar), .1F);
        mPaintNone= getPaint(ContextCompat.getColor(mContext, android.R.color.transparent), .1F);
        mPaintAwake = getPaint(ContextCompat.getColor(mContext, R.color.colorAccent), .1F);
        mLinePaint = getPaint(mGraphColor, 1);
        mTextPaintCoordinates = getTextPaint(Color.WHITE, Paint.Align.CENTER);

        mTextPaintCoordinates.setTypeface(ThimTypeface.getTypeface(mContext, ThimTypeface.ROBOTO_ITALIC));
    }

    /**
     * The list must be non-empty and time-ordered with times as "MM/dd/yyyy HH:mm:ss", because
     * setupTimes reads the first start and the last end. The first label names the hour that
     * contains the first start, but drawXCoordinates places its first label at the next full hour,
     * so that label is dropped here.
     */
    public void setData(ArrayList<SleepTrack> sleepTracks) {
        scrollFraction = 0;
        trackList = sleepTracks;
        setupTimes();
        xAxisTimeValues.remove(0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Example in an English locale: start 10:20 PM, end 1:05 AM. The loop adds 10PM, 11PM and
     * 12AM, stopping because 1:20 is not before 1:05. The two calls below then add 1AM and 2AM, so
     * the axis runs past the last track.
     */
    private void setupTimes () {
        String start = trackList.get(0).getStartTime();
        String end = trackList.get(trackList.size() - 1).getEndTime();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            xAxisTimeValues = new ArrayList<>();
            SimpleDateFormat clockFormat = new SimpleDateFormat("ha", Locale.getDefault());
            while (startDate.compareTo(endDate) < 0) {
                xAxisTimeValues.add(clockFormat.format(startDate).toUpperCase());
                startDate = new Date(startDate.getTime() + 3600000);
            }
            addXCoordinate(startDate, clockFormat);
            startDate = new Date(startDate.getTime() + 3600000);
            addXCoordinate(startDate, clockFormat);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips a label whose text is already present, so an hour reached by the loop is not added
     * twice.
     */
    private void addXCoordinate(Date startDate, SimpleDateFormat clockFormat) {
        String time = clockFormat.format(startDate).toUpperCase();
        if (!xAxisTimeValues.contains(time)) {
            xAxisTimeValues.add(time);
        }
    }

    private TextPaint getTextPaint(int color, Paint.Align textAlign) {
        // Also keeps the pixel text size in mTextSize, which the drawing code uses as its unit for
        // label rows and offsets.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextPaint textpaint = new TextPaint();
        textpaint.setColor(color);
        textpaint.setTextSize(mTextSize);
        textpaint.setTextAlign(textAlign);
        textpaint.setAntiAlias(true);
        textpaint.setDither(true);
        return textpaint;
    }

    private Paint getPaint(int color, float strokeWidth) {
        float mStrokeWidthPath = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(mStrokeWidthPath);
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
        // Integer division runs before Math.round, so a width of 1000 gives xDiff 333 and a height
        // of 400 gives yDiff 100.
        xDiff = Math.round(mTotalWidth / mNoOfXElements);
        yDiff = Math.round(mTotalHeight / mNoOfYElements);
        mXAxisOffset = 0;
        // The axis sits one row above the bottom so the bottom quarter can hold labels; with
        // height 400 it is at y 300.
        mYAxisOffset = mTotalHeight - yDiff;

        float startYPoint = Math.abs(mYAxisOffset - yDiff);

        // Stacks three rows upward from the axis, each yDiff tall; each row's bottom is the
        // previous row's top, so the cases must run in this order. With height 400, deep spans
        // 200–300, light spans 100–200 and awake spans 0–100.
        for (int i = 1; i <= 3; i++) {
            switch (i) {
                case 1:
                    deepStartY = startYPoint;
                    deepEndY = mYAxisOffset;
                    break;
                case 2:
                    lightStartY = startYPoint;
                    lightEndY = deepStartY;
                    break;
                case 3:
                    awakeStartY = startYPoint;
                    awakeEndY = lightStartY;
                    break;

            }
            startYPoint -= yDiff;
        }


        // Labels and bars are drawn first so the axis and grid lines land on top of them.
        drawXCoordinates(canvas);

        drawGraph(canvas);

        canvas.drawLine(mXAxisOffset, mYAxisOffset, mTotalWidth, mYAxisOffset, mAxisLinePaint);
        float yLinePoints = Math.abs(mYAxisOffset - yDiff);

        // Grid lines mark the tops of the deep and light rows (y 200 and 100 for height 400); the
        // third pass only steps, so no line is drawn at y 0.
        for (int i = 1; i <= 3; i++) {
            if (i < 3) {
                canvas.drawLine(mXAxisOffset, yLinePoints, mTotalWidth, yLinePoints, mLinePaint);
            }
            yLinePoints -= yDiff;
        }
    }

    private void drawXCoordinates(Canvas canvas) {

        // Nothing is labelled until data has been set.
        if (xAxisTimeValues.size() > 0 && trackList.size() > 0) {
            // The first label sits at the first full hour after the first start, shifted by scroll
            // and nudged right by one text size; each later label is one hour column further
            // right.
            float xCordinate = getXoffset(trackList.get(0).getStartTime());
            xCordinate += (scrollFraction + mTextSize);
            // Hour labels sit two text heights below the axis; the start timestamp sits one text
            // height below it near the left edge and scrolls with the content.
            float yCordinate = mYAxisOffset + (2 * mTextSize);
            for (int i = 0; i < xAxisTimeValues.size(); i++) {
                canvas.drawText(xAxisTimeValues.get(i), xCordinate, yCordinate, mTextPaintCoordinates);
                xCordinate += xDiff;
            }
            canvas.drawText(AppUtils.getTimestamp(trackList.get(0).getStartTime()), scrollFraction + mTextSize + (xDiff / 8) , mYAxisOffset + mTextSize, mTextPaintCoordinates);

        }

    }

    /**
     * Each track becomes a rectangle from its start x to its end x in the row given by
     * getSleepState: 0 awake, 1 light, 2 deep. Any other state fills the deep row with the
     * transparent paint, leaving a gap.
     */
    private void drawGraph(Canvas canvas) {

        float startX;
        for (int i = 0; i < trackList.size(); i++) {
            SleepTrack track = trackList.get(i);
            startX = getXCoordinate(track.getStartTime());
            startX += scrollFraction;
            endX = getXCoordinate(track.getEndTime());
            endX += scrollFraction;
            switch (track.getSleepState()) {
                case 0:
                    canvas.drawRect(startX, awakeStartY, endX, awakeEndY, mPaintAwake);
                    break;
                case 1:
                    canvas.drawRect(startX, lightStartY, endX, lightEndY, mPaintLight);
                    break;
                case 2:
                    canvas.drawRect(startX, deepStartY, endX, deepEndY, mPaintDeep);
                    break;
                default:
                    canvas.drawRect(startX, deepStartY, endX, deepEndY, mPaintNone);
                    break;
            }

            // After the last bar, its end timestamp is drawn three text heights below the axis,
            // just right of where the bar ends.
            if (i == trackList.size() - 1) {
                float yCordinate = mYAxisOffset + 3 * mTextSize;
                canvas.drawText(AppUtils.getTimestamp(track.getEndTime()), endX + (0.75F * mTextSize) + (xDiff / 8), yCordinate, mTextPaintCoordinates);
            }
        }
    }

    /**
     * Gives the pixel distance from the hour that contains the first start to the next full hour
     * after offsetTime. Its only caller passes the first start, so the result is the gap to the
     * next hour: with start 10:20:00 and xDiff 300, minutes is 20 and x is 40 × 5 = 200. It
     * returns 0 if parsing fails.
     */
    private float getXoffset(String offsetTime) {
        float xUnit = (xDiff / 120);
        float x = 0;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        try {
            Date startTime = format.parse(trackList.get(0).getStartTime());
            // Only the minutes field is cleared, so any seconds in the start time stay in the
            // difference.
            startTime.setMinutes(0);
            Date offset = format.parse(offsetTime);
            long diff = offset.getTime() - startTime.getTime();
            float minutes = (float) diff / (60 * 1000);
            x = (60 - minutes) * xUnit * 2;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return x;


    }

    /**
     * xDiff/120 × 2 gives xDiff pixels per 60 minutes: with xDiff 300, a time 90 minutes after the
     * first start maps to 450. Times before the first start come out negative, and a parse failure
     * gives 0.
     */
    private float getXCoordinate(String date) {
        float xUnit = (xDiff / 120);
        float x = 0;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        try {
            Date startTime = format.parse(trackList.get(0).getStartTime());
            Date currentDate = format.parse(date);
            long diff = currentDate.getTime() - startTime.getTime();
            float minutes = (float) diff / (60 * 1000);
            x = (minutes) * xUnit * 2;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return x;


    }


    /**
     * Every event is consumed so the detector receives the whole gesture, including the moves that
     * follow ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        gestureDetectorCompat.onTouchEvent(event);
        return true;
    }

    private class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            cancelSchedule();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float originalValue = scrollFraction;
            scrollFraction = scrollFraction - distanceX;
            float maxScrollWidth = (xDiff * (xAxisTimeValues.size() - 3));
            if (scrollFraction > 0) {
                scrollFraction = 0;
            }
            if (-scrollFraction >= maxScrollWidth) {
                scrollFraction = originalValue;
            }
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The motion itself comes from FlingRunnable; the Scroller is only stopped here.
            mScroller.forceFinished(true);
            try {
                // A leftward swipe sets reverse and a rightward one clears it. A swipe that is too
                // short or too slow reports the gesture handled but starts no scroll.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                if (e1.getX()- e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    reverse = true;
                } else if (e2.getX()-e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    reverse = false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                // A fling without its first event has no direction, so it is not started.
                return false;
            }
            // velocityX is passed on, but FlingRunnable's step size does not depend on it.
            startSmoothScrollTo(velocityX);
            return true;
        }
    }

    /**
     * Replaces any running scroll task with one that starts now and repeats every 20 ms.
     */
    private void startSmoothScrollTo(float velocityX) {
        cancelSchedule();
        int delay = 20;
        scheduledFuture = executorService.scheduleWithFixedDelay(new FlingRunnable(velocityX), 0, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Replaces any running task with HalfHeightRunnable at zero offset, repeating every 10 ms.
     */
    private void startSmoothScrollTo() {
        int intervalPosition = 0;
        cancelSchedule();
        scheduledFuture = executorService.scheduleWithFixedDelay(new HalfHeightRunnable(intervalPosition), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executorService.isShutdown())
            executorService = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdownNow interrupts a running scroll task, so it stops changing scrollFraction after
        // the view leaves its window.
        executorService.shutdownNow();
        super.onDetachedFromWindow();
    }

    /**
     * Cancels with interruption and clears the field, so a repeat call does nothing; the scroll
     * tasks also call this on themselves from the executor thread.
     */
    private void cancelSchedule() {
        if (scheduledFuture != null && !(scheduledFuture.isCancelled())) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    /**
     * Moves a fixed 20 px per run toward the fling direction, about 1000 px/s at 20 ms spacing
     * with no slowdown, and cancels itself at either bound. It runs off the UI thread, so it posts
     * MSG_INVALIDATE instead of calling invalidate.
     */
    private class FlingRunnable implements Runnable {
        final float velocityX;
        float velocity;

        FlingRunnable(float velocityX) {
            this.velocityX = velocityX;
            velocity=Integer.MAX_VALUE;
        }

        public void run() {
            // At the left bound the value is clamped to 0; past the right bound the previous value
            // is restored, so the view stops within one step of the edge.
            float originalValue = scrollFraction;
            float maxScrollWidth = (xDiff * (xAxisTimeValues.size() - 3));
            if (reverse) {
                scrollFraction= scrollFraction - 20;
            } else {
                scrollFraction = scrollFraction + 20;
            }
            if (scrollFraction > 0) {
                scrollFraction = 0;
                cancelSchedule();
            }
            if (-scrollFraction > maxScrollWidth) {
                scrollFraction = originalValue;
                cancelSchedule();
            }

            handler.sendEmptyMessage(MSG_INVALIDATE);

        }
    }

    /**
     * Each run moves scrollFraction by a tenth of the remaining realTotalOffset, at least one
     * pixel, until nothing remains; then it cancels itself and posts MSG_SELECTED_ITEM. For
     * example, 35 remaining moves by 3, leaving 32. With realTotalOffset at its default 0, as
     * startSmoothScrollTo leaves it, the first run ends at once.
     */
    private class HalfHeightRunnable implements Runnable {
        int offset;
        int realOffset;
        int realTotalOffset;


        HalfHeightRunnable(int offset) {
            this.offset = offset;
            realOffset = 0;

        }

        public void run() {
            float originalValue = scrollFraction;
            float maxScrollWidth = (xDiff * (xAxisTimeValues.size() - 3));
            realOffset = (int) (realTotalOffset * 0.1f);
            if (realOffset == 0) {
                realOffset = realTotalOffset < 0 ? -1 : 1;
            }
            if (Math.abs(realTotalOffset) <= 0) {
                cancelSchedule();
                handler.sendEmptyMessage(MSG_SELECTED_ITEM);
            } else {

                scrollFraction = scrollFraction + realOffset;
                if (scrollFraction > 0) {
                    scrollFraction = 0;
                    cancelSchedule();
                }
                if (-scrollFraction > maxScrollWidth) {
                    scrollFraction = originalValue;
                    cancelSchedule();
                }

                handler.sendEmptyMessage(MSG_INVALIDATE);

                realTotalOffset -= realOffset;
            }
        }
    }


    /**
     * Built on the thread that constructs the view, so its callback runs on that thread's looper;
     * the background tasks send messages here to get redraws done there. MSG_SELECTED_ITEM falls
     * to the default case.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    ViewCompat.postInvalidateOnAnimation(SleepTrackGraphView.this);
                    break;
                case MSG_SCROLL_LOOP:
                    startSmoothScrollTo();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

}
