/*
 * Gathers the results of one search: the keyword and an int searchType, lists of drugs, stations
 * and diseases, a single drug, station and disease, and article lists for each of the three kinds,
 * with a message and a status. The class does not choose which fields apply to a given searchType.
 * Every field is independent, and any field not set reads null, or 0 for the ints. The getters
 * return the stored ArrayList objects themselves, not copies.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class SearchResultBean extends BaseBean {


    private ArrayList<DrugBean> drugList;          // 药物   列表
    private ArrayList<StationBean> stationList;     //  站点   列表
    private ArrayList<DiseaseBean> diseaseList;     //  疾病   列表


    /**
     * The single disease, drug and station sit beside the lists of the same types; nothing here
     * links a single item to its list or to its article list.
     */
    private DiseaseBean disease;
    private DrugBean drug;
    /**
     * Stored as given; no trimming or case change happens here.
     */
    private String keyword;
    private String message;
    /**
     * A raw int; the class does not check it against which lists are filled.
     */
    private int searchType;
    private StationBean station;
    private int status;
    /**
     * All three article lists use ArticlesBean as their element type, so only the field a list
     * sits in tells station, drug and disease articles apart.
     */
    private ArrayList<ArticlesBean> stationArticles; //站点文章 列表
    private ArrayList<ArticlesBean> drugArticles; //药品文章 列表
    private ArrayList<ArticlesBean> diseaseArticles; //疾病文章 列表

    public ArrayList<DrugBean> getDrugList() {
        return drugList;
    }

    public void setDrugList(ArrayList<DrugBean> drugList) {
        this.drugList = drugList;
    }

    public ArrayList<StationBean> getStationList() {
        return stationList;
    }

    public void setStationList(ArrayList<StationBean> stationList) {
        this.stationList = stationList;
    }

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

    public DrugBean getDrug() {
        return drug;
    }

    public void setDrug(DrugBean drug) {
        this.drug = drug;
    }

    public ArrayList<ArticlesBean> getDrugArticles() {
        return drugArticles;
    }

    public void setDrugArticles(ArrayList<ArticlesBean> drugArticles) {
        this.drugArticles = drugArticles;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public StationBean getStation() {
        return station;
    }

    public void setStation(StationBean station) {
        this.station = station;
    }

    public ArrayList<ArticlesBean> getStationArticles() {
        return stationArticles;
    }

    public void setStationArticles(ArrayList<ArticlesBean> stationArticles) {
        this.stationArticles = stationArticles;
    }

    public ArrayList<ArticlesBean> getDiseaseArticles() {
        return diseaseArticles;
    }

    public void setDiseaseArticles(ArrayList<ArticlesBean> diseaseArticles) {
        this.diseaseArticles = diseaseArticles;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
