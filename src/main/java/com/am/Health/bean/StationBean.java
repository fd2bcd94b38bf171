/*
 * A read-only station record with an id, a name and an address, exposed through getters only.
 */
package com.am.Health.bean;

/**
 * 服务站点
 */
public class StationBean extends BaseBean {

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
