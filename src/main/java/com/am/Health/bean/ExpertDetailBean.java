/*
 * Holds a doctor-detail response: status code and message, department and team names, a vote flag,
 * and two doctor records of the same type in separate fields.
 */
package com.am.Health.bean;

public class ExpertDetailBean extends BaseBean {

	/**
	 * departmentName : 科室
	 * message : 医生拉取成功
	 * status : 1
	 */

	private String             departmentName;
	private HospitalExpertBean hospitalExpert;
	private String             message;
	private int                status;
	/**
	 * Raw int, and nothing here maps its values to meanings.
	 */
	private int                isVote;
	private String             teamName;
	/**
	 * Same type as hospitalExpert but a separate field with its own accessor pair, so readers must
	 * pick the one that was filled.
	 */
	private HospitalExpertBean stationDoctor;

	public int getIsVote() {
		return isVote;
	}

	public void setIsVote(int isVote) {
		this.isVote = isVote;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public HospitalExpertBean getStationDoctor() {
		return stationDoctor;
	}

	public void setStationDoctor(HospitalExpertBean stationDoctor) {
		this.stationDoctor = stationDoctor;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setHospitalExpert(HospitalExpertBean hospitalExpert) {
		this.hospitalExpert = hospitalExpert;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public HospitalExpertBean getHospitalExpert() {
		return hospitalExpert;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

}
