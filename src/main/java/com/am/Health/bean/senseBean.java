/*
 * ORMLite maps this class to a table with three columns. id is marked as the identifier, so each
 * stored row needs a distinct id. Only getters are offered.
 */
package com.am.Health.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 保健知识；首页离线时从本表读取
 */
@DatabaseTable
public class senseBean {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String pic;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
