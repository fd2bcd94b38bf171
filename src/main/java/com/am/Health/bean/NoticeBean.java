/*
 * Holds a status code and a list of station announcements. Each announcement carries an id, a
 * title and an update time kept as a plain string. The class offers only getters and no setters.
 */
package com.am.Health.bean;

import java.util.ArrayList;

/**
 * 站点通知列表
 */
public class NoticeBean extends BaseBean {

    private int status;
    private ArrayList<StationAnnounceListEntity> stationAnnounceList;

    public int getStatus() {
        return status;
    }

    public ArrayList<StationAnnounceListEntity> getStationAnnounceList() {
        return stationAnnounceList;
    }

    public static class StationAnnounceListEntity {

        private int id;
        private String title;
        private String updateTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
