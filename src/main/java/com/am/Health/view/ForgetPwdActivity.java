/*
 * Starts a password reset. A valid phone number sends a code request to the server and starts a
 * countdown on the code button. The confirm button passes the phone and the code on to
 * NewPwdActivity. initListenner registers the activity itself for all three views, so every click
 * lands in onClick. Replies to the request go to this activity as the RequestServerTask listener:
 * parseData turns the text into a RegisterBean, and onLoadDataSuccess reacts to its status. The
 * countdown thread and the reply handler share timeCount and timeout, and timeHandler turns their
 * messages into the button's text.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.RegisterBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码：获取验证码，然后到 NewPwdActivity 设置新密码
 */
public class ForgetPwdActivity extends BaseActivity {

	private EditText phoneEt;
	private EditText codeEt;
	private Button getCodeBtn;
	private Button okBtn;
	private ImageView backImg;
	/**
	 * Message codes for timeHandler: dateWhat shows the seconds left and againWhat restores the
	 * retry label.
	 */
	private final int dateWhat = 0;
	private final int againWhat = 1;
	/**
	 * Built as a field, so it binds to the looper of the thread that creates the activity.
	 * Messages posted by the countdown thread are handled there, where the button text is set.
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == dateWhat) {
				getCodeBtn.setText("剩余" + timeCount + "秒");
			} else if (msg.what == againWhat) {
				getCodeBtn.setText("重新获取");
			}
		}
	};
	/**
	 * Becomes true when the count reaches zero or when the server reports no such user; the
	 * countdown loop stops at its next check.
	 */
	private boolean timeout;
	/**
	 * calculateTime sets this to 61 and decrements it before the first message, so the button
	 * first shows 60.
	 */
	private int timeCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_forgetpwd);
		this.phoneEt = (EditText) findViewById(R.id.forget_phone_et);
		this.codeEt = (EditText) findViewById(R.id.forget_code_et);
		this.getCodeBtn = (Button) findViewById(R.id.forget_getcode_btn);
		this.okBtn = (Button) findViewById(R.id.forget_ok_btn);
		this.backImg = (ImageView) findViewById(R.id.forget_back_img);
	}

	@Override
	public void initListenner() {
		this.getCodeBtn.setOnClickListener(this);
		this.okBtn.setOnClickListener(this);
		this.backImg.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.forget_back_img:
			finish();
			break;
		case R.id.forget_getcode_btn:
			// An empty phone field makes this click do nothing and show no message.
			if (this.phoneEt.getText().toString().trim().length() != 0) {
				if (!RegisterOneActivity.isMobileNO(this.phoneEt.getText().toString().trim())) {
					ShowPop("手机号错误");
				} else {
					calculateTime();
					sendCode(this.phoneEt.getText().toString().trim());
				}
			}
			break;
		case R.id.forget_ok_btn:
			// The code is not checked on this screen; it only travels to NewPwdActivity as an
			// extra, together with the phone and from=forget.
			if (this.phoneEt.getText().toString().trim().length() == 0
					|| this.codeEt.getText().toString().trim().length() == 0) {
				ShowPop("请输入完整信息");
			} else if (!RegisterOneActivity.isMobileNO(this.phoneEt.getText().toString().trim())) {
				ShowPop("手机号错误");
			} else {
				Intent intent = new Intent(mContext, NewPwdActivity.class);
				intent.putExtra("from", "forget");
				intent.putExtra("phone", phoneEt.getText().toString().trim());
				intent.putExtra("code", codeEt.getText().toString().trim());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts methodType=forget with the phone as username; with no network only a toast appears.
	 * execute names BaseBean, but parseData decides the concrete bean.
	 */
	private void sendCode(String userName) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("没有网络");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("methodType", "forget"));
			paramslist.add(new BasicNameValuePair("username", userName));

			RequestServerTask task = new RequestServerTask(mContext,
					"http://www.service.example/healthynestnew/app/get-code.html?type=json",
					paramslist, this);
			task.execute(BaseBean.class);
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// Status 200 means the code was sent, 201 that getting it failed, and 203 that no user has
		// this phone. Only 203 ends the countdown early: it zeroes the count, sets timeout so the
		// loop exits, re-enables the button and posts againWhat for the retry label. A null bean
		// shows nothing.
		if (baseBean != null && (baseBean instanceof RegisterBean)) {
			if (200 == ((RegisterBean) baseBean).getStatus()) {
				ToastAlone.show("验证码已经发送！");
			} else if (201 == ((RegisterBean) baseBean).getStatus()) {
				ToastAlone.show("获取验证码失败！");
			} else if (203 == ((RegisterBean) baseBean).getStatus()) {
				ToastAlone.show("找不到该用户，请核对手机号码！");
				timeCount = 0;
				timeout = true;
				getCodeBtn.setClickable(true);
				Message msg = new Message();
				msg.what = againWhat;
				timeHandler.sendMessage(msg);
			} else {
				ToastAlone.show("发送失败！");
			}
		}
	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
	}

	@Override
	public BaseBean parseData(String data) {
		// Stays null when Gson throws on malformed text; the exception is only printed.
		RegisterBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, RegisterBean.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bean;
	}

	/**
	 * Each pass decrements the count, posts dateWhat, disables the button and sleeps one second.
	 * Starting at 61, the first pass shows 60. The pass that reaches 0 posts againWhat, re-enables
	 * the button and sets timeout, so the loop ends after about 60 seconds.
	 */
	private void calculateTime() {
		timeCount = 61;
		timeout = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!timeout) {
					timeCount--;
					Message msg = new Message();
					msg.what = dateWhat;
					timeHandler.sendMessage(msg);
					getCodeBtn.setClickable(false);
					if (timeCount == 0) {
						timeout = true;
						Message msg1 = new Message();
						msg1.what = againWhat;
						timeHandler.sendMessage(msg1);
						getCodeBtn.setClickable(true);
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
