/*
 * A line chart view like the library's, except that it draws its lines through
 * CustomLineCharRender, so -100 entries show as gaps.
 */
package com.calvonex.sens8.device.deviceinfo.historychart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

public class CustomLineChart extends LineChart {
    public CustomLineChart(Context context) {
        super(context);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = null;
        // Replaces the renderer that super.init() installed; it must come after that call, or the
        // default renderer would stay.
        mRenderer = new CustomLineCharRender(this, mAnimator, mViewPortHandler);
    }
}
