/*
 * Draws a horizontally scrollable column chart of Trail records. Each value is divided by 60,
 * clamped to 0..20 and shown as a vertical line from the baseline, topped by a circle holding the
 * number, with the column index printed below. onDraw recomputes the layout from the current size
 * on every pass, then draws the labels, the columns and the baseline. Scrolling comes from
 * ValueAnimator frames reaching onAnimationUpdate, which shifts scrollOffsetX by three column
 * widths per run and reports to AnimationEndListener when a run ends or an edge is reached.
 * Touching a circle shows that record's end time for two seconds.
 */
package com.renlano.graphviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.renlano.R;
import com.renlano.animations.ChartAnimator;
import com.renlano.customviews.ThimTypeface;
import com.renlano.modelsapi.response.Trail;
import com.renlano.utils.AppUtils;
import com.renlano.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LineGraphView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Paint mLinePaint;
    private Paint mPaintYellow;
    private Paint mPaintGreen;
    private TextPaint mTextPaint;
    private TextPaint mTextPaintCoordinates;

    private int mGraphColor;
    private int mTextColor;
    private float mTextSize;
    private float mStrokeWidth;

    private int mTotalHeight;
    private int mTotalWidth;

    private float mXAxisTextOffset;
    private float mYAxisTextOffset;
    private float mXAxisOffset;
    private float mYAxisOffset;
    private Context mContext;
    /**
     * Set to 3% of a column width, so mScrollWidth * 100 in onAnimationUpdate is a full run of
     * three columns.
     */
    private float mScrollWidth = 0f;

    private Canvas mGraphCanvas;
    /**
     * Empty rather than null, so the draw loops run zero times before setData.
     */
    private Trail[] sleepData = new Trail[0];
    /**
     * Chooses the scroll direction: false moves the content right toward earlier columns, true
     * moves it left toward later ones.
     */
    private boolean reverse;
    private AnimationEndListener mEndListener;
    private int mNoOfXElements = 5;
    private int mNoOfYElements = 6;
    private float mCircleRadius;
    private float xDiff;
    private float yDiff;
    private int mUnitsForYAxis = 5;
    private int unitHeight;
    private int yUnitDiff;
    /**
     * Horizontal shift of all columns and labels; it applies only after an animation frame has set
     * isAnimationStarted.
     */
    private float scrollOffsetX = 0f;
    private boolean isAnimationStarted = false;
    /**
     * Offset at which the current run started; it is replaced by scrollOffsetX on a run's final
     * frame.
     */
    private float animateStartX = 0f;
    private float hoverTextX = 0f;
    private float hoverTextY = 0f;
    /**
     * Index of the record whose timestamp is shown, or -1 for none.
     */
    private int hoverPosition = -1;
    /**
     * Hit boxes of the circles, rebuilt on every draw in column order, so an index into it is also
     * an index into sleepData.
     */
    private List<Rect> rectList;

    private ChartAnimator chartAnimator;
    private boolean isPressed;

    /**
     * Codes passed to AnimationEndListener: a run completed, the left edge was reached, or too few
     * columns remain to the right.
     */
    public final static int ANIMATION_DONE = 0;
    public final static int NO_MORE_LEFT_DATA = ANIMATION_DONE + 1;
    public final static int NO_MORE_RIGHT_DATA = NO_MORE_LEFT_DATA + 1;

    public LineGraphView(Context context) {
        // Made in code there are no attributes, so both colours stay white.
        super(context);
        this.mContext = context;
        init(null);
    }

    public LineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public LineGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init(attrs);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mEndListener = listener;
    }

    private void init(AttributeSet attrs) {
        rectList = new ArrayList<>();
        TypedArray values = mContext.obtainStyledAttributes(attrs, R.styleable.LineGraphView);
        // Each colour attribute defaults to white when it is absent from the layout.
        mGraphColor = values.getColor(R.styleable.LineGraphView_graphColor, Color.WHITE);
        mTextColor = values.getColor(R.styleable.LineGraphView_graphTextColor, Color.WHITE);
        values.recycle();
        initPaint();

        chartAnimator = new ChartAnimator(this);
    }

    /**
     * Resets the scroll so that new data starts at the first column; the array is kept by
     * reference, not copied.
     */
    public void setData(Trail[] dataObject) {
        sleepData = dataObject;
        scrollOffsetX = 0f;
        animateStartX = 0f;
        invalidate();
    }

    private void initPaint() {
        mLinePaint = getPaint(mGraphColor);
        mPaintYellow = getPaint(Color.YELLOW);
        mPaintGreen = getPaint(Color.GREEN);
        // Both text paints come from the 14 dp helper, which also sets mTextSize and so the circle
        // radius used in onDraw.
        mTextPaint = getTextPaint(mTextColor, Paint.Align.CENTER);
        mTextPaintCoordinates = getTextPaint(Color.WHITE, Paint.Align.CENTER);
        mTextPaintCoordinates.setTypeface(ThimTypeface.getTypeface(mContext, ThimTypeface.ROBOTO_BOLD));
    }

    private TextPaint getTextPaint(int textColor, Paint.Align textAlign) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        mTextSize = textSize;
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(textAlign);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        return textPaint;
    }

    /**
     * Builds a new paint on every call; drawGraph uses it for the 12 dp hover text on each draw.
     */
    private TextPaint getTextPaint(int textColor, Paint.Align textAlign, int textSize) {
        float textSizeConverted = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics());
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizeConverted);
        textPaint.setTextAlign(textAlign);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        return textPaint;
    }

    /**
     * Takes an ARGB colour directly and records the 2 dp stroke width in mStrokeWidth, which the
     * label offsets use.
     */
    private Paint getPaint(int color) {
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mStrokeWidth = strokeWidth;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mGraphCanvas = canvas;
        mTotalHeight = getHeight();
        mTotalWidth = getWidth();
        mCircleRadius = mTextSize * .9f;
        // Both divisions are between ints, so they truncate before the result becomes a float. For
        // a 1080 x 600 view this gives xDiff 216, yDiff 100, baseline mYAxisOffset 500 and
        // unitHeight 20, so a value of 20 reaches y 100.
        xDiff = mTotalWidth / mNoOfXElements;
        yDiff = mTotalHeight / mNoOfYElements;
        mScrollWidth = (xDiff * 3) / 100;

        mXAxisOffset = 0f;
        mYAxisOffset = mTotalHeight - yDiff;
        unitHeight = Math.round(yDiff / mUnitsForYAxis);
        mXAxisTextOffset = mXAxisOffset / 2;
        mYAxisTextOffset = mTotalHeight - (mYAxisOffset / 2);
        // The order sets the overlap: labels first, then columns, then the baseline on top.
        drawXaxisCoordinates(canvas);
        drawGraphData(canvas);
        drawAxis(canvas);
    }

    private void drawAxis(Canvas canvas) {
        canvas.drawLine(mXAxisOffset, mYAxisOffset, mTotalWidth, mYAxisOffset, mLinePaint);
    }

    private void drawYaxisCoordinates(Canvas canvas) {
        int yOffSet = Math.round(mYAxisOffset - yDiff);
        float yAxisTextOffset = Math.abs(mXAxisOffset - mTextSize - mStrokeWidth);
        int index = yOffSet;
        for (int count = 1; count <= mNoOfYElements - 2; count++) {
            canvas.drawText("" + (count * 5), yAxisTextOffset - (mStrokeWidth * 2), index + mTextSize / 2, mTextPaintCoordinates);
            index -= yDiff;
        }
    }

    private void drawGraphData(Canvas canvas) {
        drawLineWithCircle(canvas);
    }

    private void drawLineWithCircle(Canvas canvas) {
        drawGraph(canvas, isAnimationStarted);
    }

    private void drawGraph(Canvas canvas, boolean isAnimationStarted) {
        // Cleared before the loop, so the hit boxes always describe the last drawn frame.
        if (!rectList.isEmpty()) {
            rectList.clear();
        }
        float columnX;
        if (isAnimationStarted) {
            columnX = scrollOffsetX + xDiff / 2;
        } else {
            columnX = xDiff / 2;
        }
        for (int count = 0; count < sleepData.length; count++) {
            int currentTrail;
            // Integer division by 60 truncates, and the result is clamped to 0..20: 600 gives 10,
            // and anything from 1200 up gives 20. The top is the baseline minus unitHeight per
            // unit, so 10 with unitHeight 20 and baseline 500 lands at 300.
            int trailValue = sleepData[count].getTrailValue() / 60;
            if (trailValue > 20) {
                currentTrail = 20;
            } else {
                currentTrail = trailValue;
            }
            if (currentTrail < 0) {
                currentTrail = 0;
            }
            int startPosition = Math.round(unitHeight * currentTrail);
            startPosition = Math.round(mYAxisOffset - startPosition);

            // A clamped value of 20 is labelled X instead of a number; colour follows bands: up to
            // 10 green, 11 to 19 yellow, 20 the graph colour.
            String data;
            if (currentTrail < 20) {
                data = String.valueOf(currentTrail);
            } else {
                data = "X";
            }
            Paint paint;
            if (currentTrail <= 10) {
                paint = mPaintGreen;
            } else if (currentTrail < 20) {
                paint = mPaintYellow;
            } else {
                paint = mLinePaint;
            }
            Rect rect = new Rect();
            canvas.drawLine(columnX, startPosition, columnX, mYAxisOffset, paint);
            // The hit box is a square of side twice the circle radius, centred at columnX and
            // mTextSize above the column top.
            rect.left = Math.round(columnX - mCircleRadius);
            rect.top = Math.round(startPosition - mTextSize - mCircleRadius);
            rect.right = Math.round(columnX + mCircleRadius);
            rect.bottom = Math.round(startPosition - mTextSize + mCircleRadius);
            rectList.add(rect);
            canvas.drawCircle(columnX, (startPosition - mCircleRadius - mLinePaint.getStrokeWidth()), mCircleRadius, paint);
            canvas.drawText(data, columnX, (startPosition - (2 * mCircleRadius / 3)), mTextPaint);
            columnX += xDiff;
        }

        // The length check stops a hover index from reading past data that has been replaced since
        // the tap.
        if (hoverPosition != -1 && hoverPosition < sleepData.length) {
            String timeStamp = sleepData[hoverPosition].getEndTime();
            canvas.drawText(AppUtils.getTimestamp(timeStamp), hoverTextX, hoverTextY, getTextPaint(Color.WHITE, Paint.Align.CENTER, 12));
        }
    }

    private void drawXaxisCoordinates(Canvas canvas) {
        // Labels sit one text size plus one stroke width below the baseline, centred under the
        // columns and numbered from 1.
        float textOffset = Math.abs(mYAxisOffset + mTextSize + mStrokeWidth);
        float columnX;
        if (isAnimationStarted) {
            columnX = (scrollOffsetX + xDiff - xDiff / 2);
        } else {
            columnX = xDiff - xDiff / 2;
        }
        for (int count = 1; count <= sleepData.length; count++) {
            canvas.drawText("" + count, columnX, textOffset, mTextPaintCoordinates);
            columnX += xDiff;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        // The first frame switches drawing over to scrollOffsetX.
        isAnimationStarted = true;
        float absoluteStartX;
        // Each branch first checks the committed start offset, in whole columns, against the edge
        // its direction moves toward; at offset 0 a forward run ends at once with
        // NO_MORE_LEFT_DATA.
        if (!reverse) {
            absoluteStartX = animateStartX;
            if (animateStartX < 0) {
                absoluteStartX = -animateStartX;
            }
            if (Math.round(absoluteStartX / xDiff) == 0) {
                // The run is cancelled so the listener hears of it once, not on every frame.
                valueAnimator.cancel();
                if (mEndListener != null) {
                    mEndListener.onAnimationEnd(NO_MORE_LEFT_DATA);
                }
                return;
            }
            // The offset grows by up to mScrollWidth * 100, three column widths, as the fraction
            // goes to 1.
            scrollOffsetX = animateStartX + (valueAnimator.getAnimatedFraction() * mScrollWidth * 100);
        } else {
            absoluteStartX = animateStartX;
            if (animateStartX < 0) {
                absoluteStartX = -animateStartX;
            }
            // Counts the columns to the right of the start; with five per width, 5 or fewer means
            // the end is already in view. With 12 records, xDiff 216 and a start of -1296 (6
            // columns), 6 remain, so the run continues toward -1944.
            int columnsLeft = sleepData.length - Math.round(absoluteStartX / xDiff);
            if (columnsLeft <= 5) {
                valueAnimator.cancel();
                if (mEndListener != null) {
                    mEndListener.onAnimationEnd(NO_MORE_RIGHT_DATA);
                }
                return;
            }
            scrollOffsetX = animateStartX + (-valueAnimator.getAnimatedFraction() * mScrollWidth * 100);
        }
        invalidate();
        // On the last frame the offset becomes the next start and the edges are checked again. The
        // run above then has 1944 / 216 = 9 columns passed and 3 remaining, so it reports
        // NO_MORE_RIGHT_DATA rather than ANIMATION_DONE.
        if (valueAnimator.getAnimatedFraction() == 1.0f) {
            animateStartX = scrollOffsetX;
            if (mEndListener != null) {
                absoluteStartX = animateStartX;
                if (animateStartX < 0) {
                    absoluteStartX = -animateStartX;
                }
                if (Math.round(absoluteStartX / xDiff) == 0) {
                    mEndListener.onAnimationEnd(NO_MORE_LEFT_DATA);
                    return;
                }
                int columnsLeft = sleepData.length - Math.round(absoluteStartX / xDiff);
                if (columnsLeft <= 5) {
                    if (mEndListener != null) {
                        mEndListener.onAnimationEnd(NO_MORE_RIGHT_DATA);
                    }
                    return;
                }
                mEndListener.onAnimationEnd(ANIMATION_DONE);
            }
            LogUtil.e("Value", "" + (animateStartX / xDiff));
        }
        LogUtil.v("valueAnim", "" + scrollOffsetX);
        LogUtil.e("onAnimationUpdate", "onAnimationUpdate=" + valueAnimator.getAnimatedFraction() + "=" + valueAnimator.getAnimatedValue().toString());
    }

    /**
     * Does nothing while chartAnimator is null; the direction is whatever setReverse last set.
     */
    public void animateX(int duration) {
        if (chartAnimator != null) {
            chartAnimator.animateX(duration);
        }
    }

    public interface AnimationEndListener {
        public void onAnimationEnd(int code);
    }

    public void setReverse(boolean isReverse) {
        this.reverse = isReverse;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts: a tap inside a circle's hit box shows that record's timestamp
        // near the box's upper right, and isPressed blocks further taps until eraseText clears it.
        LogUtil.i("Action : " + event.getAction());
        Rect rect;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                int x = Math.round(event.getX());
                int y = Math.round(event.getY());
                int position = getTouchedCircleIndex(x, y);
                if (position != -1 && !isPressed) {
                    rect = rectList.get(position);
                    hoverTextX = rect.right - mCircleRadius / 2;
                    hoverTextY = rect.top - mCircleRadius / 3;
                    hoverPosition = position;
                    invalidate();
                    isPressed = true;
                    eraseText();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // The event still goes through View's own handling, and that result is returned.
        return super.onTouchEvent(event);
    }

    private void eraseText() {
        // The Handler binds to the calling thread's looper, the UI thread for touch events, so the
        // reset runs there after 2000 ms and redraws without the hover text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isPressed = false;
                hoverTextX = 0f;
                hoverTextY = 0f;
                hoverPosition = -1;
                invalidate();
            }
        }, 2000);
    }

    /**
     * Returns the first column whose hit box holds the point, or -1; boxes come from the last
     * draw, so a tap before any draw finds nothing.
     */
    private int getTouchedCircleIndex(int x, int y) {
        for (Rect rect : rectList) {
            if (rect.contains(x, y)) {
                return rectList.indexOf(rect);
            }
        }
        return -1;
    }
}
