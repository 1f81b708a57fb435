package com.telvoto.baselibrary.Date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Parses strDate with pattern (e.g. "yyyy-MM-dd hh:mm"); null when it does not match. */
    public static Date strToDate(String strDate, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(strDate, new ParsePosition(0));
    }

    private static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(c.getTime());
    }

    /** Today (now) in pattern. */
    public static String getCurrDate(String pattern) {
        return format(Calendar.getInstance(), pattern);
    }

    /** The first day of this month. */
    public static String getCurrMonthDate(String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format(c, pattern);
    }

    /** The last day of this month. */
    public static String getCurrMonthDate_end(String pattern) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c, pattern);
    }

    /** Six months before today. */
    public static String getCurrHalf_a_yearDate(String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -6);
        return format(c, pattern);
    }

    /** One year before today. */
    public static String getCurrYearDate(String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        return format(c, pattern);
    }

    /** date as yyyy-MM-dd. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * A yyyyMMdd date (its digits, other characters dropped) written in pattern, e.g.
     * ("20240305", "-", "yyyy-MM-dd") gives "2024-03-05"; the text as it is when it has no 8 digits.
     */
    public static String format(String date, String separator, String pattern) {
        String digits = date.replace(separator, "").replaceAll("[^0-9]", "");
        Date d = digits.length() == 8 ? strToDate(digits, "yyyyMMdd") : null;
        return d == null ? date : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }
}
