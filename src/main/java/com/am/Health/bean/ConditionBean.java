/*
 * Pairs a condition name with a boolean that the client sets through setIsRight; the boolean is
 * false until something sets it.
 */
package com.am.Health.bean;

/**
 * 活动报名条件；isRight 是用户在本地勾选的结果，服务器只给 name
 */
public class ConditionBean extends BaseBean {

    private String name;
    private boolean isRight;

    public String getName() {
        return name;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }
}
