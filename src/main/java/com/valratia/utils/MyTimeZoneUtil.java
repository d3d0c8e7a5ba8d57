package com.valratia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date text and timestamps in the server's time zone (China, GMT+8), whatever zone the device is
 * set to, so server times and countdowns read the same everywhere. Server date text looks like
 * "2021-06-01 12:30:00"; a plain date "2021-06-01" is accepted too.
 */
public class MyTimeZoneUtil {

    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("GMT+08:00");

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DAY = "yyyy-MM-dd";

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(SERVER_ZONE);
        return sdf;
    }

    /**
     * Milliseconds of a server date text, or 0 when it is null or cannot be parsed.
     */
    public static long getDataToTimestamp(String date) {
        if (date == null) {
            return 0;
        }
        String s = date.trim();
        try {
            return format(s.length() > DAY.length() ? FULL : DAY).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A timestamp as "yyyy.MM.dd", e.g. for validity ranges. */
    public static String getYMDTime(long time) {
        return getYMDTime(time, "yyyy.MM.dd");
    }

    /** A timestamp in the given pattern. */
    public static String getYMDTime(long time, String pattern) {
        return format(pattern).format(new Date(time));
    }

    /**
     * A server date text as "yyyy.MM.dd"; text that cannot be parsed is returned as it is.
     */
    public static String strToDate(String date) {
        long time = getDataToTimestamp(date);
        if (time == 0) {
            return date == null ? "" : date;
        }
        return getYMDTime(time);
    }

    /** A timestamp as "yyyy-MM-dd HH:mm". */
    public static String getTime(long time) {
        return format("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /** A timestamp with seconds, "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeDetail(long time) {
        return format(FULL).format(new Date(time));
    }

    /** When points changed, as "yyyy-MM-dd HH:mm". */
    public static String getScoreTime(long time) {
        return getTime(time);
    }

    /**
     * A remaining duration as a countdown clock "HH:mm:ss", e.g. 1,800,000 ms gives "00:30:00".
     * Hours are not wrapped at 24.
     */
    public static String timeToFen(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * A remaining duration in words, e.g. 900,000 ms gives "15分00秒" and 3,720,000 ms gives
     * "1小时02分00秒".
     */
    public static String getCountTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d小时%02d分%02d秒", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%d分%02d秒", seconds / 60, seconds % 60);
    }
}
