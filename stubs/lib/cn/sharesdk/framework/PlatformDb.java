// Stand-in for ShareSDK: the signed-in user's data a platform keeps.
package cn.sharesdk.framework;

/**
 * This is held only in memory, so it is lost with the process; ShareSDK's PlatformDb persists the
 * user's data.
 */
public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    void put(String userId, String userName, String userIcon, String userGender) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
