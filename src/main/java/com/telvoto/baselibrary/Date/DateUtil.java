package com.telvoto.baselibrary.Date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Parses strDate with pattern (e.g. "yyyy-MM-dd hh:mm"); null when it does not match. */
    public static Date strToDate(String strDate, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(strDate, new ParsePosition(0));
    }

    /** The current time in pattern (e.g. "yyyy-MM-dd HH:mm:ss"). */
    public static String getCurrDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
