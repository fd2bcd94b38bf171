/*
 * Runs a WeChat login through ShareSDK and then signs the user in to the app server. wechatLogin
 * starts the authorization. ShareSDK then reports to onComplete, onError or onCancel, and each of
 * these posts a message through UIHandler so that handleMessage shows a result toast. onComplete
 * also builds a SignBean.UserEntity from the profile, serializes it with Gson and passes it to
 * signIn. signIn posts the profile to the login endpoint. Depending on the status in the reply, it
 * stores the user's details in SPUtil and replaces the current activity with HomeActivity or
 * SelectIdentityActivity. The constructor's context must be an Activity, since it is cast to one
 * and later used for navigation.
 */
package com.am.Health.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.am.Health.bean.BaseBean;
import com.am.Health.bean.SignBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.am.Health.view.HomeActivity;
import com.am.Health.view.SelectIdentityActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatInterface implements Handler.Callback ,PlatformActionListener {


	private String TAG = "WechatInterface";

	/**
	 * Every message from the ShareSDK callbacks uses this what value; handleMessage picks the
	 * result from arg1 (1 success, 2 error, 3 cancel).
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;


	private Context context;
	private Activity activity;
	private String userName;
	private String openId;
	private Date date;
	private WebView mWebView;
	private String datetime;
	private String unionId;
	private Handler handler;

	public WechatInterface(Context context) {
		this.context = context;
		// A context that is not an Activity fails here with a ClassCastException.
		activity=(Activity)context;
	}

	public void wechatLogin(){
		Log.i(TAG, "wechat start1");
		// The SDK is initialized before the platform lookup. showUser(null) asks for the
		// authorized user's own profile, which arrives in onComplete.
		ShareSDK.initSDK(context);
		Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
		//回调结果监听
		weixinfd.setPlatformActionListener(this);
		weixinfd.showUser(null);
		Log.i(TAG, "wechat start");

	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
		// arg1 = 1 marks success, so the toast is shown through UIHandler and not from inside this
		// callback.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);//获取成功后使用Handler发送消息
		System.out.println(res);
		Log.i(TAG, "res:key" + res);
		HashMap<String, Object> map = new HashMap<>();
		Iterator iter = res.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			Object val = res.get(key);
			Log.i(TAG, "res:key" + key + "val:" + val);
		}

		String country = null;
		String name;
		String city = null;
		String province = null;
		int gender = 0;
		// The fields are read in order, so a failed cast stops the reads that follow. For example,
		// if "sex" is missing, unboxing null throws, and gender stays 0 while province, city and
		// country are already set.
		try {
			Log.i(TAG, "res1");
			province = (String) res.get("province");
			Log.i(TAG, "res" + province);
			name = (String) res.get("name");
			Log.i(TAG, "res1");
			city = (String) res.get("city");
			Log.i(TAG, "res" + city);
			country = (String) res.get("country");
			Log.i(TAG, "res" + country);
			gender = (int) (res.get("sex"));
			Log.i(TAG, "gender" + gender);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The name and id come from the platform's stored user record, not from res, and are saved
		// before the server login is tried.
		userName = platform.getDb().getUserName();
		openId = platform.getDb().getUserId();
		SPUtil.getInstance().putString("nickname",userName);
		SPUtil.getInstance().putString("openid",openId);
		String userImg = platform.getDb().getUserIcon();
		String gender1 = platform.getDb().getUserGender();
		SignBean.UserEntity wxBean = null;
		Log.i(TAG, "res" + res);
		String json = null;
		wxBean=new SignBean.UserEntity();
        wxBean.setCity(city);
        wxBean.setSex(gender);
        wxBean.setNickname(userName);
        // The server payload carries the openId in its telephone field.
        wxBean.setTelephone(openId);
        wxBean.setPic(platform.getDb().getUserIcon());
        wxBean.setProvince(province);
        wxBean.setCounty(country);
        Gson gson = new Gson();
        json = gson.toJson(wxBean);
		// The profile JSON is kept locally and sent with the stored "cid"; an empty string is used
		// when none was saved.
		SPUtil.getInstance().putString("weixin_json",json);
		signIn(json, SPUtil.getInstance().getString("cid", ""));
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other callbacks, obj holds the Throwable, not the platform.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any arg1 other than 1, 2 or 3 shows nothing. Returning false means the message is not
		// marked as handled.
		switch (msg.arg1) {
			case 1: {
				// 成功
				Toast.makeText(context, "成功",
						Toast.LENGTH_SHORT).show();
			}
			break;
			case 2: {
				Toast.makeText(context, "失败",
						Toast.LENGTH_SHORT).show();
				// 失败
			}
			break;
			case 3: {
				//取消
				Toast.makeText(context, "取消····",
						Toast.LENGTH_SHORT).show();

			}
			break;
		}
		return false;
	}
	/**
	 * With no network, only a toast is shown. Otherwise the profile is sent as form fields with
	 * userType "1". The server reply is turned into a SignBean by parseData and then passed to
	 * onLoadDataSuccess.
	 */
	private void signIn(String profileJson, String clientId) {
		// 检查网络
		if (!NetUtils.isNetworkAvaliable(context)) {
			ToastAlone.show("没有网络");
		} else {
			String address = "http://www.server.example/healthynestnew/app/user-login.html";
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("userType", "1"));
			paramslist.add(new BasicNameValuePair("clientId", clientId));
			// Appending "" makes a null profile go out as the text "null".
			paramslist.add(new BasicNameValuePair("data", profileJson+""));
			final RequestServerTask task = new RequestServerTask(context,
					address, paramslist,
					new RequestServerTask.OnRequestServerResultListener() {
						@Override
						public void onLoadDataSuccess(BaseBean baseBean) {
							// parseData returns null when Gson fails, and this check then skips
							// all handling.
							if(baseBean!=null && (baseBean instanceof SignBean)) {
								// Status 200 and 666 both store the user and navigate. Status 666
								// also stores weixindata and phone, and records login_type
								// "weixin" rather than "phone". Status 201, 202 and 203 show
								// account errors. Any other status does nothing.
								if ( 200== (((SignBean) baseBean).getStatus())) {
									// 登录成功
									ToastAlone.show("登录成功！");
									// 保存用户信息
									int userid = ((SignBean) baseBean).getUser().getId();
									String nickname = ((SignBean) baseBean).getUser().getNickname();
									String relname = ((SignBean) baseBean).getUser().getRelName();
									String imagepath = ((SignBean) baseBean).getUser().getPic() + "";
									SPUtil.getInstance().putString("userimg", imagepath);
									SPUtil.getInstance().putInt("userId", userid);
									SPUtil.getInstance().putString("nickname", nickname);
									SPUtil.getInstance().putString("relname", relname);
									SPUtil.getInstance().putBoolean("loginFlag", true);
									SPUtil.getInstance().putString("head", imagepath);
									SPUtil.getInstance().putString("login_type", "phone");
									// The server's identity flag chooses the next screen. finish()
									// takes the login screen off the back stack.
									if(((SignBean) baseBean).isHasIdentity()){
										// 跳转界面
										Intent intent =new Intent(activity, HomeActivity.class);
										activity.startActivity(intent);
										activity.finish();
									}else{
										// 跳转界面
										Intent intent =new Intent(activity, SelectIdentityActivity.class);
										activity.startActivity(intent);
										activity.finish();
									}
								} else if (666== (((SignBean) baseBean).getStatus())) {
									// 保存用户信息
									int userid = ((SignBean) baseBean).getUser().getId();
									String nickname = ((SignBean) baseBean).getUser().getNickname();
									String relname = ((SignBean) baseBean).getUser().getRelName();
									String imagepath = ((SignBean) baseBean).getUser().getPic() + "";
									//保存值
									SPUtil.getInstance().putString("userimg", imagepath);
									SPUtil.getInstance().putString("weixindata", ((SignBean) baseBean).getData());
									SPUtil.getInstance().putInt("userId", userid);
									SPUtil.getInstance().putString("nickname", nickname);
									SPUtil.getInstance().putString("relname", relname);
									SPUtil.getInstance().putBoolean("loginFlag", true);
									SPUtil.getInstance().putString("login_type", "weixin");
									SPUtil.getInstance().putString("phone", ((SignBean) baseBean).getUser().getTelephone());
									SPUtil.getInstance().putString("head", imagepath);
									if(((SignBean) baseBean).isHasIdentity()){
										// 跳转界面
										Intent intent =new Intent(activity, HomeActivity.class);
										activity.startActivity(intent);
										activity.finish();
									}else{
										// 跳转界面
										Intent intent =new Intent(context, SelectIdentityActivity.class);
										activity.startActivity(intent);
										activity.finish();
									}
								} else if (201== (((SignBean) baseBean).getStatus())) {
									ToastAlone.show("账户不存在！");
								} else if (202== (((SignBean) baseBean).getStatus())) {
									ToastAlone.show("用户密码不正确！");
								} else if (203== (((SignBean) baseBean).getStatus())) {
									ToastAlone.show("该账户已经被冻结！");
								}
							}
						}

						@Override
						public void onLoadDataFailed(String errorMessage) {
							// The errorMessage is ignored; the same no-data toast is always shown.
							ToastAlone.show("没有数据！");
						}

						@Override
						public BaseBean parseData(String result) {
							SignBean signBean = null;
							try {
								Gson gson = new GsonBuilder().create();
								// A malformed reply is caught here, leaving signBean null.
								signBean = gson.fromJson(result, SignBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return signBean;
						}
					});
			// Sends the request; its outcome arrives only through the listener above.
			task.execute(BaseBean.class);
		}

	}
}
