/*
 * Describes one article with its id, owning station id, title, type code, content and update time.
 * The class has no setters and no constructor that sets fields, so its own methods only read these
 * values.
 */
package com.am.Health.bean;

/**
 * 文章（收藏、搜索结果）
 */
public class ArticlesBean extends BaseBean {

    private int id;
    private int stationId;
    private String title;
    /**
     * 1 通知  2 活动  3 知识
     */
    private int type;
    private String content;
    private String updateTime;

    public int getId() {
        return id;
    }

    public int getStationId() {
        return stationId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
