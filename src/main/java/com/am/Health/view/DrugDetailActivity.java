/*
 * Loads one drug's details by id and shows its introduction, usage, indications and adverse
 * reactions, plus a fixed catalogue note. initData starts a request only for a non-zero id; the
 * response goes through parseData into a DrugListBean, and onLoadDataSuccess fills the text views
 * after ToDBC normalises character width. Three arrow images each expand or collapse one section
 * independently.
 */
package com.am.Health.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DrugListBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DrugDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Arrow images that toggle the indication, usage and adverse-reaction sections.
	 */
	private ImageView backImg, shiyingImg, yongfaImg, buliangImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private int drugId;
	private TextView introTv, jingGaoTv, shiyingTv, yongfaTv, buliangTv, TitleTv;

	@Override
	protected void initView() {
		setContentView(R.layout.drug_detail);
		backImg = (ImageView) findViewById(R.id.drug_detail_back_img);
		shiyingImg = (ImageView) findViewById(R.id.drug_detail_shiying_more_img);
		yongfaImg = (ImageView) findViewById(R.id.drug_detail_yongfa_more_img);
		buliangImg = (ImageView) findViewById(R.id.drug_detail_buliang_more_img);
		introTv = (TextView) findViewById(R.id.drug_detail_intro_tv);
		jingGaoTv = (TextView) findViewById(R.id.search_detail_intro_tv);
		shiyingTv = (TextView) findViewById(R.id.drug_detail_shiying_detail_tv);
		yongfaTv = (TextView) findViewById(R.id.drug_detail_yongfa_detail_tv);
		buliangTv = (TextView) findViewById(R.id.drug_detail_buliang_detail_tv);
		TitleTv = (TextView) findViewById(R.id.drug_detail_title);
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		shiyingImg.setOnClickListener(this);
		yongfaImg.setOnClickListener(this);
		buliangImg.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		drugId = getIntent().getIntExtra("id", 0);
		// An id of 0, including a missing extra, sends no request and leaves the page empty.
		if (drugId != 0) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drug_detail_back_img:
			finish();
			break;
		case R.id.drug_detail_shiying_more_img:
			// Each arrow flips its section between GONE and VISIBLE and swaps the up or down
			// arrow; any state other than GONE counts as open, so the first tap then hides the
			// section.
			if (shiyingTv.getVisibility() == View.GONE) {
				shiyingTv.setVisibility(View.VISIBLE);
				shiyingImg.setBackgroundResource(R.drawable.more_up);
			} else {
				shiyingTv.setVisibility(View.GONE);
				shiyingImg.setBackgroundResource(R.drawable.more_down);
			}
			break;
		case R.id.drug_detail_yongfa_more_img:
			if (yongfaTv.getVisibility() == View.GONE) {
				yongfaTv.setVisibility(View.VISIBLE);
				yongfaImg.setBackgroundResource(R.drawable.more_up);
			} else {
				yongfaTv.setVisibility(View.GONE);
				yongfaImg.setBackgroundResource(R.drawable.more_down);
			}
			break;
		case R.id.drug_detail_buliang_more_img:
			if (buliangTv.getVisibility() == View.GONE) {
				buliangTv.setVisibility(View.VISIBLE);
				buliangImg.setBackgroundResource(R.drawable.more_up);
			} else {
				buliangTv.setVisibility(View.GONE);
				buliangImg.setBackgroundResource(R.drawable.more_down);
			}
			break;
		default:
			break;
		}
	}

	private void getData() {
		// Offline, only a toast is shown; no request is sent and no loading indicator appears.
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("id", drugId + ""));
			RequestServerTask task = new RequestServerTask(this, "http://www.clinic-portal.example/healthynestnew/app/drug-info.html",
					paramslist, this);
			task.execute(BaseBean.class);
			// Shown after the request starts and dismissed in either callback.
			showLoading();
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// A null bean from a failed parse skips all of this.
		if (baseBean != null && baseBean instanceof DrugListBean) {
			if (200 == ((DrugListBean) baseBean).getStatus()) {
				introTv.setText(ToDBC(((DrugListBean) baseBean).getDrug()
						.getIntroduction()));
				// The note is fixed text, yet still passed through ToDBC like the server fields.
				jingGaoTv.setText(ToDBC("药品目录摘自《国家基本药物目录》2015版，内容仅供参考"));
				yongfaTv.setText(ToDBC(((DrugListBean) baseBean).getDrug()
						.getDrugusage()));
				shiyingTv.setText(ToDBC(((DrugListBean) baseBean).getDrug()
						.getIndication()));
				buliangTv.setText(ToDBC(((DrugListBean) baseBean).getDrug()
						.getReactions()));
				TitleTv.setText(((DrugListBean) baseBean).getDrug().getTitle());
			} else {
				ToastAlone.show("暂无数据");
			}
			// Runs for status 200 and for every other status alike.
			dismissLoading();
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
		// Returns null when Gson throws, which onLoadDataSuccess then skips.
		DrugListBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, DrugListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 转半角的函数(DBC case)
	 * 
	 * 全角空格为12288，半角空格为32
	 * 
	 * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
	 * 
	 * 最后把半角逗号和冒号换成全角
	 * 
	 * @param input
	 *            任意字符串
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {
		// A null input gives "". Full-width spaces (12288) become ASCII spaces (32). Other
		// full-width characters shift down by 65248; for example, '：' is 65306 and becomes 58,
		// which is ':'.
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		// ASCII commas and colons are then made full-width, so a '：' shifted to ':' above ends as
		// '：' again.
		return new String(c).replace(",", "，").replace(":", "：");
	}
}
