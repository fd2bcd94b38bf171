/*
 * Second step of registration: it collects a nickname, a password typed twice, a gender and a
 * birth date for the phone number handed over by the previous screen, checks them in a fixed
 * order, and posts them to the register endpoint. initView finds the views that initListenner and
 * initData then use. The reply is turned into a RegisterBean by parseData and handled in
 * onLoadDataSuccess, which on status 200 saves the account in SPUtil and opens
 * RegisterFinishActivity. Validation failures appear in a PopWinOne popup built by ShowPop and
 * closed through ClickListener.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.RegisterBean;
import com.am.Health.birthday.DatePickerPopWin;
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

public class RegisterTwoActivity extends BaseActivity{
	
	private ImageView backImg;
	private TextView proTv;
	private CheckBox manCb,womanCb,baomiCb;
	private TextView dateTv,phoneTv;
	private Button okBtn;
	private EditText usernameEt,pwdEt,pwdEnsureEt;
	
	/**
	 * Holds the popup from the latest ShowPop call so ClickListener can dismiss it.
	 */
	private PopWinOne popWinOne; 
	/**
	 * Phone number from the launching intent's phone extra; it is sent as the username and stored
	 * locally after a successful registration.
	 */
	private String phone;
	/**
	 * Starts at 2 to agree with baomiCb being checked in initView; the checkbox listeners change
	 * it only when a box is checked, so unchecking a box keeps the last value.
	 */
	private int gender = 2; //默认是保密     0 女     1 男 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_registertwo);
		usernameEt = (EditText)findViewById(R.id.register_name_et);
		pwdEt = (EditText)findViewById(R.id.register_pwd_et);
		pwdEnsureEt = (EditText)findViewById(R.id.register_pwd2_et);
		backImg = (ImageView)findViewById(R.id.register_two_back_img);
		proTv = (TextView)findViewById(R.id.register_two_protocol);
		manCb = (CheckBox)findViewById(R.id.regiser_gender_man_check);
		womanCb = (CheckBox)findViewById(R.id.regiser_gender_woman_check);
		baomiCb = (CheckBox)findViewById(R.id.regiser_gender_baomi_check);
		dateTv = (TextView)findViewById(R.id.register_date_tv);
		phoneTv = (TextView)findViewById(R.id.register_two_phone_tv);
		okBtn = (Button)findViewById(R.id.register_two_ok_btn);
		baomiCb.setChecked(true);
	}

	@Override
	public void initListenner() {
		// The three checkboxes act as one choice: checking a box sets gender and unchecks the
		// other two, which fires their listeners with isChecked false, and those only clear their
		// own box without touching gender.
		manCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					gender = 1;
					manCb.setChecked(true);
					womanCb.setChecked(false);
					baomiCb.setChecked(false);
				}else{
					manCb.setChecked(false);
				}
			}
		});
		womanCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					gender = 0;
					manCb.setChecked(false);
					womanCb.setChecked(true);
					baomiCb.setChecked(false);
				}else{
					womanCb.setChecked(false);
				}
			}
		});
		
		baomiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					gender = 2;
					manCb.setChecked(false);
					womanCb.setChecked(false);
					baomiCb.setChecked(true);
				}else{
					baomiCb.setChecked(false);
				}
			}
		});
		okBtn.setOnClickListener(this);
		dateTv.setOnClickListener(this);
		backImg.setOnClickListener(this);
		proTv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing extra leaves phone null, and that null is both shown and sent.
		phone = getIntent().getStringExtra("phone");
		phoneTv.setText(phone);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.register_two_protocol:
			Intent intent = new Intent(mContext,WebViewActivity.class);
			intent.putExtra("from", "permission");
			startActivity(intent);
			break;
		case R.id.register_two_back_img:
			finish();
			break;
		case R.id.register_date_tv:
			DatePickerPopWin pickerPopWin = new DatePickerPopWin(mContext,
					new DatePickerPopWin.OnDatePickedListener() {
						@Override
						public void onDatePickCompleted(int year, int month,int day, String dateDesc) {
							// Pads month and day to two digits so the text reads year-month-day;
							// for example 1990, 3, 7 gives 1990-03-07 and 1990, 11, 7 gives
							// 1990-11-07.
							if(day < 10 && month < 10){
								dateTv.setText(year+"-0"+month+"-0"+day);
							}else if(day < 10 && month >=10){
								dateTv.setText(year+"-"+month+"-0"+day);
							}else if(day >= 10 && month <10){
								dateTv.setText(year+"-0"+month+"-"+day);
							}else if(day >= 10 && month >=10){
								dateTv.setText(year+"-"+month+"-"+day);
							}
								
						}
					});
			pickerPopWin.showPopWin(mContext);
			break;
		case R.id.register_two_ok_btn:
			// Checks run as nickname, password rule, password match, birth date, and only the
			// first failure is shown; the trimmed nickname must be 1 to 31 characters long.
			if(usernameEt.getText().toString().trim().length()>0 && usernameEt.getText().toString().trim().length()<32){
				if(isRightPwd(pwdEt.getText().toString().trim())){
					if(pwdEt.getText().toString().trim().equals(pwdEnsureEt.getText().toString().trim())){
						// In this class dateTv text is set only by the date picker callback, so an
						// empty value means no date was picked.
						if(dateTv.getText().toString().trim().length()!=0){
							sendData(phone,usernameEt.getText().toString().trim(),pwdEt.getText().toString().trim(),pwdEnsureEt.getText().toString().trim(),gender,dateTv.getText().toString().trim());
						}else{
							ShowPop("请选择出生日期");
						}
					}else{
						ShowPop("两次输入的密码不一致");
					}
				}else{
					ShowPop("请输入8-16位的密码，且必须包含数字和字母");
				}
			}else{
				ShowPop("昵称过长，长度不超过16个汉字或者32个字符");
			}
			break;

		default:
			break;
		}

	}
	
	
	private void sendData(String phone,String userName,String pwd,String confirmPwd,int gender,String date){
		// With no network the request is skipped and only a toast is shown.
		if(!NetUtils.isNetworkAvaliable(this)){
			ToastAlone.show("");
		}else{
			//构造参数
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("methodType", "submit"));
			paramslist.add(new BasicNameValuePair("username", phone));
			paramslist.add(new BasicNameValuePair("nickname", userName));
			paramslist.add(new BasicNameValuePair("password", pwd));
			paramslist.add(new BasicNameValuePair("confirmPassword", pwd));
			paramslist.add(new BasicNameValuePair("sex", ""+gender));
			paramslist.add(new BasicNameValuePair("birth", date));
			// cid is read from SPUtil with an empty default, so the request still goes out when
			// none was stored.
			paramslist.add(new BasicNameValuePair("clientId", SPUtil.getInstance().getString("cid", "")));
			RequestServerTask task = new RequestServerTask(mContext,"http://www.healthapp.example/healthynestnew/app/register.html?type=json",paramslist,this);
			// This activity is given to the task as its listener, and the reply comes back through
			// parseData and the onLoadData methods below.
			task.execute(BaseBean.class);
		}
	}
	
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		
		// A null bean from a failed parse is ignored without a message, and status codes other
		// than 200, 201 and 203 also show nothing.
		if(baseBean!=null && baseBean instanceof RegisterBean){
			if(200 == ((RegisterBean) baseBean).getStatus()){
				
				RegisterBean.UserEntity userEntity = ((RegisterBean) baseBean).getUser();
				// On success the new account is saved as the logged-in user: the avatar key is
				// cleared, the stored password is the trimmed field text, and loginFlag is set to
				// true.
				SPUtil.getInstance().putString("userimg", "");
				SPUtil.getInstance().putInt("userId", userEntity.getId());
				SPUtil.getInstance().putString("user_name", userEntity.getUsername());
				String nickname = ((RegisterBean) baseBean).getUser().getNickname();
				String relname = ((RegisterBean) baseBean).getUser().getRelName();
				SPUtil.getInstance().putString("nickname", nickname);
				SPUtil.getInstance().putString("relname", relname);
				SPUtil.getInstance().putString("user_pwd", pwdEt.getText().toString().trim());
				SPUtil.getInstance().putString("phone", phone);
				SPUtil.getInstance().putBoolean("loginFlag", true);
				SPUtil.getInstance().putString("login_type", "phone");
				
				Intent intent = new Intent(this,RegisterFinishActivity.class);
				startActivity(intent);
				// finish removes this screen so going back from the finish screen does not return
				// to the filled form.
				finish();
			}else if(201 == ((RegisterBean) baseBean).getStatus()){
				ToastAlone.show("改用户已经被注册");
			}else if(203 == ((RegisterBean) baseBean).getStatus()){
				ToastAlone.show("验证码错误");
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
		// Stays null when Gson throws on malformed JSON, and onLoadDataSuccess then skips it.
		RegisterBean bean = null;
		try {
			// 创建Gson对象
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, RegisterBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	public static final boolean isRightPwd(String pwd) {//最少8位，最多16位，只能是数字和字母，且必须包含数字和字母
        // The first lookahead rejects text with no letter, the second rejects text with no digit,
        // and the body allows only ASCII letters and digits, 8 to 16 of them; for example abc12345
        // matches, abcdefgh fails for lack of a digit and abc1234 fails at 7 characters.
        Pattern p = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$)[0-9a-zA-Z]{8,16}$"); 
        Matcher m = p.matcher(pwd);
        return m.matches();
    }
	/**
	 * Shared by every popup from ShowPop; only the popup's OK view is handled, and it closes the
	 * stored popWinOne.
	 */
	private View.OnClickListener ClickListener = new View.OnClickListener(){

		 @Override
		 public void onClick(View v)
	        {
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
		// A new popup is built for each message and centred over the layout's root view R.id.main.
		popWinOne = new PopWinOne(mContext, ClickListener,newsStr);
		 popWinOne.showAtLocation(findViewById(R.id.main),
				 Gravity.CENTER, 0, 0);
	}
}
