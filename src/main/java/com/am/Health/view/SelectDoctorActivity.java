/*
 * Shows the hospitals and experts tied to one service station and lets the user send that station
 * a text suggestion. The station id comes from the launching intent. The field whichThing records
 * which request is in flight (1 = list load, 2 = suggestion), so onLoadDataSuccess can tell the
 * two replies apart. Replies arrive as the SelectDocBean that parseData builds. A list reply is
 * handed to the handler, which fills both adapters or reveals the empty placeholders and then
 * hides the loading view.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.am.Health.R;
import com.am.Health.adapter.HomeDoctorlListAdapter;
import com.am.Health.adapter.HospitalListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.HospitalEntityBean;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.bean.SelectDocBean;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectDoctorActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImg;
	private Button okBtn;
	private NoScrollListView hospitalLv, doctorLv;
	private EditText editText;
	private HomeDoctorlListAdapter homeDoctorlListAdapter;
	private HospitalListAdapter hospitalListAdapter;
	private ArrayList<HospitalEntityBean> hospitallist;
	private ArrayList<HospitalExpertBean> doctorList;
	/**
	 * stationId is read once in initData and reused by both requests. whichThing must be set
	 * before getData runs, because the reply callback branches on the field, not on the getData
	 * parameter.
	 */
	private int stationId, whichThing;
	private LinearLayout nodocLin, noHosLin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.select_doctor);
		backImg = (ImageView) findViewById(R.id.select_back_img);
		hospitalLv = (NoScrollListView) findViewById(R.id.select_doctor_hospital_listview);
		doctorLv = (NoScrollListView) findViewById(R.id.select_doctor_doc_listview);
		editText = (EditText) findViewById(R.id.select_doctor_et);
		okBtn = (Button) findViewById(R.id.select_doctor_ok);
		nodocLin = (LinearLayout) findViewById(R.id.select_doc_none_lin);
		noHosLin = (LinearLayout) findViewById(R.id.select_doc_hospital_none_lin);

		// The adapters are created and attached before any reply exists; the handler later pushes
		// the fetched lists into them with addData.
		homeDoctorlListAdapter = new HomeDoctorlListAdapter(mContext, doctorList, null, true, false);
		hospitalListAdapter = new HospitalListAdapter(mContext, hospitallist);
		hospitalLv.setAdapter(hospitalListAdapter);
		doctorLv.setAdapter(homeDoctorlListAdapter);
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		hospitalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(mContext, HospitalActivity.class);
				in.putExtra("id", hospitallist.get(position).getId());

				// The same hospital id goes into the intent and into shared preferences under
				// "hospital_id", where other screens can read it after this intent is gone.
				SPUtil.getInstance().putInt("hospital_id", hospitallist.get(position).getId());
				startActivity(in);
			}
		});
		doctorLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(mContext, DoctorDetailActivity.class);
				in.putExtra("id", doctorList.get(position).getId());
				in.putExtra("type", "expert");

				startActivity(in);
			}
		});
	}

	@Override
	protected void initData() {
		// A missing "serve_id" extra yields 0, and that 0 is then sent as stationId.
		stationId = getIntent().getIntExtra("serve_id", 0);
		whichThing = 1;
		getData(stationId, whichThing, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_back_img:
			finish();
			break;
		case R.id.select_doctor_ok:
			// The text is trimmed first, so input made only of spaces counts as empty and shows a
			// prompt instead of sending a request.
			if (editText.getText().toString().trim().length() != 0) {
				whichThing = 2;
				getData(stationId, whichThing, editText.getText().toString().trim());
			} else
				ShowPop("请输入建议");
			break;
		}
	}

	private void getData(int id, int whichThing, String content) {
		// Without a network only a toast appears: no request is made and no loading view is shown.
		if (!NetUtils.isNetworkAvaliable(SelectDoctorActivity.this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			if (whichThing == 1) {

				// For example, station 7 is sent as stationId "7". The suggestion request below
				// adds the trimmed text as content.
				paramslist.add(new BasicNameValuePair("stationId", id + ""));
				RequestServerTask task = new RequestServerTask(SelectDoctorActivity.this,
						"http://www.server.example/healthynestnew/app/select-expert.html", paramslist, this);
				task.execute(BaseBean.class);
			} else if (whichThing == 2) {

				paramslist.add(new BasicNameValuePair("stationId", id + ""));
				paramslist.add(new BasicNameValuePair("content", content + ""));
				RequestServerTask task = new RequestServerTask(SelectDoctorActivity.this,
						"http://www.server.example/healthynestnew/app/sugest.html", paramslist, this);
				task.execute(BaseBean.class);
			}
			// The loading view is shown for either request. It is hidden by the handler, by a
			// reply branch that calls dismissLoading, or by onLoadDataFailed.
			showLoading();
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// The instanceof check also rejects null, which parseData returns when the JSON cannot be
		// read, so such a reply is ignored here.
		if (baseBean != null && baseBean instanceof SelectDocBean) {
			if (200 == ((SelectDocBean) baseBean).getStatus()) {
				if (whichThing == 1) {
					hospitallist = ((SelectDocBean) baseBean).getHospitalList();
					doctorList = ((SelectDocBean) baseBean).getHospitalExpertList();
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				} else if (whichThing == 2) {
					ShowPop("建议提交成功");
					dismissLoading();
					editText.setText("");
				}
			} else if (201 == ((SelectDocBean) baseBean).getStatus()) {
				if (whichThing == 1) {
					hospitallist = ((SelectDocBean) baseBean).getHospitalList();
					doctorList = ((SelectDocBean) baseBean).getHospitalExpertList();
					ToastAlone.show("还没有相关内容");
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			} else {
				ToastAlone.show("暂无数据");
				dismissLoading();
			}
		}

	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		ToastAlone.show("没有数据！");
		dismissLoading();
	}

	@Override
	public BaseBean parseData(String data) {

		// Any Gson failure is caught and printed, and null is returned in place of a bean.
		SelectDocBean instance = null;
		try {
			Gson gson = new GsonBuilder().create();
			instance = gson.fromJson(data, SelectDocBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Built without a Looper argument, this Handler is bound to the thread that creates the
	 * activity, so its list updates run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null or empty list makes its placeholder visible; otherwise the list is
				// appended to its adapter. Nothing here hides a placeholder again.
				if (hospitallist == null || hospitallist.size() == 0)
					noHosLin.setVisibility(View.VISIBLE);
				else
					hospitalListAdapter.addData(hospitallist);
				if (doctorList == null || doctorList.size() == 0)
					nodocLin.setVisibility(View.VISIBLE);
				else
					homeDoctorlListAdapter.addData(doctorList);
				dismissLoading();
				break;

			default:
				break;
			}
		}
	};
}
