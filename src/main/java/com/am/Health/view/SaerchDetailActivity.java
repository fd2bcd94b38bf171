/*
 * Search result screen: it sends the keyword and search type from the launching intent to the
 * search endpoint and shows two lists, matching objects on top and related articles below. The
 * reply is parsed into a SearchResultBean and copied into the activity's list fields in
 * onLoadDataSuccess. getHandler then renders it, filling the article adapter and passing one kind
 * of object list to the top adapter. Item clicks open a detail screen chosen by searchType and
 * index into the list fields that the reply filled.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.SearchDetailTopAdapter;
import com.am.Health.adapter.WenZhangAdapter;
import com.am.Health.bean.ArticlesBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DiseaseBean;
import com.am.Health.bean.DrugBean;
import com.am.Health.bean.SearchResultBean;
import com.am.Health.bean.StationBean;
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

/**
 * 搜索结果详情页
 */
public class SaerchDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backImg,rightImg,closeImg;
	private NoScrollListView listView,searListView;
	private TextView titleTv,introTv,seachIntroTv;
	private WenZhangAdapter wenZhangAdapter;
	private SearchDetailTopAdapter searchDetailTopAdapter;
	/**
	 * Article lists for each category from the last reply; getHandler merges them into list, which
	 * backs wenZhangAdapter and the article click handler.
	 */
	private ArrayList<ArticlesBean> diseaseArticlesBeanList = new ArrayList<ArticlesBean>();
	private ArrayList<ArticlesBean> drugArticlesBeanList = new ArrayList<ArticlesBean>();
	private ArrayList<ArticlesBean> stationArticlesBeanList = new ArrayList<ArticlesBean>();
	/**
	 * Holds the merged articles; positions in the article list view index into it.
	 */
	private ArrayList<ArticlesBean> list = new ArrayList<ArticlesBean>();
	/**
	 * These three start empty for the top adapter and are replaced by the reply's lists in
	 * onLoadDataSuccess; the top-list click handler reads whichever one searchType selects.
	 */
	private ArrayList<DiseaseBean> diseaseList = new ArrayList<DiseaseBean>();
	private ArrayList<DrugBean> drugList = new ArrayList<DrugBean>();
	private ArrayList<StationBean> stationList = new ArrayList<StationBean>();
	
	private DiseaseBean diseaseBean;
	private DrugBean drugBean;
	private StationBean stationBean;
	
	private RelativeLayout articleRe,closeRe,topRe;
	
	private String keyword;
	/**
	 * The initial 1 is overwritten by the intent extra in initData and again by the server's value
	 * on success.
	 */
	private int searchType = 1;//1 是服务 2是药品 3是疾病
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search_detail);
		backImg = (ImageView)findViewById(R.id.search_detail_back_img);
		rightImg = (ImageView)findViewById(R.id.search_result_right_img);
		listView = (NoScrollListView)findViewById(R.id.search_result_wenzhang_list);
		searListView = (NoScrollListView)findViewById(R.id.search_result_duixiang_list);
		titleTv = (TextView)findViewById(R.id.search_result_title);
		introTv = (TextView)findViewById(R.id.search_result_intro_tv);
		articleRe = (RelativeLayout)findViewById(R.id.search_result_wenzhang_result);
		closeRe = (RelativeLayout)findViewById(R.id.search_result_infrom_re);
		closeImg = (ImageView)findViewById(R.id.search_detail_close_img);
		seachIntroTv = (TextView)findViewById(R.id.search_detail_intro_tv);
		wenZhangAdapter = new WenZhangAdapter(mContext, list);
		// Both adapters are built here with the initial empty lists, and data reaches them later
		// through their add methods in getHandler.
		searchDetailTopAdapter = new SearchDetailTopAdapter(mContext,drugList,diseaseList,stationList);
		searListView.setAdapter(searchDetailTopAdapter);
		listView.setAdapter(wenZhangAdapter);
		topRe = (RelativeLayout)findViewById(R.id.top_re);
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		titleTv.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent in = new Intent(mContext, FreeServeActivity.class);
				// The article id is passed under the serve_id key, together with a from marker.
				in.putExtra("serve_id", list.get(position).getId());
				in.putExtra("from", "knowladge");
				startActivity(in);
			}
		});
		searListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The target screen follows searchType, which after a reply is the server's value,
				// and position indexes the matching list; a station click also stores its id in
				// SPUtil under serve_id.
				if(searchType ==1){
					if(stationList!=null){
						Intent intent = new Intent(mContext, ServeCenterActivity.class);
						intent.putExtra("title", stationList.get(position).getName());
						SPUtil.getInstance().putInt("serve_id", stationList.get(position).getId());
						intent.putExtra("serve_id", stationList.get(position).getId());
						startActivity(intent);
					}
				}else if(searchType ==2){
					if(drugList!=null){
						Intent intent = new Intent(mContext, DrugDetailActivity.class);
						intent.putExtra("id", drugList.get(position).getId());
						startActivity(intent);
					}
				}else if(searchType ==3){
					if(diseaseList!=null){
						Intent intent = new Intent(mContext, DiseaseDetailActivity.class);
						intent.putExtra("id", diseaseList.get(position).getId());
						intent.putExtra("name", diseaseList.get(position).getName());
						startActivity(intent);
					}
				}

			}
		});
	}

	@Override
	protected void initData() {
		// The type arrives in the extra named id and falls back to 0 when absent, which matches
		// none of the branches below.
		searchType = getIntent().getIntExtra("id", 0);
		keyword = getIntent().getStringExtra("keyword");
		if(searchType == 2){
			seachIntroTv.setText("药品内容摘自《国家基本药品目录》2015版，内容仅供参考");
		}else if(searchType == 3){
			seachIntroTv.setText("引自百度百科，内容仅供参考");
		}
		// No request is made for a null or empty keyword, so no results are loaded.
		if(keyword != null && keyword.length()!=0)
			getData(searchType,keyword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_detail_back_img :finish();break;
			case R.id.search_detail_close_img:
				closeRe.setVisibility(View.GONE);
				break;
			default:break;
		}
	}

	/**
	 * 提取搜索结果
	 */
	private void getData(int searchType,String keyword) {
		// Without a network only a toast appears and the loading indicator is not shown.
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("没有网络");
			return;
		} else {
			// 构造参数
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("searchType", ""+searchType));
			paramslist.add(new BasicNameValuePair("keyword", keyword));
			RequestServerTask task = new RequestServerTask(mContext,
					"http://www.healthapp.example/healthynestnew/app/search.html",paramslist, this);
			task.execute(BaseBean.class);
			// Loading is shown after the task starts; it is dismissed in getHandler, in the
			// non-200 branch, or in onLoadDataFailed.
			showLoading();
		}
	}

	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// A null bean from a failed parse is ignored here.
		if(baseBean!=null && baseBean instanceof SearchResultBean){
			if(200 == ((SearchResultBean) baseBean).getStatus()){
				diseaseList = ((SearchResultBean) baseBean).getDiseaseList();
				drugList = ((SearchResultBean) baseBean).getDrugList();
				stationList = ((SearchResultBean) baseBean).getStationList();
				diseaseArticlesBeanList = ((SearchResultBean) baseBean).getDiseaseArticles();
				drugArticlesBeanList = ((SearchResultBean) baseBean).getDrugArticles();
				stationArticlesBeanList = ((SearchResultBean) baseBean).getStationArticles();
				// searchType is taken from the reply, so item clicks follow the server's type
				// rather than the intent's.
				searchType = ((SearchResultBean) baseBean).getSearchType();
				titleTv.setText(""+((SearchResultBean) baseBean).getKeyword());
				// Rendering is handed to getHandler with what set to 0, the only code it acts on.
				Message msg = new Message();
				msg.what = 0;
				getHandler.sendMessage(msg);
			}else{
				ToastAlone.show("请求失败！");
				dismissLoading();
			}
		}
	}

	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		ToastAlone.show("没有数据！");
		dismissLoading();
		// On failure the header is shown with the no-results title text.
		topRe.setVisibility(View.VISIBLE);
		titleTv.setText("暂无搜索结果");
	}

	@Override
	public BaseBean parseData(String data) {
		SearchResultBean bean = null;
		try {
			// 创建Gson对象
			Gson gson = new GsonBuilder().create();
			// Gson errors are caught and null is returned.
			bean = gson.fromJson(data, SearchResultBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Built without a looper argument, so it handles messages on the thread that created the
	 * activity, the main thread, where views may be changed.
	 */
	Handler getHandler = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					// Each non-empty article list is appended to list in the order disease, drug,
					// station, and the adapter is given list after each append.
					if(diseaseArticlesBeanList!=null && diseaseArticlesBeanList.size() !=0){
						list.addAll(diseaseArticlesBeanList);
						wenZhangAdapter.addData(list);
					}if(drugArticlesBeanList!=null && drugArticlesBeanList.size()!=0){
						list.addAll(drugArticlesBeanList);
						wenZhangAdapter.addData(list);
					}if(stationArticlesBeanList != null && stationArticlesBeanList.size()!=0){
						list.addAll(stationArticlesBeanList);
						wenZhangAdapter.addData(list);
					}
					// articleRe becomes visible only when all three article lists are null or
					// empty.
					if((stationArticlesBeanList == null || stationArticlesBeanList.size()==0) && (drugArticlesBeanList == null || drugArticlesBeanList.size()==0) &&(diseaseArticlesBeanList==null || diseaseArticlesBeanList.size()==0)){
						articleRe.setVisibility(View.VISIBLE);
					}
					// Only the first non-empty object list, checked as disease then drug then
					// station, goes to the top adapter; for example a reply with both diseases and
					// drugs shows just the diseases. If all three are empty, the header shows the
					// no-results title.
					if(diseaseList!=null && diseaseList.size()!=0){
						searchDetailTopAdapter.addDiseaseData(diseaseList);
					}else if(drugList!=null && drugList.size()!=0){
						searchDetailTopAdapter.addDrugData(drugList);
					}else if(stationList!=null && stationList.size()!=0){
						searchDetailTopAdapter.addStationData(stationList);
					}else{
						topRe.setVisibility(View.VISIBLE);
						titleTv.setText("暂无搜索结果");
					}
					dismissLoading();
					break;
				default:
					break;
			}
		}
	};
 
}
