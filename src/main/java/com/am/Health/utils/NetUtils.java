/*
 * Answers connectivity questions through ConnectivityManager and WifiManager: whether any network
 * is usable, its type code, whether mobile or Wi-Fi is connected, and a coarse label for the
 * network generation. It also builds Gson instances that use a custom Date adapter. Each method
 * fetches the system services anew, except checkNetState, which keeps the ConnectivityManager it
 * got first in a static field.
 */
package com.am.Health.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class NetUtils {
    private static final String TAG = "NetUtils";
    /**
     * Set from the context passed to the first checkNetState call and reused by every later call.
     */
    private static ConnectivityManager connectivityManager;

    /**
     * Each call returns a new Gson instance that converts Date fields through
     * GsonDateAdapter.instance.
     */
    public static Gson newGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, GsonDateAdapter.instance);// Date
        return builder.create();
    }

    /**
     * Delegates to the two-argument version with force = false.
     */
    public static boolean isNetworkAvaliable(Context context) {
        return isNetworkAvaliable(context, false);
    }

    public static boolean isNetworkAvaliable(Context context, boolean force) {
        /**
         * 测试网络是否连接
         *
         * @param context
         * @return 没有可用网络返回false,否则返回true
         */
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cManager.getActiveNetworkInfo();
        // Both "no active network" (null) and an active but unavailable network give false.
        if (info == null || !info.isAvailable()) {
            return false;
        } else {
            return true;

        }
    }

    public static int getNetWorkState(Context context) {
        /**
         * 获取当前连接的是哪种网络类型，在<android.net.ConnectivityManager>中定义类型 TYPE_MOBILE 移动网络
         * TYPE_WIFI 无线网络
         *
         * @param context
         * @return 没有网络连接将返回-1
         */
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        // Returns a ConnectivityManager type, for example TYPE_MOBILE (0) or TYPE_WIFI (1), or -1
        // when no network is available.
        return info != null && info.isAvailable() ? info.getType() : -1;

    }

    /**
     * Checks the mobile network of any generation, so an LTE connection also returns true.
     */
    public static boolean is3GConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取代表联网状态的NetWorkInfo对象
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobileInfo != null) {
            // 获取网络连接状态
            return mobileInfo.isConnected();
        }

        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (!isWiFiOpened(context)) {
            return false;
        }
        boolean flag = false;
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // True only when the Wi-Fi radio is enabled, the Wi-Fi network is connected, and
        // pingSupplicant succeeds.
        if (info != null && info.isConnected() && wm.pingSupplicant()) {
            flag = true;
        }
        return flag;
    }

    private static boolean isWiFiOpened(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Only WIFI_STATE_ENABLED counts as open; the enabling, disabling and unknown states
        // return false.
        return wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    public static String checkNetState(Context context) {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // Returns the text "null", not a null reference.
        if (activeNetInfo == null) {
            return "null";
        }
        int type = activeNetInfo.getType();
        int subType = activeNetInfo.getSubtype();

        try {
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // LTE, EHRPD and HSPAP are reported as "3G". Subtypes not listed here, such as
                // HSDPA or HSPA, reach the default and are reported as "2G".
                switch (subType) {

                    case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100
                        // kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64
                        // kbps
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100
                        // kbps
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000
                        // kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000
                        // kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400
                        // kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return "unknow";
                    default:
                        return "2G";
                }
            }
        } catch (VerifyError e) {
            e.printStackTrace();
            // A VerifyError raised in this block is reported as "unknow".
            return "unknow";
        }
        // Active networks that are neither Wi-Fi nor mobile give "other".
        return "other";

    }


}
