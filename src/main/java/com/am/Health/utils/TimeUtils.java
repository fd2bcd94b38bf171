/*
 * Calendar helpers for month views: the current date parts, mapping a pager position to a year and
 * month around a fixed center page, and building the cell list of a month grid. Each cell gets its
 * Gregorian date, flags for the shown month, weekend and holiday, and a label that is either a
 * holiday name or the Chinese lunar date, URL-encoded as UTF-8.
 */
package com.am.Health.utils;

import android.icu.util.ChineseCalendar;

import com.am.Health.bean.DateInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历工具：当前年月日，ViewPager 页码与年月的换算，生成一个月的日历格子（含农历）
 */
public class TimeUtils {

    /**
     * ViewPager 中当前月所在的页
     */
    private static final int CURRENT_PAGE = 500;

    private static final String[] LUNAR_MONTH = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAY_TEN = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_ONE = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 年月写成 "yyyy-MM"
     */
    public static String getFormatDate(int year, int month) {
        return String.format("%04d-%02d", year, month);
    }

    /**
     * 第 position 页的年份（type 为 "year"）或月份（type 为 "month"），第 500 页为当前年月
     */
    public static int getTimeByPosition(int position, int currentYear, int currentMonth, String type) {
        // Counts months from year zero and shifts by the distance from the center page: with
        // current month 1 of year Y and position 499, months is Y*12 - 1, giving year Y-1 and
        // month 12.
        int months = currentYear * 12 + currentMonth - 1 + position - CURRENT_PAGE;
        if ("year".equals(type)) {
            return months / 12;
        }
        return months % 12 + 1;
    }

    /**
     * 生成 format（"yyyy-MM"）这个月的日历格子，从星期日开始，前后用上下月的日子补满整周
     */
    public static List<DateInfo> initCalendar(String format, int month) throws Exception {
        // Only the year is read from format; the month comes from the month argument.
        int year = Integer.parseInt(format.substring(0, 4));
        Calendar calendar = Calendar.getInstance();
        // clear drops the time fields, so the calendar stands at midnight on the 1st.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int before = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Rounds the leading days plus the days of the month up to whole weeks: a 30-day month
        // starting on Tuesday gives before 2 and (2 + 30 + 6) / 7 * 7 = 35 cells.
        int cells = (before + daysInMonth + 6) / 7 * 7;

        // Steps back to the Sunday that opens the first row, so the leading cells hold the last
        // days of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -before);
        List<DateInfo> list = new ArrayList<DateInfo>();
        for (int i = 0; i < cells; i++) {
            DateInfo info = new DateInfo();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            info.setYear(calendar.get(Calendar.YEAR));
            info.setMonth(calendar.get(Calendar.MONTH) + 1);
            info.setDate(calendar.get(Calendar.DAY_OF_MONTH));
            info.setIsThisMonth(i >= before && i < before + daysInMonth);
            info.setIsWeekend(dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY);
            String holiday = getHoliday(calendar);
            info.setIsHoliday(holiday != null);
            // A holiday name takes the place of the lunar label.
            info.setNongliDate(encode(holiday != null ? holiday : getLunarText(calendar)));
            info.setIsSelect(0);
            list.add(info);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 农历：初一显示月份，其余显示日子
     */
    private static String getLunarText(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            // ChineseCalendar.MONTH is zero-based, so index 0 is the first lunar month; a leap
            // month gets a 闰 prefix.
            String name = LUNAR_MONTH[lunar.get(ChineseCalendar.MONTH)];
            return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        // Tens part then units part: day 5 gives 初五, day 15 gives 十五, day 23 gives 廿三; days 10, 20
        // and 30 are returned above.
        return LUNAR_DAY_TEN[lunarDay / 10] + LUNAR_DAY_ONE[lunarDay % 10];
    }

    /**
     * 公历和农历节日，不是节日返回 null
     */
    private static String getHoliday(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Gregorian holidays are tested first, so they win when a day also matches a lunar
        // festival.
        if (month == 1 && day == 1) {
            return "元旦";
        }
        if (month == 5 && day == 1) {
            return "劳动节";
        }
        if (month == 10 && day == 1) {
            return "国庆节";
        }
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        // A leap month repeats a month number, so its days are not taken as festivals.
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
            return null;
        }
        int lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarMonth == 1 && lunarDay == 1) {
            return "春节";
        }
        if (lunarMonth == 1 && lunarDay == 15) {
            return "元宵节";
        }
        if (lunarMonth == 5 && lunarDay == 5) {
            return "端午节";
        }
        if (lunarMonth == 8 && lunarDay == 15) {
            return "中秋节";
        }
        return null;
    }

    /**
     * 日历适配器按 UTF-8 URL 解码显示
     */
    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }
}
