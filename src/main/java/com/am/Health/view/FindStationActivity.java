/*
 * Finds community service stations, either near the location saved in SPUtil or by a name typed
 * into the search box, and lists them. Each mode sets whichThing before getData sends its request,
 * and onLoadDataSuccess reads that field to decide which status codes count as results and whether
 * to toggle the empty view. Replies are parsed into a StationListBean by parseData. Tapping a
 * station opens ServeCenterActivity with its id and name and also saves the id in SPUtil.
 */
package com.am.Health.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.StationListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.StationBean;
import com.am.Health.bean.StationListBean;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.MyApplication;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FindStationActivity extends BaseActivity implements View.OnClickListener {
	private NoScrollListView stationListView;
	private ImageView backImg, searchImg;
	private EditText searchEt;
	private TextView locaTv;
	private StationListAdapter stationListAdapter;
	private ArrayList<StationBean> stationList = new ArrayList<StationBean>();
	private String latitude, lontitude,address;
	/**
	 * 1 means a nearby search and 2 means a name search; it always holds the mode of the latest
	 * request, and replies are judged by it.
	 */
	private int whichThing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_find_station);
		backImg = (ImageView) findViewById(R.id.activity_find_back_img);
		searchImg = (ImageView) findViewById(R.id.activity_find_search_img);
		searchEt = (EditText) findViewById(R.id.activity_find_search_et);
		locaTv = (TextView) findViewById(R.id.activity_find_station_tv);
		stationListView = (NoScrollListView) findViewById(R.id.activity_find_station_listview);

		stationListAdapter = new StationListAdapter(mContext, stationList);
		stationListView.setAdapter(stationListAdapter);
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(mContext,ServeCenterActivity.class);
				in.putExtra("serve_id", stationList.get(position).getId());
				in.putExtra("title",stationList.get(position).getName());

				// The id is saved in preferences as well as passed in the intent, so it is kept
				// after this screen closes.
				SPUtil.getInstance().putInt("serve_id", stationList.get(position).getId());
				startActivity(in);
			}
		});

		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the text is checked, whether a search follows or
				// not.
				imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(),      InputMethodManager.HIDE_NOT_ALWAYS);
				// Blank or all-space input shows a popup and sends no request.
				if (searchEt.getText().toString().trim().length() != 0){
					whichThing = 2;
					getData(null,null,searchEt.getText().toString().trim(),whichThing);
				}else{
					ShowPop("内容不能为空");
				}
				// Returning false reports the action as unhandled, leaving any default editor
				// handling in place.
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		// Coordinates and address are then read from SPUtil, and each falls back to "" when
		// nothing is stored.
		MyApplication.getLocation();
		latitude = SPUtil.getInstance().getString("latitude", "");
		lontitude = SPUtil.getInstance().getString("longitude", "");
		address = SPUtil.getInstance().getString("location_add", "");
		if (address != null && address.length() != 0){
			locaTv.setText(address);
		}
		String from = getIntent().getStringExtra("from");
		String keyword = getIntent().getStringExtra("keyword");
		// An intent with from = "SEARCH" searches by its keyword extra; any other start searches
		// near the stored coordinates.
		if(from != null && from.equals("SEARCH")){
			whichThing = 2;
			getData(null, null, keyword, whichThing);
		}else{
			whichThing = 1;
			// The address is passed along but is not used in mode 1, which sends only longitude
			// and latitude.
			getData(latitude, lontitude, address, whichThing);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_find_back_img:
			finish();
			break;
		case R.id.activity_find_search_img:
			if (searchEt.getText().toString().trim() != null && searchEt.getText().toString().trim().length() != 0){
				whichThing = 2;
				getData(null,null,searchEt.getText().toString().trim(),whichThing);
			}else{
				ShowPop("内容不能为空");
			}
			break;

		default:
			break;
		}
	}

	private void getData(String latitude, String lontitude, String address, int whichThing) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			// Mode 1 sends lngStr and latStr; mode 2 sends only stationName, using the address
			// argument as the search text.
			if (whichThing == 1){
				paramslist.add(new BasicNameValuePair("lngStr", "" + lontitude));
				paramslist.add(new BasicNameValuePair("latStr", "" + latitude));
				RequestServerTask task = new RequestServerTask(mContext,
						"http://www.health-station.example/healthynestnew/app/station-near.html", paramslist, this);
				task.execute(BaseBean.class);
			}else if (whichThing == 2){
				paramslist.add(new BasicNameValuePair("stationName", address));
				RequestServerTask task = new RequestServerTask(mContext,
						"http://www.health-station.example/healthynestnew/app/station-search.html", paramslist, this);
				task.execute(BaseBean.class);
			}
			// The loading indicator is shown once per request; each status branch of the reply
			// hides it again.
			showLoading();
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		if (baseBean != null && baseBean instanceof StationListBean){
			// Every reply replaces the rows on screen; a reply without stationList shows none.
			stationList = ((StationListBean) baseBean).getStationBeanArrayList();
			if (stationList == null)
				stationList = new ArrayList<StationBean>();
			stationListAdapter.addData(stationList);
			// Mode 1 takes 200 and 406 alike, showing find_search_serve_re2 only when the list is
			// empty; any other status shows a toast.
			if (whichThing == 1){
				if (200 == ((StationListBean) baseBean).getStatus()) {
					if (stationList != null && stationList.size() != 0){
						stationListAdapter.addData(stationList);
						findViewById(R.id.find_search_serve_re2).setVisibility(View.GONE);
					}
					if (stationList != null && stationList.size() == 0){
						findViewById(R.id.find_search_serve_re2).setVisibility(View.VISIBLE);
					}
					dismissLoading();
				}else if (406 == ((StationListBean) baseBean).getStatus()) {
					if (stationList != null && stationList.size() != 0){
						stationListAdapter.addData(stationList);
						findViewById(R.id.find_search_serve_re2).setVisibility(View.GONE);
					}
					if (stationList != null && stationList.size() == 0){
						findViewById(R.id.find_search_serve_re2).setVisibility(View.VISIBLE);
					}
					dismissLoading();
				}else {
					dismissLoading();
					ToastAlone.show("抱歉，您附近没有社区服务站点。");
				}
			}else if (whichThing == 2){
				if (200 == ((StationListBean) baseBean).getStatus()){
					if (stationList != null && stationList.size() != 0){
						stationListAdapter.addData(stationList);
					}
					dismissLoading();
				}else if (201 == ((StationListBean) baseBean).getStatus()) {
					if (stationList != null && stationList.size() != 0){
						stationListAdapter.addData(stationList);
					}
					dismissLoading();
				}else {
					dismissLoading();
					ToastAlone.show("抱歉，没有搜索到您找的社区服务站点。");
				}
			}
		}
	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		// A failed request only hides the loading indicator, so the rows from the last reply stay
		// on screen.
		dismissLoading();
	}

	@Override
	public BaseBean parseData(String data) {
		StationListBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, StationListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
