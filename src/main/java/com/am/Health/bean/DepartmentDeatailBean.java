/*
 * Holds a response describing one station department and the doctors listed under it, plus a
 * status code and message. The department itself is a nested serializable record with its id,
 * owning station id, name, description text, an adept field, a weight and timestamps kept as text.
 * Every method is a plain setter or getter that stores and returns references as given. Nothing
 * here parses the timestamp strings or checks the department's station id against anything.
 */
package com.am.Health.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * message : 部门的数据拉取成功
 * stationDepartment : {"addTime":"2017-08-28 16:07:24.0","adept":"1","des":"1","id":11,"name":"测试","stationId":1,"updateTime":"2017-09-19 12:12:25.0","weight":5}
 * status : 1
 */

public class DepartmentDeatailBean extends BaseBean{

    private String message;
    private StationDepartmentEntity stationDepartment;
    private int status;
    /**
     * Typed with HospitalExpertBean, the same element type other responses use for their expert
     * lists, and null until set.
     */
    private ArrayList<HospitalExpertBean> stationDoctorList;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStationDepartment(StationDepartmentEntity stationDepartment) {
        this.stationDepartment = stationDepartment;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStationDoctorList(ArrayList<HospitalExpertBean> stationDoctorList) {
        this.stationDoctorList = stationDoctorList;
    }

    public String getMessage() {
        return message;
    }

    public StationDepartmentEntity getStationDepartment() {
        return stationDepartment;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<HospitalExpertBean> getStationDoctorList() {
        return stationDoctorList;
    }

    /**
     * Static and Serializable, so it can be created or stored without the outer response.
     */
    public static class StationDepartmentEntity implements Serializable {
        /**
         * addTime : 2017-08-28 16:07:24.0
         * adept : 1
         * des : 1
         * id : 11
         * name : 测试
         * stationId : 1
         * updateTime : 2017-09-19 12:12:25.0
         * weight : 5
         */

        private String addTime;
        /**
         * Kept as text even though the sample in the comment shows a number.
         */
        private String adept;
        private String des;
        private int id;
        private String name;
        private int stationId;
        /**
         * Timestamp text as received, with no parsing or format check here.
         */
        private String updateTime;
        /**
         * Plain int, and nothing in this class orders departments by it.
         */
        private int weight;

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setAdept(String adept) {
            this.adept = adept;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getAdept() {
            return adept;
        }

        public String getDes() {
            return des;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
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
