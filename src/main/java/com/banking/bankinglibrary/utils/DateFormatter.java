package com.banking.bankinglibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date formatting and day arithmetic shared by the screens.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * Today's date in the given pattern, e.g. format("yyyy-MM-dd") gives "2024-03-01".
     */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * The date and time in the user's locale, short style.
     */
    public static String format(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
    }

    /**
     * Parses the text in the given pattern; null when it does not match.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertDateFormat(Date date, String pattern) {
        return date == null ? null : format(date, pattern);
    }

    /**
     * Whole days between two instants in milliseconds, in either order.
     */
    public static long daysBetween(long first, long second) {
        return TimeUnit.MILLISECONDS.toDays(Math.abs(first - second));
    }

    public static long daysBetween(Date first, Date second) {
        return daysBetween(first.getTime(), second.getTime());
    }

    /** The text, read in one pattern, written in another; null when it does not match. */
    public static String convert(String text, String fromPattern, String toPattern) {
        return text == null ? null : convertDateFormat(parseDate(text, fromPattern), toPattern);
    }
}
