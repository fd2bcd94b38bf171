/*
 * Holds one grouped result: a sign-team flag, a department name, a message and status code, a
 * single station doctor, a team record and a list of station doctors, plus the nested TeamEntity
 * that describes that team. The class has no logic. Each setter stores its argument and each
 * getter returns the stored value unchanged, so nothing is validated, converted or copied on the
 * way in or out. Unset int fields read as 0 and unset object fields as null, so callers must check
 * team, stationDoctor and the list for null before using them.
 */
package com.am.Health.bean;

import java.util.List;

public class HomeGroupBean extends BaseBean{

    /**
     * Kept as an int rather than a boolean, so callers compare it against whatever values the data
     * carries; it reads 0 until set.
     */
    private int isSignTeam;
    private String departmentName;
    private String message;

    private HospitalExpertBean stationDoctor;
    private int status;

    private TeamEntity team;
    private List<HospitalExpertBean> stationDoctorList;

    public int getIsSignTeam() {
        return isSignTeam;
    }

    public void setIsSignTeam(int isSignTeam) {
        this.isSignTeam = isSignTeam;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStationDoctor(HospitalExpertBean stationDoctor) {
        this.stationDoctor = stationDoctor;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeam(TeamEntity team) {
        this.team = team;
    }


    public void setStationDoctorList(List<HospitalExpertBean> stationDoctorList) {
        this.stationDoctorList = stationDoctorList;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getMessage() {
        return message;
    }

    public HospitalExpertBean getStationDoctor() {
        return stationDoctor;
    }

    public int getStatus() {
        return status;
    }

    public TeamEntity getTeam() {
        return team;
    }

    /**
     * Returns the same list object that was passed to setStationDoctorList, not a copy, so changes
     * made through either reference show up in the other.
     */
    public List<HospitalExpertBean> getStationDoctorList() {
        return stationDoctorList;
    }

    /**
     * A static nested class, so a TeamEntity can be created on its own without a HomeGroupBean;
     * like the outer class, it only stores and returns fields.
     */
    public static class TeamEntity {
        /**
         * addTime and updateTime stay as raw Strings; no parsing or format check happens here.
         */
        private String addTime;
        private String area;
        /**
         * doctorId and doctorName sit beside teamDoctorName; the class keeps them as separate
         * fields and never copies one into the other.
         */
        private int doctorId;
        private String doctorName;
        private int id;
        private String introduct;
        private int isSign;
        private String name;
        private String phone;
        private int stationId;
        private String updateTime;
        private int weight;

        private String pic;

        private String teamDoctorName;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTeamDoctorName() {
            return teamDoctorName;
        }

        public void setTeamDoctorName(String teamDoctorName) {
            this.teamDoctorName = teamDoctorName;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduct(String introduct) {
            this.introduct = introduct;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getArea() {
            return area;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public int getId() {
            return id;
        }

        public String getIntroduct() {
            return introduct;
        }

        public int getIsSign() {
            return isSign;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getStationId() {
            return stationId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getWeight() {
            return weight;
        }
    }
}
