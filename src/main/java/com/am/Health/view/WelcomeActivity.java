/*
 * Decides where the app goes at launch. On the first launch it waits 3000 ms, marks first_time
 * false and opens BannerActivity. On later launches sign() reads the saved loginFlag, login_type
 * and credentials. It then either opens HomeActivity at once or, when online, posts a login
 * request through RequestServerTask. parseData turns the reply text into a SignBean.
 * onLoadDataSuccess then saves the returned user fields or clears the login state, depending on
 * the status, before opening HomeActivity, and onLoadDataFailed clears loginFlag and opens it too.
 * Each startActivity here is followed by finish(), so back does not return to this screen.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.SignBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Delay in milliseconds: the first-launch wait uses the full 3000, and a successful login
	 * waits 3000 - 1000 = 2000 before opening HomeActivity.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000; // 延迟三秒
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welcome);
		
		// Routing starts right after the layout is set, so the welcome screen is visible during
		// the delay or while the login request runs.
		redirectTo();
	
		
		
	}

	@Override
	protected void initListenner() {
		
	}

	@Override
	protected void initData() {
		
	}

	
	
	// 保存引导页状态
	private void save() {
		// 标记已不是第一次进入应用
		SPUtil.getInstance().putBoolean("first_time", false);
	}

	// 获取引导页状态，是否第一次进入
	private boolean isFirstTime() {
		// Defaults to true, so a fresh install with no stored key counts as the first launch.
		return SPUtil.getInstance().getBoolean("first_time", true);
	}

	// 根据引导页状态，判断跳转至引导页或主界面
	private void redirectTo() {
		if (isFirstTime()) {
			// The Handler binds to the looper of the thread running initView, and the Runnable
			// runs there after 3000 ms.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// The flag is written before leaving, so the next launch takes the sign()
					// branch instead of showing the banner again.
					save();
					startActivity(new Intent(WelcomeActivity.this,
							BannerActivity.class));
					WelcomeActivity.this.finish();
				}

			}, SPLASH_DISPLAY_LENGHT);
		} else {
			//若是不是第一次登录，验证一下是否已经登录过。
			//若是登录过，自动进行签到操作
			sign();
		}
	}
	
	
	/**
	 * Three routes from stored preferences. loginFlag true with login_type "phone" and non-empty
	 * user_pwd and phone leads to SignIn. loginFlag true with login_type "weixin" and non-empty
	 * weixin_json leads to signIn. Anything else opens HomeActivity with nothing changed. Example:
	 * loginFlag true, login_type "phone", user_pwd "" takes the first inner branch and sends no
	 * request.
	 */
	private void sign() {
		
		// Diagnostic logs; the password and weixin_json lines print only true or false for whether
		// a value is stored, not the value itself.
		Log.e("Health", "loginFlag:" + SPUtil.getInstance().getBoolean(
				"loginFlag", false));
		Log.e("Health", "LOGIN_TYPE:"
				+ SPUtil.getInstance().getString("login_type", ""));
		Log.e("Health", "USER_PWD:"
				+ (SPUtil.getInstance()
						.getString("user_pwd", null) != null));
		Log.e("Health", "PHONE:"
				+ SPUtil.getInstance().getString("phone", null));
		Log.e("Health", "WEIXIN_JSON:"+(SPUtil.getInstance().getString("weixin_json", null) != null));
		
		// loginFlag is tested first; login_type defaults to "", so a missing type matches neither
		// branch and falls to the final else.
		if ((true == SPUtil.getInstance().getBoolean("loginFlag", false))
				&& (SPUtil.getInstance().getString("login_type", "")
						.equals("phone"))) {
			// 验证用户密码是否为空
			if (SPUtil.getInstance()
					.getString("user_pwd", null) == null
					|| SPUtil.getInstance()
							.getString("user_pwd", null)
							.length() == 0) {
				// 若是用户密码为空，跳转至主页，未登录
				Intent intent = new Intent(WelcomeActivity.this,
						HomeActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				// 验证手机号
				if (SPUtil.getInstance().getString("phone", "") == null
						|| SPUtil.getInstance()
								.getString("phone", "").length() == 0) {
					// 引导页动画延长、跳转至主页，未登录
					Intent intent = new Intent(WelcomeActivity.this,
							HomeActivity.class);
					startActivity(intent);
					this.finish();
				} else {
					// 引导页动画延长 ，登陆签到
					SignIn(SPUtil.getInstance()
							.getString("phone", null), SPUtil
							.getInstance().getString(
									"user_pwd", null),
							SPUtil.getInstance().getString(
									"cid", null));
				}
			}
		} else if ((true == SPUtil.getInstance().getBoolean("loginFlag",
				false))
				&& (SPUtil.getInstance().getString("login_type", "")
						.equals("weixin"))) {
			// 验证微信数据是否为空
			if (SPUtil.getInstance()
					.getString("weixin_json", "") == null
					|| SPUtil.getInstance()
							.getString("weixin_json", "").length() == 0) {
				// 引导页动画延长、跳转至主页，未登录
				Intent intent = new Intent(WelcomeActivity.this,
						HomeActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				// 查看微信数据
				Log.e("Health",
						"json："
								+ SPUtil.getInstance().getString(
										"weixin_json", "").length());
				// 引导页动画延长 ，登陆签到
				signIn(SPUtil.getInstance().getString(
						"weixin_json", ""),
						SPUtil.getInstance().getString("cid",
								""));
			}
		} else {
			// 引导页动画延长、跳转至主页，未登录
			Intent intent = new Intent(WelcomeActivity.this,
					HomeActivity.class);
			// Reached when loginFlag is false or login_type is neither "phone" nor "weixin".
			startActivity(intent);
			this.finish();
		}

	}
	

	/**
	 * 签到方法
	 * @param userName
	 * @param password
	 * @param cid
	 */
	private void SignIn(String userName, String password, String cid) {
		// When offline, the method returns before building any parameters and sends no request.
		// Preferences are not changed, so the next launch attempts the same login again.
		if (!NetUtils.isNetworkAvaliable(WelcomeActivity.this)) {
			// 无网络，跳转至主页，保留登录信息
			startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
			finish();
			return;
		}

		// Form fields for the password login; userType "0" here versus "1" in signIn is what tells
		// the two requests apart, since both go to the same URL.
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("userType", "0"));
		paramslist.add(new BasicNameValuePair("username", userName));
		paramslist.add(new BasicNameValuePair("password", password));
		paramslist.add(new BasicNameValuePair("clientId", cid));

		// parseData below deserializes any reply text as SignBean regardless of the BaseBean.class
		// passed to execute.
		RequestServerTask requestServerTask = new RequestServerTask(
				WelcomeActivity.this, "http://www.health-server.example/app/user-login.html", paramslist,
				WelcomeActivity.this);
		requestServerTask.execute(BaseBean.class);
	}

	/**
	 * 签到方法
	 * @param weixinjson
	 * @param client_id
	 */
	private void signIn(String weixinjson, String client_id) {
		// Same offline shortcut as SignIn: no request is sent and preferences stay untouched.
		if (!NetUtils.isNetworkAvaliable(WelcomeActivity.this)) {
			// 无网络，跳转至主页，保留登录信息
			startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
			finish();
			return;
		}
		List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
		paramslist.add(new BasicNameValuePair("userType", "1"));
		paramslist.add(new BasicNameValuePair("clientId", client_id));
		// The whole stored weixin_json text is sent as one "data" field; the empty-string prefix
		// yields a String, turning a null into the text "null".
		paramslist.add(new BasicNameValuePair("data", "" + weixinjson));

		RequestServerTask requestServerTask = new RequestServerTask(
				WelcomeActivity.this, "http://www.health-server.example/app/user-login.html", paramslist,
				WelcomeActivity.this);
		requestServerTask.execute(BaseBean.class);
	}
	
	
	/**
	 * 获取请求服务器返回的数据
	 */
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// Dispatch on status: 200 and 666 save the returned user and open HomeActivity after 2000
		// ms; 201, 202 and 203 clear the login state and open it at once. A null bean, a
		// non-SignBean or any other status starts no activity and leaves this screen open.
		if (null != baseBean && baseBean instanceof SignBean)
			if (200 == ((SignBean) baseBean).getStatus()) {
				// 获取签到返回信息
				int userid = ((SignBean) baseBean).getUser().getId();
				String nickname = ((SignBean) baseBean).getUser()
						.getNickname();
				String relname = ((SignBean) baseBean).getUser()
						.getRelName();
				// Concatenating with "" gives a String; a null picture is stored as the text
				// "null".
				String imagepath = "" + ((SignBean) baseBean).getUser().getPic();
				// 通过用户名登录成功
				// 将图片地址存储在SP中
				SPUtil.getInstance().putString("userimg",
						imagepath);
				// This branch writes userId, both names and the picture path under both userimg
				// and head, and sets loginFlag true.
				SPUtil.getInstance().putInt("userId", userid);
				SPUtil.getInstance().putString("nickname", nickname);
				SPUtil.getInstance().putString("relname", relname);
				SPUtil.getInstance().putBoolean("loginFlag",
						true);
				//存储登录类型
				SPUtil.getInstance().putString("head", imagepath);
				// Recording "phone" makes the next launch take the password route in sign(); the
				// stored phone and user_pwd keys are not rewritten here.
				SPUtil.getInstance().putString("login_type", "phone");
				// Waits SPLASH_DISPLAY_LENGHT - 1000 = 2000 ms before opening HomeActivity.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 引导页动画延长、跳转至首页
						Intent intent = new Intent(
								WelcomeActivity.this,
								HomeActivity.class);
						startActivity(intent);
						// 终止此界面
						finish();
					}

				}, SPLASH_DISPLAY_LENGHT - 1000);
			} else if (666 == ((SignBean) baseBean)
					.getStatus()) {
				// 获取签到返回信息
				int userid = ((SignBean) baseBean).getUser().getId();
				String nickname = ((SignBean) baseBean).getUser()
						.getNickname();
				String relname = ((SignBean) baseBean).getUser()
						.getRelName();
				String imagepath = "" + ((SignBean) baseBean).getUser().getPic();

				// 存储用户信息和登录类型
				SPUtil.getInstance().putString("userimg",
						imagepath);
				// Unlike the 200 branch, this one also stores the reply's data field under
				// weixindata and the user's telephone under phone.
				SPUtil.getInstance().putString("weixindata",
						((SignBean) baseBean).getData());
				SPUtil.getInstance().putInt("userId", userid);
				SPUtil.getInstance().putString("nickname", nickname);
				SPUtil.getInstance().putString("relname", relname);
				SPUtil.getInstance().putBoolean("loginFlag", true);
				// Recording "weixin" makes the next launch take the weixin_json route in sign().
				SPUtil.getInstance().putString("login_type", "weixin");
				SPUtil.getInstance().putString(
						"phone",
						((SignBean) baseBean).getUser()
								.getTelephone());
				SPUtil.getInstance().putString("head", imagepath);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 引导页动画延长、跳转至首页
						Intent intent = new Intent(
								WelcomeActivity.this,
								HomeActivity.class);
						startActivity(intent);
						// 终止此界面
						finish();
					}

				}, SPLASH_DISPLAY_LENGHT - 1000);
			} else if (201 == ((SignBean) baseBean)
					.getStatus()) {
				// 201, 202 and 203 are handled identically: names, head and loginFlag are cleared,
				// while userId, userimg, login_type and stored credentials are kept; with
				// loginFlag false the next launch skips auto-login.
				SPUtil.getInstance().putString("nickname", "");
				SPUtil.getInstance().putString("relname", "");
				SPUtil.getInstance().putBoolean("loginFlag", false);
				SPUtil.getInstance().putString("head", "");
				// 跳转至首页
				Intent intent = new Intent(
						WelcomeActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();
			} else if (202 == ((SignBean) baseBean).getStatus()) {
				SPUtil.getInstance().putString("nickname", "");
				SPUtil.getInstance().putString("relname", "");
				SPUtil.getInstance().putBoolean("loginFlag", false);
				SPUtil.getInstance().putString("head", "");
				// 跳转至首页
				Intent intent = new Intent(WelcomeActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();

			} else if (203 == ((SignBean) baseBean)
					.getStatus()) {
				SPUtil.getInstance().putString("nickname", "");
				SPUtil.getInstance().putString("relname", "");
				SPUtil.getInstance().putBoolean("loginFlag", false);
				SPUtil.getInstance().putString("head", "");
				// 跳转至首页
				Intent intent = new Intent(WelcomeActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();
				
			}
	}

	@Override
	public void onLoadDataFailed(String errMsg) {
		super.onLoadDataFailed(errMsg);
		// Only loginFlag is cleared, so the next launch goes straight to HomeActivity while the
		// other saved user fields remain.
		SPUtil.getInstance().putBoolean("loginFlag", false);
		// 跳转至首页
		Intent intent = new Intent(WelcomeActivity.this,
				HomeActivity.class);
		startActivity(intent);
		finish();
	}
	

	@Override
	public BaseBean parseData(String data) {
	
		// Stays null if deserialization throws, so the method then returns null.
		BaseBean object = null;

	
		try {
		
			// A new default Gson is built on each call, with no custom adapters registered.
			GsonBuilder builder = new GsonBuilder();
			
			Gson gson = builder.create();
		
			// The reply is read as a SignBean, which is what lets onLoadDataSuccess pass its
			// instanceof check.
			object = gson.fromJson(data, SignBean.class);

			return object;
		} catch (Exception e) {
			// The exception is printed and swallowed, and the method falls through to return null.
			e.printStackTrace();
		}
		return object;

	}

}
