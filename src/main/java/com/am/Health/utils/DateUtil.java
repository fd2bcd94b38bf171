/*
 * Static helpers convert between millisecond timestamps and date strings in the device's default
 * time zone. getDate is an instance method, so calling it needs a DateUtil object.
 */
package com.am.Health.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 毫秒数转成 "yyyy-MM-dd HH:mm:ss"
     */
    public static String timestampToDate(String timestamp) {
        // Throws NumberFormatException if the text is not a whole number.
        return new SimpleDateFormat(DATE_TIME).format(new Date(Long.parseLong(timestamp)));
    }

    /**
     * "yyyy-MM-dd HH:mm"（秒可有可无）转成毫秒数，无法解析时返回 0
     */
    public static long dateToTimestamp(String date) {
        try {
            // parse reads only as much as the pattern needs, so a trailing seconds field is
            // ignored and the result falls on the minute.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 服务器时间 "yyyy-MM-dd HH:mm:ss.S" 只取日期 "yyyy-MM-dd"
     */
    public String getDate(String time) {
        try {
            // Only the leading date is read and then reformatted, dropping the time part; text
            // that does not start with a date is returned as given.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
