/*
 * Holds a response listing hospital experts for one station, with a status code and message
 * alongside the list.
 */
package com.am.Health.bean;

import java.util.ArrayList;

/**
 * stationId : 0
 * status : 1
 */
public class DateDocBean extends BaseBean{

    private int                    stationId;
    private int                    status;
    private String                 message;
    /**
     * Null until setHospitalExpertList runs. The setter stores the caller's list reference
     * unchanged, and the getter hands back that same list.
     */
    private ArrayList<HospitalExpertBean> hospitalExpertList;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStationId(int stationId) { this.stationId = stationId; }

    public void setStatus(int status) { this.status = status; }

    public void setHospitalExpertList(ArrayList<HospitalExpertBean> hospitalExpertList) { this.hospitalExpertList = hospitalExpertList; }

    public String getMessage(){ return message; }

    public int getStationId() { return stationId; }

    public int getStatus() { return status; }

    public ArrayList<HospitalExpertBean> getHospitalExpertList() { return hospitalExpertList; }
    
}
