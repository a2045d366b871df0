// Stand-in for MPAndroidChart 3.0.x (a renderer): a y axis (not drawn) and the side a data set hangs on.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }
}
