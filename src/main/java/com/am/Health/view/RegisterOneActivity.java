/*
 * Runs the first step of phone registration: the user requests an SMS code for a mobile number,
 * then submits the number with that code for verification. Both taps go through sendCode. The
 * shared whichThing field records which request was sent last, so onLoadDataSuccess can read the
 * status the right way. Requesting a code also starts calculateTime, a background countdown that
 * posts messages to timeHandler to show the remaining seconds on the button and to restore its
 * text at the end. A successful verification opens RegisterTwoActivity with the phone number.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.RegisterBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.pop.PopWinOne;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterOneActivity extends BaseActivity {

	private Button getCodeBtn;
	private Button nextBtn;
	private EditText codeEt;
	private EditText phoneEt;
	private ImageView backImg;
	/**
	 * Error popup; tapping its OK text view closes it through ClickListener.
	 */
	private PopWinOne popWinOne;// 弹出框
	/**
	 * Holds 1 for a code request and 2 for verification. It is set before each request and read
	 * when the response arrives, so a response is interpreted according to the latest tap.
	 */
	private int whichThing = 0;
	private View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.popWinOne_ok_tv:
				popWinOne.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private final int dateWhat = 0;
	private final int againWhat = 1;
	/**
	 * Created on the main thread while the activity is being constructed, so its messages are
	 * handled there. For dateWhat it shows timeCount as read at handling time; for againWhat it
	 * restores the button text.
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
	 * Loop flag for the countdown thread; setting it to true from a response ends the loop after
	 * the current one-second sleep.
	 */
	private boolean timeout;
	private int timeCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_registerone);
		this.getCodeBtn = (Button) findViewById(R.id.register_one_getcode_btn);
		this.nextBtn = (Button) findViewById(R.id.register_one_ok_btn);
		this.codeEt = (EditText) findViewById(R.id.register_one_code_et);
		this.phoneEt = (EditText) findViewById(R.id.register_one_phone_et);
		this.backImg = (ImageView) findViewById(R.id.regiser_one_back_img);
	}

	/**
	 * 初始化监听
	 */
	@Override
	public void initListenner() {
		this.getCodeBtn.setOnClickListener(this);
		this.nextBtn.setOnClickListener(this);
		this.backImg.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regiser_one_back_img:
			finish();
			break;
		case R.id.register_one_getcode_btn:
			// An empty number is ignored, and an invalid one shows the error popup. isMobileNO
			// receives the untrimmed text here, so leading or trailing spaces make the match fail.
			if (this.phoneEt.getText().toString().trim().length() != 0) {
				if (!isMobileNO(this.phoneEt.getText().toString())
						|| this.phoneEt.getText().length() <= 0) {
					popWinOne = new PopWinOne(mContext, ClickListener,
							"手机号错误");
					popWinOne.showAtLocation(findViewById(R.id.main),
							Gravity.CENTER, 0, 0);
				} else {
					whichThing = 1;
					// The countdown starts before sendCode runs, so it also runs when sendCode
					// finds no network and sends nothing.
					calculateTime();
					sendCode(this.phoneEt.getText().toString().trim(), null,
							whichThing);
				}
			}

			break;

		case R.id.register_one_ok_btn:
			if (this.phoneEt.getText().toString().trim().length() == 0
					|| this.codeEt.getText().toString().trim().length() == 0) {
				popWinOne = new PopWinOne(mContext, ClickListener,
						"请输入完整信息");
				popWinOne.showAtLocation(findViewById(R.id.main),
						Gravity.CENTER, 0, 0);
			} else if (!isMobileNO(this.phoneEt.getText().toString())
					|| this.phoneEt.getText().length() <= 0) {
				ShowPop("手机号错误");
			} else {
				whichThing = 2;
				sendCode(this.phoneEt.getText().toString().trim(),
						this.codeEt.getText().toString().trim(), whichThing);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Matches exactly 11 digits: a three-digit prefix from the listed ranges followed by eight
	 * more digits. For example, 13812345678 matches with prefix 138. 12012345678 fails because no
	 * range starts with 12, and a 10-digit number fails on length.
	 */
	public static final boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^(13[0-9]|14[5-9]|15[0-35-9]|16[2567]|17[0-8]|18[0-9]|19[0-35-9])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * code is only used when whichThing is 2; any value other than 1 or 2 builds no request.
	 */
	private void sendCode(String userName, String code, int whichThing) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("没有网络");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			if (whichThing == 1) {
				paramslist
						.add(new BasicNameValuePair("methodType", "register"));
				paramslist.add(new BasicNameValuePair("username", userName));

				RequestServerTask task = new RequestServerTask(mContext,
						"http://www.service.example/healthynestnew/app/get-code.html?type=json",
						paramslist, this);
				task.execute(BaseBean.class);
			} else if (whichThing == 2) {
				paramslist.add(new BasicNameValuePair("methodType", "verify"));
				paramslist.add(new BasicNameValuePair("username", userName));
				paramslist.add(new BasicNameValuePair("myCode", code));

				RequestServerTask task = new RequestServerTask(mContext,
						"http://www.service.example/healthynestnew/app/register.html?type=json",
						paramslist, this);
				task.execute(BaseBean.class);
			}

		}

	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		if (baseBean != null && (baseBean instanceof RegisterBean)) {
			if (whichThing == 1) {
				if (200 == ((RegisterBean) baseBean).getStatus()) {
					ToastAlone.show("验证码已经发送！");
				} else if (201 == ((RegisterBean) baseBean).getStatus()) {
					ToastAlone.show("获取验证码失败！");
				} else if (202 == ((RegisterBean) baseBean).getStatus()) {
					// A number that is already registered stops the countdown: timeCount 0 and
					// timeout true end the thread loop, and againWhat resets the button text.
					ToastAlone.show("该手机号已经被注册！");
					timeCount = 0;
					timeout = true;
					getCodeBtn.setClickable(true);
					Message msg = new Message();
					msg.what = againWhat;
					timeHandler.sendMessage(msg);
				} else if (203 == ((RegisterBean) baseBean).getStatus()) {
					ToastAlone.show("找不到该用户，请核对手机号码！");
				} else {
					ToastAlone.show("发送失败！");
				}

			} else if (whichThing == 2) {
				// Status meanings differ from the code request: here 202 means verified, 201 means
				// already registered and 203 means a wrong code. Any other status gives no
				// feedback.
				if (202 == ((RegisterBean) baseBean).getStatus()) {
					Intent intent = new Intent(mContext,
							RegisterTwoActivity.class);
					intent.putExtra("phone", phoneEt.getText().toString()
							.trim());
					startActivity(intent);
				} else if (201 == ((RegisterBean) baseBean).getStatus()) {
					ToastAlone.show("该手机号已被注册！");
					timeCount = 0;
					timeout = true;
					getCodeBtn.setClickable(true);
					Message msg = new Message();
					msg.what = againWhat;
					timeHandler.sendMessage(msg);
				} else if (203 == ((RegisterBean) baseBean).getStatus()) {
					ToastAlone.show("验证码输入错误！");
				}

			}
		}
	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
	}

	@Override
	public BaseBean parseData(String data) {
		RegisterBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, RegisterBean.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bean;
	}

	private void calculateTime() {
		// Starts at 61 because the loop decrements before posting, so the button first shows 60.
		// After sixty one-second rounds the count reaches 0, the flag ends the loop and the button
		// text is restored.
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
						// 时间为0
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
