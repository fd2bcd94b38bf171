/*
 * Holds a list of StationBean records together with a status, a message and two coordinate
 * strings. It is all plain fields with accessors and no logic.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class StationListBean extends BaseBean {
    private ArrayList<StationBean> stationList;

    private int status;

    /**
     * lat1Str and lng1Str are kept as text. Nothing here parses or checks them.
     */
    private String lat1Str;

    private String lng1Str;

    private String message;

    /**
     * The accessor pair is named StationBeanArrayList, while the field is stationList. The pair
     * reads and writes that field's reference directly, without copying, and reads null until it
     * is set.
     */
    public ArrayList<StationBean> getStationBeanArrayList() {
        return stationList;
    }

    public void setStationBeanArrayList(ArrayList<StationBean> stationBeanArrayList) {
        this.stationList = stationBeanArrayList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLat1Str(String lat1Str) {
        this.lat1Str = lat1Str;
    }

    public void setLng1Str(String lng1Str) {
        this.lng1Str = lng1Str;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLat1Str() {
        return lat1Str;
    }

    public String getLng1Str() {
        return lng1Str;
    }

    public String getMessage() {
        return message;
    }
}
