// Stand-in for MPAndroidChart 3.0.x (a renderer): a highlighted value; the app only passes it on.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
