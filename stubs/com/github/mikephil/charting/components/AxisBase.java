// Stand-in for MPAndroidChart 3.0.x (a renderer): an axis. The chart draws no axis lines, grid or labels,
// so only the minimum is kept (it bounds the drawn values).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    private boolean customMinimum;
    private float axisMinimum;

    public void setEnabled(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setGranularity(float granularity) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
