package com.galnerex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates travel as yyyyMMddHHmmss text in local time.
 */
public class DateUtils {
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";

    public static String getCurrentTime() {
        return getCurrentTime(DATE_FORMAT);
    }

    public static String getCurrentTime(String format) {
        return getStringFormat(System.currentTimeMillis(), format);
    }

    public static String getStringFormat(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Returns 0 for text that does not match the format.
     */
    public static long convertDateToLong(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Reformats a yyyyMMddHHmmss text, e.g. with "- HH:mm:ss" to "- 09:05:03".
     */
    public static String convertFormat(String date, String format) {
        return getStringFormat(convertDateToLong(date, DATE_FORMAT), format);
    }

    /**
     * Reads a server time given in UTC and returns the same instant in the time zone timeZoneId,
     * both in the given format.
     */
    public static String changeFormatTimezone(String date, String format, String timeZoneId) throws ParseException {
        SimpleDateFormat utc = new SimpleDateFormat(format, Locale.getDefault());
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat local = new SimpleDateFormat(format, Locale.getDefault());
        local.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return local.format(utc.parse(date));
    }
}
