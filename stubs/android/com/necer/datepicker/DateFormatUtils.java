// Stand-in for the necer date picker (com.necer.datepicker): timestamp <-> "yyyy-MM-dd[ HH:mm]" text.
package com.necer.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private DateFormatUtils() {
    }

    /** "yyyy-MM-dd HH:mm" when {@code isPreciseTime}, else "yyyy-MM-dd". */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(isPreciseTime ? DATE_TIME : DATE, Locale.CHINA).format(new Date(timestamp));
    }

    /** Reads "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; -1 when the text is neither. */
    static long str2Long(String text) {
        if (text == null) {
            return -1;
        }
        for (String pattern : new String[]{DATE_TIME, DATE}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }
}
