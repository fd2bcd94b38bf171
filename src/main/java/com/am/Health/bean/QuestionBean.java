/*
 * A plain mutable holder for one survey option, with an id, a title, an extra text field, a type
 * code and a selected flag, each read and written through accessors that do no checking.
 */
package com.am.Health.bean;

/**
 * 调查问卷的一个选项，由界面自己拼装
 */
public class QuestionBean extends BaseBean {

    private int id;
    private String title;
    private String str;
    /**
     * 0 单选  1 多选
     */
    private int type;
    /**
     * The selection lives on the option object itself, so toggling it is seen by every list that
     * holds this same instance.
     */
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
