/*
 * Holds one disease record: id, name, a type code that splits chronic from acute, and the
 * introduction, perform, diagnosis and treatment text, all read-only.
 */
package com.am.Health.bean;

/**
 * 疾病
 */
public class DiseaseBean extends BaseBean {

    private int id;
    private String name;
    /**
     * 0 慢病  其它 急病
     */
    private int type;
    private String introduction;
    private String perform;
    private String diagnosis;
    private String treatment;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Callers testing for a chronic disease compare this to 0.
     */
    public int getType() {
        return type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPerform() {
        return perform;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getTreatment() {
        return treatment;
    }
}
