/*
 * Holds a hospital's id, name and address as read-only values with no setters.
 */
package com.am.Health.bean;

/**
 * 医院
 */
public class HospitalEntityBean extends BaseBean {

    private int id;
    private String name;
    private String address;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
