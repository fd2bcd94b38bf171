/*
 * Holds the state for one item: collected and liked flags, an int funcType, a single comment, a
 * comment list, and a message with a status. Booleans read false and objects null until set.
 */
package com.am.Health.bean;

import java.util.ArrayList;

public class MyStatusBean extends BaseBean {

    /**
     * comment holds one CommetBean and articleCommentList holds many; the class keeps them apart
     * and never adds one to the other.
     */
    private CommetBean comment;

    private boolean collected;
    private int funcType;
    private boolean liked;
    private String message;
    private int status;

    private ArrayList<CommetBean> articleCommentList;


    public CommetBean getComment() {
        return comment;
    }

    public void setComment(CommetBean comment) {
        this.comment = comment;
    }

    public ArrayList<CommetBean> getArticleCommentList() {
        return articleCommentList;
    }

    public void setArticleCommentList(ArrayList<CommetBean> articleCommentList) {
        this.articleCommentList = articleCommentList;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The boolean getters use the is prefix, so their bean-style property names are collected and
     * liked.
     */
    public boolean isCollected() {
        return collected;
    }

    public int getFuncType() {
        return funcType;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
