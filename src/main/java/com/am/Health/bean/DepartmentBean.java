/*
 * Pairs a hospital department's numeric id with its name, both read-only.
 */
package com.am.Health.bean;

/**
 * 医院科室
 */
public class DepartmentBean extends BaseBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
