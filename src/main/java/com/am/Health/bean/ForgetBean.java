/*
 * Holds a response for a password request. It carries a status code and message, a method-type
 * string, an int code, the confirm and old password values, and a nested user record. The nested
 * user keeps its numeric fields as ints and every other field as Object, so callers must check
 * runtime types before casting. All methods are plain setters and getters that store and return
 * references unchanged. No method compares confirmPassword with anything or checks methodType.
 */
package com.am.Health.bean;

public class ForgetBean extends BaseBean {

/**
 * confirmPassword : 123456
 * message : 用户已注册
 * methodType : sendCode
 * myCode : 1
 * oldPassword : 1234
 * status : 1
 * user : {"addTime":null,"address":null,"birth":null,"city":null,"county":null,"id":2,"isBound":1,"nickname":null,"password":"<password-hash>","province":null,"relName":null,"sex":1,"signId":3705069,"status":0,"telephone":null,"type":2,"updateTime":null,"username":null,"weight":0}
 */

private String     confirmPassword;
private String     message;
private String     methodType;
/**
 * An int, not a string like the other text fields, and the class keeps no rule on its values.
 */
private int        myCode;
/**
 * Typed Object while confirmPassword is a String, so reading it as text needs an instanceof check,
 * or a cast that can fail with ClassCastException.
 */
private Object     oldPassword;
private int        status;
/**
 * Null until setUser runs. UserEntity is a static nested class, so it can be created without a
 * ForgetBean instance.
 */
private UserEntity user;

public void setConfirmPassword(String confirmPassword) { this.confirmPassword = confirmPassword; }

public void setMessage(String message) { this.message = message; }

public void setMethodType(String methodType) { this.methodType = methodType; }

public void setMyCode(int myCode) { this.myCode = myCode; }

public void setOldPassword(Object oldPassword) { this.oldPassword = oldPassword; }

public void setStatus(int status) { this.status = status; }

public void setUser(UserEntity user) { this.user = user; }

public String getConfirmPassword() { return confirmPassword; }

public String getMessage() { return message; }

public String getMethodType() { return methodType; }

public int getMyCode() { return myCode; }

public Object getOldPassword() { return oldPassword; }

public int getStatus() { return status; }

public UserEntity getUser() { return user; }

/**
 * Static nested record of a user account, with one setter and one getter per field and no other
 * logic.
 */
public static class UserEntity {
    /**
     * addTime : null
     * address : null
     * birth : null
     * city : null
     * county : null
     * id : 2
     * isBound : 1
     * nickname : null
     * password : <password-hash>
     * province : null
     * relName : null
     * sex : 1
     * signId : 3705069
     * status : 0
     * telephone : null
     * type : 2
     * updateTime : null
     * username : null
     * weight : 0
     */
    
    private Object addTime;
    /**
     * address and the other Object fields below accept any value. Callers get back exactly what
     * was set and must cast it themselves.
     */
    private Object address;
    private Object birth;
    private Object city;
    private Object county;
    private int    id;
    /**
     * isBound, sex, status and type are plain ints whose codes this class does not define.
     */
    private int    isBound;
    private Object nickname;
    /**
     * The only String field in the record. It is held and returned as set, with no hashing or
     * comparison here.
     */
    private String password;
    private Object province;
    private Object relName;
    private int    sex;
    /**
     * signId is a separate int from id, and the two are stored independently.
     */
    private int    signId;
    private int    status;
    private Object telephone;
    private int    type;
    private Object updateTime;
    private Object username;
    /**
     * weight is an int here, unlike the double weights in HomeBean's nested entities.
     */
    private int    weight;
    
    public void setAddTime(Object addTime) { this.addTime = addTime; }
    
    public void setAddress(Object address) { this.address = address; }
    
    public void setBirth(Object birth) { this.birth = birth; }
    
    public void setCity(Object city) { this.city = city; }
    
    public void setCounty(Object county) { this.county = county; }
    
    public void setId(int id) { this.id = id; }
    
    public void setIsBound(int isBound) { this.isBound = isBound; }
    
    public void setNickname(Object nickname) { this.nickname = nickname; }
    
    public void setPassword(String password) { this.password = password; }
    
    public void setProvince(Object province) { this.province = province; }
    
    public void setRelName(Object relName) { this.relName = relName; }
    
    public void setSex(int sex) { this.sex = sex; }
    
    public void setSignId(int signId) { this.signId = signId; }
    
    public void setStatus(int status) { this.status = status; }
    
    public void setTelephone(Object telephone) { this.telephone = telephone; }
    
    public void setType(int type) { this.type = type; }
    
    public void setUpdateTime(Object updateTime) { this.updateTime = updateTime; }
    
    public void setUsername(Object username) { this.username = username; }
    
    public void setWeight(int weight) { this.weight = weight; }
    
    public Object getAddTime() { return addTime; }
    
    public Object getAddress() { return address; }
    
    public Object getBirth() { return birth; }
    
    public Object getCity() { return city; }
    
    public Object getCounty() { return county; }
    
    public int getId() { return id; }
    
    public int getIsBound() { return isBound; }
    
    public Object getNickname() { return nickname; }
    
    public String getPassword() { return password; }
    
    public Object getProvince() { return province; }
    
    public Object getRelName() { return relName; }
    
    public int getSex() { return sex; }
    
    public int getSignId() { return signId; }
    
    public int getStatus() { return status; }
    
    public Object getTelephone() { return telephone; }
    
    public int getType() { return type; }
    
    public Object getUpdateTime() { return updateTime; }
    
    public Object getUsername() { return username; }
    
    public int getWeight() { return weight; }
    }
}
