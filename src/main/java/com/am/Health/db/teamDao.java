/*
 * Keeps team records in their own table through an ORMLite Dao from the shared DatabaseHelper;
 * reads return a single entity, and each SQLException is printed and swallowed.
 */
package com.am.Health.db;

import android.content.Context;

import com.am.Health.bean.HomeBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class teamDao {
    private Context context;
    private DatabaseHelper helper;

    /**
     * Stays null if getHelper or getDao throws in the constructor.
     */
    private Dao<HomeBean.TeamEntity, Integer> teamDaoOpe;

    public teamDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            teamDaoOpe = helper.getDao(HomeBean.TeamEntity.class);// 获取对应表的Dao
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 把团队添加进数据库
    public void add(HomeBean.TeamEntity team) {
        try {
            teamDaoOpe.create(team);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询全部数据，返回第一条；没有数据时返回空对象
    public HomeBean.TeamEntity queryForAll() {
        // Fallback for an empty table or a failed query, so in those cases callers get this empty
        // entity rather than null.
        HomeBean.TeamEntity entity=new HomeBean.TeamEntity();
        try {
            List<HomeBean.TeamEntity> list = teamDaoOpe.queryForAll();
            // Only the first row is returned; any further rows are ignored.
            if (list!=null && list.size()!=0){
                entity=list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return entity;
    }

    // 全部删除
    public void deleteAll() {
        try {
            // Deletes exactly the rows that the preceding queryForAll returned.
            teamDaoOpe.delete(teamDaoOpe.queryForAll());// 删除所有数据
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }



}
