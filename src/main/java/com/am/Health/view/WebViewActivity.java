/*
 * Shows one web page, chosen by the "from" intent extra, in a WebView that has JavaScript enabled
 * and receives the session cookies of the shared HTTP client. Links to the app's own host stay
 * inside the WebView, and all other links go to an external activity. After each page finishes,
 * injected JavaScript passes the page HTML back through InJavaScriptLocalObj, and getContent turns
 * it into the plain text used when sharing. For the "notice" origin a bottom bar appears:
 * getStatus loads the like and collect state into liked and collected, and sendData toggles that
 * state or posts a comment, redrawing the icons from those two fields.
 */
package com.am.Health.view;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.CommentAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.CommetBean;
import com.am.Health.bean.MyStatusBean;
import com.am.Health.bean.SignBean;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.HttpPostBase;
import com.am.Health.http.RequestServerTask;
import com.am.Health.interf.VideoInterface;
import com.am.Health.utils.HtmlRegexpUtil;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the raw response body stored by parseData, which handler later renders with loadData.
     */
    private String url;
    private String message;
    private String share_title;
    private WebView mWebView;
    private TextView TitleTv;
    private ImageView backImg;
    private RelativeLayout relativeLayout;
    private RelativeLayout relativeLayout2;
    private LinearLayout shareLin;
    private ImageView backImg2;
    private ImageView praiseImg;
    private ImageView commentImg;
    private Button agreeBtn;
    private ImageView collectImg;
    private ImageView shareImg;
    /**
     * Origin tag from the intent; it decides which page refrushView loads and which buttons and
     * bars are visible.
     */
    private String from;
    private Button okBtn;//名称
    private Button serveBtn;//提供范围
    private NoScrollListView listView;
    private CommentAdapter commentAdapter;
    /**
     * Same list instance that commentAdapter was built with; sendData appends each posted comment
     * to it.
     */
    private ArrayList<CommetBean> list = new ArrayList<>();
    /**
     * Page or article id from the intent, defaulting to 0; it goes into the page URLs and is the
     * articleId for likes and collects.
     */
    private int id;
    private int teamid;
    private int status;
    /**
     * Plain text extracted from the last finished page by showSource; it stays null until the
     * first page has finished and the script callback has run.
     */
    private String text;
    private int stationId;
    /**
     * Used as articleId only when posting a comment, while likes and collects use id.
     */
    private int serve_id;
    /**
     * Last known server state; sendData adds methodType=cancel when it is true, so the same tap
     * undoes a collect.
     */
    private boolean collected;
    /**
     * Last known like state, used the same way as collected for likes.
     */
    private boolean liked;
    /**
     * Set to 1 only on the "notice" path and otherwise left at 0; it is sent with every status,
     * like, collect and comment request.
     */
    private int funcType;
    /**
     * 1 means like, 2 collect and 3 comment; it is set just before each sendData call.
     */
    private int whichThing;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The layout has to be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_webview);
        backImg = (ImageView) findViewById(R.id.webview_back_img);
        backImg2 = (ImageView) findViewById(R.id.webview_back_img2);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        shareLin = (LinearLayout) findViewById(R.id.share_lin);
        praiseImg = (ImageView) findViewById(R.id.webview_bottom_praise_img);
        commentImg = (ImageView) findViewById(R.id.webview_bottom_comment_img);
        collectImg = (ImageView) findViewById(R.id.webview_bottom_collect_img);
        shareImg = (ImageView) findViewById(R.id.webview_bottom_share_img);
        mWebView = (WebView) findViewById(R.id.webview_web);
        TitleTv = (TextView) findViewById(R.id.webview_title);
        okBtn = (Button) findViewById(R.id.activity_webview_name_btn);
        serveBtn = (Button) findViewById(R.id.activity_webview_serve_btn);
        agreeBtn = (Button) findViewById(R.id.activity_webview_serve__ok_btn);
        // Built over the list field, so items that sendData appends are visible to the adapter
        // without copying.
        commentAdapter = new CommentAdapter(mContext, list);
        // Runs last because it needs mWebView, which is found above.
        initWebView();
    }

    private void initWebView() {
        final WebSettings setting = mWebView.getSettings();
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptEnabled(true);
        // Copies the HTTP client's cookies into the WebView before any page is loaded in initData,
        // so the first request already carries the session.
        syncCookie(mContext);//解决cookie问题
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        mWebView.getSettings().setDatabaseEnabled(true);//开启 database storage API 功能
        mWebView.getSettings().setAppCacheEnabled(true);//开启 Application Caches 功能
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);// 设置支持flash播放
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);// 设置支持flash播放
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        mWebView.setWebViewClient(new WebViewClient());
        // The name "local_obj" must match window.local_obj in the script injected by
        // onPageFinished; otherwise showSource is never reached.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(),
                "local_obj");
        // videohandler is a field initialiser, so it already exists here even though it is
        // declared further down; it is created while the activity is constructed on the main
        // thread.
        mWebView.addJavascriptInterface(new VideoInterface(WebViewActivity.this, videohandler),
                "myvideo");

        // Each setWebViewClient call replaces the previous client, so this one, set last, is the
        // one that handles navigation and page events.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to navigate on its own; app pages are then
                // reloaded here through loadUrl, and everything else is handed off.
                Uri uri = Uri.parse(url);
                if (isAppPage(uri)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // For example, a tel: link opens the dialer, and an https link to another
                        // host opens in a browser; if nothing can handle the URI, the exception is
                        // only logged and the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Log.e("Health", e.toString());
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);//自动调用showSource Javascript方法
                // Wraps the innerHTML of the html element in <head>…</head> and passes it to
                // showSource. It runs after every finished page, including in-WebView navigation,
                // so text always follows the latest page.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Created during construction on the main thread, so anything posted to it by VideoInterface
     * runs on the UI thread.
     */
    private Handler videohandler = new Handler();

    /**
     * True only for an http or https URI whose host equals the app host. Both comparisons ignore
     * case, so "HTTPS" also matches. A URI with no scheme or no host gives false, because
     * equalsIgnoreCase(null) returns false.
     */
    private static boolean isAppPage(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "www.health.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * 从页面html中提取正文文本（用于分享）
     */
    private String getContent(String html) {
        String text = html;
        // The greedy (.*) takes everything from the first <p> to the last </p> on one line; the
        // loop below only logs each match and does not change text.
        Pattern pattern = Pattern.compile("<p>(.*)</p>");
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            System.out.println(m.group(1));
            Log.e("Health", "sss" + m.group(1));
        }
        try {
            // Body text is taken from the divider <hr> marker up to the first </div> in the whole
            // document.
            int start = text.indexOf("<hr style=\"height:1px;border:none;border-top:2px solid #808080;\">");
            int end = text.indexOf("</div>");
            // If the first </div> comes before the marker (say start=120, end=80), or either is
            // missing (-1), the whole HTML is filtered instead of a slice.
            if (start >= 0 && end >= start) {
                text = text.substring(start, end);
                text = HtmlRegexpUtil.filterHtml(text);
            } else {
                text = HtmlRegexpUtil.filterHtml(text);
            }
            if (!TextUtils.isEmpty(text)) {
                // "\\s*" matches runs of whitespace, so all spaces, tabs and line breaks are
                // removed: "hello world" becomes "helloworld".
                text = text.replaceAll("\\s*|\t|\r|\n", "");
                // If "<head>" is still present after filtering, the markup was not stripped, so
                // the share text is blanked rather than leaking tags.
                if (text.contains("<head>")) {
                    text = "";
                }
            }

        } catch (Exception e) {
            // On any exception, the method returns text as it stood at the last successful
            // assignment.
            e.printStackTrace();
        }
        return text;
    }

    @Override
    protected void initListenner() {
        // Routes every tappable view to onClick and relies on initView having found each of them
        // first.
        okBtn.setOnClickListener(this);
        serveBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        backImg2.setOnClickListener(this);
        praiseImg.setOnClickListener(this);
        commentImg.setOnClickListener(this);
        collectImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
    }

    /**
     * Copies each cookie from the shared HttpClient store into the WebView CookieManager under a
     * fixed page URL. Only the name, value and domain are carried over; path, expiry and secure
     * flags are not. An empty store copies nothing, and any failure is only logged.
     */
    private void syncCookie(Context context) {
        try {
            String toUrl = "http://www.health.example/healthynestnew/app/message-detail.html";
            List<Cookie> cookies = HttpPostBase
                    .getHttpClient().getCookieStore().getCookies();
            if (!cookies.isEmpty()) {
                // CookieSyncManager.getInstance() below throws IllegalStateException unless
                // createInstance has been called first.
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                for (Cookie cookie : cookies) {
                    String cookieString = cookie.getName() + "="
                            + cookie.getValue() + "; domain="
                            + cookie.getDomain();
                    cookieManager.setCookie(toUrl, cookieString);
                    CookieSyncManager.getInstance().sync();
                }
            }
        } catch (Exception e) {
            Log.e("Nat:webView.syncCookie ", e.toString());
        }
    }

    @Override
    protected void initData() {
        share_title = getIntent().getStringExtra("message_title");
        // Integer extras fall back to 0 when the caller did not supply them.
        serve_id = getIntent().getIntExtra("serve_id", 0);
        id = getIntent().getIntExtra("id", 0);
        teamid = getIntent().getIntExtra("team_id", 0);
        stationId = getIntent().getIntExtra("station_id", 0);
        from = getIntent().getStringExtra("from");
        // Callers must always pass a "from" extra, because it is dereferenced here and in
        // refrushView. This hides the three insurance buttons for every other origin.
        if (!from.equals("insurance")) {
            okBtn.setVisibility(View.GONE);
            serveBtn.setVisibility(View.GONE);
            agreeBtn.setVisibility(View.GONE);
        }
        // Runs after the hide step, so "family_permission" ends up showing only the agree button.
        if (from != null) {
            if (from.equals("family_permission")) {
                agreeBtn.setVisibility(View.VISIBLE);
            }

        }

        if (from != null) {
            if (from.equals("notice")) {
                // Only "notice" pages show the share and interaction bar.
                shareLin.setVisibility(View.VISIBLE);
            }

        }
        refrushView(from);

    }

    /**
     * 刷新页面
     */
    private void refrushView(String from) {
        // Maps each origin to one fixed page. Only "notice" swaps the top bar for relativeLayout2
        // and queries the like and collect state. An origin not listed leaves the WebView empty.
        if (from.equals("notice")) {
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/station-announce.html?id=" + id);
            relativeLayout.setVisibility(View.GONE);
            relativeLayout2.setVisibility(View.VISIBLE);
            // Must be set before getStatus, because both it and later sendData calls send
            // funcType.
            funcType = 1;
            //获取收藏、点赞状态
            getStatus(id, funcType);
        } else if (from.equals("mechanism")) {
            TitleTv.setText("19家A类医疗机构名单");
            // The mechanism page never shows the share bar, even if something above made it
            // visible.
            shareLin.setVisibility(View.GONE);
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/mechanism.html?cat=mechanism");
        } else if (from.equals("family_permission")) {
            TitleTv.setText("家庭医生服务协议");
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/mechanism.html?cat=family");
        } else if (from.equals("permission")) {
            TitleTv.setText("用户许可协议");
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/mechanism.html?cat=permission");
        } else if (from.equals("insurance")) {
            TitleTv.setText("如何选择定点医保医院");
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/mechanism.html?cat=insurance");
        } else if (from.equals("doctorService")) {
            TitleTv.setText("活动参与条款");
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/mechanism.html?cat=doctorService");
        } else if (from.equals("imageview")) {
            TitleTv.setText("详情");
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/station-img-detail.html?id=" + id);
        } else if (from.equals("imageview2")) {
            TitleTv.setText("详情");
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/index-img-detail.html?id=" + id);
        } else if (from.equals("activePermission")) {
            TitleTv.setText("活动参与条款");
            mWebView.loadUrl("http://www.health.example/healthynestnew/app/mechanism.html?cat=activePermission");
        }
    }

    @Override
    public void onClick(View v) {
        // Both back icons, one per top bar, close the activity.
        switch (v.getId()) {
            case R.id.webview_back_img:
                finish();
                break;
            case R.id.webview_back_img2:
                finish();
                break;
            case R.id.activity_webview_name_btn:
                Intent okIntent = new Intent(mContext, WebView2Activity.class);
                okIntent.putExtra("from", "mechanism");
                startActivity(okIntent);
                break;
            case R.id.activity_webview_serve_btn:
                Intent serveIntent = new Intent(mContext, FindStationActivity.class);
                serveIntent.putExtra("from", "mechanism");
                startActivity(serveIntent);
                break;
            // Passes the team, station and id received by this activity on to PersonNewsActivity,
            // then finishes so Back skips this agreement page.
            case R.id.activity_webview_serve__ok_btn:
                Intent serveIntent1 = new Intent(mContext, PersonNewsActivity.class);
                serveIntent1.putExtra("from", "family_permission");
                serveIntent1.putExtra("team_id", teamid);
                serveIntent1.putExtra("station_id", stationId);
                serveIntent1.putExtra("id", id);
                startActivity(serveIntent1);
                finish();
                break;
            case R.id.webview_bottom_praise_img://点赞
                // An empty stored "phone" counts as not logged in; otherwise a like request is
                // sent, and whether it adds or cancels depends on liked.
                if (SPUtil.getInstance().getString("phone", "") == null || SPUtil.getInstance().getString("phone", "").length() == 0) {
                    ShowPop("请先登录");
                } else {
                    whichThing = 1;
                    sendData(whichThing, null);
                }
                break;
            case R.id.webview_bottom_comment_img://评论
                if (SPUtil.getInstance().getString("phone", "") == null || SPUtil.getInstance().getString("phone", "").length() == 0) {
                    ShowPop("请先登录");
                } else {
                    // Opens the comment dialog; the comment is sent only from its confirm button.
                    getCommet();
                }

                break;
            case R.id.webview_bottom_collect_img://收藏
                if (SPUtil.getInstance().getString("phone", "") == null || SPUtil.getInstance().getString("phone", "").length() == 0) {
                    ShowPop1("请先登录");
                } else {
                    whichThing = 2;
                    sendData(whichThing, null);
                }

                break;
            case R.id.webview_bottom_share_img://分享
                // The share text is whatever showSource last extracted; before the first page
                // finishes it is still null.
                showShare("http://www.health.example/healthynestnew/app/station-announce.html?id=" + id, share_title, text);
                break;
        }
    }

    /**
     * Builds one request per known origin with this activity as the result listener, so the
     * response reaches parseData below. Other origins send nothing.
     */
    private void getData(int id, String from) {
        if (!NetUtils.isNetworkAvaliable(WebViewActivity.this)) {//网络异常
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<>();
            if (from.equals("notice")) {
                paramslist.add(new BasicNameValuePair("id", "" + id));
                RequestServerTask task = new RequestServerTask(WebViewActivity.this, "http://www.health.example/healthynestnew/app/station-announce.html", paramslist, WebViewActivity.this);
                task.execute(BaseBean.class);
            } else if (from.equals("mechanism")) {
                paramslist.add(new BasicNameValuePair("cat", "mechanism"));
                RequestServerTask task = new RequestServerTask(WebViewActivity.this, "http://www.health.example/healthynestnew/app/mechanism.html", paramslist, WebViewActivity.this);
                task.execute(BaseBean.class);
            } else if (from.equals("family_permission")) {
                paramslist.add(new BasicNameValuePair("cat", "family"));
                RequestServerTask task = new RequestServerTask(WebViewActivity.this, "http://www.health.example/healthynestnew/app/family.html", paramslist, WebViewActivity.this);
                task.execute(BaseBean.class);
            } else if (from.equals("permission")) {
                paramslist.add(new BasicNameValuePair("cat", "permission"));
                RequestServerTask task = new RequestServerTask(WebViewActivity.this, "http://www.health.example/healthynestnew/app/permission.html", paramslist, WebViewActivity.this);
                task.execute(BaseBean.class);
            } else if (from.equals("insurance")) {
                paramslist.add(new BasicNameValuePair("cat", "insurance"));
                RequestServerTask task = new RequestServerTask(WebViewActivity.this, "http://www.health.example/healthynestnew/app/insurance.html", paramslist, WebViewActivity.this);
                task.execute(BaseBean.class);
            }
        }
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        if (null != baseBean) {
            if (baseBean instanceof SignBean) {
                if (200 == ((SignBean) baseBean).getStatus()) {

                }
            }
        }
    }

    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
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
     * Bound to the main thread because the activity is constructed there, so handleMessage can
     * touch mWebView.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {

                    case 0:
                        // Renders the stored body directly as UTF-8 HTML, with no base URL.
                        mWebView.loadData(url, "text/html", "UTF-8");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 获取公告的收藏、点赞状态
     *
     * @param serveId  文章id
     * @param funcType 类型
     */
    private void getStatus(int serveId, int funcType) {
        // Asks the server whether the current user has liked or collected the article and redraws
        // both bottom icons from the reply. Without a network it only shows a toast.
        if (!NetUtils.isNetworkAvaliable(mContext)) {//网络异常
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<>();
            paramslist.add(new BasicNameValuePair("articleId", "" + serveId));
            paramslist.add(new BasicNameValuePair("funcType", "" + funcType));

            RequestServerTask task = new RequestServerTask(mContext, "http://www.health.example/healthynestnew/app/my-status.html", paramslist, new RequestServerTask.OnRequestServerResultListener() {
                @Override
                public void onLoadDataSuccess(BaseBean baseBean) {
                    // The listener casts every result to MyStatusBean, which matches what the
                    // parseData below builds.
                    if (200 == ((MyStatusBean) baseBean).getStatus()) {
                        collected = ((MyStatusBean) baseBean).isCollected();
                        liked = ((MyStatusBean) baseBean).isLiked();
                        if (collected) {
                            collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
                        } else {
                            collectImg.setBackgroundResource(R.drawable.bottom_collect);
                        }
                        if (liked) {
                            praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
                        } else {
                            praiseImg.setBackgroundResource(R.drawable.bottom_praise);
                        }

                    } else {
                        ToastAlone.show("暂无数据");
                    }
                }

                @Override
                public void onLoadDataFailed(String tag) {
                    ToastAlone.show("没有数据！");
                }

                @Override
                public BaseBean parseData(String data) {
                    // Parses the reply with Gson; malformed JSON is logged and null is returned.
                    MyStatusBean bean = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        bean = gson.fromJson(data, MyStatusBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bean;
                }
            });
            task.execute(BaseBean.class);
        }

    }

    /**
     * 点赞、收藏或评论
     *
     * @param whichThing 1:点赞 2:收藏 3:评论
     * @param comment  内容
     */
    private void sendData(int whichThing, String comment) {
        // For example, with liked=true a like tap sends articleId, funcType and methodType=cancel;
        // after a 200 reply liked becomes false and the grey praise icon is shown again.
        if (!NetUtils.isNetworkAvaliable(mContext)) {//网络异常
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = null;
            String url = null;

            if (whichThing == 1) {
                paramslist = new ArrayList<>();
                url = "http://www.health.example/healthynestnew/app/like-article-process.html";
                paramslist.add(new BasicNameValuePair("articleId", "" + id));
                paramslist.add(new BasicNameValuePair("funcType", "" + funcType));
                if (liked) {
                    paramslist.add(new BasicNameValuePair("methodType", "cancel"));
                }
            }

            if (whichThing == 2) {
                paramslist = new ArrayList<>();
                url = "http://www.health.example/healthynestnew/app/collect-process.html";
                paramslist.add(new BasicNameValuePair("articleId", "" + id));
                paramslist.add(new BasicNameValuePair("funcType", "" + funcType));
                if (collected) {
                    paramslist.add(new BasicNameValuePair("methodType", "cancel"));
                }
            }

            if (whichThing == 3) {
                paramslist = new ArrayList<>();
                // Comments use serve_id and stationId instead of id, unlike likes and collects.
                paramslist.add(new BasicNameValuePair("articleId", "" + serve_id));
                paramslist.add(new BasicNameValuePair("stationId", "" + stationId));
                paramslist.add(new BasicNameValuePair("funcType", "" + funcType));
                paramslist.add(new BasicNameValuePair("content", "" + comment));
                url = "http://www.health.example/healthynestnew/app/comment-process.html";
            }

            // The listener reads the whichThing and comment parameters captured at call time, not
            // the field, so a later tap cannot change which branch handles this reply.
            RequestServerTask task = new RequestServerTask(mContext, url, paramslist, new RequestServerTask.OnRequestServerResultListener() {
                @Override
                public void onLoadDataSuccess(BaseBean baseBean) {
                    if (200 == ((MyStatusBean) baseBean).getStatus()) {
                        if (whichThing == 1) {
                            // The local flag is flipped only after the server confirms with 200,
                            // so a failed request leaves the icon and the state unchanged.
                            liked = !liked;
                            // Both icons are redrawn from the current flags so they stay
                            // consistent with each other.
                            if (collected) {
                                collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
                            } else {
                                collectImg.setBackgroundResource(R.drawable.bottom_collect);
                            }
                            if (liked) {
                                praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
                            } else {
                                praiseImg.setBackgroundResource(R.drawable.bottom_praise);
                            }

                        }

                        if (whichThing == 2) {
                            // Same confirmation rule as the like branch, applied to the collect
                            // state.
                            collected = !collected;
                            if (collected) {
                                collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
                            } else {
                                collectImg.setBackgroundResource(R.drawable.bottom_collect);
                            }

                            if (liked) {
                                praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
                            } else {
                                praiseImg.setBackgroundResource(R.drawable.bottom_praise);
                            }
                        }

                        if (whichThing == 3) {
                            // Appends the comment echoed by the server. If the reply has no
                            // nickname, the nickname stored locally is used instead.
                            CommetBean commetBean = ((MyStatusBean) baseBean).getComment();
                            if (comment != null) {
                                if (commetBean.getNickname() == null) {
                                    commetBean.setNickname(SPUtil.getInstance().getString("nickname", ""));
                                }
                                if (list != null) {
                                    list.add(commetBean);
                                    // The adapter is given the whole list, which already includes
                                    // the new item.
                                    commentAdapter.addData(list);
                                } else {
                                    list = new ArrayList<>();
                                    list.add(commetBean);
                                    commentAdapter.addData(list);
                                }

                            }


                        }

                    } else {
                        // Any status other than 200 only shows a toast and leaves all state as it
                        // was.
                        ToastAlone.show("暂无数据");
                    }
                }

                @Override
                public void onLoadDataFailed(String tag) {
                    ToastAlone.show("没有数据！");
                }

                @Override
                public BaseBean parseData(String data) {
                    MyStatusBean bean = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        bean = gson.fromJson(data, MyStatusBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bean;
                }
            });
            task.execute(BaseBean.class);
        }
    }

    /**
     * 获取评论内容
     */
    private void getCommet() {

        // The dialog is shown before its buttons are wired. Tapping outside does not close it, so
        // only its buttons, or Back, dismiss it.
        builder = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_get_comment, null);
        builder.setView(view);
        builder.show();
        builder.setCanceledOnTouchOutside(false);
        final Button yesBtn = (Button) view.findViewById(R.id.dialog_get_comment_ok);
        final Button cancelBtn = (Button) view.findViewById(R.id.dialog_get_comment_cancel);
        final EditText comment = (EditText) view.findViewById(R.id.dialog_get_comment_et);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected and the dialog stays open; otherwise the
                // trimmed text is sent and the dialog closes.
                if (comment.getText().toString().trim().length() != 0) {
                    whichThing = 3;
                    sendData(whichThing, comment.getText().toString().trim());
                    builder.dismiss();
                } else {
                    ToastAlone.show("输入不能为空!");
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the WebView pause its extra processing, such as timers and animations, while the
        // activity is not in front.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the pause above when the activity returns to the front.
        mWebView.onResume();
    }

    /**
     * JavaScript调用此方法拿到html
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.e("Health", "====>html=" + html);
            text = getContent(html);
        }
    }

}
