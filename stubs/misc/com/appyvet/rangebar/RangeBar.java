// Stand-in for RangeBar (com.appyvet:materialrangebar 1.4), which is not on Maven Central. A small
// working view: a bar of ticks from tickStart to tickEnd, step tickInterval, with a left and a right
// pin that the user drags. It takes no custom XML attributes. Only the members this app calls are
// here.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickStart = 0f;
    private float tickEnd = 5f;
    private float tickInterval = 1f;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private OnRangeBarChangeListener listener;

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public float getTickStart() {
        return tickStart;
    }

    public float getTickEnd() {
        return tickEnd;
    }

    public double getTickInterval() {
        return tickInterval;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    /**
     * Changing the scale puts the pins back on the first and the last tick.
     */
    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        resetPins();
    }

    /**
     * No check here that the scale gives at least two ticks, so the three tick setters accept such
     * a scale; the library's tick setters throw IllegalArgumentException when the tick count would
     * be less than two.
     */
    private int getTickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = getTickCount() - 1;
        pinsChanged();
    }

    /**
     * Throws IllegalArgumentException for an index outside the ticks or a left pin past the right.
     */
    public void setRangePinsByIndices(int leftPinIndex, int rightPinIndex) {
        if (leftPinIndex < 0 || rightPinIndex >= getTickCount() || leftPinIndex > rightPinIndex) {
            throw new IllegalArgumentException("Pin index left " + leftPinIndex + ", or right " + rightPinIndex
                    + " is out of bounds. Check that it is greater than 0 and less than " + getTickCount());
        }
        leftIndex = leftPinIndex;
        rightIndex = rightPinIndex;
        pinsChanged();
    }

    /**
     * Puts the pins on the ticks of the given values. Throws IllegalArgumentException for a value
     * outside tickStart..tickEnd.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        if (leftPinValue < tickStart || rightPinValue > tickEnd || leftPinValue > rightPinValue) {
            throw new IllegalArgumentException("Pin value left " + leftPinValue + ", or right " + rightPinValue
                    + " is out of bounds. Check that it is greater than the minimum (" + tickStart
                    + ") and less than the maximum value (" + tickEnd + ")");
        }
        leftIndex = (int) ((leftPinValue - tickStart) / tickInterval);
        rightIndex = (int) ((rightPinValue - tickStart) / tickInterval);
        pinsChanged();
    }

    private String pinValue(int index) {
        float value = tickStart + index * tickInterval;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void pinsChanged() {
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, pinValue(leftIndex), pinValue(rightIndex));
        }
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private float xOf(int index) {
        float margin = 16 * density();
        int last = Math.max(1, getTickCount() - 1);
        return margin + (getWidth() - 2 * margin) * index / last;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (48 * density()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // Stroke widths, bar and pin colors and the pin radius are fixed values here, while the
        // library lets callers set them through its own setters.
        paint.setStrokeWidth(2 * density());
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(getTickCount() - 1), y, paint);
        paint.setStrokeWidth(4 * density());
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        canvas.drawCircle(xOf(leftIndex), y, 8 * density(), paint);
        canvas.drawCircle(xOf(rightIndex), y, 8 * density(), paint);
    }

    /**
     * A touch moves the nearer pin to the tick under the finger, never past the other pin.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float margin = 16 * density();
            float fraction = (event.getX() - margin) / Math.max(1f, getWidth() - 2 * margin);
            int index = Math.round(Math.max(0f, Math.min(1f, fraction)) * (getTickCount() - 1));
            boolean left = Math.abs(index - leftIndex) < Math.abs(index - rightIndex)
                    || (index < leftIndex);
            if (left && index != leftIndex && index <= rightIndex) {
                leftIndex = index;
                pinsChanged();
            } else if (!left && index != rightIndex && index >= leftIndex) {
                rightIndex = index;
                pinsChanged();
            }
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
