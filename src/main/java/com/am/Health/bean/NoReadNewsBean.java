/*
 * Carries the same three counts as MessageBean plus attendCount, with a message and an int status;
 * every count starts at 0 and nothing here adds them up.
 */
package com.am.Health.bean;

/**
 * 未读消息
 */
public class NoReadNewsBean extends BaseBean {


    /**
     * attendCount is the one count MessageBean does not carry, so code that handles both types
     * must treat this field separately.
     */
    private int attendCount;
    private int customMessageCount;
    private String message;
    private int staionMessageCount;
    private int status;
    private int sysMessageCount;

    public int getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
    }

    public void setCustomMessageCount(int customMessageCount) {
        this.customMessageCount = customMessageCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStaionMessageCount(int staionMessageCount) {
        this.staionMessageCount = staionMessageCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysMessageCount(int sysMessageCount) {
        this.sysMessageCount = sysMessageCount;
    }

    public int getCustomMessageCount() {
        return customMessageCount;
    }

    public String getMessage() {
        return message;
    }

    public int getStaionMessageCount() {
        return staionMessageCount;
    }

    public int getStatus() {
        return status;
    }

    public int getSysMessageCount() {
        return sysMessageCount;
    }
}
