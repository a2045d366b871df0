// Stand-in for MPAndroidChart 3.0.x (a renderer): draws each data set of a line chart as a straight-segment line
// with an optional fill, through protected members a subclass can reuse.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer {

    /** The index range of a data set's entries that is drawn. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        /**
         * Always spans the whole set, where MPAndroidChart limits it to the entries inside the
         * visible x range.
         */
        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            min = 0;
            max = Math.max(dataSet.getEntryCount() - 1, 0);
            range = max - min;
        }
    }

    protected LineDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Target of dashed lines; data sets here are never dashed, so nothing draws on it. */
    protected Canvas mBitmapCanvas;
    protected XBounds mXBounds = new XBounds();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) {
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                drawLinear(c, set);
            }
        }
    }

    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        if (dataSet.isDrawFilledEnabled()) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }
        float[] pts = points(dataSet, trans, mXBounds);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(dataSet.getColor());
        // Only straight segments are drawn, so cubic and stepped modes of MPAndroidChart have no
        // counterpart here.
        for (int i = 0; i + 3 < pts.length; i += 2) {
            c.drawLine(pts[i], pts[i + 1], pts[i + 2], pts[i + 3], mRenderPaint);
        }
    }

    /** Fills between the line and the fill formatter's y value (the lowest value shown when there is none). */
    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        float[] pts = points(dataSet, trans, bounds);
        float baseY = mViewPortHandler.getContentRect().bottom;
        if (dataSet.getFillFormatter() != null) {
            float[] base = {0f, dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart)};
            trans.pointValuesToPixel(base);
            baseY = Math.min(base[1], baseY);
        }
        Path path = new Path();
        path.moveTo(pts[0], baseY);
        for (int i = 0; i + 1 < pts.length; i += 2) {
            path.lineTo(pts[i], pts[i + 1]);
        }
        path.lineTo(pts[pts.length - 2], baseY);
        path.close();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        // Fills with the line's color, where MPAndroidChart uses a separate fill color that keeps
        // its own default unless setFillColor is called.
        fill.setColor(dataSet.getColor());
        fill.setAlpha(85);
        c.drawPath(path, fill);
    }

    private float[] points(ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        float[] pts = new float[(bounds.range + 1) * 2];
        for (int i = 0; i <= bounds.range; i++) {
            Entry e = dataSet.getEntryForIndex(bounds.min + i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }
}
