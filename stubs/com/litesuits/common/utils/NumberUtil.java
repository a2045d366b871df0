// Stand-in for litesuits android-common's NumberUtil: parses a number, or gives the default when it cannot.
package com.litesuits.common.utils;

public class NumberUtil {
    public static int convertToint(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static long convertTolong(String str, long defValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static double convertTodouble(String str, double defValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
