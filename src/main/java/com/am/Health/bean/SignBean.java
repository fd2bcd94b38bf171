/*
 * Holds a login or logout response: a status code, a flag for whether an identity was already
 * chosen, a raw data string and a nested user record. The user record is read through getters, and
 * some of its fields are filled by the client through setters.
 */
package com.am.Health.bean;

/**
 * 登录（也用于退出登录的返回）
 */
public class SignBean extends BaseBean {

    private int status;
    /**
     * 是否已选择过身份
     */
    private boolean hasIdentity;
    /**
     * 微信登录时服务器回传的用户资料
     */
    private String data;
    private UserEntity user;

    public int getStatus() {
        return status;
    }

    public boolean isHasIdentity() {
        return hasIdentity;
    }

    public String getData() {
        return data;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * 微信登录时也由客户端自己填写，转成 JSON 作为 data 参数上传
     */
    public static class UserEntity {

        /**
         * id and relName have getters but no setters; sex, province, city and county have setters
         * but no getters. Within this class, the last four can be written but never read back.
         */
        private int id;
        private String nickname;
        private String relName;
        private String pic;
        private String telephone;
        private int sex;
        private String province;
        private String city;
        private String county;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRelName() {
            return relName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCounty(String county) {
            this.county = county;
        }
    }
}
