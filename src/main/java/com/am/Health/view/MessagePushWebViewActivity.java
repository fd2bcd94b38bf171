/*
 * Shows a pushed message page in a WebView and adds like, collect, share, comment and activity
 * sign-up controls beneath it. initData reads the page address and article fields from the
 * launching Intent, and refrushView loads the page, maps the message type to a numeric funcType
 * and asks the server for the current like/collect status. Each finished page is sent back through
 * the JavaScript bridge to getContent, which derives the plain text handed to the share call. The
 * liked and collected flags, set by getStatus and flipped by sendData, decide whether the next
 * like or collect request cancels or adds. initData uses views bound in initView, so initView must
 * run first.
 */
package com.am.Health.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.CommentAdapter;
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

public class MessagePushWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView TitleTv;
	private ImageView backImg;
	private ImageView backImg2;
	private LinearLayout shareLin;
	private ImageView praiseImg;
	private ImageView commentImg;
	private ImageView collectImg;
	private ImageView shareImg;
	private WebView mWebView;
	private NoScrollListView listView;

	/**
	 * Mirror the server's state for this article; sendData adds methodType=cancel while a flag is
	 * true and flips it after a 200 reply.
	 */
	private boolean collected;
	private boolean liked;
	private String data;
	private int id;
	private String from;
	private String share_title;

	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout;
	/**
	 * Set to 1 (like) or 2 (collect) just before sendData, which picks the endpoint from it.
	 */
	private int whichThing;

	private Button okBtn;
	private int serve_id;
	private int stationId;
	private int article_id;

	/**
	 * 点赞、收藏、评论所用的文章类型：1=公告，2=活动，3=自定义消息，4=系统消息
	 */
	private int funcType = 2;
	private int teamid;
	/**
	 * Page address from the Intent; it is loaded, passed to the share call, and its host is handed
	 * to loadOnHost for every link the page follows.
	 */
	private String url;
	/**
	 * Share text extracted from the loaded page; it stays null until the first page finishes
	 * loading, so an earlier share passes null.
	 */
	private String text;
	private AlertDialog builder;
	/**
	 * False until the hasAttention reply reports isAttend == 1; gates the activity sign-up button.
	 */
	private boolean has_attention;
	private CommentAdapter commentAdapter;

	/**
	 * Backing list of the comment adapter; successful comment posts append the server-returned
	 * comment here.
	 */
	private ArrayList<CommetBean> list = new ArrayList<CommetBean>();
	private String article_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Inflates the layout, binds views, attaches the comment adapter and then configures the
	 * WebView, so cookies and the JS bridge exist before initData triggers the first load.
	 */
	@Override
	protected void initView() {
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

		okBtn = (Button) findViewById(R.id.activity_ok_btn);

		listView = (NoScrollListView) findViewById(R.id.webview_comment_listview);

		commentAdapter = new CommentAdapter(mContext, list);
		listView.setAdapter(commentAdapter);
		initWebView();

	}

	/*
	 * 设置webView的相应属性
	 */
	private void initWebView() {
		WebSettings setting = mWebView.getSettings();
		/* 设置编码 */
		setting.setDefaultTextEncodingName("UTF-8");
		/* 设置支持javascript */
		setting.setJavaScriptEnabled(true);

		// The name "local_obj" must match window.local_obj in the script run by onPageFinished, or
		// the page text never reaches showSource.
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

		/* 同步cookie */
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
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The field is reached through the outer-class prefix because the url parameter
				// shadows it, so the host always comes from the originally loaded page while the
				// tapped link is passed as the third argument.
				return loadOnHost(Uri.parse(MessagePushWebViewActivity.this.url).getHost(), view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished page, including followed links, so text is overwritten
				// each time; the whole html innerHTML is wrapped in <head>…</head> before being
				// passed over.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});

	}

	// 供页面中的js调用的接口对象
	public final class InJavaScriptLocalObj {
		/**
		 * Called from page JavaScript on a WebView-owned thread rather than the UI thread; it only
		 * logs the raw html and stores the extracted text.
		 */
		@JavascriptInterface
		public void showSource(String html) {
			Log.e("Health", "====>html=" + html);
			text = getContent(html);
		}
	}

	/*
	 * 文本匹配
	 */
	private String getContent(String html) {
		String content = html;
		String regex = "<p>(.*)</p>"; // 匹配p标签中的内容
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(content);
		while (m.find()) {
			System.out.println(m.group(1));
			Log.e("Health", "sss" + m.group(1));
		}
		try {
				int from = content.indexOf("<hr style=\"height:1px;border:none;border-top:1.5px solid #808080;\">");
				int to = content.indexOf("</div>", from);
				// indexOf gives -1 when the marker is absent, and a marker at index 0 is treated
				// the same, so both fall back to filtering the whole page.
				if (from <= 0 || to <= 0) {
					content = HtmlRegexpUtil.filterHtml(content);
				} else {
					// Example: marker at 120 and the next </div> at 480 keeps characters 120 to
					// 479, which start with the hr tag itself.
					content = content.substring(from, to);// 截取到某字符串的子串
					content = HtmlRegexpUtil.filterHtml(content);
				}
			if (!TextUtils.isEmpty(content)) {
				// Removes every whitespace character, including spaces between words, so "a b\nc"
				// becomes "abc".
				content = content.replaceAll("\\s*|\t|\r|\n", "");// 去掉空白和回车换行
				// A leftover <head> means the wrapper added by the bridge script survived
				// filtering, so no usable text is shared.
				if (content.contains("<head>")) {
					content = "";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 同步一下cookie
	 */
	private void syncCookie(Context context) {
		try {
			String toUrl = "http://www.health-server.example/healthynestnew/app/message-detail.html";
			List<Cookie> cookies = HttpPostBase.getHttpClient().getCookieStore()
					.getCookies();
			if (!cookies.isEmpty()) {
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
	protected void initListenner() {
		okBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		backImg2.setOnClickListener(this);
		praiseImg.setOnClickListener(this);
		commentImg.setOnClickListener(this);
		collectImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		share_title = getIntent().getStringExtra("message_title");
		data = getIntent().getStringExtra("data");
		id = getIntent().getIntExtra("id", 0);
		stationId = getIntent().getIntExtra("station_id", 0);
		from = getIntent().getStringExtra("from");
		article_id = getIntent().getIntExtra("id", 0);
		article_type = getIntent().getStringExtra("type");
		url = getIntent().getStringExtra("url");
		relativeLayout2.setVisibility(View.VISIBLE);
		relativeLayout.setVisibility(View.GONE);
		shareLin.setVisibility(View.VISIBLE);

		refrushView(from);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Example: type "sysMessage" gives funcType 4 and hides the share bar, "activeMessage" shows
	 * the sign-up button, starts the attention check and keeps 2, and a null or unknown type also
	 * keeps the default 2 without the button.
	 */
	private void refrushView(String from) {

		if (url != null && url.length() != 0) {
			mWebView.loadUrl(url);
		}

		if (article_type != null && article_type.equals("sysMessage")) {
			funcType = 4;
			shareLin.setVisibility(View.GONE);
		}
		if (article_type != null && article_type.equals("announceMessage")) {
			funcType = 1;
		}
		if (article_type != null && article_type.equals("activeMessage")) {
			okBtn.setVisibility(View.VISIBLE);
			hasAttention(article_id);
			funcType = 2;
		}
		if (article_type != null && article_type.equals("customMessage")) {
			funcType = 3;
		}

		// Runs after the type checks so the status request carries the final funcType.
		getStatus(article_id, funcType);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_back_img:
		case R.id.webview_back_img2:
			finish();
			break;
		case R.id.webview_bottom_comment_img:
			// The comment action checks the stored loginFlag, while praise and collect check for a
			// non-empty stored phone, so the two tests can disagree.
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				Intent in = new Intent(mContext, CommentActivity.class);
				in.putExtra("serve_id", article_id);
				in.putExtra("functype", funcType);
				in.putExtra("station_id", stationId);
				startActivity(in);
			} else {
				ShowPopToSign("请先登录");
			}
			break;
		case R.id.webview_bottom_praise_img:
			if (SPUtil.getInstance().getString("phone", "") == null
					|| SPUtil.getInstance().getString("phone", "").length() == 0) {
				ShowPop("请先登录");
			} else {
				whichThing = 1;
				sendData(whichThing, article_id, null);
			}
			break;
		case R.id.webview_bottom_collect_img:
			if (SPUtil.getInstance().getString("phone", "") == null
					|| SPUtil.getInstance().getString("phone", "").length() == 0) {
				ShowPop1("请先登录");
			} else {
				whichThing = 2;
				sendData(whichThing, article_id, null);
			}
			break;
		case R.id.webview_bottom_share_img:
			// text may still be null if the page has not finished loading.
			showShare(url, share_title, text);
			break;
		case R.id.activity_ok_btn:
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				// has_attention is filled asynchronously, so a tap before the attention reply
				// arrives shows the follow prompt even for a followed station.
				if (has_attention) {
					Intent intent = new Intent(mContext,
							ActivityApplyActivity.class);
					intent.putExtra("activeId", article_id);
					intent.putExtra("station_id", stationId);
					startActivity(intent);
					// The sign-up screen replaces this one, so returning from it does not come
					// back here.
					finish();
				} else {
					ShowPop("请先关注该社区卫生服务站点，再参与活动");
				}
			} else {
				ShowPopToSign("请先登录");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts activeId to the focus-station endpoint; a 200 reply with isAttend 1 sets
	 * has_attention, a 200 with any other isAttend leaves it unchanged, any other status clears
	 * it, and failures are ignored.
	 */
	private void hasAttention(int activeId) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("activeId", activeId + ""));
		RequestServerTask mTask = new RequestServerTask(
				mContext,
				"http://www.health-server.example/healthynestnew/app/focus-station.html",
				paramslist,
				new RequestServerTask.OnRequestServerResultListener() {

					@Override
					public void onLoadDataSuccess(BaseBean baseBean) {
						if (200 == ((AttentionBean) baseBean).getStatus()) {
							if (((AttentionBean) baseBean).getIsAttend() == 1) {
								has_attention = true;
							}
						} else {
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
		mTask.execute(BaseBean.class);
	}

	/**
	 * Posts articleId and funcType; a 200 reply sets both flags and their icons, while any other
	 * status or a failure leaves the flags false and the icons as the layout drew them.
	 */
	private void getStatus(int serveId, final int funcType) {
		// 检查网络
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("articleId", serveId + ""));
		paramslist.add(new BasicNameValuePair("funcType", funcType + ""));
		RequestServerTask mTask = new RequestServerTask(mContext,
				"http://www.health-server.example/healthynestnew/app/my-status.html",
				paramslist,
				new RequestServerTask.OnRequestServerResultListener() {

					@Override
					public void onLoadDataSuccess(BaseBean baseBean) {
						if (200 == ((MyStatusBean) baseBean).getStatus()) {
							collected = ((MyStatusBean) baseBean).isCollected();
							liked = ((MyStatusBean) baseBean).isLiked();
							if (collected) {
								collectImg
										.setBackgroundResource(R.drawable.bottom_collect_true);
							} else {
								collectImg
										.setBackgroundResource(R.drawable.bottom_collect);
							}
							if (liked) {
								praiseImg
										.setBackgroundResource(R.drawable.bottom_praise_true);
							} else {
								praiseImg
										.setBackgroundResource(R.drawable.bottom_praise);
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
		mTask.execute(BaseBean.class);
	}

	/**
	 * Chooses the endpoint and parameters from whichThing: 1 is like, 2 is collect with stationId,
	 * 3 is comment with the text as content; onClick only passes 1 and 2.
	 */
	private void sendData(final int whichThing, int article_id, final String comment) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}
		List<NameValuePair> paramslist = null;
		String url = null;
		if (whichThing == 1) {
			paramslist = new ArrayList<NameValuePair>();
			url = "http://www.health-server.example/healthynestnew/app/like-article-process.html";
			paramslist.add(new BasicNameValuePair("articleId", article_id + ""));
			paramslist.add(new BasicNameValuePair("funcType", funcType + ""));
			// Like and collect use the same endpoint both ways; example: with liked true the
			// request carries methodType=cancel, and on success liked becomes false and the plain
			// praise icon is shown.
			if (liked) {
				paramslist.add(new BasicNameValuePair("methodType", "cancel"));
			}
		}
		if (whichThing == 2) {
			paramslist = new ArrayList<NameValuePair>();
			url = "http://www.health-server.example/healthynestnew/app/collect-process.html";
			paramslist.add(new BasicNameValuePair("articleId", article_id + ""));
			paramslist.add(new BasicNameValuePair("funcType", funcType + ""));
			paramslist.add(new BasicNameValuePair("stationId", stationId + ""));
			if (collected) {
				paramslist.add(new BasicNameValuePair("methodType", "cancel"));
			}
		}
		if (whichThing == 3) {
			paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("articleId", article_id + ""));
			paramslist.add(new BasicNameValuePair("stationId", stationId + ""));
			paramslist.add(new BasicNameValuePair("funcType", funcType + ""));
			paramslist.add(new BasicNameValuePair("content", comment + ""));
			url = "http://www.health-server.example/healthynestnew/app/comment-process.html";
		}
		RequestServerTask mTask = new RequestServerTask(mContext, url,
				paramslist,
				new RequestServerTask.OnRequestServerResultListener() {

					@Override
					public void onLoadDataSuccess(BaseBean baseBean) {
						// The reply is always parsed as MyStatusBean; status 203 shows the muted
						// notice and every other non-200 status a no-data toast, with no flag
						// changes.
						if (200 == ((MyStatusBean) baseBean).getStatus()) {
							// Each branch redraws both icons so they always match both flags after
							// any successful toggle.
							if (whichThing == 1) {
								liked = !liked;
								if (collected) {
									collectImg
											.setBackgroundResource(R.drawable.bottom_collect_true);
								} else {
									collectImg
											.setBackgroundResource(R.drawable.bottom_collect);
								}
								if (liked) {
									praiseImg
											.setBackgroundResource(R.drawable.bottom_praise_true);
								} else {
									praiseImg
											.setBackgroundResource(R.drawable.bottom_praise);
								}
							}
							if (whichThing == 2) {
								collected = !collected;
								if (collected) {
									collectImg
											.setBackgroundResource(R.drawable.bottom_collect_true);
								} else {
									collectImg
											.setBackgroundResource(R.drawable.bottom_collect);
								}
								if (liked) {
									praiseImg
											.setBackgroundResource(R.drawable.bottom_praise_true);
								} else {
									praiseImg
											.setBackgroundResource(R.drawable.bottom_praise);
								}
							}
							// Appends the comment returned by the server, filling its nickname
							// from stored preferences when the server left it null, then hands the
							// whole list to the adapter.
							if (whichThing == 3) {
								CommetBean commetBean = ((MyStatusBean) baseBean)
										.getComment();
								if (comment != null) {// 判断评论内容是否为空
									if (commetBean.getNickname() == null) {
										commetBean
												.setNickname(SPUtil
														.getInstance()
														.getString("nickname",
																""));
									}
									if (list != null) {
										list.add(commetBean);
										commentAdapter.addData(list);
									} else {
										list = new ArrayList<CommetBean>();
										list.add(commetBean);
										commentAdapter.addData(list);
									}
								}
							}
						} else if (203 == ((MyStatusBean) baseBean).getStatus()) {
							ToastAlone.show("您已经被禁言！");
						} else {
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
		mTask.execute(BaseBean.class);
	}
}
