// Stand-in for Jay-Goo RangeSeekBar: a bar with a low and a high thumb over [min, max] that the user drags;
// it reports both values. Defaults: range 0..100, no minimum gap, no tick marks.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min = 0f, max = 100f, rangeInterval = 0f;
    private int tickMarkNumber = 0;
    private float left = 0f, right = 100f;
    private boolean trackingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes go only to View: none of the library's bar attributes are read, and the
        // colours drawn below are fixed rather than taken from attributes.
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRangeRules(float min, float max, float rangeInterval, int tickMarkNumber) {
        this.min = min;
        this.max = max;
        this.rangeInterval = rangeInterval;
        // The tick count is only stored: values do not snap to ticks and none are drawn, unlike
        // the library.
        this.tickMarkNumber = tickMarkNumber;
        setValue(left, right);
    }

    public float getRangeInterval() {
        return rangeInterval;
    }

    public int getTickMarkNumber() {
        return tickMarkNumber;
    }

    /** Moves both thumbs (clamped to the range, low not above high) and reports it as not from the user. */
    public void setValue(float leftValue, float rightValue) {
        left = Math.max(min, Math.min(leftValue, max));
        right = Math.max(left, Math.min(rightValue, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    private float xOf(float value) {
        return radius + (value - min) / (max - min) * (getWidth() - 2 * radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(0x48, 0x9B, 0xFF));
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, radius, paint);
        canvas.drawCircle(xOf(right), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                trackingLeft = x < (xOf(left) + xOf(right)) / 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, trackingLeft);
                }
                // falls through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                float value = min + (x - radius) / (getWidth() - 2 * radius) * (max - min);
                value = Math.max(min, Math.min(value, max));
                if (trackingLeft) {
                    left = Math.min(value, right - rangeInterval);
                } else {
                    right = Math.max(value, left + rangeInterval);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, left, right, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, trackingLeft);
                }
                return true;
            default:
                return true;
        }
    }
}
