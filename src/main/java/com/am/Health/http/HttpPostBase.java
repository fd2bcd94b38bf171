/*
 * Sends form POST requests through a shared static Apache HTTP client and keeps a login token in
 * sync between that client's cookies, the WebView cookies and SharedPreferences. The static
 * initializer builds two clients that share one cookie store, one with 15 s limits and one with
 * far longer limits, and setLongTimeout picks which one httpClient points to. InitLoginFlag
 * restores a saved token into the cookie store. postData_ sends the request and, on a 200 reply,
 * hands any "AL" cookie to setLoginFlag, which saves it, copies it into the WebView and parses the
 * numeric id returned by getId. All of this state is static and shared by every caller.
 */
package com.am.Health.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpPostBase {
    /**
     * Cookie name of the login token, used in the HTTP cookie store, in the WebView cookie string
     * and when scanning cookies after a reply.
     */
    public static final String FlagKey = "AL";
    /**
     * Last token applied; the InitLoginFlag and setLoginFlag methods compare against it so a
     * repeated value causes no work.
     */
    private static String _loginFlag;
    /**
     * Stays 0 until processId finds a numeric suffix.
     */
    private static int _id_;
    /**
     * Active client used by every request; it points to httpClient1 or httpClient2.
     */
    static DefaultHttpClient httpClient;
    private static DefaultHttpClient httpClient1; //常态Client
    private static DefaultHttpClient httpClient2; //慢连接Client

    static {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        String useragentstr = "AmRabbitClient/1.0";
        // The pool allows 3 connections in total and 5 per route, so the total of 3 is the limit
        // that applies; every timeout here is 15000 ms.
        long connmgrimlimit = 15 * 1000;
        int rt = 5;
        int connnum = 3;
        int tmt = 15 * 1000;
        int rdtimeout = tmt, contimeout = tmt;
        HttpParams connmanage = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(connmanage, connnum);
        ConnManagerParams.setMaxConnectionsPerRoute(connmanage, new ConnPerRouteBean(rt));
        // Time a request waits for a free pooled connection.
        ConnManagerParams.setTimeout(connmanage, connmgrimlimit);
        ClientConnectionManager connmgr = new ThreadSafeClientConnManager(connmanage, schemeRegistry);
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, useragentstr);
        HttpConnectionParams.setConnectionTimeout(params, contimeout);//connection time out
        HttpConnectionParams.setSoTimeout(params, rdtimeout); //data timeout
        httpClient1 = new DefaultHttpClient(connmgr, params);
        httpClient = httpClient1;

        ////----long  connect-----
        connmanage = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(connmanage, connnum);
        ConnManagerParams.setMaxConnectionsPerRoute(connmanage, new ConnPerRouteBean(rt));
        // The slow client adds 1600*1000 ms to each limit, so 15000 + 1600000 = 1615000 ms, about
        // 27 minutes.
        ConnManagerParams.setTimeout(connmanage, connmgrimlimit + 1600 * 1000);
        connmgr = new ThreadSafeClientConnManager(connmanage, schemeRegistry);
        params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent(params, useragentstr);
        HttpConnectionParams.setConnectionTimeout(params, contimeout + 1600 * 1000);//connection time out
        HttpConnectionParams.setSoTimeout(params, rdtimeout + 1600 * 1000); //data timeout
        httpClient2 = new DefaultHttpClient(connmgr, params);
        httpClient = httpClient2;
        // both clients share the same cookie store
        httpClient2.setCookieStore(httpClient1.getCookieStore());
        // Leaves the normal client active by default, replacing the assignment made above.
        httpClient = httpClient1;
    }

    /**
     * Changes the static pointer, so the choice affects every later request from any thread until
     * it is switched back.
     */
    public static void setLongTimeout(boolean setLong) {
        if (setLong)
            httpClient = httpClient2;
        else
            httpClient = httpClient1;
    }

    /**
     * Strips a port so the value fits a cookie domain, e.g. "host:8080" becomes "host"; index > 0
     * leaves a string starting with ':' unchanged.
     */
    public static String getDomain() {
        String domain = "www.health-server.example";
        int index = domain.indexOf(':');
        if (index > 0) {
            domain = domain.substring(0, index);
        }
        return domain;
    }

    /**
     * Call at startup to restore the saved token; nothing happens when none is saved or it equals
     * the token already applied. Unlike setLoginFlag, it does not save the token again.
     */
    public static void InitLoginFlag(Context context) {
        String loginFlag = getLoginFlag(context);
        if (loginFlag != null && loginFlag.length() > 0 && !loginFlag.equals(_loginFlag)) {
            BasicClientCookie cookie = new BasicClientCookie(FlagKey, loginFlag);
            cookie.setDomain(getDomain());
            // Expires 600 days ahead: 60*60*24*600*1000 = 51840000000 ms, and the 60L keeps this
            // product from overflowing int.
            cookie.setExpiryDate(new Date((((new Date()).getTime()) + (60L * 60 * 24 * 600 * 1000))));
            httpClient.getCookieStore().addCookie(cookie);
            clearWebViewCookie(context, loginFlag);
            processId(loginFlag);
            _loginFlag = loginFlag;
        }
    }

    /**
     * Removes every WebView cookie, then sets only the token cookie for the site URL; any failure
     * is printed and ignored.
     */
    public static void clearWebViewCookie(Context context, String loginFlag) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            CookieManager.getInstance().setCookie("http://www.health-server.example/healthynestnew", FlagKey + "=" + loginFlag);
            Log.d("Health", "al changed in webview");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public static int getId() {
        return _id_;
    }

    // the user id is the numeric part after the last comma of the login flag
    private static void processId(String loginFlag) {
        if (loginFlag != null && loginFlag.length() > 0) {
            // e.g. "abc,123" gives 123, while "abc,12x" or a comma at index 0 leaves _id_
            // unchanged.
            int index = loginFlag.lastIndexOf(',');
            if (index > 0) {
                String id = loginFlag.substring(index + 1).trim();
                if (id.matches("^\\d+$")) {
                    _id_ = Integer.parseInt(id);
                }
            }
        }
    }

    /**
     * Saves, pushes to the WebView and parses the id, but does not add the token to the HTTP
     * cookie store.
     */
    public static void setLoginFlag(Context context, String flag) {
        if (flag != null && flag.length() > 0 && !flag.equals(_loginFlag)) {
            _loginFlag = flag;
            clearWebViewCookie(context, flag);
            saveLoginFlag(_loginFlag, context);
            processId(_loginFlag);
        }
    }

    /**
     * Returns the response body for status 200, otherwise null; any exception is printed and also
     * yields null.
     */
    public static String postData_(Context context, String url, List<NameValuePair> map) {
        HttpPost post;
        try {
            post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            post.setHeader("Accept-Language", "zh-CN,zh;q=0.8");
            String str = null;
            if (map != null && map.size() > 0) {
                post.setEntity(new UrlEncodedFormEntity(map, HTTP.UTF_8));
                for (NameValuePair pair : map) {
                    if (str == null) {
                        // Builds "&name1&name2" for the log, holding parameter names only and
                        // never values.
                        str = "&" + pair.getName();
                    } else {
                        str = str + "&" + pair.getName();
                    }
                }
            }
            Log.d("Health", "post:" + url + (str == null ? "" : str));
            // Runs on whichever client setLongTimeout last selected.
            HttpResponse response = httpClient.execute(post);
            String result = null;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Log.i("Health", "200--");
                // Scans the whole shared store, not only cookies from this reply; setLoginFlag
                // ignores a value that is already applied.
                for (Cookie cook : httpClient.getCookieStore().getCookies()) {
                    Log.d("Health", "coookie " + cook.getName() + "(" + cook.getDomain());
                    if (FlagKey.equals(cook.getName())) {
                        setLoginFlag(context, cook.getValue());
                    }
                }
                // Reading the whole entity also lets the connection go back to the pool.
                result = EntityUtils.toString(response.getEntity());
            } else {
                post.abort(); // gives the connection back to the pool
            }
            Log.i("Health", "result = " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void saveLoginFlag(String loginFlag, Context context) {
        Log.i("Health", "loginFlag updated");
        SharedPreferences prefs = context.getSharedPreferences("loginFlag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("loginFlag", loginFlag);
        // apply() writes in the background, so the call returns before the value reaches disk.
        editor.apply();
    }

    private static String getLoginFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("loginFlag",
                Context.MODE_PRIVATE);
        // Null when nothing was saved, which InitLoginFlag treats as no token.
        String result = prefs.getString("loginFlag", null);
        return result;
    }

    /**
     * The returned client depends on the last setLongTimeout call.
     */
    public static DefaultHttpClient getHttpClient() {
        return httpClient;
    }
}
