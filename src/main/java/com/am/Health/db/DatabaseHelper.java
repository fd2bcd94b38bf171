/*
 * Creates and holds the SQLite cache through OrmLite, with one table per entity class listed in
 * TABLES. getHelper hands out one shared helper tied to the application context. onCreate builds
 * every listed table, and onUpgrade drops and rebuilds them all, so cached rows are lost whenever
 * DATABASE_VERSION rises.
 */
package com.am.Health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.am.Health.bean.HomeBean;
import com.am.Health.bean.NewsListBean;
import com.am.Health.bean.senseBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地缓存数据库：首页的活动、站点、家医团队、保健知识，以及系统消息
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "health.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Adding an entity here is enough for it to be created and dropped with the rest; existing
     * installs only get it after DATABASE_VERSION is raised.
     */
    private static final Class<?>[] TABLES = {
            HomeBean.ActiveListEntity.class,
            HomeBean.StationListEntity.class,
            HomeBean.TeamEntity.class,
            senseBean.class,
            NewsListBean.SysMessageListEntity.class
    };

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * 每个应用 Context 一个实例
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        // A new helper is built only when none exists or a different application context object is
        // passed.
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // SQLException is checked and this override cannot declare it, so it is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The third argument makes a missing table not an error, so the loop goes on past
                // tables that never existed.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
