/*
 * Stores and reads senseBean rows through an ORMLite Dao from the shared DatabaseHelper; every
 * SQLException is printed and swallowed.
 */
package com.am.Health.db;

import android.content.Context;

import com.am.Health.bean.senseBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class senseDao {

    private Context context;
    private DatabaseHelper helper;

    /**
     * Stays null if the constructor's lookup throws.
     */
    private Dao<senseBean, Integer> senseDaoOpe;

    public senseDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            senseDaoOpe = helper.getDao(senseBean.class);// 获取对应表的Dao
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 把senseBean添加进数据库
    public void add(senseBean sense) {
        try {
            senseDaoOpe.create(sense);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询全部数据
    public List<senseBean> queryForAll() {
        // Returned unchanged, and still empty, when the query fails.
        List<senseBean> list = new ArrayList<>();
        try {
            list = senseDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void deleteAll() {
        try {
            // Loads all rows, then passes that whole collection to a single delete.
            senseDaoOpe.delete(senseDaoOpe.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
