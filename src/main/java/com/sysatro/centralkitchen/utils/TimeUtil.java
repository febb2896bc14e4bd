/*
 * Parses and formats dates with SimpleDateFormat, checks for night hours and shows dates relative
 * to today. Parsing never throws: empty or unparsable input returns the caller's default.
 */
package com.sysatro.centralkitchen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理
 */
public class TimeUtil {

    /**
     * 服务器返回的时间格式
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按 "yyyy-MM-dd HH:mm:ss" 解析时间
     *
     * @param defDate 解析失败时返回的时间
     */
    public static Date strToDate(String str, Date defDate) {
        return strToDate(str, DEFAULT_PATTERN, defDate);
    }

    /**
     * 按指定格式解析时间
     *
     * @param defDate 为空或解析失败时返回的时间
     */
    public static Date strToDate(String str, String pattern, Date defDate) {
        if (StringUtil.isEmpty(str)) {
            return defDate;
        }
        try {
            // A new formatter is built on each call, so no formatter is shared between threads.
            // parse reads only a leading match, so trailing text is ignored.
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return defDate;
        }
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 是否夜间(18点至次日6点)
     */
    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Example: 18:00 and 05:59 count as night, while 06:00 and 17:59 do not.
        return hour >= 18 || hour < 6;
    }

    /**
     * 相对今天的时间显示：今天 HH:mm、昨天 HH:mm，更早的按指定格式
     */
    public static String fromTodayNew(Date date, String pattern) {
        Calendar today = Calendar.getInstance();
        // today is moved to midnight at the start of the current day, and yesterday and tomorrow
        // are shifted copies of it.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DATE, 1);

        // The ranges are half-open. A time exactly at tomorrow's midnight, and any later date,
        // falls through to the given pattern.
        if (!date.before(today.getTime()) && date.before(tomorrow.getTime())) {
            return "今天 " + dateToString(date, "HH:mm");
        }
        if (!date.before(yesterday.getTime()) && date.before(today.getTime())) {
            return "昨天 " + dateToString(date, "HH:mm");
        }
        return dateToString(date, pattern);
    }
}
