/*
 * Shows the detail page of a notice, message or activity in a WebView, with a bottom bar for like,
 * collect, comment and share, and a sign-up button for activities. initView binds the views and
 * sets up the WebView, copying the shared HTTP client's cookies into it; initData then reads the
 * Intent extras, which needs those views to be bound already. It passes control to refrushView,
 * which picks the page to load, sets funcType from the article type and starts the status
 * requests. The async responses fill the shared fields collected, liked and has_attention, which
 * onClick and sendData read later. Each finished page is handed back through a JavaScript bridge,
 * and getContent turns it into the share text.
 */
package com.am.Health.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.am.Health.bean.ActiveBean;
import com.am.Health.bean.AttentionBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.CommetBean;
import com.am.Health.bean.MyStatusBean;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.HttpPostBase;
import com.am.Health.http.RequestServerTask;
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

public class MessageDeatilWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backImg, backImg2;
	private ImageView shareImg, collectImg, commentImg, praiseImg;
	private WebView mWebView;
	private int id;
	private TextView TitleTv;
	private String from;
	private String url;
	private CommentAdapter commentAdapter;
	/**
	 * Shows previewList through commentAdapter, so only the comments copied into previewList
	 * appear under the page.
	 */
	private NoScrollListView listView;//评论
	private int teamid;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout;
	private LinearLayout shareLin;
	private String text;
	private int StationId;
	private Button okBtn;
	/**
	 * This and funcType are kept in step by refrushView: sysMessage maps to 4, announceMessage to
	 * 1, activeMessage to 2 and customMessage to 3.
	 */
	private String article_type;//从通知的详情进入，为 "sysMessage"
	private int article_id;
	/**
	 * Records the action before sendData is called; sendData gets it as a parameter and does not
	 * read this field.
	 */
	private int whichThing;//代表右下角的点击 ：1 赞,2 收藏,3 评论
	private AlertDialog builder;

	/**
	 * Sent to the server as funcType with every status, like, collect and comment request; any
	 * other or missing article_type keeps the default of 2.
	 */
	private int funcType = 2;//动态、活动为2、通知为4

	//是否收藏、点赞
	private boolean collected;
	/**
	 * Both flags stay false until getStatus succeeds, so a like or collect tapped before then is
	 * sent as an add, not a cancel.
	 */
	private boolean liked;
	//评论的集合
	private ArrayList<CommetBean> list = new ArrayList<CommetBean>();
	private ArrayList<CommetBean> previewList = new ArrayList<CommetBean>();
	private String share_title;
	/**
	 * Set only by the hasAttention response; the sign-up button refuses to continue while it is
	 * false.
	 */
	private boolean has_attention;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		// Every view must be found here before initData runs, because refrushView changes their
		// visibility and starts requests whose callbacks update them.
		setContentView(R.layout.activity_webview_message);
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
		okBtn = (Button)findViewById(R.id.activity_ok_btn);
		listView = (NoScrollListView) findViewById(R.id.webview_comment_listview);
		// The adapter is built over previewList, so getStatus fills the list the adapter already
		// holds.
		commentAdapter = new CommentAdapter(mContext,previewList);
		listView.setAdapter(commentAdapter);
		initWebView();
	}

	private void initWebView() {
		WebSettings setting = mWebView.getSettings();
		setting.setDefaultTextEncodingName("UTF-8");
		setting.setJavaScriptEnabled(true);
		// The bridge name "local_obj" must match the script injected in onPageFinished; if either
		// one is renamed, showSource is never called and the share text stays null.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(),
				"local_obj");
		// Cookies are copied before any URL is loaded, so the first request from the page already
		// carries the session of the shared HTTP client.
		syncCookie(mContext);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocus();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setUseWideViewPort(true);
	
		mWebView.setWebChromeClient(new WebChromeClient() {
			
		});
		// 获取html标签内容
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns loadOnHost's result as the WebView's answer: true means the app handled
				// the navigation, false lets the WebView load the URL itself.
				return loadOnHost("www.community-health.example", view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page and sends the inner HTML of the html element,
				// wrapped in a literal '<head>' marker, to the bridge, so text is rebuilt for each
				// page.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			}

			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

	}
	
	/**
	 * 获取资讯内容
	 * @param html
	 * @return
	 */
	private String getContent(String html) {
		// Any match only goes to the log; the paragraph loop below leaves html unchanged.
		Pattern pattern = Pattern
				.compile("<p>(.*)</p>");
		Matcher matcher = pattern.matcher(html);
		while (matcher.find()) {
			System.out.println(matcher.group(1));
			Log.e("Health", "sss" + matcher.group(1));
		}
		try {
			// Looks for the grey rule drawn above the article body. If both the rule and a
			// following closing div are found, for example at 120 and 480, only html[120, 480) is
			// kept before the tags are filtered out; otherwise the whole page is filtered.
			int start = html
					.indexOf("<hr style=\"height:1px;border:none;border-top:1.5px solid #808080;\">");
			int end = html.indexOf("</div>", start);
			if (start != -1 && end != -1) {
				html = html.substring(start, end);
				html = HtmlRegexpUtil.filterHtml(html);
			} else {
				html = HtmlRegexpUtil.filterHtml(html);
			}
			if (!TextUtils.isEmpty(html)) {
				// The regex removes every whitespace character, including the spaces between
				// words, so the share text comes out as one unbroken run.
				html = html.replaceAll("\\s*|\t|\r|\n", "");
				// If the injected '<head>' marker is still present after filtering, the result is
				// not usable as a summary, so an empty string is returned.
				if (html.contains("<head>")) {
					html = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return html;
	}
	

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		backImg2.setOnClickListener(this);
		praiseImg.setOnClickListener(this);
		commentImg.setOnClickListener(this);
		collectImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Missing numeric extras default to 0, which is then used as the page id and article id in
		// the requests.
		id = getIntent().getIntExtra("id", 0);
		StationId = getIntent().getIntExtra("station_id", 0);
		from = getIntent().getStringExtra("from");//从服务站点的消息界面、活动页消息界面、个人中心消息界面、系统消息界面、通知界面来到，详情界面会不一样
		article_id = getIntent().getIntExtra("article_id", 0);
		article_type = getIntent().getStringExtra("article_type");
		share_title = getIntent().getStringExtra("message_title");
		relativeLayout2.setVisibility(View.VISIBLE);
		relativeLayout.setVisibility(View.GONE);
		shareLin.setVisibility(View.VISIBLE);
		
			// This extra is used only when from is "getui"; the other sources build the page
			// address from id.
			url = getIntent().getStringExtra("url");
		refrushView(from);
	}
	
	//根据得到的地址来更新webview页面
	private void refrushView(String from) {
		// Three of the from values load the same detail page with the id extra; "getui" loads the
		// pushed url as given. A null or unknown from loads nothing, yet the status request below
		// is still made.
		if(from != null&&(from.equals("staionMessage")||from.equals("announceMessage")||from.equals("activeMessage"))){//服务站点消息
			mWebView.loadUrl("http://www.community-health.example/healthynestnew/app/message-detail.html?id="+id);
		}else if(from != null&&from.equals("customMessage")){//个人中心消息
			mWebView.loadUrl("http://www.community-health.example/healthynestnew/app/message-detail.html?id="+id);
			
		}else if(from != null&&from.equals("sysMessage")){//系统消息
			mWebView.loadUrl("http://www.community-health.example/healthynestnew/app/message-detail.html?id="+id);
			
		}else if(from != null&&from.equals("getui")){//推送消息
			mWebView.loadUrl(url);
			
		}
		// Notices also hide the share bar, so they can't be shared.
		if(article_type != null&&article_type.equals("sysMessage")){
			funcType = 4;
			shareLin.setVisibility(View.GONE);
		}
		if(article_type != null&&article_type.equals("announceMessage")){
			funcType = 1;
		}
		if(article_type != null&&article_type.equals("activeMessage")){//活动功能
			// For activities, the button is shown before its state is known; hasAttention and
			// getActiveStatus fill that state in later, in either order.
			okBtn.setVisibility(View.VISIBLE);
			hasAttention(article_id);//活动详情来的时候检查该用户是否关注服务站点
			getActiveStatus(article_id);//判断是否报名了
			
			funcType = 2;
		}
		if(article_type != null&&article_type.equals("customMessage")){//个人中心消息
			
			funcType = 3;
		}
		// Called last, after funcType has been set from the article type, so the status is looked
		// up under the right type.
		getStatus(article_id,funcType);

	}
	
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		// Two different login checks are used: sign-up and comment read the boolean loginFlag,
		// while like and collect require a non-empty stored phone.
		switch (v.getId()) {
		case R.id.activity_ok_btn://去报名
			
			
			if(SPUtil.getInstance().getBoolean("loginFlag", false)){
				// has_attention is false until the attention response arrives, so a tap before
				// then shows the follow prompt even for a user who does follow the station.
				if (has_attention) {
					Intent intent = new Intent(mContext,
							ActivityApplyActivity.class);
					intent.putExtra("activeId", article_id);
					intent.putExtra("station_id", StationId);// 站点id
					
					startActivity(intent);
					// Closes the detail page after handing off to the application screen.
					finish();
				} else {
					ShowPop("请先关注该社区卫生服务站点，再参与活动");
				}
			}else{
				ShowPopToSign("请先登录");
			}
			
			


			break;
		case R.id.webview_back_img:
		case R.id.webview_back_img2:

			finish();
			break;
		case R.id.webview_bottom_praise_img:
			if(SPUtil.getInstance().getString("phone", "")!=null&&SPUtil.getInstance().getString("phone", "").length() != 0){
				whichThing = 1;
				sendData(whichThing, article_id,null);
			}else{
				ShowPop("请先登录");
			}
			
			break;
		case R.id.webview_bottom_comment_img:
			
			if(SPUtil.getInstance().getBoolean("loginFlag", false)){
				Intent in = new Intent(mContext,CommentActivity.class);
				in.putExtra("serve_id", article_id);
				in.putExtra("functype", funcType);
				in.putExtra("station_id", StationId);// 站点id
				startActivity(in);
			}else{
				ShowPopToSign("请先登录");
			}
			
			break;
		case R.id.webview_bottom_collect_img:
			if(SPUtil.getInstance().getString("phone", "")!=null&&SPUtil.getInstance().getString("phone", "").length() != 0){
				whichThing = 2;
				sendData(whichThing, article_id,null);
			}else{
				ShowPop1("请先登录");
			}
			
			break;
		case R.id.webview_bottom_share_img:
			// 分享
			showShare("http://www.community-health.example/healthynestnew/app/message-detail.html?id="+id,
					share_title, text );
			// Shares the detail address built from id, with the Intent title and the extracted
			// text; text is still null if the page has not finished loading.
			break;
		}
	}

	/**
	 * 根据文章id和类型获取文章功能的状态
	 * 
	 * @param serveId
	 */
	private void getStatus(int serveId,int funcType) {
		// 判断是否有网络连接，没有提示，并返回
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}
		// Without a network this shows a toast and returns before any request is made, so the
		// icons keep their defaults.
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("articleId", "" + serveId));
		paramslist.add(new BasicNameValuePair("funcType", ""
				+ funcType));
		RequestServerTask task = new RequestServerTask(mContext,
				"http://www.community-health.example/healthynestnew/app/my-status.html", paramslist,
				new RequestServerTask.OnRequestServerResultListener() {

					@Override
					public void onLoadDataSuccess(BaseBean baseBean) {
						// The bean is cast without a null check, although parseData returns null
						// when the JSON can't be parsed.
						if (200 == ((MyStatusBean) baseBean)
								.getStatus()) {
							collected = ((MyStatusBean) baseBean).isCollected();
							liked = ((MyStatusBean) baseBean).isLiked();
							if(list != null&&list.size() != 0){
								list.clear();
							}
							list = ((MyStatusBean) baseBean).getArticleCommentList();
							if(list != null&&list.size() != 0){
								
								// Copies at most three comments into the preview; with five
								// comments, items 0, 1 and 2 are shown.
								if(list.size() > 3){
									previewList.add(list.get(0));
									previewList.add(list.get(1));
									previewList.add(list.get(2));
								}else{
									previewList.addAll(list);
								}
								
								commentAdapter.addData(previewList);
							}
							// Both icons are redrawn from the server flags so the bar matches the
							// stored state.
							if(collected){
								collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
							}else{
								collectImg.setBackgroundResource(R.drawable.bottom_collect);
							}
							if(liked){
								praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
							}else{
								praiseImg.setBackgroundResource(R.drawable.bottom_praise);
							}
						}

					}

					@Override
					public void onLoadDataFailed(String tag) {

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
	
	/**
	 * 活动页面进来，请求是否关注了此站
	 * 
	 * @param activeId
	 */
	private void hasAttention(int activeId) {
		// 判断是否有网络连接，没有提示，并返回
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}
		// Asks whether the user follows the station that runs this activity; the request is keyed
		// by the activity id, not the station id.
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("activeId", "" + activeId));

		RequestServerTask task = new RequestServerTask(mContext,
				"http://www.community-health.example/healthynestnew/app/focus-station.html", paramslist,
				new RequestServerTask.OnRequestServerResultListener() {
					@Override
					public void onLoadDataSuccess(BaseBean baseBean) {
						if (200 == ((AttentionBean) baseBean)
								.getStatus()) {
							// Sets has_attention to true only when the status is 200 and isAttend
							// is 1; a 200 with another isAttend leaves the earlier value in place.
							if(((AttentionBean) baseBean).getIsAttend()==1){
								has_attention = true;
							}
						}else{
							has_attention = false;
						}
					}

					@Override
					public void onLoadDataFailed(String tag) {

					}

					@Override
					public BaseBean parseData(String data) {
						AttentionBean bean = null;
						try {
							Gson gson = new GsonBuilder().create();
							bean = gson.fromJson(data, AttentionBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return bean;
					}

				});
		task.execute(BaseBean.class);
	}

	
	/**
	 * 用户点击赞、收藏、评论
	 * @param whichThing 1 赞,2 收藏,3 评论
	 */
	private void sendData(final int whichThing,int article_id,final String comment) {
		// 判断是否有网络连接，没有提示，并返回
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}
		// The endpoint and parameters depend on whichThing: 1 is like, 2 is collect (with
		// stationId), 3 is comment (with content and stationId).
		List<NameValuePair> paramslist = null;
		String url = null;
		if(whichThing == 1){
			paramslist = new ArrayList<NameValuePair>();
			  url = "http://www.community-health.example/healthynestnew/app/like-article-process.html";
			paramslist.add(new BasicNameValuePair("articleId", "" + article_id));
			paramslist.add(new BasicNameValuePair("funcType", ""
					+ funcType));
			// Tapping again undoes the action: with liked already true, the request carries
			// methodType=cancel.
			if(liked){//已经点过赞了，就是取消赞
				paramslist.add(new BasicNameValuePair("methodType", ""
						+ "cancel"));
			}
			
		}
		if(whichThing == 2){
			paramslist = new ArrayList<NameValuePair>();
			  url = "http://www.community-health.example/healthynestnew/app/collect-process.html";
			paramslist.add(new BasicNameValuePair("articleId", "" + article_id));
			paramslist.add(new BasicNameValuePair("funcType", ""
					+ funcType));
			paramslist.add(new BasicNameValuePair("stationId", ""
					+ StationId));
			if(collected){//已经收藏了，就是取消收藏
				paramslist.add(new BasicNameValuePair("methodType", ""+"cancel"));
			}
		}
		if(whichThing == 3){
			paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("articleId", "" + article_id));
			paramslist.add(new BasicNameValuePair("stationId", ""
					+ StationId));
			paramslist.add(new BasicNameValuePair("funcType", ""
					+ funcType));
			paramslist.add(new BasicNameValuePair("content", ""+ comment));
			  url = "http://www.community-health.example/healthynestnew/app/comment-process.html";
		}
		
		
		RequestServerTask task = new RequestServerTask(mContext,
				url, paramslist,
				new RequestServerTask.OnRequestServerResultListener() {

					@Override
					public void onLoadDataSuccess(BaseBean baseBean) {
						// On 200 the flags are flipped locally instead of fetched again. For
						// example, liked=true leads to a cancel request, then liked=false and the
						// plain praise icon.
						if (200 == ((MyStatusBean) baseBean)
								.getStatus()) {
							if(whichThing == 1){
								liked = !liked;
								if(collected){
									collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
								}else{
									collectImg.setBackgroundResource(R.drawable.bottom_collect);
								}
								if(liked){
									praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
								}else{
									praiseImg.setBackgroundResource(R.drawable.bottom_praise);
								}
							}
							if(whichThing == 2){
								collected = !collected;
								if(collected){
									collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
								}else{
									collectImg.setBackgroundResource(R.drawable.bottom_collect);
								}
								if(liked){
									praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
								}else{
									praiseImg.setBackgroundResource(R.drawable.bottom_praise);
								}
							}
							// whichThing and comment are final so this callback can read them; the
							// new comment comes from the response body, not from local input.
							if(whichThing == 3){//评论
								CommetBean commetBean = ((MyStatusBean) baseBean).getComment();
								if(comment != null){
									// Falls back to the stored nickname when the server leaves it
									// out.
									if(commetBean.getNickname() == null){
										commetBean.setNickname(SPUtil.getInstance().getString("nickname", ""));
									}
									// The new comment goes into list, which can be null after
									// getStatus, so a fresh list is created in that case.
									if(list != null){
										list.add(commetBean);
										commentAdapter.addData(list);
									}else{
										list = new ArrayList<CommetBean>();
										list.add(commetBean);
										commentAdapter.addData(list);
									}
								}
							}
						}else if(203 == ((MyStatusBean) baseBean).getStatus()){
							ToastAlone.show("您已经被禁言！");
						}else{
							ToastAlone.show("暂无数据");
							
						}
					}

					@Override
					public void onLoadDataFailed(String tag) {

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

	/**
	 * 同步一下cookie
	 */
	private void syncCookie(Context context) {
		// Copies each cookie from the shared HTTP client into the WebView store under the
		// detail-page address, as "name=value; domain=d". An empty store changes nothing.
		try {
			/* 这里是我们要加载的url网址. */
			String toUrl = "http://www.community-health.example/healthynestnew/app/message-detail.html";
			List<Cookie> cookies = HttpPostBase.getHttpClient().getCookieStore().getCookies();
			if (!cookies.isEmpty()) {
				CookieSyncManager.createInstance(this);

				CookieManager cookieManager = CookieManager.getInstance();

				for (Cookie cookie : cookies) {
					String cookieString = cookie.getName() + "="
							+ cookie.getValue() + "; domain="
							+ cookie.getDomain();
					cookieManager.setCookie(toUrl, cookieString);
					// Syncs after each cookie so every one is written to storage.
					CookieSyncManager.getInstance().sync();
				}
			}
		} catch (Exception e) {
			// Any failure is logged and skipped, and the page then loads without the session
			// cookies.
			Log.e("Nat:webView.syncCookie ", e.toString());
		}
	}
	
	/**
	 * Opens a comment dialog that a touch outside can't close; only text that is non-empty after
	 * trimming is sent, and the dialog closes once sendData is called.
	 */
	private void getCommet(){
		builder = new AlertDialog.Builder(mContext).create();
		View dialogView = View.inflate(mContext,
				R.layout.dialog_get_comment, null);
		builder.setView(dialogView);
		builder.show();
		builder.setCanceledOnTouchOutside(false);
		Button yesBtn = (Button)dialogView.findViewById(R.id.dialog_get_comment_ok);
		Button cancelBtn = (Button)dialogView.findViewById(R.id.dialog_get_comment_cancel);
		final EditText comment = (EditText)dialogView.findViewById(R.id.dialog_get_comment_et);
		yesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(comment.getText().toString().trim().length() != 0){
					whichThing = 3;
					sendData(whichThing, article_id,comment.getText().toString().trim());
					
					builder.dismiss();
				}else{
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

	/**
	 * 进入页面判断是否已经报名了
	 * @param serveId
	 */
	private void getActiveStatus(int serveId) {
		// 判断是否有网络连接，没有提示，并返回
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}
		// Checks whether the user has already signed up for this activity.
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("activeId", "" + serveId));
		RequestServerTask task = new RequestServerTask(mContext,
				"http://www.community-health.example/healthynestnew/app/has-attend.html", paramslist,
				new RequestServerTask.OnRequestServerResultListener() {

					@Override
					public void onLoadDataSuccess(BaseBean baseBean) {
						if (200 == ((ActiveBean) baseBean)
								.getStatus()) {
							// An existing sign-up turns the button grey, changes its label and
							// stops it taking clicks, so onClick's sign-up branch can't run.
							if(((ActiveBean) baseBean).getIsAttend() == 1){
								okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
								okBtn.setText("已经报名");
								okBtn.setClickable(false);
							}
						}
					}

					@Override
					public void onLoadDataFailed(String tag) {

					}

					@Override
					public BaseBean parseData(String data) {
						ActiveBean bean = null;
						try {
							Gson gson = new GsonBuilder().create();
							bean = gson.fromJson(data, ActiveBean.class);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return bean;
					}

				});

		task.execute(BaseBean.class);
	}
	
	
	public final class InJavaScriptLocalObj { 
		//源码  
		@JavascriptInterface
		public void showSource(String html) {
			
			// WebView calls this on its own background thread, not the UI thread, so text is
			// written off the main thread and read later by the share click.
			Log.e("Health", "====>html=" + html);
			text = getContent(html);
		}

	} 

}
