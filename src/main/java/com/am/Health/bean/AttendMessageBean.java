/*
 * Wraps a status code, a message and the list of the user's activity sign-up notices. Each
 * AttendMessageListBean names the activity and station, carries the sign-up time, and has a read
 * flag, which is the only field with a setter, so a loaded notice can be marked read in place.
 */
package com.am.Health.bean;

import java.util.ArrayList;

/**
 * 活动报名消息列表
 */
public class AttendMessageBean extends BaseBean {

    private int status;
    private String message;
    private ArrayList<AttendMessageListBean> attendMessageList;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AttendMessageListBean> getAttendMessageList() {
        return attendMessageList;
    }

    /**
     * Static, so an instance holds no reference to an enclosing AttendMessageBean.
     */
    public static class AttendMessageListBean {

        private int id;
        private String activeName;
        private String stationName;
        /**
         * 报名时间，如 "2017-12-15 10:00:00.0"，列表只显示前 10 位
         */
        private String signTime;
        /**
         * 1 已读
         */
        private int isRead;

        public int getId() {
            return id;
        }

        public String getActiveName() {
            return activeName;
        }

        public String getStationName() {
            return stationName;
        }

        public String getSignTime() {
            return signTime;
        }

        public int getIsRead() {
            return isRead;
        }

        /**
         * Changes only this object; nothing here sends the new flag anywhere.
         */
        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
