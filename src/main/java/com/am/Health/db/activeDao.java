/*
 * Stores and reads activity entries through an ORMLite Dao taken from the shared DatabaseHelper,
 * printing any SQLException rather than passing it to the caller.
 */
package com.am.Health.db;

import android.content.Context;

import com.am.Health.bean.HomeBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class activeDao {

    private Context context;
    private DatabaseHelper helper;

    /**
     * Stays null if getHelper or getDao throws in the constructor.
     */
    private Dao<HomeBean.ActiveListEntity, Integer> activityDaoOpe;

    public activeDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            activityDaoOpe = helper.getDao(HomeBean.ActiveListEntity.class);// 获取对应表的Dao
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 把活动添加进数据库
    public void add(HomeBean.ActiveListEntity active) {
        try {
            activityDaoOpe.create(active);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询全部数据
    public List<HomeBean.ActiveListEntity> queryForAll() {
        // This empty list is what the caller gets back when the query throws.
        List<HomeBean.ActiveListEntity> list = new ArrayList<>();
        try {
            list = activityDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    //清理表
    public void deleteAll() {
        try {
            // Reads every row first, then deletes exactly those rows in one call.
            activityDaoOpe.delete(activityDaoOpe.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
