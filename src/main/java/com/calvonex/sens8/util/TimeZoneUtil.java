/*
 * Formats and reads UTC offsets: getOffsetAsString turns a millisecond offset into "GMT±H:mm"
 * text, and the other two report the default zone's current offset in minutes and its ID.
 */
package com.calvonex.sens8.util;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneUtil {

    private static final int HOURS_1 = 60 * 60000;

    /**
     * 将毫秒数偏差值转成*小时*分钟字符串
     */
    public static String getOffsetAsString(int offset) {
        // Hours and minutes come from the absolute value, with the sign added separately:
        // -19,800,000 ms gives "GMT-5:30", 3,600,000 gives "GMT+1:00". Hours are not padded, and
        // an offset of zero gets "+".
        int p = Math.abs(offset);
        StringBuilder name = new StringBuilder();
        name.append("GMT");

        if (offset < 0) {
            name.append('-');
        } else {
            name.append('+');
        }

        name.append(p / (HOURS_1));
        name.append(':');

        int min = p / 60000;
        min %= 60;

        if (min < 10) {
            name.append('0');
        }
        name.append(min);

        return name.toString();
    }

    //获取当前时区
    public static int getCurrentTimeZone() {

        Calendar cal = Calendar.getInstance();
        long cur_date = cal.getTimeInMillis();//获取当前时间的毫秒数
        TimeZone tz = TimeZone.getDefault();//获取系统的当前时区
        int offset = tz.getOffset(cur_date);//系统当前时区于UTC的时间差毫秒数
        int min = offset / (1000 * 60);
        return min;
    }

    //获取当前时区
    public static String getCurrentTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
