/*
 * Holds the server's answer about one activity: a status code, whether the user has signed up,
 * whether the activity is still valid, and its start and end dates as strings, all read-only.
 */
package com.am.Health.bean;

/**
 * 活动报名状态
 */
public class ActiveBean extends BaseBean {

    private int status;
    /**
     * 1 已报名
     */
    private int isAttend;
    /**
     * 0 活动已失效
     */
    private int isValid;
    private String startDate;
    private String endDate;

    public int getStatus() {
        return status;
    }

    public int getIsAttend() {
        return isAttend;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
