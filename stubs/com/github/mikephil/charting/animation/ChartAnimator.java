// Stand-in for MPAndroidChart 3.0.x (a renderer): the chart's animator; charts are drawn unanimated.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseY() {
        return 1f;
    }
}
