/*
 * Draws a line data set like the chart library's linear renderer, except that any entry whose y is
 * exactly -100 counts as a gap, so no segment touching it is drawn. drawLinear first lets the
 * library fill the area under the line, then takes one of two paths. With several colors, each
 * segment is converted and drawn on its own in the color of its start entry. With one color, all
 * kept segments are packed into the shared mLineBuffer, turned into pixels in one call and drawn
 * with a single drawLines call.
 */
package com.calvonex.sens8.device.deviceinfo.historychart;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomLineCharRender extends LineChartRenderer {

    /**
     * Scratch buffer of value coordinates that are turned into pixels in place; it is reused
     * across draws and only ever replaced by a larger array.
     */
    private float[] mLineBuffer = new float[4];

    public CustomLineCharRender(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        int entryCount = dataSet.getEntryCount();
        final boolean isDrawSteppedEnabled = dataSet.isDrawSteppedEnabled();
        // Two points per segment for a straight line, four for a stepped one (a horizontal piece,
        // then a vertical piece).
        final int pointsPerEntryPair = isDrawSteppedEnabled ? 4 : 2;
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        mRenderPaint.setStyle(Paint.Style.STROKE);
        // Dashed lines go to the library's bitmap canvas, plain lines straight to the view canvas.
        Canvas canvas = null;
        if (dataSet.isDashedLineEnabled()) {
            canvas = mBitmapCanvas;
        } else {
            canvas = c;
        }
        // Limits the loops below to the visible entry indices; min and max are indices, and range
        // is max minus min.
        mXBounds.set(mChart, dataSet);

        // The fill is drawn before the line so the line lies on top of it.
        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }
        if (dataSet.getColors().size() > 1) {
            // Replaces the buffer when it holds no more than pointsPerEntryPair × 2 floats; a
            // fresh 4-float buffer becomes 8 floats for straight lines or 16 for stepped ones,
            // enough for the 8 floats a stepped segment writes.
            if (mLineBuffer.length <= pointsPerEntryPair * 2)
                mLineBuffer = new float[pointsPerEntryPair * 4];
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = dataSet.getEntryForIndex(j);
                // A gap at the start entry drops its segment; the next pass starts from the
                // following entry.
                if (e == null || e.getY() == -100f)
                    continue;
                mLineBuffer[0] = e.getX();
                mLineBuffer[1] = e.getY() * phaseY;
                // The last visible entry has no successor, so it becomes a zero-length segment at
                // its own point.
                if (j < mXBounds.max) {
                    e = dataSet.getEntryForIndex(j + 1);
                    if (e == null) break;
                    // A gap at the end entry also drops this segment, which leaves a break in the
                    // line.
                    if (e.getY() == -100f) continue;
                    if (isDrawSteppedEnabled) {
                        mLineBuffer[2] = e.getX();
                        mLineBuffer[3] = mLineBuffer[1];
                        mLineBuffer[4] = mLineBuffer[2];
                        mLineBuffer[5] = mLineBuffer[3];
                        mLineBuffer[6] = e.getX();
                        mLineBuffer[7] = e.getY() * phaseY;
                    } else {
                        mLineBuffer[2] = e.getX();
                        mLineBuffer[3] = e.getY() * phaseY;
                    }
                } else {

                    mLineBuffer[2] = mLineBuffer[0];
                    mLineBuffer[3] = mLineBuffer[1];
                }
                // Converts the value coordinates to pixel coordinates in place.
                trans.pointValuesToPixel(mLineBuffer);

                // Once a segment starts past the right edge, later ones would too, so the loop
                // ends.
                if (!mViewPortHandler.isInBoundsRight(mLineBuffer[0]))
                    break;
                // Skips segments that end left of the viewport, or whose start fails the top check
                // while their end fails the bottom check.
                if (!mViewPortHandler.isInBoundsLeft(mLineBuffer[2])
                        || (!mViewPortHandler.isInBoundsTop(mLineBuffer[1])
                        && !mViewPortHandler.isInBoundsBottom(mLineBuffer[3])))
                    continue;
                mRenderPaint.setColor(dataSet.getColor(j));
                canvas.drawLines(mLineBuffer, 0, pointsPerEntryPair * 2, mRenderPaint);
            }
        } else {
            // In the worst case every entry is kept and writes pointsPerEntryPair points of two
            // floats each; the new array is twice that size.
            if (mLineBuffer.length < Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 2)
                mLineBuffer = new float[Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 4];

            if (dataSet.getEntryForIndex(mXBounds.min) != null) {
                int j = 0;
                for (int positionIndex = mXBounds.min; positionIndex <= mXBounds.range + mXBounds.min; positionIndex ++) {
                    Entry e1, e2;
                    // Each pass joins an entry to its predecessor; for index 0 both ends are the
                    // same entry, which gives a zero-length segment. Example: y values 5, -100, 7,
                    // 8 keep only index 0 (5 to 5) and index 3 (7 to 8), so j ends at 8.
                    final int index = positionIndex == 0 ? 0 : positionIndex - 1;
                    e1 = dataSet.getEntryForIndex(index);
                    e2 = dataSet.getEntryForIndex(positionIndex);
                    // a y value of -100 marks a gap without data; segments touching it are not drawn
                    if (e1 == null || e2 == null || e1.getY() == -100f || e2.getY() == -100f) {
                        continue;
                    }
                    mLineBuffer[j++] = e1.getX();
                    mLineBuffer[j++] = e1.getY() * phaseY;

                    // Stepped mode adds a horizontal run at the previous y before the rise to the
                    // new y.
                    if (isDrawSteppedEnabled) {
                        mLineBuffer[j++] = e2.getX();
                        mLineBuffer[j++] = e1.getY() * phaseY;
                        mLineBuffer[j++] = e2.getX();
                        mLineBuffer[j++] = e1.getY() * phaseY;
                    }

                    mLineBuffer[j++] = e2.getX();
                    mLineBuffer[j++] = e2.getY() * phaseY;
                }
                // If every visible segment touched a gap, j stays 0 and nothing is drawn.
                if (j > 0) {
                    trans.pointValuesToPixel(mLineBuffer);

                    mRenderPaint.setColor(dataSet.getColor());
                    // Draws only the floats the loop above wrote for the segments it kept.
                    canvas.drawLines(mLineBuffer, 0, j, mRenderPaint);
                }
            }
        }
        // Clears any dash effect so later drawing with the shared paint is not dashed.
        mRenderPaint.setPathEffect(null);
    }
}
