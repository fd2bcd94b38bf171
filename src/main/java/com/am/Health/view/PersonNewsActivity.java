/*
 * Collects a person's real name, ID card number, gender, province and city, and home address. It
 * checks them when OK is tapped and posts them as a sign-up request, together with the team and
 * station IDs from the launching intent. The three gender check boxes act as a single choice
 * through their listeners, which keep the shared gender field in step, while the protocol box
 * drives isAggre. Tapping the address text opens a province picker, and its callback stores the
 * province and city that the request sends. parseData turns the reply into a RegisterBean, and
 * onLoadDataSuccess handles it; on status 200 it sets a refresh flag and closes the screen.
 */
package com.am.Health.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.RegisterBean;
import com.am.Health.city.provincepick.ProvinceModel;
import com.am.Health.city.provincepick.ProvincePickPopWin;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.IDCard;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PersonNewsActivity extends BaseActivity implements
		View.OnClickListener, ProvincePickPopWin.OnAddressPickCompletedListener {

	private EditText nameEt;
	private EditText genderEt;
	private EditText cardEt;
	private EditText addressEt;
	private EditText homeAddEt;
	private TextView addressTV;
	private TextView proTv;
	private Button okBtn;
	private CheckBox manCb;
	private CheckBox womanCb;
	private CheckBox baomiCb;
	private CheckBox proCb;
	private ImageView backImg;
	/**
	 * Sent as the sex parameter: 1 for the man box, 0 for the woman box and 2 for the third box,
	 * which initView checks by default.
	 */
	private int gender = 2;
	private int stationID;
	private LinearLayout mainLin;
	private String mycity;
	private String myprovince;
	private int teamId;
	/**
	 * Mirrors the protocol check box; the OK handler refuses to send while it is false.
	 */
	private boolean isAggre = true;

	/**
	 * Initial selection passed to the province picker each time it is opened.
	 */
	private String init_mProvinceId = "0";
	private String init_mCityId = "100";
	/**
	 * Province data handed to the picker; it stays null until the handler receives a message with
	 * what 256.
	 */
	private ArrayList<ProvinceModel> mProvinceList = null;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// province list loaded
			case 256:
				mProvinceList = (ArrayList<ProvinceModel>) msg.obj;
				break;

			}
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_person_news);
		this.backImg = (ImageView) findViewById(R.id.person_new_back_img);
		this.nameEt = (EditText) findViewById(R.id.person_news_name_et);
		this.cardEt = (EditText) findViewById(R.id.person_news_card_et);
		this.homeAddEt = (EditText) findViewById(R.id.person_news_address_home_et);
		this.addressTV = (TextView) findViewById(R.id.person_news_address_et);
		this.proTv = (TextView) findViewById(R.id.register_two_protocol);
		this.okBtn = (Button) findViewById(R.id.person_news_ok);
		this.mainLin = (LinearLayout) findViewById(R.id.main);
		this.manCb = (CheckBox) findViewById(R.id.person_news_man_check);
		this.womanCb = (CheckBox) findViewById(R.id.person_news_woman_check);
		this.baomiCb = (CheckBox) findViewById(R.id.person_news_baomi_check);
		this.proCb = (CheckBox) findViewById(R.id.regiser_protocol_check);
		// Starts with the third gender box checked, which matches the initial gender value 2.
		this.baomiCb.setChecked(true);

	}

	@Override
	protected void initListenner() {
		this.okBtn.setOnClickListener(this);
		this.backImg.setOnClickListener(this);
		this.proTv.setOnClickListener(this);
		this.mainLin.setOnClickListener(this);
		this.addressTV.setOnClickListener(this);
		this.manCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking a box sets gender and unchecks the other two boxes. setChecked only
				// notifies listeners when the state actually changes, so each of the other
				// listeners runs its else branch once and the cascade stops there. Unchecking a
				// box leaves gender at its last value.
				if (isChecked) {
					gender = 1;
					manCb.setChecked(true);
					womanCb.setChecked(false);
					baomiCb.setChecked(false);

				} else {
					manCb.setChecked(false);
				}
			}
		});
		this.womanCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					gender = 0;
					manCb.setChecked(false);
					womanCb.setChecked(true);
					baomiCb.setChecked(false);

				} else {
					womanCb.setChecked(false);
				}
			}
		});
		this.baomiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					gender = 2;
					manCb.setChecked(false);
					womanCb.setChecked(false);
					baomiCb.setChecked(true);

				} else {
					baomiCb.setChecked(false);
				}
			}
		});
		proCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Setting the box to the state it already has fires no further callback; the
				// effective step is copying the state into isAggre.
				proCb.setChecked(isChecked);
				isAggre = isChecked;
			}
		});

	}

	@Override
	protected void initData() {
		// Both IDs default to 0 when the launching intent lacks them, and sendData sends them
		// unchanged.
		this.teamId = getIntent().getIntExtra("team_id", 0);
		this.stationID = getIntent().getIntExtra("station_id", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_new_back_img:
			finish();
			break;
		case R.id.person_news_address_et:
			// Hides the soft keyboard first, then opens the picker with the initial IDs and the
			// cached province list; the picker reports the choice back through
			// onAddressPickCompleted.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			ProvincePickPopWin pickPopWin = new ProvincePickPopWin(mContext,
					init_mProvinceId, init_mCityId, mProvinceList, this);
			pickPopWin.showPopWin(this);
			break;

		case R.id.register_two_protocol:
			Intent in = new Intent(mContext, WebViewActivity.class);
			in.putExtra("from", "permission");
			startActivity(in);
			break;

		case R.id.main:
			// Tapping the background switches the window to a hidden soft-input state, but only
			// while the mode is still unspecified.
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
				this.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			}
			break;
		case R.id.person_news_ok:
			// Checks run in a fixed order and stop at the first failure: name, an ID of at least
			// 18 characters, the IDCard check, gender, picked address, home address, then
			// agreement.
			if (this.nameEt.getText().toString().trim().length() == 0) {
				this.ShowPop("真实姓名不能为空");
			} else if (this.cardEt.getText().toString().trim().length() < 18) {
				this.ShowPop("请输入正确身份证号");
			} else {
				try {
					// IDCardValidate returns an empty string for a valid number and a non-empty
					// one otherwise; break leaves the switch, so nothing is sent. A ParseException
					// is only printed, and validation then continues with the remaining checks.
					String e = IDCard.IDCardValidate(this.cardEt.getText()
							.toString().trim());
					if (e.length() != 0) {
						this.ShowPop("请输入正确身份证号");
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (this.gender == 4) {
					this.ShowPop("请选择性别");
				} else if (this.addressTV.getText().toString().trim().length() == 0) {
					this.ShowPop("请输入地址");
				} else if (this.homeAddEt.getText().toString().trim().length() == 0) {
					this.ShowPop("请输入家庭地址");
				} else {
					if (!isAggre) {
						this.ShowPop("请同意用户协议");
						return;
					}
					// The displayed address is only checked for emptiness; the province and city
					// that are sent come from myprovince and mycity, which the picker callback
					// sets.
					this.sendData(this.nameEt.getText().toString().trim(),
							this.cardEt.getText().toString().trim(),
							this.addressTV.getText().toString().trim(),
							this.homeAddEt.getText().toString().trim(),
							this.gender);
				}
			}
			break;
		}

	}

	private void sendData(String name, String card, String address,
			String homeAdd, int gender) {
		// Without a network only a toast is shown and no request is made.
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("没有网络");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("teamId", this.teamId + ""));
			paramslist
					.add(new BasicNameValuePair("stationId", this.stationID
							+ ""));
			paramslist.add(new BasicNameValuePair("relName", name));
			paramslist.add(new BasicNameValuePair("card", card));
			paramslist.add(new BasicNameValuePair("province", this.myprovince));
			paramslist.add(new BasicNameValuePair("city", this.mycity));
			paramslist.add(new BasicNameValuePair("sex", gender + ""));
			paramslist.add(new BasicNameValuePair("address", homeAdd));

			// The request runs asynchronously. This activity receives the reply body in parseData
			// and the outcome in onLoadDataSuccess or onLoadDataFailed.
			RequestServerTask task = new RequestServerTask(mContext,
					"http://www.service.example/healthynestnew/app/sign.html", paramslist, this);
			task.execute(BaseBean.class);
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// parseData returns null on bad JSON, and this check then drops the result without
		// feedback. Status 200 shows the popup, stores isrefrush as true and finishes the screen.
		// Statuses 201 and 203 show toasts and keep the form open, and any other status does
		// nothing.
		if (baseBean != null && (baseBean instanceof RegisterBean)) {
			if (200 == ((RegisterBean) baseBean).getStatus()) {
				this.ShowPop2("签约成功");
				SPUtil.getInstance().putBoolean("isrefrush", true);
				finish();
			} else if (201 == ((RegisterBean) baseBean).getStatus()) {
				ToastAlone.show("改用户已经被注册");
			} else if (203 == ((RegisterBean) baseBean).getStatus()) {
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
		RegisterBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			// Any parse exception is printed, and null is returned.
			bean = gson.fromJson(data, RegisterBean.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bean;
	}

	@Override
	public void onAddressPickCompleted(String province, String provinceId,
			String city, String cityId) {
		// Joins the two names with two spaces. When the picker yields 无 for both province and
		// city, the text becomes 无  无 and is shown as a single 无. The raw names are stored in
		// either case for sendData.
		String address = province + "  " + city;
		this.myprovince = province;
		this.mycity = city;
		if (address.indexOf("无  无") != -1) {
			this.addressTV.setText("无");
		} else {
			this.addressTV.setText(address);
		}
	}

}
