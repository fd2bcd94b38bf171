/*
 * Carries a hospital record together with its expert list and its department list, plus a message
 * and an int status; it only stores and returns what the setters are given.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class HospitalBean extends BaseBean {

    private String message;
    private int status;

    private HospitalEntityBean hospital;

    /**
     * Typed as ArrayList rather than List, so the setters accept only ArrayList instances; the
     * getters return the same list objects, not copies, and return null until set.
     */
    private ArrayList<HospitalExpertBean> hospitalExpertList;
    private ArrayList<DepartmentBean> hospitalDepartmentList;

    public void setHospital(HospitalEntityBean hospital) {
        this.hospital = hospital;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHospitalDepartmentList(ArrayList<DepartmentBean> hospitalDepartmentList) {
        this.hospitalDepartmentList = hospitalDepartmentList;
    }

    public void setHospitalExpertList(ArrayList<HospitalExpertBean> hospitalExpertList) {
        this.hospitalExpertList = hospitalExpertList;
    }

    public HospitalEntityBean getHospital() {
        return hospital;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<DepartmentBean> getHospitalDepartmentList() {
        return hospitalDepartmentList;
    }

    public ArrayList<HospitalExpertBean> getHospitalExpertList() {
        return hospitalExpertList;
    }
}
