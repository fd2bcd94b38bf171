/*
 * Carries a stationId with a list of hospital experts and a list of hospitals, plus a message and
 * a status; values pass through unchanged and read 0 or null until set.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class SelectDocBean extends BaseBean {

    private String message;
    private int stationId;
    private int status;


    private ArrayList<HospitalExpertBean> hospitalExpertList;

    /**
     * The two lists are independent; the class does not pair each expert with a hospital or filter
     * either list by stationId.
     */
    private ArrayList<HospitalEntityBean> hospitalList;



    public void setMessage(String message) {
        this.message = message;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHospitalExpertList(ArrayList<HospitalExpertBean> hospitalExpertList) {
        this.hospitalExpertList = hospitalExpertList;
    }

    public void setHospitalList(ArrayList<HospitalEntityBean> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public String getMessage() {
        return message;
    }

    public int getStationId() {
        return stationId;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<HospitalExpertBean> getHospitalExpertList() {
        return hospitalExpertList;
    }

    public ArrayList<HospitalEntityBean> getHospitalList() {
        return hospitalList;
    }


}
