// Stand-in for ShareSDK's WeChat platform: no WeChat app here, so the signed-in user is whatever setUser was given (none: the user cancels).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    private static HashMap<String, Object> user;

    /**
     * The WeChat user profile the next sign-in returns: "openid", "nickname", "headimgurl", "sex" (Integer, 1 male,
     * 2 female), "province", "city", "country", "name" as wanted. null: the user cancels.
     */
    public static synchronized void setUser(HashMap<String, Object> profile) {
        user = profile;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> requestUser(String account) {
        synchronized (Wechat.class) {
            return user == null ? null : new HashMap<String, Object>(user);
        }
    }
}
