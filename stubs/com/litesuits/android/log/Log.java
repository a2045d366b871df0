// Stand-in for litesuits android-common's Log: writes through android.util.Log.
package com.litesuits.android.log;

public class Log {
    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }
}
