/*
 * Shows one community item (an announcement, a community activity or a knowledge article) in a
 * WebView, and lets a logged-in user like, collect, comment on, share or sign up for it. initData
 * picks the page address, Share_url and funcType from the intent's "from" extra. For activities it
 * also fires three requests whose replies set the sign-up button, the dates, has_attention and
 * conditionList. onResume asks the server for the item's like and collect state and its comments,
 * and the like and collect buttons send toggle requests whose success flips the local flag and
 * redraws both icons. When a page from the service host or inline data finishes loading, injected
 * script hands its HTML to InJavaScriptLocalObj, and getContent reduces it to the plain text used
 * when sharing.
 */
package com.am.Health.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.am.Health.R;
import com.am.Health.adapter.CommentAdapter;
import com.am.Health.adapter.ConditionAdapter;
import com.am.Health.bean.ActiveBean;
import com.am.Health.bean.ActiveDetailBean;
import com.am.Health.bean.AttentionBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.CommetBean;
import com.am.Health.bean.CommetListBean;
import com.am.Health.bean.ConditionBean;
import com.am.Health.bean.MyStatusBean;
import com.am.Health.bean.NewsBean;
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

/**
 * One onClick switch serves all six controls registered in initListenner, telling them apart by
 * view id.
 */
public class FreeServeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImg,shareImg;
	private ImageView praiseImg,collectImg;
	private ImageView commentImg;
	private Button okBtn;
	private AlertDialog builder;
	/**
	 * Share_title comes from the intent and Share_url is set in initData for each source. text is
	 * filled later by showSource, so it is still null if the user shares before the page has
	 * finished loading.
	 */
	private String Share_title,Share_url,text;
	private LinearLayout shareLin,isBeijingLin,isSixtyFiveLin;
	private NoScrollListView listView;
	private NoScrollListView conditionLv;
	private String url;
	private CommentAdapter commentAdapter;
	private ConditionAdapter conditionAdapter;
	/**
	 * Local mirror of the server's like and collect state. getStatus sets it, each successful
	 * toggle flips it, and sendData reads it to decide whether to add methodType=cancel.
	 */
	private boolean liked,collected;
	private WebView mWebView;
	/**
	 * Item id from the intent extra serve_id, 0 when absent. It is sent as articleId for status,
	 * like, collect and comment requests, and as activeId for the activity requests and
	 * startActive.
	 */
	private int serve_id;
	private int StationId;
	private String from;
	/**
	 * First read from the intent extra functype, then overwritten in initData when from matches
	 * one of the three known sources.
	 */
	private int funcType=2; //1,2,3:公告，社区活动，资讯
	/**
	 * Set only by the reply to hasAttention and false until that reply arrives, so pressing the
	 * sign-up button earlier shows the follow prompt.
	 */
	private boolean has_attention;
	/**
	 * Full comment list. getStatus replaces it with the server's list and a successful comment
	 * appends to it. previewList holds at most the first three entries for the adapter.
	 */
	private ArrayList<CommetBean> list=new ArrayList();
	private ArrayList<CommetBean> previewList=new ArrayList();
	/**
	 * Activity conditions from getActiveDetail; onClick requires every entry to report isRight()
	 * before it starts the sign-up screen.
	 */
	private ArrayList<ConditionBean> conditionList=new ArrayList();
	private int id;
	/**
	 * Activity dates copied from the has-attend reply and passed on to ActivityApplyActivity by
	 * startActive.
	 */
	private String startTime;
	private String endTime;
	private int whichThing; //发送的东西表示：1.点赞 2.收藏 3.评论内容

	// 消息0：把url中的html内容加载到webview
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					mWebView.loadData(url, "text/html;charset=UTF-8", null);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		// The layout must be set before the findViewById calls below, or each of them would return
		// null.
		setContentView(R.layout.activity_free_serve);
		backImg=(ImageView) findViewById(R.id.free_serve_back_img);
		praiseImg=(ImageView) findViewById(R.id.free_bottom_praise_img);
		commentImg=(ImageView) findViewById(R.id.free_bottom_comment_img);
		collectImg=(ImageView) findViewById(R.id.free_bottom_collect_img);
		shareImg=(ImageView) findViewById(R.id.free_bottom_share_img);
		mWebView=(WebView) findViewById(R.id.free_web);
		okBtn=(Button) findViewById(R.id.activity_ok_btn);
		shareLin=(LinearLayout) findViewById(R.id.share_lin);

		conditionLv=(NoScrollListView) findViewById(R.id.condition_listview);
		// Each adapter is built around the list object that exists now. getStatus and
		// getActiveDetail later assign new list instances to the fields, so fresh data reaches the
		// adapters only through addData.
		conditionAdapter=new ConditionAdapter(mContext, conditionList);
        conditionLv.setAdapter(conditionAdapter);

		listView=(NoScrollListView) findViewById(R.id.webview_comment_listview);
		commentAdapter=new CommentAdapter(mContext, list);
        listView.setAdapter(commentAdapter);

		// The WebView is configured right after it is found, so later loadUrl calls run with the
		// settings and clients installed here.
		initWebView();
	}

	/**
	 * 初始化webview
	 */
	private void initWebView() {
		// Enables JavaScript, the Java bridge, cookies, DOM storage, caching and zoom, then
		// installs the clients that route navigation and read back page HTML.
		WebSettings setting = mWebView.getSettings();
		// 设置编码
		setting.setDefaultTextEncodingName("UTF-8");
		// 启用javascript支持
		setting.setJavaScriptEnabled(true);
		// 给内存中的js提供了java接口
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(),"local_obj");
		// Copies the HTTP client's cookies into the WebView before any page loads, so page
		// requests carry the same cookies as the app's own requests.
		syncCookie(mContext);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH) ;
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT) ;
		// 启用对文档对象模型的支持
		mWebView.getSettings().setDomStorageEnabled(true);
		// 启用对源数据库的支持
		mWebView.getSettings().setDatabaseEnabled(true);
		// 启用支持缩放
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
		mWebView.requestFocus();
		mWebView.getSettings().setUseWideViewPort(true); // 设置mWebView 加载的页面的模式，也设置为 true
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSupportZoom(true); // 设置可以支持缩放
		mWebView.getSettings().setBuiltInZoomControls(true); // 设置出现缩放工具
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Navigation decisions are delegated to loadOnHost with the service host name. By
				// the WebView contract, returning true means the app handled the link and the
				// WebView does not load it.
				return loadOnHost("www.community-service.example", view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only pages on the service host and inline data: pages are read back. The script
				// wraps the html element's inner markup in head tags and passes it to showSource,
				// which runs on a WebView background thread rather than the UI thread.
				if (isServerPage(url) || (url != null && url.startsWith("data:"))) {
					view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
	}

	
	/**
	 * Only the parsed host is compared, ignoring case, so any scheme, port or path on that host
	 * matches. A data: URL has no host, so getHost gives null and the comparison is false.
	 */
	private boolean isServerPage(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		Uri uri = Uri.parse(pageUrl);
		return "www.community-service.example".equalsIgnoreCase(uri.getHost());
	}

	/**
	 * 初始化控件点击事件
	 */
	@Override
	protected void initListenner() {
		// Back, sign-up, praise, comment, collect and share all route to onClick below.
		okBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		praiseImg.setOnClickListener(this);
		commentImg.setOnClickListener(this);
		collectImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
	}

	/**
	 * 设置btn状态
	 */
	private void setBtnStatus(boolean isBeijing,boolean isSixty) {
		if (isBeijing&&isSixty) {
			okBtn.setBackgroundResource(R.drawable.selector_ensure);
			okBtn.setEnabled(true);
			okBtn.setClickable(true);
		}else {
			okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
			okBtn.setEnabled(false);
			okBtn.setClickable(false);
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// Missing int extras default to 0; a missing functype also gives 0, which the matching
		// from branch below then replaces.
		serve_id=getIntent().getIntExtra("serve_id", 0);
		from=getIntent().getStringExtra("from");
		StationId=getIntent().getIntExtra("station_id", 0);
        funcType=getIntent().getIntExtra("functype", 0);
        Share_title=getIntent().getStringExtra("message_title");

        // Each from value picks a page address, the matching Share_url and a funcType. If from is
        // null or not one of the three values, nothing loads and funcType stays as the intent gave
        // it.
        if (from!=null&&from.equals("notice")) {
			mWebView.loadUrl("http://www.community-service.example/healthynestnew/app/station-announce.html?id="+serve_id);
			funcType=1;
			okBtn.setVisibility(View.GONE);
			Share_url="http://www.community-service.example/healthynestnew/app/station-announce.html?id="+serve_id;
		}
        if (from!=null&&from.equals("active")) {
			//加载动态传入的url
			mWebView.loadUrl("http://www.community-service.example/healthynestnew/app/active-detail.html?activeId="+serve_id);
			Share_url="http://www.community-service.example/healthynestnew/app/active-detail.html?activeId="+serve_id;

			funcType=2;

			// Only activities fire these three requests. Their replies arrive asynchronously in no
			// fixed order and fill in the button state and dates, has_attention and conditionList.
			getActiveStatus(serve_id);
			hasAttention(serve_id);
			getActiveDetail(serve_id);
		}
        if (from!=null&&from.equals("knowladge")) {
			mWebView.loadUrl("http://www.community-service.example/healthynestnew/app/sense-detail.html?id="+serve_id);
			Share_url="http://www.community-service.example/healthynestnew/app/sense-detail.html?id="+serve_id;
			okBtn.setVisibility(View.GONE);
			funcType=3;

		}
	}

	/**
	 * Each cookie is written as name=value; domain=... against one fixed page address on the host.
	 * sync is called after each cookie to flush it. Any exception is only logged, leaving the
	 * WebView without the copied cookies.
	 */
	private void syncCookie(Context context) {
		try {
			String toUrl = "http://www.community-service.example/healthynestnew/app/message-detail.html";

			List<Cookie> cookies = HttpPostBase.getHttpClient().getCookieStore().getCookies();
			if (!cookies.isEmpty()) {
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				for (Cookie cookie : cookies) {
					String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
					cookieManager.setCookie(toUrl, cookieString);
					CookieSyncManager.getInstance().sync();
				}
			}
		} catch (Exception e) {
			Log.e("Nat:webView.syncCookie ", e.toString());
		}
	}

	@Override
	public void onResume() {
		// previewList is emptied before each status request because the success handler appends to
		// it; without this, returning from CommentActivity would add the first three comments a
		// second time.
		if(previewList!=null&&previewList.size()!=0)
		{previewList.clear();}
		// Runs on every resume, including the first one, so likes, collections and comments
		// refresh after the user returns from another screen.
		getStatus(serve_id, funcType);
		super.onResume();
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_ok_btn:
			// The stored loginFlag gates every action except going back; a missing flag counts as
			// logged out and shows the sign-in prompt.
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				// Sign-up checks run in order: logged in, then following the station, then every
				// condition satisfied. A null or empty conditionList skips the last check.
				if (has_attention==true){
					if (conditionList!=null&&conditionList.size()!=0){
						boolean finish=true;
						// finish stays true only if no condition reports isRight() false. For
						// example, conditions true, false, true block sign-up and show a toast.
						for (int i = 0; i <conditionList.size() ; i++) {
							if (conditionList.get(i).isRight()==false){
								finish=false;
							}
						}
						if (finish==true){
							startActive();
						}else {
							ToastAlone.show("请先完成上述选择");
						}
					}else {
						startActive();
					}
				}else {
					ShowPop("请先关注该社区卫生服务站点，再参与活动");
				}
			}else {
				ShowPopToSign("请先登录");
			}

			break;

		case R.id.free_serve_back_img:
			finish();
			break;

		case R.id.free_bottom_praise_img:
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				whichThing=1;
				sendData(whichThing,null);
			}else {
				ShowPopToSign("请先登录");
			}
			break;

		case R.id.free_bottom_comment_img:
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				// Commenting happens in CommentActivity; onResume reloads the comment list when
				// the user comes back.
				Intent in=new Intent(mContext,CommentActivity.class);
				in.putExtra("serve_id",serve_id);
				in.putExtra("functype", funcType);
				in.putExtra("station_id", StationId);
				startActivity(in);
			}else {
				ShowPopToSign("请先登录");
			}
			break;

		case R.id.free_bottom_collect_img:
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				whichThing=2;
				sendData(whichThing,null);
			}else {
				ShowPopToSign("请先登录");
			}
			break;
		case R.id.free_bottom_share_img:
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				// text may still be null if the page has not finished loading or no content could
				// be extracted from its HTML.
				showShare(Share_url, Share_title,text);
			}else {
				ShowPopToSign("请先登录");
			}
			break;

		default:
			break;

		}
	}

	/**
	 * Passes the activity id, the station and the dates from getActiveStatus to the apply screen,
	 * then closes this screen so Back does not return to the detail page.
	 */
	private void startActive() {
		Intent intent = new Intent(mContext,ActivityApplyActivity.class);
		intent.putExtra("activeId", serve_id);
		intent.putExtra("station_id", StationId);
		intent.putExtra("start_time", startTime);
		intent.putExtra("end_time", endTime);
		startActivity(intent);
		finish();
	}

	/**
	 * 报名
	 */
	private void getData(String userName, String card) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();

			paramslist.add(new BasicNameValuePair("activeId", id + ""));
			paramslist.add(new BasicNameValuePair("relname", userName));
			paramslist.add(new BasicNameValuePair("card", card));

			RequestServerTask task = new RequestServerTask(this, "http://www.community-service.example/healthynestnew/app/active-attend.html",
					paramslist, FreeServeActivity.this);
			task.execute(BaseBean.class);
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		if(baseBean!=null&&baseBean instanceof NewsBean){
			if (200 == ((NewsBean) baseBean).getStatus()) {
				ShowPop2("报名成功");
				finish();
			} else if(203==((NewsBean) baseBean).getStatus()){
				ShowPop("您已经报名，请勿重复报名");
			}
		}
	}
	
	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
	}

	public final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			Log.e("Health","====>html="+html);
			text=getContent(html);
		}
	}

	/**
	 * Parses replies sent to this activity as listener into CommetListBean; malformed JSON is
	 * printed and gives null.
	 */
	@Override
	public BaseBean parseData(String data) {
		CommetListBean bean=null;
		try {
			Gson gson=new GsonBuilder().create();
			  bean=gson.fromJson(data, CommetListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * Posts articleId and funcType to the status address. On status 200 the listener refreshes
	 * liked, collected, the comment preview and both icons. With no network it shows a toast and
	 * sends nothing.
	 */
	private void getStatus(int serveId,int funcType) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();

			paramslist.add(new BasicNameValuePair("articleId", serveId + ""));
			paramslist.add(new BasicNameValuePair("funcType", funcType+""));

			RequestServerTask task = new RequestServerTask(mContext, "http://www.community-service.example/healthynestnew/app/my-status.html",
					paramslist, new RequestServerTask.OnRequestServerResultListener()
					{

						@Override
						public void onLoadDataSuccess(BaseBean baseBean)
						{
							// Only status 200 changes anything; any other status leaves the flags,
							// the list and the icons as they were.
							if (200 ==((MyStatusBean)baseBean).getStatus()) {
								collected=((MyStatusBean)baseBean).isCollected();
								liked=((MyStatusBean)baseBean).isLiked();
								if (list!=null&&list.size()!=0) {
									list.clear();
								}
								// list now points to the server's list object, not the one handed
								// to commentAdapter in initView, so the preview is pushed through
								// addData.
								list=((MyStatusBean)baseBean).getArticleCommentList();
								if (list!=null&&list.size()!=0)
								{
									// At most three comments are previewed. With 5 comments,
									// entries 0, 1 and 2 are added; with 2, both are added.
									if (list.size()>3) {
										previewList.add(list.get(0));
										previewList.add(list.get(1));
										previewList.add(list.get(2));
									}else {
										previewList.addAll(list);
									}
									commentAdapter.addData(previewList);
								}
								// The icons are redrawn from the server's flags, so they match the
								// server even after an earlier toggle did not go through.
								if (collected) {
									collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
								}else{
									collectImg.setBackgroundResource(R.drawable.bottom_collect);
								}
								if (liked) {
									praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
								}else{
									praiseImg.setBackgroundResource(R.drawable.bottom_praise);
								}
							}
						}

						@Override
						public void onLoadDataFailed(String tag)
						{

						}

						@Override
						public BaseBean parseData(String data)
						{
							MyStatusBean bean = null;
							try
							{
								Gson gson = new GsonBuilder().create();
								bean = gson.fromJson(data, MyStatusBean.class);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							return bean;
						}
					});
			task.execute(BaseBean.class);
		}
	}

	/**
	 * 发送点赞、收藏或评论请求
	 */
	private void sendData(int whichThing,String comment) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = null;
			String url=null;
			if (whichThing==1) {
//				点赞请求参数
				paramslist = new ArrayList<NameValuePair>();
				url="http://www.community-service.example/healthynestnew/app/like-article-process.html";
				paramslist.add(new BasicNameValuePair("articleId", serve_id + ""));
				paramslist.add(new BasicNameValuePair("funcType", funcType+""));

				// With liked true the server is asked to cancel the like; with liked false only
				// articleId and funcType are sent, which adds a like.
				if (liked==true) {
					paramslist.add(new BasicNameValuePair("methodType", "cancel"));
				}
			}
			if (whichThing==2) {
//				收藏请求参数
				paramslist = new ArrayList<NameValuePair>();
				url="http://www.community-service.example/healthynestnew/app/collect-process.html";
				paramslist.add(new BasicNameValuePair("articleId", serve_id + ""));
				paramslist.add(new BasicNameValuePair("funcType", funcType+""));


				if (collected==true) {
					paramslist.add(new BasicNameValuePair("methodType", "cancel"));
				}
			}
			if (whichThing==3) {
				//评论请求参数
				paramslist = new ArrayList<NameValuePair>();
				paramslist.add(new BasicNameValuePair("articleId", serve_id + ""));
				// Unlike like and collect, a comment also carries the station id.
				paramslist.add(new BasicNameValuePair("stationId", StationId+""));
				paramslist.add(new BasicNameValuePair("funcType", funcType+""));
				paramslist.add(new BasicNameValuePair("content", comment+""));


//				评论请求链接
				url="http://www.community-service.example/healthynestnew/app/comment-process.html";
			}
			RequestServerTask task = new RequestServerTask(mContext, url,
					paramslist, new RequestServerTask.OnRequestServerResultListener()
					{

						@Override
						public void onLoadDataSuccess(BaseBean baseBean)
						{
							// On success the local flag is flipped rather than re-read from the
							// server. For example, with liked false the user presses like, gets
							// status 200, liked becomes true and the filled praise icon appears.
							if (200 ==((MyStatusBean)baseBean).getStatus()) {
								//点赞
								if (whichThing==1) {
									liked=!liked;
									if (collected) {
										collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
									}else{
										collectImg.setBackgroundResource(R.drawable.bottom_collect);
									}
									if (liked) {
										praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
									}else{
										praiseImg.setBackgroundResource(R.drawable.bottom_praise);
									}
								}
								//收藏
								if (whichThing==2) {
									collected=collected?false:true;
									if (collected) {
										collectImg.setBackgroundResource(R.drawable.bottom_collect_true);
									}else{
										collectImg.setBackgroundResource(R.drawable.bottom_collect);
									}
									if (liked) {
										praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
									}else{
										praiseImg.setBackgroundResource(R.drawable.bottom_praise);
									}
								}
								//评论
								if (whichThing==3) {
									CommetBean commetBean;
									commetBean=((MyStatusBean)baseBean).getComment();
									// The comment returned by the server gets the stored nickname
									// when it has none. It is then appended to list, or to a new
									// list if list is null, and the whole list is passed to the
									// adapter.
									if (comment!=null) {
										if (commetBean.getNickname()==null) {
											commetBean.setNickname(SPUtil.getInstance().getString("nickname", ""));
										}
										if (list!=null) {
											list.add(commetBean);
											commentAdapter.addData(list);
										} else {
											list=new ArrayList();
											list.add(commetBean);
											commentAdapter.addData(list);
										}
									}
								}

							}else if (203==((MyStatusBean)baseBean).getStatus()) {
								ToastAlone.show("您已经被禁言！");
							}
						}

						@Override
						public void onLoadDataFailed(String tag)
						{

						}

						@Override
						public BaseBean parseData(String data)
						{
							MyStatusBean bean = null;
							try
							{
								Gson gson = new GsonBuilder().create();
								bean = gson.fromJson(data, MyStatusBean.class);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							return bean;
						}
					});
			task.execute(BaseBean.class);
		}
	}
	/**
	 * 获取社区活动报名状态
	 */
	private void getActiveStatus(int serveId) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();

			paramslist.add(new BasicNameValuePair("activeId", serveId + ""));

			RequestServerTask task = new RequestServerTask(mContext, "http://www.community-service.example/healthynestnew/app/has-attend.html",
					paramslist, new RequestServerTask.OnRequestServerResultListener()
					{

						@Override
						public void onLoadDataSuccess(BaseBean baseBean)
						{
							if (200 ==((ActiveBean)baseBean).getStatus()) {
								// isAttend 1 grays the button, labels it as already signed up and
								// makes it unclickable, whatever isValid says.
								if (((ActiveBean) baseBean).getIsAttend() == 1) {
									startTime=((ActiveBean)baseBean).getStartDate();
									endTime=((ActiveBean)baseBean).getEndDate();

									if (((ActiveBean) baseBean).getIsValid() == 0){
										okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
										okBtn.setClickable(false);
									}
										okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
										okBtn.setText("已经报名");
										okBtn.setClickable(false);
								} else {
									// Not signed up yet: isValid 0 grays the button and blocks
									// clicks; any other value allows clicks.
									startTime = ((ActiveBean) baseBean).getStartDate();
									endTime = ((ActiveBean) baseBean).getEndDate();

									if (((ActiveBean) baseBean).getIsValid() == 0){
										okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
										okBtn.setClickable(false);
									}else {
										okBtn.setClickable(true);
									}
								}
							}
						}

						@Override
						public void onLoadDataFailed(String tag)
						{

						}

						@Override
						public BaseBean parseData(String data)
						{
							ActiveBean bean = null;
							try
							{
								Gson gson = new GsonBuilder().create();
								bean = gson.fromJson(data, ActiveBean.class);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							return bean;
						}
					});
			task.execute(BaseBean.class);
		}
	}
	/**
	 * 获取是否已经关注该站点
	 */
	private void hasAttention(int activeId) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();

			paramslist.add(new BasicNameValuePair("activeId", activeId + ""));

			RequestServerTask task = new RequestServerTask(mContext, "http://www.community-service.example/healthynestnew/app/focus-station.html",
					paramslist, new RequestServerTask.OnRequestServerResultListener()
					{

						@Override
						public void onLoadDataSuccess(BaseBean baseBean)
						{
							if (200 ==((AttentionBean)baseBean).getStatus()){
								if (((AttentionBean) baseBean).getIsAttend() == 1){
									has_attention=true;
								}
							}else {
								has_attention=false;
							}
						}

						@Override
						public void onLoadDataFailed(String tag)
						{

						}

						@Override
						public BaseBean parseData(String data)
						{
							AttentionBean bean = null;
							try
							{
								Gson gson = new GsonBuilder().create();
								bean = gson.fromJson(data, AttentionBean.class);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							return bean;
						}
					});
			task.execute(BaseBean.class);
		}
	}
	/**
	 * 获取活动条件
	 */
	private void getActiveDetail(int serveId) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("activeId", serveId + ""));
			paramslist.add(new BasicNameValuePair("type", "json"));

			RequestServerTask task = new RequestServerTask(mContext, "http://www.community-service.example/healthynestnew/app/active-detail.html",
					paramslist, new RequestServerTask.OnRequestServerResultListener()
					{

						@Override
						public void onLoadDataSuccess(BaseBean baseBean)
						{
							if (200 ==((ActiveDetailBean)baseBean).getStatus()){
									conditionList = ((ActiveDetailBean) baseBean).getConditionList();
									if (conditionList!=null){
										conditionAdapter.addData(conditionList);
									}

							}
						}

						@Override
						public void onLoadDataFailed(String tag)
						{

						}

						@Override
						public BaseBean parseData(String data)
						{
							ActiveDetailBean bean = null;
							try
							{
								Gson gson = new GsonBuilder().create();
								bean = gson.fromJson(data, ActiveDetailBean.class);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							return bean;
						}
					});
			task.execute(BaseBean.class);
		}
	}
	private void getCommet()
	{
		builder = new AlertDialog.Builder(mContext).create();
		final View dialogView = View.inflate(mContext, R.layout.dialog_get_comment, null);
		builder.setView(dialogView);
		builder.show();
		builder.setCanceledOnTouchOutside(false);
		Button yesBtn=(Button) dialogView.findViewById(R.id.dialog_get_comment_ok);
		Button cancelBtn=(Button) dialogView.findViewById(R.id.dialog_get_comment_cancel);
		final EditText comment=(EditText) dialogView.findViewById(R.id.dialog_get_comment_et);
		yesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (comment.getText().toString().trim().length()!=0) {
					whichThing=3;
					sendData(whichThing,comment.getText().toString().trim());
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

	// 从页面html中截取分享用的纯文本内容
	private String getContent(String html) {
		String bodycontent=html;
		try {
			getStr(html);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String reg="<div(.+?)></div>";
		Pattern pat=Pattern.compile(reg);
		Matcher m= pat.matcher(bodycontent);
		List<String> list=new ArrayList<String>();
		while(m.find()){
			list.add(m.group());
			System.out.println(m.group());
			Log.e("Health", "sss"+m.group());
		}
		try
		{
			int firstIndex=bodycontent.indexOf("<hr style=\"height:1px;border:none;border-top:2px solid #808080;\">");
			int lastIndex=bodycontent.indexOf("</div>");
			// Example: a rule at index 120 and the first </div> at 800 keeps characters 120 to
			// 799. If the first </div> comes before the rule, lastIndex is not greater and the
			// whole HTML is filtered instead.
			if (firstIndex>=0&&lastIndex>firstIndex) {
				bodycontent=bodycontent.substring(firstIndex, lastIndex);
				bodycontent= HtmlRegexpUtil.filterHtml(bodycontent);
			}else {
				bodycontent= HtmlRegexpUtil.filterHtml(bodycontent);
			}
			if (!TextUtils.isEmpty(bodycontent)) {
				// \\s* also matches empty runs, so every whitespace character is removed,
				// including spaces between words.
				bodycontent = bodycontent.replaceAll("\\s*|\t|\r|\n","");
				// If the head wrapper added by the injected script is still there after filtering,
				// the share text becomes empty.
				if (bodycontent.contains("<head>")) {
					bodycontent="";
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bodycontent;
	}
	/**
	 * Returns the capture group of the last <div ...></div> match, meaning the attribute text of
	 * the last empty div, or null when nothing matches. For example, '<div a></div><div b></div>'
	 * gives ' b'.
	 */
	private String getStr(String str) {
		String bodycontent=null;
		String reg="<div(.+?)></div>";
		Pattern pat=Pattern.compile(reg);
		Matcher m= pat.matcher(str);
		List<String> list=new ArrayList<String>();
		while(m.find()){
			list.add(m.group());
			System.out.println(m.group());
			Log.e("Health", "sss"+m.group());
			bodycontent=m.group(1);
		}
		return bodycontent;
	}
}
