/*
 * Carries a status code and an isAttend flag, both read-only through getters.
 */
package com.am.Health.bean;

/**
 * 是否关注了活动所在的站点
 */
public class AttentionBean extends BaseBean {

    private int status;
    /**
     * 1 已关注
     */
    private int isAttend;

    public int getStatus() {
        return status;
    }

    public int getIsAttend() {
        return isAttend;
    }
}
