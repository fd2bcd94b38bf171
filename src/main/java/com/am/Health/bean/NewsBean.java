/*
 * Stores an activeId, a message and a status plus two untyped values, card and relName, passing
 * each through unchanged.
 */
package com.am.Health.bean;

public class NewsBean extends BaseBean {


    private int activeId;
    /**
     * card and relName are typed Object, so callers must check and cast the runtime type before
     * use; both are null until set.
     */
    private Object card;
    private String message;
    private Object relName;
    private int status;

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setCard(Object card) {
        this.card = card;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRelName(Object relName) {
        this.relName = relName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getActiveId() {
        return activeId;
    }

    public Object getCard() {
        return card;
    }

    public String getMessage() {
        return message;
    }

    public Object getRelName() {
        return relName;
    }

    public int getStatus() {
        return status;
    }
}
