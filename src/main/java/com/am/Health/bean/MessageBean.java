/*
 * Carries three separate message counts, a message text and an int status; the counts are
 * independent fields, each reads 0 until set, and no total is computed here.
 */
package com.am.Health.bean;

/**
 * 消息数目
 */
public class MessageBean extends BaseBean {


    private int customMessageCount;
    private String message;
    /**
     * The field, setter and getter all use the spelling staion, so any reference to this count
     * must match that spelling exactly.
     */
    private int staionMessageCount;
    private int status;
    private int sysMessageCount;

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
