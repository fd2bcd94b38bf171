/*
 * Shows one registration's details, fetched by the attendance id passed in the intent extra "id".
 * initData requests them at once. On status 200 the reply fills the text views, masks the ID
 * number and keeps activeId, which the detail button sends to FreeServeActivity with from set to
 * "active". Statuses 201 and 406 show the server's message instead.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.AttendMessageDetailBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.Constant;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApplySuccessActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImg;
	private Button lookDetailBtn;
	/**
	 * activeId stays 0 until the detail reply arrives, so pressing the detail button earlier sends
	 * 0.
	 */
	private int attendMessageId, activeId;
	private TextView activeNameTv, stationNameTv, activeTimeTv, nameTv, cardTv, codeTv, startTimeTv, takeTimeTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_apply_success);
		backImg = (ImageView) findViewById(R.id.about_back_img);
		activeNameTv = (TextView) findViewById(R.id.apply_success_act_tv);
		stationNameTv = (TextView) findViewById(R.id.apply_success_dep_tv);
		activeTimeTv = (TextView) findViewById(R.id.apply_success_time_tv);
		nameTv = (TextView) findViewById(R.id.apply_success_name_tv);
		cardTv = (TextView) findViewById(R.id.apply_success_card_tv);
		codeTv = (TextView) findViewById(R.id.apply_success_code_tv);
		startTimeTv = (TextView) findViewById(R.id.active_start_time);
		takeTimeTv = (TextView) findViewById(R.id.take_end_time);
		lookDetailBtn = (Button) findViewById(R.id.apply_success_ok_btn);
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		lookDetailBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		attendMessageId = getIntent().getIntExtra("id", 0);
		getData(attendMessageId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back_img:
			finish();
			break;
		case R.id.apply_success_ok_btn:
			Intent in = new Intent(mContext, FreeServeActivity.class);
			in.putExtra("serve_id", activeId);
			in.putExtra("from", "active");
			startActivity(in);
			break;
		}
	}
	
	private void getData(int attendMessageId) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			// Shown when no network is available, and then no request is made.
			ToastAlone.show("\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("attendMessageId", "" + attendMessageId));
			RequestServerTask task = new RequestServerTask(mContext,
					"http://www.api.example/healthynestnew/app/attend-message-detail.html", paramslist,
					new RequestServerTask.OnRequestServerResultListener() {

				@Override
				public BaseBean parseData(String data) {
					AttendMessageDetailBean bean = null;
					try {
						Gson gson = new GsonBuilder().create();
						bean = gson.fromJson(data, AttendMessageDetailBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return bean;
				}

				@Override
				public void onLoadDataSuccess(BaseBean baseBean) {
					// parseData gives back an AttendMessageDetailBean, or null when the JSON
					// cannot be parsed. Every field below comes from the same attendMessage
					// object.
					if (200 == ((AttendMessageDetailBean) baseBean).getStatus()) {
						activeId = ((AttendMessageDetailBean) baseBean).getAttendMessage().getActiveId();
						activeNameTv.setText(((AttendMessageDetailBean) baseBean).getAttendMessage().getActiveName());
						stationNameTv.setText(((AttendMessageDetailBean) baseBean).getAttendMessage().getStationName());
						activeTimeTv.setText(((AttendMessageDetailBean) baseBean).getAttendMessage().getAttendTime());
						nameTv.setText(((AttendMessageDetailBean) baseBean).getAttendMessage().getName());
						// 隐藏身份证号中间部分
						String card = ((AttendMessageDetailBean) baseBean).getAttendMessage().getCard();
						if(!TextUtils.isEmpty(card)){
							// Keeps the first four and the last five characters with six asterisks
							// between them, so an 18-character number shows as 15 characters. The
							// two substrings need a card of at least five characters.
							card = card.substring(0, 4) + "******"+ card.substring(card.length()-5, card.length());
						}
						cardTv.setText(card);
						codeTv.setText(((AttendMessageDetailBean) baseBean).getAttendMessage().getCode());
						startTimeTv.setText(((AttendMessageDetailBean) baseBean).getAttendMessage().getStartTime());
						takeTimeTv.setText(((AttendMessageDetailBean) baseBean).getAttendMessage().getTakeTime());
					} else if (201 == ((AttendMessageDetailBean) baseBean).getStatus()) {
						ToastAlone.show(((AttendMessageDetailBean) baseBean).getMessage());
					} else if (406 == ((AttendMessageDetailBean) baseBean).getStatus()) {
						ToastAlone.show(((AttendMessageDetailBean) baseBean).getMessage());
					}
				}

				// Failures are ignored, so the views keep whatever the layout gave them.
				@Override
				public void onLoadDataFailed(String tag) {
				}
			});
			task.execute(BaseBean.class);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned date result is only checked: an empty date is logged, and no state or view
		// changes.
		if (requestCode == Constant.APPLY_DATE && resultCode == Constant.APPLY_DATE) {
			if (data != null) {
				String date = data.getStringExtra("apply_date");
				if (TextUtils.isEmpty(date)) {
					Log.e("Health", "data is null");
				}
			}
		}
	}
}
