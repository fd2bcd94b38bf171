/*
 * Saves, lists, looks up by id and clears system messages through an ORMLite Dao from the shared
 * DatabaseHelper, printing each SQLException instead of passing it on.
 */
package com.am.Health.db;

import android.content.Context;

import com.am.Health.bean.NewsListBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息 读取以及保存
 */
public class sysMessageDao {
    private Context context;
    private DatabaseHelper helper;


    /**
     * Stays null if the constructor's lookup throws.
     */
    private Dao<NewsListBean.SysMessageListEntity, Integer> messageDao;

    public sysMessageDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            messageDao = helper.getDao(NewsListBean.SysMessageListEntity.class);// 获取对应表的Dao
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void add(NewsListBean.SysMessageListEntity entity) {
        try {
            messageDao.create(entity); // 把系统消息加到数据库中
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询全部数据
    public List<NewsListBean.SysMessageListEntity> queryForAll() {
        // Returned still empty when the query throws.
        List<NewsListBean.SysMessageListEntity> list = new ArrayList<>();
        try {
            list = messageDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 根据id查询单条信息
    public NewsListBean.SysMessageListEntity queryForOne(int id) {
        // Returned as a fresh, empty entity if the query throws; when no row has this id,
        // ORMLite's queryForId returns null instead.
        NewsListBean.SysMessageListEntity messageEntity = new NewsListBean.SysMessageListEntity();
        try {
            messageEntity = messageDao.queryForId(id); // 根据id查询单条信息
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return messageEntity;
    }


    // 全部删除
    public void deleteAll() {
        try {
            // Reads all rows, then deletes that same collection in one call.
            messageDao.delete(messageDao.queryForAll());// 删除所有数据
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


}
