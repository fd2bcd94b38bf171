// Stand-in for ShareSDK: a sign-in platform; showUser reports the user it gets to the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    // 取用户资料，没有则返回null（用户取消）
    protected abstract HashMap<String, Object> requestUser(String account);

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Here showUser gets the user synchronously on the calling thread and reports to the listener
     * before it returns; ShareSDK's showUser works asynchronously.
     */
    public void showUser(String account) {
        HashMap<String, Object> user = requestUser(account);
        if (listener == null) {
            return;
        }
        if (user == null) {
            listener.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        Object sex = user.get("sex");
        String gender = "";
        if (Integer.valueOf(1).equals(sex)) {
            gender = "m";
        } else if (Integer.valueOf(2).equals(sex)) {
            gender = "f";
        }
        db.put((String) user.get("openid"), (String) user.get("nickname"), (String) user.get("headimgurl"), gender);
        listener.onComplete(this, ACTION_USER_INFOR, user);
    }
}
