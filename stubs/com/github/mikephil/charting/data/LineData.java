// Stand-in for MPAndroidChart 3.0.x (a renderer): the data sets of a line chart. Value texts are not drawn,
// so the value formatter is not kept.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(ILineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
    }
}
