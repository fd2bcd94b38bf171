/*
 * Holds one registration exchange: a message, a status, a methodType string, a confirmPassword
 * string and a UserEntity with the account's profile fields. The outer class and UserEntity only
 * store and return values; nothing here compares confirmPassword with the user's password or
 * checks any field. UserEntity is an inner, non-static class, so each instance is tied to an
 * enclosing RegisterBean.
 */
package com.am.Health.bean;

public class RegisterBean extends BaseBean {


    private String message;
    private String confirmPassword;
    private int status;
    /**
     * methodType is a free-form String; no set of allowed values is enforced here.
     */
    private String methodType;

    /**
     * null until setUser is called, so callers of getUser must check for null.
     */
    private UserEntity user;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public int getStatus() {
        return status;
    }

    public String getMethodType() {
        return methodType;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * Because this class is not static, creating one needs an outer instance, as in
     * registerBean.new UserEntity(), and each instance keeps a hidden reference to that
     * RegisterBean. Code outside RegisterBean cannot build one with a bare new UserEntity().
     */
    public class UserEntity {
        /**
         * signId, sex, type, isBound and status are ints that read 0 until set; this class defines
         * no meaning or range for their values.
         */
        private int signId;
        /**
         * birth, updateTime and addTime stay as unparsed Strings, so no date format is checked.
         */
        private String birth;
        private int sex;
        private int weight;
        private String updateTime;
        /**
         * This status belongs to the user and is a separate field from the status on the enclosing
         * RegisterBean; setting one does not change the other.
         */
        private int status;
        private String nickname;
        private String relName;
        private int type;
        private int isBound;
        /**
         * Stored and returned exactly as given; nothing in this class transforms it.
         */
        private String password;
        private String city;
        private int id;
        private String username;
        /**
         * The address parts (province, city, county and address) are separate Strings and are
         * never joined or validated here.
         */
        private String address;
        private String county;
        private String province;
        private String telephone;
        private String addTime;

        public void setSignId(int signId) {
            this.signId = signId;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRelName(String relName) {
            this.relName = relName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIsBound(int isBound) {
            this.isBound = isBound;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public int getSignId() {
            return signId;
        }

        public String getBirth() {
            return birth;
        }

        public int getSex() {
            return sex;
        }

        public int getWeight() {
            return weight;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getStatus() {
            return status;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRelName() {
            return relName;
        }

        public int getType() {
            return type;
        }

        public int getIsBound() {
            return isBound;
        }

        public String getPassword() {
            return password;
        }

        public String getCity() {
            return city;
        }

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAddress() {
            return address;
        }

        public String getCounty() {
            return county;
        }

        public String getProvince() {
            return province;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
