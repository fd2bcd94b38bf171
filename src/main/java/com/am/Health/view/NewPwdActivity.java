/*
 * Lets the user set a new password, either after a forgotten-password check or as a change of the
 * current one, with the "from" intent extra choosing the mode. initData reads the extras and shows
 * the old-password row only for "change". onClick checks the two new-password fields on the device
 * and then calls sendData, which posts the parameter set for that mode. parseData turns the JSON
 * reply into a ForgetBean, the only type onLoadDataSuccess acts on. onLoadDataSuccess maps its
 * status code to a toast and, on 200, either returns to sign-in or saves the new password and
 * closes.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.ForgetBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.pop.PopWinOne;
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
import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码
 *
 */
public class NewPwdActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImg,isShowPwdImg1,isShowPwdImg2,isShowPwdImg3;
	private RelativeLayout oldLin;
	/**
	 * Each flag belongs to one password field; a click on the matching eye icon acts on the
	 * current value and then inverts it.
	 */
	private boolean isShow1=false,isShow2=false,isShow3=false;
	private PopWinOne popWinOne;
	private EditText pwdnewEt,pwdEnsureEt,oldPwdEt;
	private Button ensureBtn;
	/**
	 * phone and code come from the launching intent and are sent only in "forget" mode; from holds
	 * the mode itself.
	 */
	private String phone,code,from;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_newpwd);
		oldLin=(RelativeLayout) findViewById(R.id.linold);
		backImg=(ImageView) findViewById(R.id.newpwd_back_img);
		pwdnewEt=(EditText) findViewById(R.id.newpwd_pwdone_et);
		pwdEnsureEt=(EditText) findViewById(R.id.newpwd_pwd_et);
		ensureBtn=(Button) findViewById(R.id.newpwd_ok_btn);
		oldPwdEt=(EditText) findViewById(R.id.newpwd_old_pwdone_et);
		isShowPwdImg1=(ImageView) findViewById(R.id.show_pwd_img1);
		isShowPwdImg2=(ImageView) findViewById(R.id.show_pwd_img2);
		isShowPwdImg3=(ImageView) findViewById(R.id.show_pwd_img3);	
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		ensureBtn.setOnClickListener(this);
		isShowPwdImg1.setOnClickListener(this);
		isShowPwdImg2.setOnClickListener(this);
		isShowPwdImg3.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		from=getIntent().getStringExtra("from");
	    code=getIntent().getStringExtra("code");
	    phone=getIntent().getStringExtra("phone");
		// Only the exact value "change" shows the old-password row; null or any other value hides
		// it with INVISIBLE, which still keeps its space in the layout.
		if(from!=null&&from.equals("change")){
			oldLin.setVisibility(View.VISIBLE);
		}else{
			oldLin.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newpwd_back_img:
			finish();
			break;
		case R.id.show_pwd_img1:
			// When the flag is true the old password is shown as plain text and the flag becomes
			// false; the next click masks it again and sets it back to true. The two cases below
			// repeat this for the new and confirmation fields.
			if (isShow1) {
				oldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				isShow1= !isShow1;
				isShowPwdImg1.setImageResource(R.drawable.no_show_pwd);
			} else {
				oldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				isShow1= !isShow1;
				isShowPwdImg1.setImageResource(R.drawable.show_pwd);
			}
			break;
		case R.id.show_pwd_img2:
			if (isShow2) {
				pwdnewEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				isShow2= !isShow2;
				isShowPwdImg2.setImageResource(R.drawable.no_show_pwd);
			} else {
				pwdnewEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				isShow2= !isShow2;
				isShowPwdImg2.setImageResource(R.drawable.show_pwd);
			}
			break;
		case R.id.show_pwd_img3:
			if (isShow3) {
				pwdEnsureEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				isShow3= !isShow3;
				isShowPwdImg3.setImageResource(R.drawable.no_show_pwd);
			} else {
				pwdEnsureEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				isShow3= !isShow3;
				isShowPwdImg3.setImageResource(R.drawable.show_pwd);
			}
			break;
		case R.id.newpwd_ok_btn:
			// Only the new password is matched against the format; the confirmation just has to
			// equal it after trimming, and the old password is sent as typed, trimmed.
			if(!isRightPwd(pwdnewEt.getText().toString().trim())){
				ShowPop("请输入8-16位的密码，且必须包含数字和字母");
			}else if(!pwdnewEt.getText().toString().trim().equals(pwdEnsureEt.getText().toString().trim())){
				ShowPop("两次输入的密码不一致");
			}else{
				sendData(pwdnewEt.getText().toString().trim(),pwdEnsureEt.getText().toString().trim(),
						oldPwdEt.getText().toString().trim());
			}
		     break;
		default:
			break;
		}
	}
	/**
	 * Accepts 8 to 16 ASCII letters or digits with at least one of each: the first lookahead
	 * rejects a string with no letter, the second one with no digit. For example "abc12345"
	 * passes, while "abcdefgh" (no digit), "12345678" (no letter) and "abc1234" (7 characters)
	 * fail.
	 */
	public static final boolean isRightPwd(String str) {
		Pattern p = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$)[0-9a-zA-Z]{8,16}$");
		Matcher m = p.matcher(str);
		return m.matches();
	}
	/**
	 * Dismisses the current popup when its OK view is clicked; any other view id is ignored.
	 */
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
	@Override
	public void ShowPop(String newsStr) {
		// Each call builds a new popup and keeps it in popWinOne, so the OK listener dismisses the
		// most recent one; it is centred over the view with id main.
		popWinOne = new PopWinOne(mContext, ClickListener, newsStr);
		popWinOne.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
	}
	private void sendData(String pwd,String confirmPwd,String oldPwd) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("暂无网络");
		} else {
			// In "forget" mode the phone number and code from the intent identify the account; in
			// "change" mode the old password does. For a missing or other mode the request is sent
			// with an empty parameter list.
			List<NameValuePair> paramslist=new ArrayList<NameValuePair>();
			if(from!=null&&from.equals("forget")){
				paramslist.add(new BasicNameValuePair("methodType","forget"));
				paramslist.add(new BasicNameValuePair("password",pwd));//密码
				paramslist.add(new BasicNameValuePair("confirmPassword",confirmPwd));//确认密码
				paramslist.add(new BasicNameValuePair("username",phone));//电话号码
				paramslist.add(new BasicNameValuePair("myCode",code));//验证码
			}else if(from!=null&&from.equals("change")){
				paramslist.add(new BasicNameValuePair("methodType","reset"));
				paramslist.add(new BasicNameValuePair("confirmPassword",confirmPwd));//确认密码
				paramslist.add(new BasicNameValuePair("oldPassword",oldPwd));//旧密码
				paramslist.add(new BasicNameValuePair("newPassword",pwd));//新密码
			}
			// Both modes post to the same address; methodType tells the server which operation to
			// run.
			RequestServerTask task=new RequestServerTask(mContext,
					"http://www.health-service.example/healthynestnew/app/reset-password.html", paramslist, this);
			task.execute(BaseBean.class);
		}
	}
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// A null result from a failed parse, or any other bean type, gets no handling here beyond
		// the base-class call.
		if (baseBean != null && baseBean instanceof ForgetBean) {
			if(200==((ForgetBean) baseBean).getStatus()){
				// On 200 the mode decides what follows: "forget" opens the sign-in screen and
				// closes this one, while "change" stores the trimmed new-password field under
				// user_pwd through SPUtil and closes.
				if(from!=null&&from.equals("forget")){
					ToastAlone.show("重置成功！");
					startActivity(new Intent(mContext,SignActivity.class));
					finish();
				}
				if(from!=null&&from.equals("change")){
					ToastAlone.show("修改成功！");
					SPUtil.getInstance().putString("user_pwd", pwdnewEt.getText().toString().trim());
					finish();
				}
			}else if(201==((ForgetBean) baseBean).getStatus()){
				ToastAlone.show("该用户不存在！");
			}else if(203==((ForgetBean) baseBean).getStatus()){
				ToastAlone.show("验证码错误！");
			}else if(301==((ForgetBean) baseBean).getStatus()){
				ToastAlone.show("旧密码错误！");
			}else if(303==((ForgetBean) baseBean).getStatus()){
				ToastAlone.show("确认密码不得为空！");
			}else if(305==((ForgetBean) baseBean).getStatus()){
				ToastAlone.show("两次输入的密码不一致！");
			}else if(304==((ForgetBean) baseBean).getStatus()){
				ToastAlone.show("请输入8-16位的密码，且必须包含数字和字母！");
			}else if(306==((ForgetBean) baseBean).getStatus()){
				ToastAlone.show("旧密码错误！");
			}else
				ToastAlone.show("暂无数据");
		}
	}
	@Override
	public void onLoadDataFailed(String tag) {
		// On failure only the base-class handling runs; no extra message is shown here.
		super.onLoadDataFailed(tag);
	}
	@Override
	public BaseBean parseData(String data) {
		Gson gson;
		ForgetBean bean=null;
		try {
			gson = new GsonBuilder().create();
			// A parse error is printed and null is returned, which the null check in
			// onLoadDataSuccess skips.
			bean = gson.fromJson(data, ForgetBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
