/*
 * Settings screen that links to the user agreement, about and suggestion pages, plus a sign-out
 * button. The button is hidden when the stored loginFlag is false. A sign-out request goes out
 * only when a phone number is stored and loginFlag is true. A 200 reply clears the flag and the
 * saved password, then returns to SignActivity.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.SignBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImg;
	private TextView  protocolTv;
	private RelativeLayout aboutRe,suggestRe,gradeRe;
	private Button signUpBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_setting);
		backImg=(ImageView)findViewById(R.id.setting_back_img);
		protocolTv=(TextView)findViewById(R.id.setting_protocol_tv);
		aboutRe=(RelativeLayout)findViewById(R.id.setting_about_re);
		suggestRe=(RelativeLayout)findViewById(R.id.setting_suggest_re);
		signUpBtn=(Button)findViewById(R.id.setting_sign_up_btn);
	}
	
	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		protocolTv.setOnClickListener(this);
		aboutRe.setOnClickListener(this);
		suggestRe.setOnClickListener(this);
		signUpBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// An absent "loginFlag" reads as false, so the button is hidden until a login has stored
		// true.
		if (!SPUtil.getInstance().getBoolean("loginFlag", false)) {
			signUpBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_back_img:
			finish();
			break;
		case R.id.setting_protocol_tv:
			Intent in=new Intent(mContext, WebViewActivity.class);
			in.putExtra("from", "permission");
			startActivity(in);
			break;
		case R.id.setting_about_re:  //关于我们
			startActivity(new Intent(mContext, AboutActivity.class));
			break;
		case R.id.setting_suggest_re:   //建议
			startActivity(new Intent(mContext, SugesstionActivity.class));
			break;
		case R.id.setting_sign_up_btn:
			// With "" as the default, a phone that is missing, null or empty is treated as not
			// logged in, before the flag is even checked.
			if (SPUtil.getInstance().getString("phone", "") == null
					|| SPUtil.getInstance().getString("phone", "").length() == 0) {
				ShowPop("您还未登录");
			} else {
				if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
					sendData();
				} else {
					ShowPop("您还未登录");
				}
			}

			break;
		}
	}
	
	private void sendData() {
		if (!NetUtils.isNetworkAvaliable(SettingActivity.this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			// The logout request carries no parameters of its own.
			RequestServerTask task = new RequestServerTask(SettingActivity.this,
					"http://www.server.example/healthynestnew/app/user-logout.html", paramslist, this);
			task.execute(BaseBean.class);
			showLoading();
		}

	}
	// 请求成功的回调
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// Only a SignBean is acted on. A non-200 status just hides the loading view and leaves the
		// stored login state unchanged.
		if (baseBean != null && baseBean instanceof SignBean) {
			if (200 == ((SignBean) baseBean).getStatus()) {
				dismissLoading();
				// The flag and the saved password are cleared before SignActivity starts, and this
				// screen then closes.
				SPUtil.getInstance().putBoolean("loginFlag", false);
				SPUtil.getInstance().putString("user_pwd", "");
				startActivity(new Intent(mContext, SignActivity.class));
				finish();
			} else {
				dismissLoading();
			}
		}
	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		dismissLoading();
	}

	@Override
	public BaseBean parseData(String data) {
		// Any Gson failure is caught and printed, and the resulting null is ignored by
		// onLoadDataSuccess.
		SignBean login = null;
		try {
			Gson gson = new GsonBuilder().create();
			login = gson.fromJson(data, SignBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return login;
	}
}
