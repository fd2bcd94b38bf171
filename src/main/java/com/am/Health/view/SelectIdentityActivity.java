/*
 * Loads an identity questionnaire from the server, lists its options and submits the ones the user
 * ticked. The first request (whichThing 1) returns the questionnaire's id, title, weight, type and
 * a packed content string, which initQuestion splits into QuestionBean rows. The id, weight and
 * type are kept in fields and sent back with the answer in the second request (whichThing 2). A
 * 201 status on either request sends the user straight to HomeActivity.
 */
package com.am.Health.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.IdentityListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.IdentityBean;
import com.am.Health.bean.QuestionBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectIdentityActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private Button okBtn;
	private IdentityListAdapter listAdapter = null;
	/**
	 * The adapter is built on this same list; initQuestion appends rows to it before refreshing
	 * the adapter.
	 */
	private ArrayList<QuestionBean> list = new ArrayList<QuestionBean>();
	/**
	 * investId, weight and type are set only by the first reply. A submit made before that reply
	 * arrives sends 0 for each.
	 */
	private int whichThing, investId, type, weight;
	private String result_str;
	private TextView titleTv;
	private AnimationDrawable voiceAnimation = null;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_identity);
		listView = (ListView) findViewById(R.id.select_identity_listview);
		listAdapter = new IdentityListAdapter(mContext, list);
		okBtn = (Button) findViewById(R.id.select_identity_ok_btn);
		titleTv = (TextView) findViewById(R.id.identity_title_tv);

		listView.setAdapter(listAdapter);
	}

	@Override
	protected void initListenner() {
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		whichThing = 1;
		getData(null, whichThing);
	}

	/**
	 * Entries are separated by "," and each entry holds a title and text separated by ";". For
	 * example, "A;x,B;y" gives two rows, (A, x) and (B, y). An entry without ";" makes parts[1] go
	 * out of range.
	 */
	private void initQuestion(String result) {
		String[] entries = result.split(",");
		String[] parts;
		for (int i = 0; i < entries.length; i++) {
			parts = entries[i].split(";");
			QuestionBean bean = new QuestionBean();
			bean.setTitle(parts[0]);
			bean.setStr(parts[1]);
			bean.setType(type);
			list.add(bean);
		}
		listAdapter.addData(list);
	}

	@Override
	public void onClick(View v) {
		String answer = ""; // 定义一个 String 类型保存结果

		switch (v.getId()) {
		case R.id.select_identity_ok_btn:
			// 将List 中的 标题 和 标题下所选的答案保存到 String 类型, 各项之间用 "," 分割, 标题与答案用 ";" 分割
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// Only ticked rows are included. For example, ticked rows (A, x) and (C, z)
					// build "A;x,C;z,", and the trailing comma is cut below, leaving "A;x,C;z".
					if (list.get(i).isSelect()) {
						answer += list.get(i).getTitle() + ";" + list.get(i).getStr() + ",";
					}
				}
			}
			if (answer.length() > 0) {
				answer = answer.substring(0, answer.length() - 1); // 去掉后面的","
			}

			// The request is sent even when nothing is ticked; in that case the answer is the
			// empty string.
			whichThing = 2;
			getData(answer, whichThing);
			break;

		default:
			break;
		}

	}

	private void getData(String answer, int whichThing) {
		if (!NetUtils.isNetworkAvaliable(SelectIdentityActivity.this)) {
			ToastAlone.show("暂无网络");
		} else {
			if (whichThing == 1) {
				List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
				RequestServerTask task = new RequestServerTask(SelectIdentityActivity.this,
						"http://www.server.example/healthynestnew/app/invest-identity.html", paramslist, this);
				task.execute(BaseBean.class);
			} else if (whichThing == 2) {
				List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
				// The answer is sent back together with the id and weight saved from the first
				// reply.
				paramslist.add(new BasicNameValuePair("investId", investId + ""));
				paramslist.add(new BasicNameValuePair("answer", answer));
				paramslist.add(new BasicNameValuePair("weight", weight + ""));
				RequestServerTask task = new RequestServerTask(SelectIdentityActivity.this,
						"http://www.server.example/healthynestnew/app/identity-process.html", paramslist, this);
				task.execute(BaseBean.class);
			}

			showLoading();
		}
	}

	// 回调函数
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		if (baseBean != null && baseBean instanceof IdentityBean) {
			if (200 == ((IdentityBean) baseBean).getStatus()) {
				if (whichThing == 1) {
					result_str = ((IdentityBean) baseBean).getInvest().getContent();
					titleTv.setText(((IdentityBean) baseBean).getInvest().getTitle());
					investId = ((IdentityBean) baseBean).getInvest().getId();
					weight = ((IdentityBean) baseBean).getInvest().getWeight();
					// type is set before initQuestion runs because every new row copies the
					// current type.
					type = ((IdentityBean) baseBean).getInvest().getType();
					initQuestion(result_str);
				}
				// A successful submit opens InterestInvestActivity and closes this screen.
				if (whichThing == 2) {
					startActivity(new Intent(mContext, InterestInvestActivity.class));
					finish();
				}

				dismissLoading();
			} else if (201 == ((IdentityBean) baseBean).getStatus()) { // 已选择过
				ToastAlone.show("已选择过身份！");
				startActivity(new Intent(mContext, HomeActivity.class));
				finish();
				dismissLoading();
			} else {
				ToastAlone.show("暂无数据");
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
		IdentityBean instance = null;
		try {
			Gson gson = new GsonBuilder().create();
			instance = gson.fromJson(data, IdentityBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

}
