/*
 * Shows the doctor-service page from the service host when launched with "from" set to
 * "doctorService". Its button opens FindStationActivity with the incoming id. The WebView gets the
 * shared client's cookies, a JavaScript bridge named "myvideo" backed by VideoInterface, and a
 * client that sends every link through loadOnHost for the service host. initData needs initView to
 * have configured the WebView first, so cookies and the bridge are in place before the first load.
 * Pause and resume are passed on to the WebView, and parseData offers the same inline-HTML
 * rendering path through the handler field.
 */
package com.am.Health.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.SignBean;
import com.am.Health.http.HttpPostBase;
import com.am.Health.http.RequestServerTask;
import com.am.Health.interf.VideoInterface;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;

public class WebViewDocSerActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private ImageView backImg;
    private TextView TitleTv;
    private Button okBtn;
    private int serve_id;
    private int id;
    private String from;
    private String url;
    /**
     * Shared with the VideoInterface bridge; built without a looper, so it is bound to the thread
     * that constructs the activity.
     */
    private  Handler videohandler=new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webview_doc);

        backImg = (ImageView) findViewById(R.id.webview_back_img);
        mWebView = (WebView) findViewById(R.id.webview_web);
        TitleTv = (TextView) findViewById(R.id.webview_title);
        okBtn = (Button) findViewById(R.id.activity_webview_serve__ok_btn);

        initWebView();
    }

    /**
     * Several settings are applied twice. Each setWebChromeClient or setWebViewClient call
     * replaces the previous one, so only the last client of each kind stays active.
     */
    private void initWebView() {

        WebSettings setting = mWebView.getSettings();
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptEnabled(true);


        syncCookie(mContext);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setUseWideViewPort(true);
        // Replaces the chrome client set a few lines above.
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient());

        // Page JavaScript, enabled above, can call VideoInterface's exposed methods through the
        // "myvideo" name. It is registered before initData's loadUrl, so the first page already
        // sees it.
        mWebView.addJavascriptInterface(new VideoInterface(this, videohandler), "myvideo");

        mWebView.setWebViewClient(new WebViewClient());

        // This last client replaces both plain ones. If loadOnHost returns true, the WebView does
        // not load the link itself; if false, it loads it in place.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return loadOnHost("www.health-service.example", view, url);
            }
        });


    }

    /**
     * Copies each cookie from the shared HTTP client into the WebView, registered against one
     * fixed page address with the cookie's own domain. Failures are logged and skipped.
     */
    private void syncCookie(Context context) {
        try {

            String toUrl = "http://www.health-service.example/healthynestnew/app/message-detail.html";
            List<Cookie> cookies = HttpPostBase.getHttpClient().getCookieStore().getCookies();

            if (!cookies.isEmpty()) {
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                for (Cookie cookie : cookies) {
                    // A cookie sid=abc on domain d becomes "sid=abc; domain=d"; path and expiry
                    // are not copied.
                    String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
                    cookieManager.setCookie(toUrl, cookieString);
                    CookieSyncManager.getInstance().sync();
                }
            }

        } catch (Exception e) {
            Log.e("Nat:webView.syncCookie ", e.toString());
        }
    }

    /**
     * Only the back image and the OK button get listeners here.
     */
    @Override
    protected void initListenner() {
        okBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        serve_id = getIntent().getIntExtra("serve_id", 0);
        id = getIntent().getIntExtra("id", 0);
        from = getIntent().getStringExtra("from");
        refrushView(from);
    }

    /**
     * Only "doctorService" loads a page; any other or null key leaves the WebView blank.
     */
    private void refrushView(String from) {
        if (from != null && (from.equals("doctorService"))) {
            mWebView.loadUrl("http://www.health-service.example/healthynestnew/app/doctor-service.html?cat=doctorService");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_back_img:
            case R.id.webview_back_img2:
                finish();
                break;
            // Passes on the received id, 0 when the extra was absent.
            case R.id.activity_webview_serve__ok_btn:
                Intent in1 = new Intent(mContext, FindStationActivity.class);
                in1.putExtra("id", id);
                startActivity(in1);
                break;
        }

    }

    /**
     * Same mapping as the other page screen: one parameter per page key, sent only when the
     * network is available. from must be non-null, or the equals call throws.
     */
    private void getData(int id, String from) {
        if (!NetUtils.isNetworkAvaliable(WebViewDocSerActivity.this)) {
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            if (from.equals("notice")) {
                paramslist.add(new BasicNameValuePair("id", id + ""));
                RequestServerTask task = new RequestServerTask(this, "http://www.health-service.example/healthynestnew/app/station-announce.html", paramslist, this);
                task.execute(BaseBean.class);
            } else if (from.equals("mechanism")) {

                paramslist.add(new BasicNameValuePair("cat", "mechanism"));
                RequestServerTask task = new RequestServerTask(this, "http://www.health-service.example/healthynestnew/app/mechanism.html", paramslist, this);
                task.execute(BaseBean.class);
            } else if (from.equals("family_permission")) {

                paramslist.add(new BasicNameValuePair("cat", "family"));
                RequestServerTask task = new RequestServerTask(this, "http://www.health-service.example/healthynestnew/app/family.html", paramslist, this);
                task.execute(BaseBean.class);
            } else if (from.equals("permission")) {

                paramslist.add(new BasicNameValuePair("cat", "permission"));
                RequestServerTask task = new RequestServerTask(this, "http://www.health-service.example/healthynestnew/app/permission.html", paramslist, this);
                task.execute(BaseBean.class);
            } else if (from.equals("insurance")) {

                paramslist.add(new BasicNameValuePair("cat", "insurance"));
                RequestServerTask task = new RequestServerTask(this, "http://www.health-service.example/healthynestnew/app/insurance.html", paramslist, this);
                task.execute(BaseBean.class);
            }
        }
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // Only a SignBean with status 200 reaches the inner branch; other results get only the
        // base class handling.
        if (baseBean != null && baseBean instanceof SignBean) {
            SignBean bean = (SignBean) baseBean;
            if (200 == bean.getStatus()) {
            }
        }
    }

    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        // The "no data" toast appears for every failure tag.
        ToastAlone.show("没有数据！");
    }

    @Override
    public BaseBean parseData(String data) {
        if (data.trim().length() != 0) {
            url = data;

            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }

        return null;
    }

    /**
     * Bound to the constructing thread's looper, so the WebView call in case 0 runs on that
     * thread; it is skipped if that thread is interrupted.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:


                        // No base URL is given, so relative references in the body are not
                        // resolved against the server.
                        mWebView.loadData(url, "text/html", "UTF-8");


                        break;


                    default:
                        break;
                }
            }
        }
    };
    /**
     * WebView.onPause stops the page's extra processing, such as plugins and media, while the
     * screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // Resumes what onPause stopped; without it the page would stay paused after returning to
        // the screen.
        super.onResume();
        mWebView.onResume();
    }

}
