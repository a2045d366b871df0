// Stand-in for Fabric: starting kits does nothing here (no crash reports are sent).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric instance = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return instance;
    }
}
