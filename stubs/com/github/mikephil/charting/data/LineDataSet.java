// Stand-in for MPAndroidChart 3.0.x (a renderer): a line's entries and style. Lines are drawn linear and
// solid; circles, value texts and highlights are not drawn, so their setters keep nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Collections;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    private boolean drawFilled;
    private float lineWidth = 1f;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    /**
     * Circles are never drawn here, while MPAndroidChart draws them by default.
     */
    public void setDrawCircles(boolean enabled) {
    }

    public void setValueTextSize(float size) {
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        // An out-of-range index gives null here, unlike MPAndroidChart, whose list lookup throws.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return YAxis.AxisDependency.LEFT;
    }

    @Override
    public boolean isDrawSteppedEnabled() {
        return false;
    }

    @Override
    public boolean isDashedLineEnabled() {
        return false;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        return fillFormatter;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
