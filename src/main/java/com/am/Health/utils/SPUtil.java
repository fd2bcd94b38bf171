/*
 * A process-wide accessor for one private SharedPreferences file: init stores a context once, and
 * each get or put looks the file up by name and reads or writes a single key with a caller-given
 * default.
 */
package com.am.Health.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences（文件 Constant.SP_NAME），由 MyApplication 启动时传入 Context
 */
public class SPUtil {

    private static SPUtil instance;

    private Context context;

    private SPUtil(Context context) {
        this.context = context;
    }

    /**
     * MyApplication.onCreate 中调用
     */
    public static synchronized void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed here is
        // not held; each call replaces the instance.
        instance = new SPUtil(context.getApplicationContext());
    }

    public static synchronized SPUtil getInstance() {
        return instance;
    }

    private SharedPreferences getSp() {
        return context.getSharedPreferences(Constant.SP_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        getSp().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }
}
