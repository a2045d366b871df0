/*
 * Draws a grey full ring, then a coloured arc over it that starts at the top and sweeps clockwise
 * by the score's share of 100, then the score as centred text. setValue clamps the score and
 * triggers a redraw.
 */
package com.calvonex.sens8.ui.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calvonex.sens8.R;

/**
 * A ring filled in proportion to a score out of 100, with the score written in its middle.
 */
public class CircleProgress extends View {
    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(10 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40 * density);
        textPaint.setColor(getResources().getColor(R.color.colorBtn));
    }

    public void setValue(int value) {
        // The score is clamped to 0..100: 130 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke so the stroke stays inside the centred square. A
        // 300×200 view with a 30 px stroke gives size 200 and an oval from (65,15) to (235,185).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        ringPaint.setColor(getResources().getColor(R.color.colorgray));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(getResources().getColor(R.color.colorBtn));
        // The arc starts at -90°, which is the top; a value of 25 sweeps 90°.
        canvas.drawArc(oval, -90, 360f * value / MAX, false, ringPaint);
        // Ascent is negative, so this shifts the baseline to put the text's vertical middle on the
        // ring's centre.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(value), oval.centerX(), baseline, textPaint);
    }
}
