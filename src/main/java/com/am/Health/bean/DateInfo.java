/*
 * Describes one day cell of a calendar. It holds the year, month and day number, a lunar-calendar
 * label, flags for holiday, current month, weekend and whether the day may be picked, and a
 * selection marker. Every field has a plain getter and setter with no checks, so the object can be
 * filled field by field and its selection changed later.
 */
package com.am.Health.bean;

/**
 * 日历中的一天，由日历工具类生成
 */
public class DateInfo {

    private int year;
    private int month;
    /**
     * 几号
     */
    private int date;
    /**
     * 农历文字，UTF-8 URL 编码
     */
    private String nongliDate;
    private boolean isHoliday;
    private boolean isThisMonth;
    private boolean isWeekend;
    /**
     * 1 选中
     */
    private int isSelect;
    private boolean isCanSelect;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getNongliDate() {
        return nongliDate;
    }

    /**
     * Stored exactly as given; this class does not decode the URL encoding.
     */
    public void setNongliDate(String nongliDate) {
        this.nongliDate = nongliDate;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public boolean isThisMonth() {
        return isThisMonth;
    }

    public void setIsThisMonth(boolean isThisMonth) {
        this.isThisMonth = isThisMonth;
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    public void setIsWeekend(boolean isWeekend) {
        this.isWeekend = isWeekend;
    }

    /**
     * An int marker, not a boolean like the other flags; only 1 is documented as selected.
     */
    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Independent of isSelect; the setters keep no link between the two.
     */
    public boolean isCanSelect() {
        return isCanSelect;
    }

    public void setIsCanSelect(boolean isCanSelect) {
        this.isCanSelect = isCanSelect;
    }
}
