/*
 * Holds a disease response with a status code and message and several disease slots. These are a
 * single disease under two separate fields, a general list, a tag list and two further numbered
 * lists. Each slot is independent, so a caller reads whichever ones were filled and the rest stay
 * null.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class DiseaseListBean extends BaseBean {

	/**
	 * message : 疾病拉取成功
	 * status : 1
	 */

	private String message;
	private int    status;
	/**
	 * Separate from disease below. The two fields use different accessor pairs, so filling one
	 * leaves the other null.
	 */
	private DiseaseBean diseaseBean;

private ArrayList<DiseaseBean> diseaseList;
    private DiseaseBean disease;
    private ArrayList<DiseaseBean> diseaseTagList;
    /**
     * The two numbered lists share one element type and differ only by field name.
     */
    private ArrayList<DiseaseBean> disease0List;
    private ArrayList<DiseaseBean> disease1List;

    public ArrayList<DiseaseBean> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(ArrayList<DiseaseBean> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public DiseaseBean getDisease() {
        return disease;
    }

    public void setDisease(DiseaseBean disease) {
        this.disease = disease;
    }

    public ArrayList<DiseaseBean> getDiseaseTagList() {
        return diseaseTagList;
    }

    public void setDiseaseTagList(ArrayList<DiseaseBean> diseaseTagList) {
        this.diseaseTagList = diseaseTagList;
    }

    public ArrayList<DiseaseBean> getDisease0List() {
        return disease0List;
    }

    public void setDisease0List(ArrayList<DiseaseBean> disease0List) {
        this.disease0List = disease0List;
    }

    public ArrayList<DiseaseBean> getDisease1List() {
        return disease1List;
    }

    public void setDisease1List(ArrayList<DiseaseBean> disease1List) {
        this.disease1List = disease1List;
    }

    public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

    public DiseaseBean getDiseaseBean() {
        return diseaseBean;
    }

    public void setDiseaseBean(DiseaseBean diseaseBean) {
        this.diseaseBean = diseaseBean;
    }
}
