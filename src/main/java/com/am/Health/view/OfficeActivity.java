/*
 * Shows one hospital department: its name, its introduction and the experts who belong to it.
 * initData takes the department id from the serve_id extra and posts it as departmentId, and
 * parseData turns the JSON reply into a HospitalDepartmentBean. On status 200 onLoadDataSuccess
 * stores the department and the expert list in fields and sends message 0 to the handler. The
 * handler fills the views, shows the no-doctor row when the list is null or empty, and hides the
 * loading indicator. Tapping an expert opens its detail page.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.HomeDoctorlListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.HospitalDepartmentBean;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.customview.NoScrollListView;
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
 * 科室详情，包含科室简介，科室专家列表
 *
 */
public class OfficeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backImag;
	private TextView introTv,TitleTv;
	private int id;
	private HomeDoctorlListAdapter doctorlListAdapter;
	/**
	 * Starts as null and is replaced by each successful reply; both the adapter and the item click
	 * listener read it, and a row position is used directly as an index into it.
	 */
	private ArrayList<HospitalExpertBean> expertList;
	private LinearLayout noDocLin;
	private NoScrollListView listView;
	/**
	 * Starts as an empty entity but can be replaced by null from the reply, which is why its texts
	 * are checked before use.
	 */
	HospitalDepartmentBean.HospitalDepartmentEntity  stationDepartment = new HospitalDepartmentBean.HospitalDepartmentEntity();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_office);
		backImag = (ImageView) findViewById(R.id.office_back_img);
		introTv = (TextView) findViewById(R.id.office_intro);
		listView = (NoScrollListView) findViewById(R.id.office_doctor_listview);
		noDocLin = (LinearLayout) findViewById(R.id.office_no_doc_lin);
		// The adapter is created before any data exists and is filled later through addData.
		doctorlListAdapter = new HomeDoctorlListAdapter(mContext,expertList, null, true,false);
		TitleTv=(TextView) findViewById(R.id.office_title);
		listView.setAdapter(doctorlListAdapter);
	}

	@Override
	protected void initListenner() {
		backImag.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(mContext, DoctorDetailActivity.class);
				in.putExtra("id", expertList.get(position).getId());
				in.putExtra("type", "expert");
				startActivity(in);
			}
		});

	}

	@Override
	protected void initData() {
		getIntent().getStringExtra("title");
		id=getIntent().getIntExtra("serve_id", 0);
        getData(id, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.office_back_img:
			finish();
			break;

		default:
			break;
		}
	}

	private void getData(int id, int whichThing) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("departmentId", "" + id));
			RequestServerTask task = new RequestServerTask(this,
					"http://www.health-service.example/healthynestnew/app/hospital-department.html", paramslist, this);
			task.execute(BaseBean.class);
			showLoading();
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		if (baseBean != null && baseBean instanceof HospitalDepartmentBean) {
			if (200 == ((HospitalDepartmentBean) baseBean).getStatus()) {
				stationDepartment = ((HospitalDepartmentBean) baseBean)
						.getHospitalDepartment();
				expertList = ((HospitalDepartmentBean) baseBean)
						.getHospitalExpertList();
				 // The view updates go to the handler instead of running here; it runs them on the
				 // looper of the thread that created the activity.
				 Message message = new Message();
				 message.what = 0;
				 handler.sendMessage(message);
			} else {
				ToastAlone.show("暂无数据");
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
		Gson gson;
		HospitalDepartmentBean bean = null;
		try {
			gson = new GsonBuilder().create();
			bean = gson.fromJson(data, HospitalDepartmentBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (stationDepartment!=null) {

					introTv.setText(stationDepartment.getIntroduct());
					TitleTv.setText(stationDepartment.getName());
				}
				doctorlListAdapter.addData(expertList);
				// The no-doctor row is only ever made visible here, when the list is null or
				// empty.
				if (expertList == null || expertList.size() == 0) {
					noDocLin.setVisibility(View.VISIBLE);
				}
				dismissLoading();
				break;
			default:
				break;
			}
		}
	};
}
