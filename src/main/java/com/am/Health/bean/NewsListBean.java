/*
 * Carries a status code and the list of system messages. The message entity also serves as an
 * ORMLite table, so the same objects read from the server can be stored in a local database. Each
 * message has an id that is the table's primary key, a type, article and station ids, title,
 * content, times and a read flag, which is the only field with a setter.
 */
package com.am.Health.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * 系统消息列表；SysMessageListEntity 同时是 ORMLite 表
 */
public class NewsListBean extends BaseBean {

    private int status;
    private ArrayList<SysMessageListEntity> sysMessageList;

    public int getStatus() {
        return status;
    }

    public ArrayList<SysMessageListEntity> getSysMessageList() {
        return sysMessageList;
    }

    /**
     * With no table name given, ORMLite derives the table name from the class name.
     */
    @DatabaseTable
    public static class SysMessageListEntity {

        /**
         * id = true makes this the primary key, so two stored messages cannot share an id.
         */
        @DatabaseField(id = true)
        private int id;
        /**
         * 消息类型，打开详情时作为 from / article_type 传递
         */
        @DatabaseField
        private String type;
        @DatabaseField
        private int articleId;
        @DatabaseField
        private int stationId;
        @DatabaseField
        private String title;
        @DatabaseField
        private String content;
        @DatabaseField
        private String updateTime;
        /**
         * "1111" 表示固定的报名通知
         */
        @DatabaseField
        private String addTime;
        /**
         * 1 已读
         */
        @DatabaseField
        private int isRead;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getArticleId() {
            return articleId;
        }

        public int getStationId() {
            return stationId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public int getIsRead() {
            return isRead;
        }

        /**
         * Changes only the in-memory object; a stored row changes only when it is written back
         * through a DAO.
         */
        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
