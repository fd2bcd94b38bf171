/*
 * Wraps a status code, a message and one AttendMessageEntity with the details of a completed
 * sign-up. The entity holds the activity id and name, the station, the sign-up time, the person's
 * name, card and code, and the start and take times, all as read-only values.
 */
package com.am.Health.bean;

/**
 * 报名成功详情
 */
public class AttendMessageDetailBean extends BaseBean {

    private int status;
    private String message;
    private AttendMessageEntity attendMessage;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AttendMessageEntity getAttendMessage() {
        return attendMessage;
    }

    /**
     * Static, so an instance holds no reference to an enclosing AttendMessageDetailBean.
     */
    public static class AttendMessageEntity {

        private int activeId;
        private String activeName;
        private String stationName;
        private String attendTime;
        private String name;
        /**
         * Stored as a plain string; this class applies no format check to card or code.
         */
        private String card;
        private String code;
        private String startTime;
        private String takeTime;

        public int getActiveId() {
            return activeId;
        }

        public String getActiveName() {
            return activeName;
        }

        public String getStationName() {
            return stationName;
        }

        public String getAttendTime() {
            return attendTime;
        }

        public String getName() {
            return name;
        }

        public String getCard() {
            return card;
        }

        public String getCode() {
            return code;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTakeTime() {
            return takeTime;
        }
    }
}
