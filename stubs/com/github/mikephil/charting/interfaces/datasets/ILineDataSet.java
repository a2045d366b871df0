// Stand-in for MPAndroidChart 3.0.x (a renderer): what a renderer reads of a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;

import java.util.List;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    YAxis.AxisDependency getAxisDependency();

    boolean isDrawSteppedEnabled();

    boolean isDashedLineEnabled();

    boolean isDrawFilledEnabled();

    IFillFormatter getFillFormatter();

    List<Integer> getColors();

    int getColor();

    int getColor(int index);

    float getLineWidth();
}
