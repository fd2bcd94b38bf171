/*
 * Runs once at app start to set up shared helpers, and keeps the Application object in a static
 * field so code without a Context, such as ToastAlone, can get one from getContext. getLocation
 * takes the newest last-known fix among the enabled location providers and stores its latitude,
 * longitude and a geocoded address line as strings in the app's preferences.
 */
package com.am.Health.utils;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.am.Health.http.HttpPostBase;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, since getContext returns null until onCreate has run.
        instance = this;
        // SPUtil.getInstance returns null until this call has run.
        SPUtil.init(this);
        ImageUtils.initImageLoader(this);
        // 恢复保存的登录 cookie
        HttpPostBase.InitLoginFlag(this);
        PushManager.getInstance().initialize(this);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 取系统最近一次定位，写入 latitude、longitude、location_add；没有定位时不改动
     */
    public static void getLocation() {
        LocationManager locationManager = (LocationManager) instance.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp, so an old GPS fix loses to a newer
                // network fix; providers with no fix are skipped.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            return;
        }
        SPUtil.getInstance().putString("latitude", String.valueOf(location.getLatitude()));
        SPUtil.getInstance().putString("longitude", String.valueOf(location.getLongitude()));
        // Stores an empty string when no address is resolved, replacing any earlier address.
        SPUtil.getInstance().putString("location_add", getAddress(location));
    }

    private static String getAddress(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            // getFromLocation blocks until the lookup returns; only the first match is asked for,
            // with address text in Chinese.
            List<Address> addresses = new Geocoder(instance, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
