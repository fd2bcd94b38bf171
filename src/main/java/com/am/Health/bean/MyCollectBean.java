/*
 * Carries a status code and two lists of ArticlesBean, one for collected articles and one for
 * collected activities, so both kinds share one record shape.
 */
package com.am.Health.bean;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MyCollectBean extends BaseBean {

    private int status;
    private ArrayList<ArticlesBean> articleList;
    private ArrayList<ArticlesBean> activeList;

    public int getStatus() {
        return status;
    }

    public ArrayList<ArticlesBean> getArticleList() {
        return articleList;
    }

    public ArrayList<ArticlesBean> getActiveList() {
        return activeList;
    }
}
