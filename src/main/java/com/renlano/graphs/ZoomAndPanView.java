/*
 * Adds pinch zoom and drag panning to a graph view by tracking a zoomed content size and a pan
 * offset, not by transforming the canvas. Every touch goes to a ScaleGestureDetector and a gesture
 * detector. Pinches grow currentRect and the current size from the padded graphDrawRect, and both
 * pinches and drags feed calculateDelta, which bounds totalDeltaX and totalDeltaY and requests a
 * redraw. onMeasure rebuilds the rectangles, the clip path and the scale listener, so the
 * rectangles exist only after the first measure. Flings run a Scroller whose position
 * computeScroll copies into lastScroller.
 */
package com.renlano.graphs;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.renlano.graphviews.BaseGraphView;

public class ZoomAndPanView extends BaseGraphView {
    private static final int DEFAULT_ZOOM = 1;
    /**
     * Scale cap applied at construction; onScale never lets the pinch scale go above zoomLevel.
     */
    private static final int DEFAULT_MAX_ZOOM = 2;
    /**
     * Upper bound for the pinch scale factor; the lower bound is fixed at 1 in onScale, so the
     * content never shrinks below its measured size.
     */
    private int zoomLevel;
    /**
     * Holds one of the ZOOM_DIRECTION_ constants; onScale reads it to decide which of width and
     * height follow the pinch.
     */
    private int zoomDirection;
    private float originalWidth;
    private float originalHeight;
    private int currentWidth;
    private int currentHeight;
    private int padding;
    PointF lastScroller = new PointF();
    public Path clipAxisPath;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetectorCompat gestureDetectorCompat;
    private Scroller mScroller;
    private static final int ZOOM_DIRECTION_X = 1;
    private static final int ZOOM_DIRECTION_Y = 2;
    private static final int ZOOM_DIRECTION_BOTH = 3;
    /**
     * In this mode the axis is chosen per gesture in onScaleBegin, from whichever finger span is
     * larger.
     */
    private static final int ZOOM_DIRECTION_REQUESTED = 4;
    private RectF graphDrawRect;
    /**
     * Starts equal to graphDrawRect; onScale moves its right and bottom edges outward by the scale
     * factor, and calculateDelta compares the two to bound panning.
     */
    private RectF currentRect;
    private ZoomAndDragInterface zoomAndDragInterface;
    /**
     * Pan offsets in pixels; calculateDelta keeps each one at or below zero.
     */
    private float totalDeltaX;
    private float totalDeltaY;

    public ZoomAndPanView(Context context) {
        super(context);
        init(context);
    }

    public ZoomAndPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        padding = 80;
        clipAxisPath = new Path();
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetectorCompat = new GestureDetectorCompat(context, new MyGestureListener());
        setZoomLevel(DEFAULT_MAX_ZOOM);
        setZoomDirection(ZOOM_DIRECTION_BOTH);
    }


    public void setZoomDirection(int zoomDirection) {
        this.zoomDirection = zoomDirection;
    }

    public void setZoomLevel(int requestedMaxZoom) {
        if (zoomLevel < 1) {
            zoomLevel = 1;
        }
        this.zoomLevel = requestedMaxZoom;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public float getOriginalHeight() {
        return originalHeight;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public RectF getGraphDrawRect() {
        return graphDrawRect;
    }

    public RectF getCurrentRect() {
        return currentRect;
    }

    public int getPadding() {
        return padding;
    }

    public void setZoomAndDragInterface(ZoomAndDragInterface zoomAndDragInterface) {
        this.zoomAndDragInterface = zoomAndDragInterface;
    }

    /**
     * Both detectors see every event, so a pinch and a drag are recognised from the same stream;
     * returning true keeps the rest of each gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetectorCompat.onTouchEvent(event);
        return true;
    }

    public float getTotalDeltaX() {
        return totalDeltaX;
    }

    public float getTotalDeltaY() {
        return totalDeltaY;
    }

    /**
     * Adds a step to the pan offsets and clamps them. An offset above zero resets to 0, and a step
     * that would bring the zoomed right or bottom edge inside graphDrawRect is undone. Example:
     * with graphDrawRect.right 1000, currentRect.right 1500 and totalDeltaX -400, a step of -200
     * gives -600; 1500 - 600 = 900 is not beyond 1000, so the offset returns to -400.
     */
    private void calculateDelta(float deltaX, float deltaY) {
        RectF currentRect = getCurrentRect();
        RectF graphDrawRect = getGraphDrawRect();

        totalDeltaX += deltaX;
        if (totalDeltaX > 0) {
            totalDeltaX = 0;
        } else {
            if (graphDrawRect.right >= currentRect.right + totalDeltaX) {
                totalDeltaX -= deltaX;
            }
        }

        totalDeltaY += deltaY;
        if (totalDeltaY > 0) {
            totalDeltaY = 0;
        } else {
            if (graphDrawRect.bottom >= currentRect.bottom + totalDeltaY) {
                totalDeltaY -= deltaY;
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset advances the Scroller and returns false once the fling is over, so
        // lastScroller stops changing then.
        if (mScroller.computeScrollOffset()) {
            // The last fling point is tracked, but nothing moves the graph from it.
            if (lastScroller.length() == 0.0) {
                lastScroller.set(mScroller.getCurrX(), mScroller.getCurrY());
            }
            lastScroller.set(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Current size is reset to the measured size on every measure, so any zoom and pan is
        // dropped when layout runs again; a fresh ScaleListener starts again from scale 1.
        totalDeltaX = totalDeltaY = 0;
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        // Sizes come straight from the measure specs, not from the resolved measured dimensions.
        originalWidth = currentWidth = MeasureSpec.getSize(widthMeasureSpec);
        originalHeight = currentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The drawable area is the view inset by padding on every side; for example, a 1080 x 600
        // spec with padding 80 gives 80,80 to 1000,520.
        graphDrawRect = new RectF(padding, padding, originalWidth - padding, originalHeight - padding);
        currentRect = new RectF(padding, padding, originalWidth - padding, originalHeight - padding);

        // Traces the whole view outline and then, in the same contour, the inner padded rectangle
        // in the opposite turning direction, outlining the padding frame around the plot area.
        clipAxisPath.reset();
        clipAxisPath.moveTo(0, 0);
        clipAxisPath.lineTo(0, originalHeight);
        clipAxisPath.lineTo(originalWidth, originalHeight);
        clipAxisPath.lineTo(originalWidth, graphDrawRect.bottom);
        clipAxisPath.lineTo(originalWidth, 0);
        clipAxisPath.lineTo(0, 0);

        clipAxisPath.lineTo(0, padding);
        clipAxisPath.lineTo(graphDrawRect.right, padding);
        clipAxisPath.lineTo(graphDrawRect.right, graphDrawRect.bottom);
        clipAxisPath.lineTo(padding, graphDrawRect.bottom);
        clipAxisPath.lineTo(padding, padding);
    }

    /**
     * Keeps its scale factor across gestures, so each pinch continues from the previous zoom until
     * onMeasure installs a new listener.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float scaleFactor = 1.f;
        boolean isZoomDirectionX;
        float preCurrentSpanX;
        float preCurrentSpanY;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isZoomDirectionX = false;
            if (zoomDirection == ZOOM_DIRECTION_REQUESTED) {
                if (detector.getCurrentSpanX() > detector.getCurrentSpanY()) {
                    isZoomDirectionX = true;
                }
            }
            preCurrentSpanX = detector.getCurrentSpanX();
            preCurrentSpanY = detector.getCurrentSpanY();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
            Log.e("onScale", "onScale=" + detector.getScaleFactor() + "=" + scaleFactor);
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, zoomLevel));
            // The new size scales graphDrawRect's far edges, and the drop from the previous size
            // becomes the pan step. Example: with graphDrawRect.right 1000, a first pinch to 1.2
            // gives a width of 1200 against the measured 1080, so calculateDelta receives -120.
            int currentWidth = (int) (graphDrawRect.right * scaleFactor);
            int currentHeight = (int) (graphDrawRect.bottom * scaleFactor);
            float widthDifference = ZoomAndPanView.this.currentWidth - currentWidth;
            float heightDifference = ZoomAndPanView.this.currentHeight - currentHeight;
            Log.e("onScale", "onScale=1=" + widthDifference + "=" + heightDifference);
            // ZOOM_DIRECTION_Y, and a REQUESTED gesture whose vertical span was not smaller, both
            // take the last branch and change only the height; the axis left unchanged gets a zero
            // step.
            if (zoomDirection == ZOOM_DIRECTION_BOTH) {
                ZoomAndPanView.this.currentWidth = currentWidth;
                ZoomAndPanView.this.currentRect.right = currentWidth;
                ZoomAndPanView.this.currentHeight = currentHeight;
                ZoomAndPanView.this.currentRect.bottom = currentHeight;
            } else if (zoomDirection == ZOOM_DIRECTION_X || isZoomDirectionX) {
                heightDifference = 0;
                ZoomAndPanView.this.currentWidth = currentWidth;
                ZoomAndPanView.this.currentRect.right = currentWidth;
            } else {
                widthDifference = 0;
                ZoomAndPanView.this.currentHeight = currentHeight;
                ZoomAndPanView.this.currentRect.bottom = currentHeight;
            }
            calculateDelta(widthDifference, heightDifference);
            return true;
        }
    }

    private class MyGestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            mScroller.forceFinished(true);
            calculateDelta(-distanceX, -distanceY);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            mScroller.forceFinished(true);
            mScroller.fling(mScroller.getCurrX(), 0, (int) velocityX, 0, 0, 1000, 0, 0);
            return true;
        }
    }

}
