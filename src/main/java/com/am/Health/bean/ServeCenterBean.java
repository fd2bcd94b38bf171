/*
 * Holds the detail data for one service station as plain mutable fields: a top-level follow value,
 * status and message, the station record itself, and six lists of nested records for experts,
 * hospitals, announcements, departments, services and teams. Each nested static class is a
 * separate holder with its own setters and getters and no reference back to the outer bean.
 * Records relate to a station only through the stationId int they carry. No method validates,
 * copies or computes anything, so a getter returns exactly the last value its setter stored. An
 * unset int reads 0, and an unset String, record or list reads null.
 */
package com.am.Health.bean;

import java.util.ArrayList;

/**
 * There is no constructor, so a new instance has every list at null rather than empty. Code that
 * iterates any of the list getters must check for null first, or it will throw a
 * NullPointerException when that list was never set.
 */
public class ServeCenterBean extends BaseBean {

    /**
     * An int rather than a boolean, and the setter accepts any value. Nothing in this class gives
     * particular numbers a meaning.
     */
    private int follow;
    private String message;
    /**
     * A single nested record. Its own id is kept apart from the stationId field below.
     */
    private StationEntity station;
    /**
     * Nothing ties this value to station.getId(). The two can disagree, and both read 0 until they
     * are set.
     */
    private int stationId;
    /**
     * Stored as given and never checked here. Any meaning of particular codes lies with the code
     * that reads it.
     */
    private int status;
    /**
     * The six list fields are typed as the concrete ArrayList, so setters accept only an ArrayList
     * and not another List implementation.
     */
    private ArrayList<HospitalExpertBean> hospitalExpertList;
    private ArrayList<HospitalEntityBean> hospitalList;
    private ArrayList<StationAnnounceListEntity> stationAnnounceList;
    private ArrayList<StationDepartmentListEntity> stationDepartmentList;
    private ArrayList<StationServiceListEntity> stationServiceList;
    private ArrayList<TeamListEntity> teamList;

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStation(StationEntity station) {
        this.station = station;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores the caller's list reference as is. Later changes the caller makes to that list show
     * up through the getter.
     */
    public void setHospitalExpertList(ArrayList<HospitalExpertBean> hospitalExpertList) {
        this.hospitalExpertList = hospitalExpertList;
    }

    public void setHospitalList(ArrayList<HospitalEntityBean> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public void setStationAnnounceList(ArrayList<StationAnnounceListEntity> stationAnnounceList) {
        this.stationAnnounceList = stationAnnounceList;
    }

    public void setStationDepartmentList(ArrayList<StationDepartmentListEntity> stationDepartmentList) {
        this.stationDepartmentList = stationDepartmentList;
    }

    public void setStationServiceList(ArrayList<StationServiceListEntity> stationServiceList) {
        this.stationServiceList = stationServiceList;
    }

    public void setTeamList(ArrayList<TeamListEntity> teamList) {
        this.teamList = teamList;
    }

    public int getFollow() {
        return follow;
    }

    public String getMessage() {
        return message;
    }

    public StationEntity getStation() {
        return station;
    }

    public int getStationId() {
        return stationId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the result
     * changes the bean's contents for every other reader.
     */
    public ArrayList<HospitalExpertBean> getHospitalExpertList() {
        return hospitalExpertList;
    }

    public ArrayList<HospitalEntityBean> getHospitalList() {
        return hospitalList;
    }

    public ArrayList<StationAnnounceListEntity> getStationAnnounceList() {
        return stationAnnounceList;
    }

    public ArrayList<StationDepartmentListEntity> getStationDepartmentList() {
        return stationDepartmentList;
    }

    public ArrayList<StationServiceListEntity> getStationServiceList() {
        return stationServiceList;
    }

    public ArrayList<TeamListEntity> getTeamList() {
        return teamList;
    }

    /**
     * Describes the station: address, opening hours, description, position, contact and
     * timestamps. All of it is stored as received, with no formatting or parsing.
     */
    public static class StationEntity {

        /**
         * Both timestamps are plain Strings. No date parsing or time-zone handling happens here,
         * so callers must convert them if they compare or sort by time.
         */
        private String addTime;
        private String address;
        private String businessTime;
        private int id;
        private String introduct;
        /**
         * Coordinates are held as text. A caller needing numbers must parse them; for example,
         * Double.parseDouble("30.5") gives 30.5. A non-numeric string makes that call throw
         * NumberFormatException, and a null one makes it throw NullPointerException.
         */
        private String latitude;
        private String longitude;
        private String name;
        private String phone;
        private String updateTime;
        /**
         * This class types weight as an int, while the announcement, department, service and team
         * records type it as a double. Code that handles weights across records must allow for
         * both.
         */
        private int weight;

        /**
         * Declared after the other fields, with its accessors placed first. Member order has no
         * effect in Java, and this field behaves like the others.
         */
        private String healthNum;

        public String getHealthNum() {
            return healthNum;
        }

        public void setHealthNum(String healthNum) {
            this.healthNum = healthNum;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBusinessTime(String businessTime) {
            this.businessTime = businessTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduct(String introduct) {
            this.introduct = introduct;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getAddress() {
            return address;
        }

        public String getBusinessTime() {
            return businessTime;
        }

        public int getId() {
            return id;
        }

        public String getIntroduct() {
            return introduct;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getWeight() {
            return weight;
        }
    }

    /**
     * One announcement belonging to a station: title, body text, timestamps and a weight. The
     * class does no ordering, so any sort by weight or time must happen where the list is used.
     */
    public static class StationAnnounceListEntity {

        private String addTime;
        private String content;
        private int id;
        /**
         * Each record carries its own stationId. Nothing checks that it matches the outer bean's
         * stationId or station id.
         */
        private int stationId;
        private String title;
        private String updateTime;
        /**
         * A double, so fractional values survive. The outer bean never reads it.
         */
        private double weight;

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public int getStationId() {
            return stationId;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public double getWeight() {
            return weight;
        }
    }

    /**
     * One department of a station, with a name, description, specialty text, picture reference and
     * weight.
     */
    public static class StationDepartmentListEntity {

        private String addTime;
        private String adept;
        private String des;
        private int id;
        private String name;
        /**
         * Only the String reference is kept. Nothing in this class loads, decodes or checks the
         * picture.
         */
        private String pic;

        private int stationId;
        private String updateTime;
        private double weight;


        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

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

        public void setWeight(double weight) {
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

        public double getWeight() {
            return weight;
        }
    }

    /**
     * One service offered by a station. Its fields match the department record except that the
     * department's description and specialty fields are replaced by introduct.
     */
    public static class StationServiceListEntity {

        private String addTime;
        private int id;
        private String introduct;
        private String name;
        private String pic;

        private int stationId;
        private String updateTime;
        private double weight;

        public int getStationId() {
            return stationId;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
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

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public String getAddTime() {
            return addTime;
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

        public String getPic() {
            return pic;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public double getWeight() {
            return weight;
        }
    }

    /**
     * One team linked to a station, naming a doctor by both id and name, with area, phone, picture
     * and two int flags.
     */
    public static class TeamListEntity {

        private String addTime;
        private String area;
        /**
         * The doctor is held as an id plus a name. Nothing keeps the two consistent, and an unset
         * id reads 0.
         */
        private int doctorId;
        private String doctorName;
        private int id;
        private String introduct;
        /**
         * Both isSelect and isSign are ints rather than booleans, and their setters accept any
         * value.
         */
        private int isSelect;
        private int isSign;
        private String name;
        private String phone;

        /**
         * Declared apart from the other fields. It holds only a reference string, as pic does in
         * the department and service records.
         */
        private String doctorPic;

        public String getDoctorPic() {
            return doctorPic;
        }

        public void setDoctorPic(String doctorPic) {
            this.doctorPic = doctorPic;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        /**
         * These fields are declared after some methods. Java allows this, and they still start at
         * 0, null and 0.0 like the rest.
         */
        private int stationId;
        private String updateTime;
        private double weight;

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

        public void setWeight(double weight) {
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

        public double getWeight() {
            return weight;
        }
    }
}
