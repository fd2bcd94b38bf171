// Stand-in for ShareSDK: the entry point that hands out platforms by name.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    /**
     * Does nothing here, whereas ShareSDK sets itself up from ctx.
     */
    public static void initSDK(Context ctx) {
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        return null;
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.d("ShareSDK", "event " + event + " on " + (platform == null ? null : platform.getName()));
    }
}
