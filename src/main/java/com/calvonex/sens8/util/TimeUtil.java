/*
 * Keeps a server-synced clock and converts and checks daily time ranges written as "HH:mm"
 * strings, where an end hour past 24 means the range runs into the next day. The singleton stores
 * one server timestamp together with the since-boot clock reading taken at that moment, and
 * getSyncTime adds the time elapsed since then. The static helpers turn such times into 12-hour
 * AM/PM text. checkDateisOk groups the enabled schedule intervals by weekday and splits those that
 * cross midnight into two pieces. It then tests a new interval against them through
 * CheakTwoBetween and its two time comparisons.
 */
package com.calvonex.sens8.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.litesuits.android.log.Log;
import com.calvonex.sens8.device.devicemode.schedule.IntervalsBean;
import com.calvonex.sens8.util.bean.ATMTimeBean;
import com.calvonex.sens8.util.bean.OnlyBetween;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Guards the two sync fields so a reader never pairs a server time with the boot-clock reading
     * of a different sync.
     */
    private final Object lock = new Object();

    /**
     * Server timestamp in ms from the last sync; 0 means no sync yet, and getSyncTime then falls
     * back to the device clock.
     */
    private long mServerSyncTime;
    /**
     * SystemClock.elapsedRealtime() reading taken together with mServerSyncTime; this since-boot
     * clock keeps counting during deep sleep and is not moved by wall-clock changes.
     */
    private long mBootTime;

    private TimeUtil() {
    }

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first loaded, on the first call
     * here, and class initialisation runs that only once even if first calls overlap.
     */
    public static TimeUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TimeUtil INSTANCE = new TimeUtil();
    }

    /**
     * 记录服务器返回的时间
     */
    public void syncTime(long time) {
        // Both fields are written under the lock so getSyncTime reads them as one pair; storing a
        // server time of 0 leaves the instance reading as unsynced.
        synchronized (lock) {
            mServerSyncTime = time;
            mBootTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 获取服务器同步后的时间
     *
     * @return 时间戳 (ms)
     */
    public long getSyncTime() {
        synchronized (lock) {
            // With no sync, or a sync to 0, the plain device clock is returned, so the result can
            // jump when the first real sync arrives.
            if (mServerSyncTime == 0) {
                return System.currentTimeMillis();
            } else {
                // Server time plus time elapsed since the sync. Synced to 1,000,000 at boot clock
                // 400,000, a read at boot clock 405,000 gives 1,005,000. Elapsed time comes from
                // the since-boot clock, so changing the device clock after a sync does not shift
                // the result.
                return (mServerSyncTime + SystemClock.elapsedRealtime() - mBootTime);
            }
        }
    }

    //获取当前时区
    public static int getCurrentTimeZone() {

        // Offset of the default zone from UTC in minutes at the current instant, so any daylight
        // saving in force now is included: UTC+05:30 is 19,800,000 ms and gives 330, UTC-03:00
        // gives -180.
        Calendar cal = Calendar.getInstance();
        long cur_date = cal.getTimeInMillis();//获取当前时间的毫秒数
        TimeZone tz = TimeZone.getDefault();//获取系统的当前时区
        int offset = tz.getOffset(cur_date);//系统当前时区于UTC的时间差毫秒数
        int min = offset / (1000 * 60);
        return min;
    }

    //获取当前时区
    public static String getCurrentTimeZoneId() {
        // Returns the ID string of the default zone as TimeZone reports it.
        return TimeZone.getDefault().getID();
    }

    /**
     * Both arguments need at least two colon-separated numeric parts, or the array indexing or
     * Integer.valueOf throws. The bean gets the raw strings plus each time's 12-hour text and
     * AM/PM marker: "22:00" and "25:30" give "10:00 PM"/"PM" and "01:30 AM"/"AM", since an hour of
     * 24 or more is moved back a day first.
     */
    public static ATMTimeBean getAtmTimeBean(String startString, String endString) {
        ATMTimeBean startBean = new ATMTimeBean(startString, endString);
        String starttime[] = startString.split(":");
        String endtime[] = endString.split(":");
        int starthour = Integer.valueOf(starttime[0]);
        int startminute = Integer.valueOf(starttime[1]);
        String atmStartString = getAtmString(starthour, startminute);
        startBean.setStart12String(atmStartString);
        String startAPM = getOnlyTimeinAPMString(starthour, startminute);
        startBean.setStartPAMType(startAPM);

        int endhour = Integer.valueOf(endtime[0]);
        int endminute = Integer.valueOf(endtime[1]);
        String atmEndString = getAtmString(endhour, endminute);
        startBean.setEnd12String(atmEndString);
        String endAPM = getOnlyTimeinAPMString(endhour, endminute);
        startBean.setEndPAMType(endAPM);
        return startBean;
    }

    /**
     * Pads hour and minute to two digits by hand. An hour of 24 or more loses 24 once, then 12 to
     * 23 become 0 to 11 with PM. So (13, 5) gives "01:05 PM", noon gives "00:00 PM" and midnight
     * "00:00 AM", and getZoreToTwo can turn that leading "00" into "12".
     */
    public static String getAtmString(int hour, int minute) {
        String atmString = null;
        if (hour >= 24) {
            hour = hour - 24;
        }
        if (hour >= 12) {
            //下午
            hour = hour - 12;
            if (hour < 10) {
                if (minute < 10) {
                    atmString = String.format("0%s:0%s %s", hour, minute, "PM");
                } else {
                    atmString = String.format("0%s:%s %s", hour, minute, "PM");
                }
            } else {
                if (minute < 10) {
                    atmString = String.format("%s:0%s %s", hour, minute, "PM");
                } else {
                    atmString = String.format("%s:%s %s", hour, minute, "PM");
                }
            }


        } else {
            if (hour < 10) {
                if (minute < 10) {
                    atmString = String.format("0%s:0%s %s", hour, minute, "AM");
                } else {
                    atmString = String.format("0%s:%s %s", hour, minute, "AM");
                }
            } else {
                if (minute < 10) {
                    atmString = String.format("%s:0%s %s", hour, minute, "AM");
                } else {
                    atmString = String.format("%s:%s %s", hour, minute, "AM");
                }
            }
        }

        return atmString;
    }

    /**
     * Swaps a leading hour of exactly "00" for "12" and keeps only the text between the first and
     * second colon, so "00:15 PM" gives "12:15 PM", "07:15 PM" is unchanged and "00:15:30" gives
     * "12:15".
     */
    public static String getZoreToTwo(String s) {
        String starttime[] = s.split(":");
        String starthour = starttime[0];
        String resultRtring = null;
        if ("00".equals(starthour)) {
            resultRtring = String.format("%s:%s", "12", starttime[1]);
        } else {
            resultRtring = String.format("%s:%s", starttime[0], starttime[1]);
        }
        return resultRtring;
    }

    /**
     * 验证是否时间段是OK的
     */
    public static boolean checkDateisOk(List<IntervalsBean> list, IntervalsBean intervalsBean) {
        //先将所有数据按星期归类
        Log.i("checkDateisOk", "start");
        // Returns false when the new interval overlaps, or shares a start or end with, any enabled
        // interval in list on one of its weekdays, true otherwise. Repeats are comma-separated
        // weekday numbers, 0 for Sunday through 6 for Saturday. Step one files every enabled
        // interval under each of its weekdays.
        int size = list.size();
        // One list per weekday; numbers outside 0 to 6 hit no switch case below, so their
        // intervals are filed nowhere.
        List<OnlyBetween> sundayOnlyBetweens = new ArrayList<>();
        List<OnlyBetween> mondayOnlyBetweens = new ArrayList<>();
        List<OnlyBetween> tuesdayOnlyBetweens = new ArrayList<>();
        List<OnlyBetween> wednesdayOnlyBetweens = new ArrayList<>();
        List<OnlyBetween> thursdayOnlyBetweens = new ArrayList<>();
        List<OnlyBetween> fridayOnlyBetweens = new ArrayList<>();
        List<OnlyBetween> saturdayOnlyBetweens = new ArrayList<>();
        List<OnlyBetween> extraOnlyBetweens = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            IntervalsBean intervalsBean1 = list.get(i);
            //if this item is close , you can continue.
            if (intervalsBean1.getState() == 0) {
                continue;
            }
            String tempString = intervalsBean1.getRepeats();
            String weekStrings[] = tempString.split(",");
            // A lone "7" becomes today's weekday: DAY_OF_WEEK runs from 1 for Sunday to 7 for
            // Saturday, so subtracting 1 matches the 0-to-6 numbering, and on a Wednesday "7"
            // becomes "3". A "7" listed with other days stays 7 and matches no day.
            if (weekStrings.length == 1 && "7".equals(weekStrings[0])) {
                Calendar cale = Calendar.getInstance();
                int week = cale.get(Calendar.DAY_OF_WEEK) - 1;
                weekStrings[0] = String.valueOf(week);
            }
            for (String s : weekStrings) {
                // Every token must parse as an integer, or Integer.valueOf throws
                // NumberFormatException; this loop has no empty-token check like the one for the
                // new interval.
                int weekNumber = Integer.valueOf(s);
                String endTime = intervalsBean1.getEnd();
                String endStrinArraysg[] = endTime.split(":");
                int endHour = Integer.valueOf(endStrinArraysg[0]);
                int endMinute = Integer.valueOf(endStrinArraysg[1]);
                // An end is past midnight when its hour is over 24, or 24 with nonzero minutes;
                // exactly "24:00" stays on the start day. Monday 22:00 to "25:30" is filed as
                // Monday 22:00-24:00 plus Tuesday 00:00-01:30.
                if (endHour > 24 || (endHour == 24 && endMinute != 0)) {
                    endHour = endHour - 24;
                    String endResultString = null;
                    // Only the hour is rebuilt and zero-padded; the minute text is reused as
                    // written, so "25:05" gives "01:05".
                    if (endHour < 10) {
                        endResultString = String.format("0%s:%s", endHour, endStrinArraysg[1]);
                    } else {
                        endResultString = String.format("%s:%s", endHour, endStrinArraysg[1]);
                    }
                    OnlyBetween onlyBetween1 = null;
                    OnlyBetween onlyBetween2 = null;
                    // The first piece runs from the start to "24:00" on the given day, the second
                    // from "00:00" to the wrapped end on the next day; Saturday's second piece
                    // goes to Sunday.
                    switch (weekNumber) {
                        case 0:
                            onlyBetween1 = new OnlyBetween(intervalsBean1.getStart(), "24:00");
                            sundayOnlyBetweens.add(onlyBetween1);
                            onlyBetween2 = new OnlyBetween("00:00", endResultString);
                            mondayOnlyBetweens.add(onlyBetween2);
                            break;
                        case 1:
                            onlyBetween1 = new OnlyBetween(intervalsBean1.getStart(), "24:00");
                            mondayOnlyBetweens.add(onlyBetween1);
                            onlyBetween2 = new OnlyBetween("00:00", endResultString);
                            tuesdayOnlyBetweens.add(onlyBetween2);
                            break;
                        case 2:
                            onlyBetween1 = new OnlyBetween(intervalsBean1.getStart(), "24:00");
                            tuesdayOnlyBetweens.add(onlyBetween1);
                            onlyBetween2 = new OnlyBetween("00:00", endResultString);
                            wednesdayOnlyBetweens.add(onlyBetween2);
                            break;
                        case 3:
                            onlyBetween1 = new OnlyBetween(intervalsBean1.getStart(), "24:00");
                            wednesdayOnlyBetweens.add(onlyBetween1);
                            onlyBetween2 = new OnlyBetween("00:00", endResultString);
                            thursdayOnlyBetweens.add(onlyBetween2);
                            break;
                        case 4:
                            onlyBetween1 = new OnlyBetween(intervalsBean1.getStart(), "24:00");
                            thursdayOnlyBetweens.add(onlyBetween1);
                            onlyBetween2 = new OnlyBetween("00:00", endResultString);
                            fridayOnlyBetweens.add(onlyBetween2);
                            break;
                        case 5:
                            onlyBetween1 = new OnlyBetween(intervalsBean1.getStart(), "24:00");
                            fridayOnlyBetweens.add(onlyBetween1);
                            onlyBetween2 = new OnlyBetween("00:00", endResultString);
                            saturdayOnlyBetweens.add(onlyBetween2);
                            break;
                        case 6:
                            onlyBetween1 = new OnlyBetween(intervalsBean1.getStart(), "24:00");
                            saturdayOnlyBetweens.add(onlyBetween1);
                            onlyBetween2 = new OnlyBetween("00:00", endResultString);
                            sundayOnlyBetweens.add(onlyBetween2);
                            break;
                    }
                } else {
                    // Same-day intervals keep their original start and end strings.
                    OnlyBetween onlyBetween = new OnlyBetween(intervalsBean1.getStart(), intervalsBean1.getEnd());
                    switch (weekNumber) {
                        case 0:
                            sundayOnlyBetweens.add(onlyBetween);
                            break;
                        case 1:
                            mondayOnlyBetweens.add(onlyBetween);
                            break;
                        case 2:
                            tuesdayOnlyBetweens.add(onlyBetween);
                            break;
                        case 3:
                            wednesdayOnlyBetweens.add(onlyBetween);
                            break;
                        case 4:
                            thursdayOnlyBetweens.add(onlyBetween);
                            break;
                        case 5:
                            fridayOnlyBetweens.add(onlyBetween);
                            break;
                        case 6:
                            saturdayOnlyBetweens.add(onlyBetween);
                            break;
                    }
                }
            }
        }
        int si = sundayOnlyBetweens.size();
        int smi = mondayOnlyBetweens.size();
        int sti = tuesdayOnlyBetweens.size();
        int swi = wednesdayOnlyBetweens.size();
        int sthi = thursdayOnlyBetweens.size();
        int sfi = fridayOnlyBetweens.size();
        int ssi = saturdayOnlyBetweens.size();
        int sei = extraOnlyBetweens.size();
        for (int i = 0; i < si; i++) {
            OnlyBetween tempOnlyBw1 = sundayOnlyBetweens.get(i);
            for (int j = i + 1; j < si; j++) {
                OnlyBetween tempOnlyBw2 = sundayOnlyBetweens.get(j);
            }
        }
        for (int i = 0; i < smi; i++) {
            OnlyBetween tempOnlyBw1 = mondayOnlyBetweens.get(i);
            for (int j = i + 1; j < smi; j++) {
                OnlyBetween tempOnlyBw2 = mondayOnlyBetweens.get(j);
            }
        }
        for (int i = 0; i < sti; i++) {
            OnlyBetween tempOnlyBw1 = tuesdayOnlyBetweens.get(i);
            for (int j = i + 1; j < sti; j++) {
                OnlyBetween tempOnlyBw2 = tuesdayOnlyBetweens.get(j);
            }
        }
        for (int i = 0; i < swi; i++) {
            OnlyBetween tempOnlyBw1 = wednesdayOnlyBetweens.get(i);
            for (int j = i + 1; j < swi; j++) {
                OnlyBetween tempOnlyBw2 = wednesdayOnlyBetweens.get(j);
            }
        }
        for (int i = 0; i < sthi; i++) {
            OnlyBetween tempOnlyBw1 = thursdayOnlyBetweens.get(i);
            for (int j = i + 1; j < sthi; j++) {
                OnlyBetween tempOnlyBw2 = thursdayOnlyBetweens.get(j);
            }
        }


        for (int i = 0; i < sfi; i++) {
            OnlyBetween tempOnlyBw1 = fridayOnlyBetweens.get(i);
            for (int j = i + 1; j < sfi; j++) {
                OnlyBetween tempOnlyBw2 = fridayOnlyBetweens.get(j);
            }
        }
        for (int i = 0; i < ssi; i++) {
            OnlyBetween tempOnlyBw1 = saturdayOnlyBetweens.get(i);
            for (int j = i + 1; j < ssi; j++) {
                OnlyBetween tempOnlyBw2 = saturdayOnlyBetweens.get(j);
            }
        }


        for (int i = 0; i < sei; i++) {
            OnlyBetween tempOnlyBw1 = extraOnlyBetweens.get(i);
            for (int j = i + 1; j < sei; j++) {
                OnlyBetween tempOnlyBw2 = extraOnlyBetweens.get(j);
            }
        }
        //将新设置的值和之前设置的值进行对比验证
        String tempString = intervalsBean.getRepeats();
        // Step two parses the new interval's weekdays with the same lone-"7" rule and checks each
        // weekday in turn; the first conflict returns false at once.
        String weekStrings[] = tempString.split(",");
        if (weekStrings.length == 1 && "7".equals(weekStrings[0])) {
            Calendar cale = Calendar.getInstance();
            int week = cale.get(Calendar.DAY_OF_WEEK) - 1;
            weekStrings[0] = String.valueOf(week);
        }
        for (String s : weekStrings) {
            // An empty token rejects the new interval: an empty repeats string splits into one
            // empty token, and "1,,3" has one in the middle.
            if (TextUtils.isEmpty(s)) {
                return false;
            }
            // A weekday outside 0 to 6 reaches no switch case and no day list, so it is not
            // checked and passes.
            int weekNumber = Integer.valueOf(s);
            String endTime = intervalsBean.getEnd();
            String endStrinArraysg[] = endTime.split(":");
            int endHour = Integer.valueOf(endStrinArraysg[0]);
            int endMinute = Integer.valueOf(endStrinArraysg[1]);
            // The same past-midnight rule as above: the new interval is tested as start to "24:00"
            // against its own day and as "00:00" to the wrapped end against the next day.
            if (endHour > 24 || (endHour == 24 && endMinute != 0)) {
                endHour = endHour - 24;
                String endResultString = null;
                if (endHour < 10) {
                    endResultString = String.format("0%s:%s", endHour, endStrinArraysg[1]);
                } else {
                    endResultString = String.format("%s:%s", endHour, endStrinArraysg[1]);
                }

                OnlyBetween tempOnlyBw1 = null;
                OnlyBetween tempOnlyBw2 = null;

                si = sundayOnlyBetweens.size();
                smi = mondayOnlyBetweens.size();
                sti = tuesdayOnlyBetweens.size();
                swi = wednesdayOnlyBetweens.size();
                sthi = thursdayOnlyBetweens.size();
                sfi = fridayOnlyBetweens.size();
                ssi = saturdayOnlyBetweens.size();


                // For Monday 22:00 to "25:30", Monday's entries are checked against 22:00-24:00
                // and Tuesday's against 00:00-01:30; a stored Tuesday 01:00-02:00 fails the second
                // check.
                switch (weekNumber) {
                    case 0:
                        //周日 >24点
                        for (int i = 0; i < si; i++) {
                            tempOnlyBw1 = sundayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), "24:00");
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        //周一和0点-结束
                        for (int i = 0; i < smi; i++) {
                            tempOnlyBw1 = mondayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween("00:00", endResultString);
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < smi; i++) {
                            tempOnlyBw1 = mondayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), "24:00");
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        //次日和0点-结束
                        for (int i = 0; i < sti; i++) {
                            tempOnlyBw1 = tuesdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween("00:00", endResultString);
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        break;
                    case 2:
                        for (int i = 0; i < sti; i++) {
                            tempOnlyBw1 = tuesdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), "24:00");
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        //次日和0点-结束
                        for (int i = 0; i < swi; i++) {
                            tempOnlyBw1 = wednesdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween("00:00", endResultString);
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < swi; i++) {
                            tempOnlyBw1 = wednesdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), "24:00");
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        //次日和0点-结束
                        for (int i = 0; i < sthi; i++) {
                            tempOnlyBw1 = thursdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween("00:00", endResultString);
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        break;
                    case 4:
                        for (int i = 0; i < sthi; i++) {
                            tempOnlyBw1 = thursdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), "24:00");
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        //次日和0点-结束
                        for (int i = 0; i < sfi; i++) {
                            tempOnlyBw1 = fridayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween("00:00", endResultString);
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        break;
                    case 5:
                        for (int i = 0; i < sfi; i++) {
                            tempOnlyBw1 = fridayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), "24:00");
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        //次日和0点-结束
                        for (int i = 0; i < ssi; i++) {
                            tempOnlyBw1 = saturdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween("00:00", endResultString);
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        break;
                    case 6:
                        for (int i = 0; i < ssi; i++) {
                            tempOnlyBw1 = saturdayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), "24:00");
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        //次日和0点-结束
                        for (int i = 0; i < si; i++) {
                            tempOnlyBw1 = sundayOnlyBetweens.get(i);
                            tempOnlyBw2 = new OnlyBetween("00:00", endResultString);
                            boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                            if (!isOk) {
                                return false;
                            }
                        }
                        break;
                }
            } else {
                //未跨天，只和当天的时间段比较
                List<OnlyBetween> dayOnlyBetweens = null;
                switch (weekNumber) {
                    case 0:
                        dayOnlyBetweens = sundayOnlyBetweens;
                        break;
                    case 1:
                        dayOnlyBetweens = mondayOnlyBetweens;
                        break;
                    case 2:
                        dayOnlyBetweens = tuesdayOnlyBetweens;
                        break;
                    case 3:
                        dayOnlyBetweens = wednesdayOnlyBetweens;
                        break;
                    case 4:
                        dayOnlyBetweens = thursdayOnlyBetweens;
                        break;
                    case 5:
                        dayOnlyBetweens = fridayOnlyBetweens;
                        break;
                    case 6:
                        dayOnlyBetweens = saturdayOnlyBetweens;
                        break;
                }
                // A null list means the weekday had no case, so nothing is compared for it.
                if (dayOnlyBetweens != null) {
                    int dayi = dayOnlyBetweens.size();
                    for (int i = 0; i < dayi; i++) {
                        OnlyBetween tempOnlyBw1 = dayOnlyBetweens.get(i);
                        OnlyBetween tempOnlyBw2 = new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd());
                        boolean isOk = CheakTwoBetween(tempOnlyBw1, tempOnlyBw2);
                        if (!isOk) {
                            return false;
                        }
                    }
                }
            }
        }
        // Reached only when no weekday of the new interval found a conflict, which includes a list
        // with no enabled entries.
        return true;
    }

    /**
     * Returns true when the two ranges can both exist. Equality tests compare the strings as
     * written, while ordering tests parse hours and minutes, so "24:00" sorts after every same-day
     * time. A shared start or end conflicts even for 08:00-09:00 against 08:00-08:30.
     */
    private static boolean CheakTwoBetween(OnlyBetween tempOnlyBw1, OnlyBetween tempOnlyBw2) {
        //开始时间相同或结束时间相同，视为冲突
        if (tempOnlyBw1.getStartTime().equals(tempOnlyBw2.getStartTime()) || tempOnlyBw1.getEndTime().equals(tempOnlyBw2.getEndTime())) {
            return false;
        }
        boolean isOk = true;

        // These run after the shared start/end test, so a range that begins exactly where the
        // other ends, or ends where it begins, passes: 08:00-09:00 with 09:00-10:00 is accepted.
        if (tempOnlyBw1.getStartTime().equals(tempOnlyBw2.getEndTime())) {
            return true;
        }

        if (tempOnlyBw1.getEndTime().equals(tempOnlyBw2.getStartTime())) {
            return true;
        }
        // bw1 08:00-12:00 starts no later than bw2 09:00-10:00 and ends later, so it contains it.
        if (islowthelast(tempOnlyBw1.getStartTime(), tempOnlyBw2.getStartTime()) && isbigthelast(tempOnlyBw1.getEndTime(), tempOnlyBw2.getEndTime())) {
            //大段包含小段，冲突
            return false;
        }

        if (islowthelast(tempOnlyBw2.getStartTime(), tempOnlyBw1.getStartTime()) && isbigthelast(tempOnlyBw2.getEndTime(), tempOnlyBw1.getEndTime())) {
            //大段包含小段，冲突
            return false;
        }

        // bw1 starts no later than bw2 and ends after bw2's start: 09:00-11:00 against 10:00-12:00
        // conflicts here.
        if (islowthelast(tempOnlyBw1.getStartTime(), tempOnlyBw2.getStartTime()) && isbigthelast(tempOnlyBw1.getEndTime(), tempOnlyBw2.getStartTime())) {
            //占用开始时间
            return false;
        }

        // bw1 starts no later than bw2's end and ends after it: 10:00-12:00 against 09:00-11:00
        // conflicts here. Disjoint ranges such as 08:00-09:00 and 10:00-11:00 fail all four tests
        // and reach the true below.
        if (islowthelast(tempOnlyBw1.getStartTime(), tempOnlyBw2.getEndTime()) && isbigthelast(tempOnlyBw1.getEndTime(), tempOnlyBw2.getEndTime())) {
            //占用结束时间
            return false;
        }

        return isOk;
    }

    /**
     * True only when the first time is strictly later, hours compared first and minutes only on
     * equal hours, so ("10:30", "10:30") is false; both times need a numeric "H:mm" form.
     */
    private static boolean isbigthelast(String endTime1, String endTime2) {
        String str1[] = endTime1.split(":");
        String str2[] = endTime2.split(":");
        int h1 = Integer.valueOf(str1[0]);
        int h2 = Integer.valueOf(str2[0]);
        int m1 = Integer.valueOf(str1[1]);
        int m2 = Integer.valueOf(str2[1]);
        if (h1 > h2) {
            return true;

        } else if (h1 == h2) {
            if (m1 > m2) {

                return true;
            }

        }
        return false;
    }

    /**
     * 判断第一个时间是否不晚于第二个时间
     */
    private static boolean islowthelast(String starttime1, String startTime2) {
        // Equal times count as not later, so ("10:30", "10:30") is true, while ("10:45", "10:30")
        // falls through to the final false.
        String str1[] = starttime1.split(":");
        String str2[] = startTime2.split(":");
        int h1 = Integer.valueOf(str1[0]);
        int h2 = Integer.valueOf(str2[0]);
        int m1 = Integer.valueOf(str1[1]);
        int m2 = Integer.valueOf(str2[1]);
        if (h1 > h2) {
            return false;

        } else if (h1 == h2) {
            if (m1 <= m2) {

                return true;
            }

        } else {
            return true;
        }
        return false;
    }

    /**
     * Moves an end hour of 24 or more back one day and pads it to two digits, keeping the minute
     * text: "25:30" gives "01:30", "24:00" gives "00:00", "9:15" gives "09:15"; 24 is subtracted
     * only once.
     */
    public static String getEndString(String endString) {
        String str1[] = endString.split(":");
        int hour = Integer.valueOf(str1[0]);
        String resultString = null;
        if (hour >= 24) {
            hour = hour - 24;
        }
        resultString = String.format("%s:%s", hour, str1[1]);
        if (hour < 10) {
            resultString = String.format("0%s:%s", hour, str1[1]);
        }
        return resultString;
    }

    //24时间转化AMPM类型
    public static String getOnlyTimeinAPMString(int hour, int minute) {
        // Uses the same 24-hour wrap as getAtmString so the marker matches that text: 12 to 23 are
        // PM, 0 to 11 and 25 are AM.
        if (hour >= 24) {
            hour = hour - 24;
        }
        if (hour >= 12) {
            return "PM";
        }
        return "AM";
    }
}
