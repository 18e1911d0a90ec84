package com.privavo.spokesman.module.main.datapicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间戳互转: "yyyy-MM-dd HH:mm" with the time, "yyyy-MM-dd" without.
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(pattern(isPreciseTime), Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * With the time, a date alone ("yyyy-MM-dd") is that day at 00:00. 0 when the text is no date.
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            return new SimpleDateFormat(pattern(isPreciseTime), Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            return isPreciseTime ? str2Long(dateStr, false) : 0;
        }
    }

    private static String pattern(boolean isPreciseTime) {
        return isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
