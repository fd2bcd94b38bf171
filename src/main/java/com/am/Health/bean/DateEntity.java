/*
 * Plain calendar-day record with public fields that callers read and write directly, with no
 * accessors.
 */
package com.am.Health.bean;

import java.io.Serializable;

public class DateEntity implements Serializable{
    /**
     * This pinned value keeps serialized copies readable as long as it stays unchanged.
     */
    private static final long serialVersionUID = -6053739977785155088L;
    /**
     * 周星期
     */
    public String weekDay;
    /**
     * 年
     */
    public int year;
    /**
     * 月
     */
    public int month;
    /**
     * 几号
     */
    public int day;
    /**
     * 是否是当月的日期
     */
    public boolean isSelfMonthDate;
    /**
     * 是否是今天
     */
    public boolean isNowDate;
}
