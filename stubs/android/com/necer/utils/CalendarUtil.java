// Stand-in for the necer calendar (com.necer.utils): lunar date, festivals and solar term of a date.
// The lunar date comes from Android's own android.icu.util.ChineseCalendar; solar terms from the usual
// day-of-month formula for the years 2000-2099 (empty outside them).
package com.necer.utils;

import android.icu.util.ChineseCalendar;

import com.necer.entity.CalendarDate;
import com.necer.entity.Lunar;

import org.joda.time.LocalDate;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public final class CalendarUtil {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    // Two terms a month from January; day = floor(Y * 0.2422 + C) - floor(L / 4), Y = year % 100,
    // L = Y - 1 for the January and February terms, else Y.
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};
    private static final double[] TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1,
            5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438,
            7.438, 22.36, 7.18, 21.94};

    private static final Map<String, String> SOLAR_HOLIDAYS = new HashMap<>();
    private static final Map<String, String> LUNAR_HOLIDAYS = new HashMap<>();

    static {
        SOLAR_HOLIDAYS.put("1-1", "元旦");
        SOLAR_HOLIDAYS.put("2-14", "情人节");
        SOLAR_HOLIDAYS.put("3-8", "妇女节");
        SOLAR_HOLIDAYS.put("3-12", "植树节");
        SOLAR_HOLIDAYS.put("4-1", "愚人节");
        SOLAR_HOLIDAYS.put("5-1", "劳动节");
        SOLAR_HOLIDAYS.put("5-4", "青年节");
        SOLAR_HOLIDAYS.put("6-1", "儿童节");
        SOLAR_HOLIDAYS.put("7-1", "建党节");
        SOLAR_HOLIDAYS.put("8-1", "建军节");
        SOLAR_HOLIDAYS.put("9-10", "教师节");
        SOLAR_HOLIDAYS.put("10-1", "国庆节");
        SOLAR_HOLIDAYS.put("12-25", "圣诞节");
        LUNAR_HOLIDAYS.put("1-1", "春节");
        LUNAR_HOLIDAYS.put("1-15", "元宵节");
        LUNAR_HOLIDAYS.put("2-2", "龙抬头");
        LUNAR_HOLIDAYS.put("5-5", "端午节");
        LUNAR_HOLIDAYS.put("7-7", "七夕");
        LUNAR_HOLIDAYS.put("7-15", "中元节");
        LUNAR_HOLIDAYS.put("8-15", "中秋节");
        LUNAR_HOLIDAYS.put("9-9", "重阳节");
        LUNAR_HOLIDAYS.put("12-8", "腊八节");
        LUNAR_HOLIDAYS.put("12-23", "小年");
    }

    private CalendarUtil() {
    }

    public static CalendarDate getCalendarDate(LocalDate localDate) {
        CalendarDate date = new CalendarDate();
        date.localDate = localDate;

        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(new GregorianCalendar(localDate.getYear(), localDate.getMonthOfYear() - 1,
                localDate.getDayOfMonth(), 12, 0).getTimeInMillis());
        Lunar lunar = new Lunar();
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        lunar.lunarOnDrawStr = lunar.lunarDay == 1
                ? (lunar.isLeap ? "闰" : "") + MONTHS[lunar.lunarMonth - 1]
                : dayName(lunar.lunarDay);
        date.lunar = lunar;

        if (!lunar.isLeap) {
            String key = lunar.lunarMonth + "-" + lunar.lunarDay;
            if (lunar.lunarMonth == 12 && lunar.lunarDay == chinese.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                date.lunarHoliday = "除夕";
            } else if (LUNAR_HOLIDAYS.containsKey(key)) {
                date.lunarHoliday = LUNAR_HOLIDAYS.get(key);
            }
        }
        String solarKey = localDate.getMonthOfYear() + "-" + localDate.getDayOfMonth();
        if (SOLAR_HOLIDAYS.containsKey(solarKey)) {
            date.solarHoliday = SOLAR_HOLIDAYS.get(solarKey);
        }
        date.solarTerm = solarTerm(localDate);
        return date;
    }

    private static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DIGITS[day % 10];
    }

    private static String solarTerm(LocalDate date) {
        int year = date.getYear();
        if (year < 2000 || year > 2099) {
            return "";
        }
        int y = year % 100;
        for (int i = (date.getMonthOfYear() - 1) * 2; i < date.getMonthOfYear() * 2; i++) {
            int l = i < 4 ? y - 1 : y;
            int day = (int) Math.floor(y * 0.2422 + TERM_C[i]) - Math.floorDiv(l, 4);
            if (day == date.getDayOfMonth()) {
                return TERMS[i];
            }
        }
        return "";
    }
}
