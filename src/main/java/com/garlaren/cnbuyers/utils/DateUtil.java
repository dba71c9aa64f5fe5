/*
 * Turns Unix timestamps in seconds, given as strings or longs, into display text: either a
 * relative "time ago" label or a fixed date pattern. It also parses "yyyy-MM-dd" dates back into
 * seconds. All the formatters are shared static SimpleDateFormat instances. Relative labels read
 * localized strings through a static Context that only the constructor sets, so a DateUtil must be
 * constructed before getTimeAgo is called. Number strings that fail to parse give an empty string,
 * and unparseable dates give 0, instead of an exception.
 */
package com.garlaren.cnbuyers.utils;

import android.content.Context;

import com.garlaren.cnbuyers.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间处理工具类
 */
public class DateUtil {
    /*
     * 分钟
     */
    private static final long MINUTE_MILLIS = 60 * 1000;
    /*
     * 小时
     */
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /*
     * 天
     */
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * Written only by the constructor and read only by getTimeAgo for its resource strings.
     */
    private static Context sContext;

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat PLAIN_FORMAT = new SimpleDateFormat("");

    private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Fixed to English so the abbreviated month name does not follow the device language.
     */
    private static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MMM.dd", Locale.ENGLISH);


    /*
        * 获取context
        * 用于字符串的国际化时所需
        * @param context
        */
    public DateUtil(Context context) {
        sContext = context;
    }

    /**
     * 获得到现在多长时间了
     * @param s 单位为秒
     * @return 时间间隔字符串
     */
    public static String getTimeAgo(String s) {
        try {
            // Seconds are scaled to milliseconds, and o is the elapsed time. A timestamp 90
            // minutes old gives o = 5,400,000, which reaches HOUR_MILLIS and yields 1 plus the
            // hours-ago text. A day or more falls back to the full date.
            long t = Long.parseLong(s) * 1000;//获取指定时间到毫秒
            long o = System.currentTimeMillis() - t;
            if (o >= DAY_MILLIS) {
                return DATE_FORMAT.format(new Date(t));
            } else if (o >= HOUR_MILLIS) {
                return (int) (o / HOUR_MILLIS) + sContext.getString(R.string.hours_ago);
            } else if (o >= MINUTE_MILLIS) {
                return (int) (o / MINUTE_MILLIS) + sContext.getString(R.string.minutes_ago);
            } else if (o > 0) {
                return (int) (o / 1000) + sContext.getString(R.string.seconds_ago);
            } else {
                // A timestamp equal to now or in the future gets the just-now label.
                return sContext.getString(R.string.just_label);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A non-numeric or null string throws NumberFormatException in parseLong and ends here
        // with an empty string.
        return "";
    }
    /**
     * 格式化
     *
     * @param s 发布信息的long类型时间值，单位为s
     * @return 格式化后到时间字符串
     */

    public static String formatPlain(String s) {
        try {
            long l = Long.parseLong(s);
            // Seconds are multiplied by 1000 because Date takes milliseconds.
            return PLAIN_FORMAT.format(new Date(l * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works like formatPlain but prints the abbreviated English month and the day.
     */
    public static String formatMonthDay(String s) {
        try {
            long l = Long.parseLong(s);
            return MONTH_DAY_FORMAT.format(new Date(l * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatPlain(long l) {
        try {
            return PLAIN_FORMAT.format(new Date(l * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    //将字符串转为时间戳
    public static long parseDateToSeconds(String user_time)  {
        // Stays 0 when the date cannot be parsed, so bad input returns 0 seconds.
        long l = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d ;
        try{
            d = sdf.parse(user_time);
            l = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The date is parsed as local midnight; dividing by 1000 turns milliseconds into Unix
        // seconds.
        return l / 1000;
    }

    /**
     * 格式化，精确到天
     *
     * @param s 发布信息的时间，精确到秒
     * @return 格式化后到时间字符串
     */

    public static String formatDate(String s) {

        try {
            long l = Long.parseLong(s);
            return DATE_FORMAT.format(new Date(l * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String formatDate(long l) {

        try {
            return DATE_FORMAT.format(new Date(l * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化，精确到秒
     *
     * @param s 发布信息的时间，精确到秒
     * @return 格式化后到时间字符串
     */

    public static String formatDateTime(String s) {
        // Input that StringUtils.isEmpty reports as empty skips parsing and returns an empty
        // string.
        if (!StringUtils.isEmpty(s)) {
            try {
                long l = Long.parseLong(s);

                return DATE_TIME_FORMAT.format(new Date(l * 1000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String formatDateTime(long l) {

        try {
            return DATE_TIME_FORMAT.format(new Date(l * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * Unlike the other formatters, millis is already in milliseconds and is not scaled.
     */
    public static String formatWithPattern(long millis, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);

            return format.format(new Date(millis));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Same as parseDateToSeconds: the seconds at local midnight of a yyyy-MM-dd date, or 0 if it
     * cannot be parsed.
     */
    public static long parseDateToUnixTime(String date) {
        long l = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d ;
        try{
            d = sdf.parse(date);
            l = d.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l / 1000;
    }

    /**
     * Returns, as a decimal string, the epoch milliseconds of local midnight one month from today.
     * Calendar clamps the day, so on January 31 the result is the last day of February. An empty
     * string comes back if parsing fails.
     */
    public static String getNextMonthTimeMillis() {
        String time = "";
        final Calendar c = Calendar.getInstance();

        c.add(Calendar.MONTH,+1);

        int year = c.get(Calendar.YEAR); //获取年

        int month = c.get(Calendar.MONTH); //获取月份，0表示1月份

        int day = c.get(Calendar.DAY_OF_MONTH); //获取当前天数
        try {
            // The date is rebuilt as text and parsed again so the time of day drops to midnight;
            // the month field is zero-based, hence month + 1.
            time = DATE_FORMAT.parse(year + "-" + (month + 1) + "-" + day).getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }



}
