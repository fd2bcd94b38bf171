/*
 * Holds one drug record: id, name, title, pinyin text, usage, indication, introduction, reactions,
 * a weight and timestamps as text. Each field has a plain setter and getter with no checks or
 * conversion.
 */
package com.am.Health.bean;

public class DrugBean extends BaseBean {
    /**
     * Declared ahead of the other fields but otherwise just another string property, and nothing
     * here fills it from name.
     */
    private String pinYin;

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    private String addTime;
    /**
     * Spelled drugusage in the field and its accessors, so they are getDrugusage and setDrugusage.
     */
    private String drugusage;
    private int id;
    private String indication;
    private String introduction;
    private String reactions;
    private String title;
    private String updateTime;
    private int weight;
    /**
     * The name and title fields are separate, each with its own accessors, and setting one does
     * not change the other.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDrugusage(String drugusage) {
        this.drugusage = drugusage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setReactions(String reactions) {
        this.reactions = reactions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAddTime() { return addTime; }

    public String getDrugusage() { return drugusage; }

    public int getId() { return id; }

    public String getIndication() { return indication; }

    public String getIntroduction() { return introduction; }

    public String getReactions() { return reactions; }

    public String getTitle() { return title; }

    public String getUpdateTime() { return updateTime; }

    public int getWeight() { return weight; }
}
