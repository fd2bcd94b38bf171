/*
 * Collects a participant's name and ID-card number for one activity, lets them pick a date and
 * then a time slot, and posts the registration. Intent extras give the activity id, the station id
 * and the date range passed to the date picker. A date returned by the picker triggers a time-slot
 * request, and the slots appear in a popup list. Picking an open slot stores its setActiveId and
 * sets isSelectTime; the OK button needs that flag along with the field checks and the ticked
 * agreement box. The registration reply is parsed as a NewsBean, and its status picks the message
 * shown.
 */
package com.am.Health.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ActiveTimeListBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.NewsBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.pop.PopWinListView;
import com.am.Health.utils.Constant;
import com.am.Health.utils.IDCard;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityApplyActivity extends BaseActivity implements View.OnClickListener {
	private EditText usernameEt, cardEt;
	private Button okBtn, dateBtn;
	private ImageView backImg;
	private CheckBox cb;
	private TextView protocolTv, dateTv;
	/**
	 * id is the activity id from the intent, and stationId is sent with the registration.
	 * setActiveId is the chosen slot's id; it stays 0 until an open slot is picked.
	 */
	private int id, setActiveId, stationId;
	private String startTime, endTime;
	private PopWinListView popWinListView;
	/**
	 * Holds the slots behind the current popup and is replaced whole on each time-list reply, so a
	 * popup position always indexes the list that built that popup.
	 */
	private ArrayList<ActiveTimeListBean.SetTimeValidListBean> dateList = new ArrayList<ActiveTimeListBean.SetTimeValidListBean>();
	/**
	 * isSelectTime gates submission. It is cleared on every newly picked date and on a full slot,
	 * and set only when an open slot is picked.
	 */
	private boolean isSelectDate, isSelectTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_activity_apply);
		backImg = (ImageView) findViewById(R.id.activity_apply_back_img);
		usernameEt = (EditText) findViewById(R.id.activity_apply_username_et);
		cardEt = (EditText) findViewById(R.id.activity_apply_card_et);
		okBtn = (Button) findViewById(R.id.activity_apply_ok);
		cb = (CheckBox) findViewById(R.id.activity_check);
		protocolTv = (TextView) findViewById(R.id.activity_apply_protocol);
		dateTv = (TextView) findViewById(R.id.activity_apply_date_tv);
		dateBtn = (Button) findViewById(R.id.but);
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		protocolTv.setOnClickListener(this);
		dateTv.setOnClickListener(this);
		dateBtn.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cb.setChecked(isChecked);
			}
		});
	}

	@Override
	protected void initData() {
		// Missing extras give 0 for the ids and null for the times, and these are passed on
		// unchanged to the picker and the requests.
		id = getIntent().getIntExtra("activeId", 0);
		stationId = getIntent().getIntExtra("station_id", 0);
		startTime = getIntent().getStringExtra("start_time");
		endTime = getIntent().getStringExtra("end_time");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_apply_back_img:
			finish();
			break;
		case R.id.activity_apply_date_tv:
			try {
				// Hides the keyboard before the picker opens; if this fails the error is only
				// printed and the picker still opens.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(mContext, DateSelectActivity.class);
			intent.putExtra("start_time", startTime);
			intent.putExtra("end_time", endTime);
			// The chosen date comes back in onActivityResult under this same request code.
			startActivityForResult(intent, Constant.APPLY_DATE);
			break;
		case R.id.activity_apply_protocol:
			Intent in = new Intent(mContext, WebViewActivity.class);
			in.putExtra("from", "activePermission");
			startActivity(in);
			break;
		case R.id.activity_apply_ok:
			// Checks run in order and the first failure shows its message: empty name, empty card,
			// card rejected by IDCard, no slot chosen, then an unticked agreement box.
			if (usernameEt.getText().toString().trim().length() == 0) {
				ShowPop("姓名不能为空");
				break;
			}
			if (cardEt.getText().toString().trim().length() == 0) {
				ShowPop("身份证号不能为空");
				break;
			}
			try {
				// A non-empty return from IDCardValidate is treated as an error text; an empty
				// string passes. A ParseException is only printed and the remaining checks still
				// run.
				if (IDCard.IDCardValidate(cardEt.getText().toString().trim()).length() != 0) {
					ShowPop("身份证号无效");
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (!isSelectTime) {
				ShowPop("请选择日期");
			} else if (!cb.isChecked()) {
				ShowPop("请同意活动参与条款");
			} else {
				getData(usernameEt.getText().toString().trim(), cardEt.getText().toString().trim(), setActiveId);
			}
			break;
		}
	}

	private void popListener() {
		if (popWinListView != null) {
			popWinListView.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A slot with isValid 0 is full, so the popup stays open and any earlier slot
					// choice is dropped.
					if (dateList.get(position).getIsValid() == 0) {
						ToastAlone.show("抱歉，该时间段已经报满，请重新选择时间");
						isSelectTime = false;
					} else {
						setActiveId = dateList.get(position).getSetActiveId();
						// The slot time is appended to the shown date; if the field reads D and
						// the slot's timeScale is T, it becomes "D T".
						String time = dateTv.getText().toString().trim();
						isSelectTime = true;
						time += " " + dateList.get(position).getTimeScale().toString();
						dateTv.setText(time);
						popWinListView.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Only a false flag does anything, and it clears the date text; true leaves the field as it
	 * is.
	 */
	public void setIsSelectTime(boolean popIsSelectTime) {
		if (!popIsSelectTime) {
			dateTv.setText("");
		}
	}

	/**
	 * All values are sent as strings. The reply comes back through this activity's parseData and
	 * onLoadDataSuccess, because the activity itself is passed as the listener.
	 */
	private void getData(String userName, String card, int setActiveId) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("activeId", "" + id));
			paramslist.add(new BasicNameValuePair("relname", "" + userName));
			paramslist.add(new BasicNameValuePair("card", "" + card));
			paramslist.add(new BasicNameValuePair("stationId", "" + stationId));
			paramslist.add(new BasicNameValuePair("setActiveId", "" + setActiveId));

			RequestServerTask task = new RequestServerTask(
					this,
					"http://www.api.example/healthynestnew/app/active-attend.html",
					paramslist, this);
			task.execute(BaseBean.class);
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// parseData yields a NewsBean, or null for unparsable JSON, and null is skipped. Status
		// 200 means registered, 203 means already registered, and 204 shows the server's message;
		// any other status shows nothing.
		if (baseBean != null && baseBean instanceof NewsBean) {
			if (200 == ((NewsBean) baseBean).getStatus()) {
				ShowPop2("报名成功");
			} else if (203 == ((NewsBean) baseBean).getStatus()) {
				ShowPop("您已经报名，请勿重复报名");
			} else if (204 == ((NewsBean) baseBean).getStatus()) {
				ShowPop(((NewsBean) baseBean).getMessage());
			}
		}
	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		// Every request failure shows the same "no data" toast.
		ToastAlone.show("没有数据！");
	}

	@Override
	public BaseBean parseData(String data) {
		NewsBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, NewsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	/**
	 * 获取报名剩余时间列表
	 * @param serveId 活动id
	 * @param date 选择的日期
	 */
	private void getTimeList(int serveId, String date) {
		// 判断是否有网络
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			// Asks for the slots of activity serveId on the chosen date.
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("activeId", "" + serveId));
			paramslist.add(new BasicNameValuePair("selectDate", "" + date));
			RequestServerTask task = new RequestServerTask(mContext,
					"http://www.api.example/healthynestnew/app/active-time-list.html", paramslist,
					new RequestServerTask.OnRequestServerResultListener() {

				@Override
				public BaseBean parseData(String data) {
					ActiveTimeListBean bean = null;
					try {
						Gson gson = new GsonBuilder().create();
						bean = gson.fromJson(data, ActiveTimeListBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return bean;
				}

				@Override
				public void onLoadDataSuccess(BaseBean baseBean) {
					// On 200 a new popup is built from the fresh list and centred on the view with
					// id main. popListener runs only after that, because it does nothing while
					// popWinListView is null. Statuses 201 and 406 show the server's message.
					if (200 == ((ActiveTimeListBean) baseBean).getStatus()) {
						dateList = ((ActiveTimeListBean) baseBean).getSetTimeValidList();
						
						popWinListView = new PopWinListView(mContext, dateList);
						popWinListView.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
						popListener();
					} else if (201 == ((ActiveTimeListBean) baseBean).getStatus()) {
						ToastAlone.show(((ActiveTimeListBean) baseBean).getMessage());
					} else if (406 == ((ActiveTimeListBean) baseBean).getStatus()) {
						ToastAlone.show(((ActiveTimeListBean) baseBean).getMessage());
					}
				}

				// Failures of the time-list request are ignored, so no popup appears.
				@Override
				public void onLoadDataFailed(String tag) {
				}
			});
			task.execute(BaseBean.class);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must equal APPLY_DATE, so the picker has to
		// return that result code.
		if (requestCode == Constant.APPLY_DATE && resultCode == Constant.APPLY_DATE) {
			if (data != null) {
				String date = data.getStringExtra("apply_date");
				if (!TextUtils.isEmpty(date)) {
					dateTv.setText(date);
					// A new date makes any earlier slot stale, so the flag is cleared before the
					// slots for this date are fetched.
					isSelectTime = false;
					isSelectDate = data.getBooleanExtra("apply_date", false);
					getTimeList(id, date);
				} else {
					Log.e("Health", "data is null");
				}
			}
		}
	}
}
