/*
 * Describes one department: its id, the department record in the nested HospitalDepartmentEntity,
 * the experts listed under it, and a message with an int status. No logic runs here; values pass
 * through the setters and getters untouched, and unset fields read as 0 or null.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class HospitalDepartmentBean extends BaseBean{

    /**
     * departmentId is stored apart from the id inside hospitalDepartment; the class never checks
     * that the two match, so callers must not assume they do.
     */
    private int departmentId;

    private HospitalDepartmentEntity hospitalDepartment;
    private String message;
    private int status;


    /**
     * The same ArrayList reference goes in and comes out; it is null until setHospitalExpertList
     * is called.
     */
    private ArrayList<HospitalExpertBean> hospitalExpertList;

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setHospitalDepartment(HospitalDepartmentEntity hospitalDepartment) {
        this.hospitalDepartment = hospitalDepartment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHospitalExpertList(ArrayList<HospitalExpertBean> hospitalExpertList) {
        this.hospitalExpertList = hospitalExpertList;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public HospitalDepartmentEntity getHospitalDepartment() {
        return hospitalDepartment;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<HospitalExpertBean> getHospitalExpertList() {
        return hospitalExpertList;
    }

    /**
     * A static nested record for the department itself, linked to its hospital only through the
     * int hospitalId, which reads 0 until set; it can be created without an outer bean.
     */
    public static class HospitalDepartmentEntity {
        /**
         * addTime and updateTime stay as unparsed Strings, so no date format is enforced.
         */
        private String addTime;
        private int hospitalId;
        private int id;
        private String introduct;
        private String name;
        private String updateTime;
        /**
         * weight is a plain int; nothing in this class sorts or ranks by it.
         */
        private int weight;

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setHospitalId(int hospitalId) {
            this.hospitalId = hospitalId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduct(String introduct) {
            this.introduct = introduct;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getHospitalId() {
            return hospitalId;
        }

        public int getId() {
            return id;
        }

        public String getIntroduct() {
            return introduct;
        }

        public String getName() {
            return name;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getWeight() {
            return weight;
        }
    }



}
