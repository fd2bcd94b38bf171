/*
 * Carries a status code and the list of sign-up conditions for one activity, each a ConditionBean.
 */
package com.am.Health.bean;

import java.util.ArrayList;

/**
 * 活动详情：报名条件列表
 */
public class ActiveDetailBean extends BaseBean {

    private int status;
    private ArrayList<ConditionBean> conditionList;

    public int getStatus() {
        return status;
    }

    public ArrayList<ConditionBean> getConditionList() {
        return conditionList;
    }
}
