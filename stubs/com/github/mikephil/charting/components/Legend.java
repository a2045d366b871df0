// Stand-in for MPAndroidChart 3.0.x (a renderer): the chart legend (not drawn).
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
