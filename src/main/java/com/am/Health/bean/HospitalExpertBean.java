/*
 * Describes one doctor with ids for the doctor and the team, the name, title, introduction,
 * picture, hospital and department names, visit time, semicolon-separated lists of diseases and
 * areas, and a vote count, all read-only.
 */
package com.am.Health.bean;

/**
 * 医生（医院专家、站点医生、团队医生共用）
 */
public class HospitalExpertBean extends BaseBean {

    private int id;
    private int teamId;
    private String name;
    /**
     * 职称
     */
    private String position;
    private String introduct;
    private String pic;
    private String hospitalName;
    private String departmentName;
    private String visitTime;
    /**
     * 擅长疾病，以 ";" 分隔
     */
    private String disease;
    /**
     * 负责区域，以 ";" 分隔
     */
    private String area;
    /**
     * 希望 Ta 来的人数
     */
    private int vote;

    public int getId() {
        return id;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getIntroduct() {
        return introduct;
    }

    public String getPic() {
        return pic;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getVisitTime() {
        return visitTime;
    }

    /**
     * Returned unsplit. Splitting on ";" yields the tags, e.g. "a;b" gives "a" and "b".
     */
    public String getDisease() {
        return disease;
    }

    /**
     * Same ";" format as disease and likewise returned unsplit.
     */
    public String getArea() {
        return area;
    }

    public int getVote() {
        return vote;
    }
}
