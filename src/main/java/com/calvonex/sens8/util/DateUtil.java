/*
 * Converts timestamps to display strings and to truncated times. Most methods take seconds since
 * the epoch and multiply by 1000L before use. getSDFFilterTime and getIntervalTime take
 * milliseconds, and getSDFTimeAgo and getTimeAgo take a millisecond offset back from now.
 * Formatting uses the device's default time zone, except formatDateDayMonthYear, which formats in
 * UTC after adding a minute offset. Each call builds its own SimpleDateFormat.
 */
package com.calvonex.sens8.util;

import android.content.Context;

import com.calvonex.sens8.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static final long INTERVAL_AN_HOUR = 60 * 60 * 1000;
    public static final long INTERVAL_A_DAY = INTERVAL_AN_HOUR * 24;
    public static final long INTERVAL_A_WEEK = INTERVAL_A_DAY * 7;
    public static final long INTERVAL_A_MINUTE = 60 * 1000;
    /**
     * Thirty days, the cut-off getIntervalTime uses before it falls back to "months ago".
     */
    public static final long INTERVAL_FOUR_WEEKS = INTERVAL_A_DAY * 30;

    // 获取活动时间
    public static String getEventTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("MMM dd  \nHH:mm:ss", Locale.ENGLISH);
        return sdfYear.format(calendar.getTime());
    }
    public static String getEventTime2(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdfYear.format(calendar.getTime());
    }

    // 获取今天零点
    public static String getSDFCurrentMorningTime() {
        Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        // Clearing hour through millisecond gives local midnight of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return sdfYear.format(calendar.getTime());
    }



    /**
     * 将秒级时间格式化为 yyyyMMddHHmmss
     */
    public static String getEventUTC(long time){
        Date date=new Date();
        date.setTime(time*1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }


    /**
     * 获取该分钟的第59秒
     */
    public static long getOneMinutesMore(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        // Keeps hour and minute and sets seconds to 59, e.g. 10:15:07 becomes 10:15:59;
        // milliseconds are already zero because the input was whole seconds.
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis()/1000;
    }

    /**
     * 获取分钟零点
     */
    public static long getZeroMinutes(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        // Same as getOneMinutesMore but sets seconds to 0, so 10:15:07 becomes 10:15:00.
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis()/1000;
    }


    public static long getCurrentMorningTime() {
        Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Dividing by 1000 returns seconds, matching what the other methods take.
        return calendar.getTimeInMillis()/1000;
    }


    public static String getSDFFilterTime(long currentTime){
        Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        calendar.setTimeInMillis(currentTime);
        return sdfYear.format(calendar.getTime());
    }




    public static String getSDFTimeAgo(long timeAgo) {
        Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        // timeAgo is in milliseconds, e.g. INTERVAL_A_WEEK gives midnight seven days before today.
        calendar.setTimeInMillis(System.currentTimeMillis() - timeAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return sdfYear.format(calendar.getTime());
    }

    public static long getTimeAgo(long timeAgo) {
        Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        calendar.setTimeInMillis(System.currentTimeMillis() - timeAgo);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis()/1000;
    }


    public static String getSDFCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return sdfYear.format(calendar.getTime());
    }

    public static long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        @SuppressWarnings("deprecation")
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return calendar.getTimeInMillis()/1000;
    }

    public static String getIntervalTime(Context context, long endTime ){
        Calendar startCal = Calendar.getInstance();
        // endTime is in milliseconds and is the earlier moment; the current time is the other end
        // of the interval.
        startCal.setTimeInMillis(endTime);

        Calendar endCal = Calendar.getInstance();
        long interval = endCal.getTimeInMillis() - startCal.getTimeInMillis();
        // A time equal to or later than now goes to the else branch and reads as within a minute.
        if(endCal.after(startCal)){
            if(interval < 60 * 1000){
                return context.getString(R.string.time_interval_in_a_minute);
            }else if(interval < INTERVAL_AN_HOUR){
                // Whole minutes, truncated: 90 s gives 1 and the singular string, 150 s gives 2
                // and the plural.
                long minutes = interval/(60 * 1000);
                if(minutes == 1){
                    return context.getString(R.string.time_interval_some_mins_ago);
                }else {
                    return context.getString(R.string.time_interval_some_mins_ago_more,minutes);
                }
            }else if(interval < INTERVAL_A_DAY){
                // Whole hours, e.g. 3.5 hours gives 3 with the plural string.
                long minutes = interval/(60 * 60 * 1000);
                if(minutes == 1){
                    return context.getString(R.string.time_interval_some_hours_ago);
                }else {
                    return context.getString(R.string.time_interval_some_hours_ago_more,minutes);
                }
            }else if(interval < INTERVAL_A_WEEK){
                long minutes = interval/(24 * 60 * 60 * 1000);
                if(minutes == 1){
                    return context.getString(R.string.time_interval_some_days_ago);
                }else {
                    return context.getString(R.string.time_interval_some_days_ago_more,minutes);
                }
            }else if(interval < INTERVAL_FOUR_WEEKS){
                long minutes = interval/(24 * 60 * 60 * 1000);
                return context.getString(R.string.time_interval_some_days_ago_more,minutes);
            }
        }else {
            return context.getString(R.string.time_interval_in_a_minute);
        }


        // Reached for intervals of 30 days or more.
        return context.getString(R.string.time_interval_some_months_ago);
    }

    public static String formatDateDayMonthYear(long miliSeconds,int timeOffset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // timeOffset is in minutes and miliSeconds in seconds: an offset of 480 adds 28800 s, so
        // 16:00 UTC moves to the next date.
        return format.format(new Date((miliSeconds + timeOffset*60)* 1000L));

    }

}
