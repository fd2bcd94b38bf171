/*
 * Holds one comment with its id, author nickname, text, like count, the current user's like flag
 * and a picture name. The nickname, like count and like flag are the only fields with setters, so
 * they can change on the object after it is loaded.
 */
package com.am.Health.bean;

/**
 * 评论
 */
public class CommetBean extends BaseBean {

    private int id;
    private String nickname;
    private String content;
    private int zanNum;
    /**
     * 1 当前用户已点赞
     */
    private int isLiked;
    private String pic;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getIsLiked() {
        return isLiked;
    }

    /**
     * Only 1 is documented as liked, and this setter does not adjust zanNum to match.
     */
    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public String getPic() {
        return pic;
    }
}
