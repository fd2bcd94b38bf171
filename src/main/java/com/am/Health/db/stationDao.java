/*
 * Stores and reads station entries through an ORMLite Dao from the shared DatabaseHelper, printing
 * any SQLException rather than handing it to the caller.
 */
package com.am.Health.db;

import android.content.Context;

import com.am.Health.bean.HomeBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class stationDao {
    private Context context;
    private DatabaseHelper helper;

    /**
     * Stays null if getHelper or getDao throws in the constructor.
     */
    private Dao<HomeBean.StationListEntity, Integer> stationDaoOpe;

    public stationDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            stationDaoOpe = helper.getDao(HomeBean.StationListEntity.class);// 获取对应表的Dao
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 把站点添加进数据库
    public void add(HomeBean.StationListEntity station) {
        try {
            stationDaoOpe.create(station);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询全部数据
    public List<HomeBean.StationListEntity> queryForAll() {
        // The caller receives this empty list if the query throws.
        List<HomeBean.StationListEntity> list = new ArrayList<>();
        try {
            list = stationDaoOpe.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 全部删除
    public void deleteAll() {
        try {
            // The delete covers exactly the rows read by queryForAll just before it.
            stationDaoOpe.delete(stationDaoOpe.queryForAll());// 删除所有数据
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
