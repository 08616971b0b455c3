package io.blackbox_vision.wheelview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the io.blackbox_vision wheelview library, which is not served from any
 * repository this build can reach. It has only the members the app's pickers use: a looping
 * vertical wheel of text items with the selected item in the middle. A drag or fling scrolls it
 * and it comes to rest on a whole item, wrapping around at both ends; then every
 * OnLoopScrollListener gets the selected item and its index. setCurrentItem moves the wheel at
 * once (an index past either end wraps around) and notifies no listener.
 */
public class WheelView extends View {

    public interface OnLoopScrollListener {
        void onLoopScrollFinish(@NonNull Object item, int position);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private final List<OnLoopScrollListener> listeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float itemHeight;
    /**
     * Wheel position in items; the item at Math.round(position) (wrapped) is in the middle.
     */
    private float position;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        selectedPaint.setTextSize(textSize * 1.2f);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xFF212121);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        itemHeight = textSize * 2;
    }

    /**
     * Copies the items; the selected index is kept, or moved to the last item if the new list is
     * shorter.
     */
    public void setItems(List<String> newItems) {
        stopSettling();
        int selected = getSelectedItem();
        items.clear();
        items.addAll(newItems);
        position = items.isEmpty() ? 0 : Math.min(selected, items.size() - 1);
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        stopSettling();
        position = wrap(index);
        invalidate();
    }

    public int getSelectedItem() {
        return wrap(Math.round(position));
    }

    public void addOnLoopScrollListener(OnLoopScrollListener listener) {
        listeners.add(listener);
    }

    private int wrap(int index) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        return ((index % size) + size) % size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, selectedPaint.measureText(item));
        }
        int width = (int) Math.ceil(widest + itemHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerX = (left + right) / 2;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, linePaint);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, linePaint);

        int middle = Math.round(position);
        float shift = position - middle;
        // Rows above and below the middle one, but never so many that an item shows twice.
        int rows = Math.min(VISIBLE_ITEMS / 2 + 1, (items.size() - 1) / 2);
        for (int i = -rows; i <= rows; i++) {
            Paint paint = i == 0 ? selectedPaint : textPaint;
            float y = centerY + (i - shift) * itemHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(items.get(wrap(middle + i)), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // Dragging down brings the previous items into the middle.
                position -= (event.getY() - lastY) / itemHeight;
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    velocity = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A fling travels as far as a quarter of a second at its speed, then the wheel
                // rests on the nearest whole item.
                settle(Math.round(position - velocity * 0.25f / itemHeight));
                break;
        }
        return true;
    }

    private void settle(final int target) {
        settleAnimator = ValueAnimator.ofFloat(position, target);
        settleAnimator.setDuration(Math.min(600, 150 + (long) (Math.abs(target - position) * 60)));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                position = wrap(target);
                invalidate();
                int selected = getSelectedItem();
                for (OnLoopScrollListener listener : new ArrayList<>(listeners)) {
                    listener.onLoopScrollFinish(items.get(selected), selected);
                }
            }
        });
        settleAnimator.start();
    }

    /**
     * Stops a running settle animation without notifying the listeners.
     */
    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.removeAllListeners();
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }
}
