/*
 * Returns the system display density, e.g. 2.0 on an xhdpi screen.
 */
package com.calvonex.sens8.util;

import android.content.res.Resources;

public class DisplayUtil {

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
