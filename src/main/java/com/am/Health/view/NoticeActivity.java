/*
 * Shows announcements as a paged list that can be pulled down to reload or pulled up to load more.
 * initData reads the ids from the intent and requests the first page. Each successful reply
 * appends its page to allNoticeList, which backs the adapter, and moves start forward by the
 * number of items received. start is the offset sent with every request; a pull-down resets it to
 * 0, which also makes the next reply replace the whole list.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.am.Health.R;
import com.am.Health.adapter.NoticeListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.NoticeBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 服务包等公告信息
 *
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImg;
	private PullToRefreshListView NoticeListview ;//下拉刷新
	private ListView datalv;
	private int serveId,stationId;
	/**
	 * Holds only the latest page from the server; allNoticeList keeps every page loaded so far.
	 */
	private ArrayList<NoticeBean.StationAnnounceListEntity> noticeList;
	private NoticeListAdapter noticeListAdapter;//下拉列表的适配器
	boolean isPullToRefresh=false;
	private ArrayList<NoticeBean.StationAnnounceListEntity> allNoticeList=new ArrayList<NoticeBean.StationAnnounceListEntity>();
	int start=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_notice);
		backImg=(ImageView) findViewById(R.id.notice_back_img);
		NoticeListview=(PullToRefreshListView) findViewById(R.id.notice_notice_listview);
		NoticeListview.setMode(PullToRefreshBase.Mode.BOTH);
		NoticeListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pullToRefreshData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// More is requested only while start is a multiple of 10, meaning every page so
				// far was full. After pages of 10 and 10, start is 20 and page three is fetched.
				// After 10 and 3 it is 13, so the refresh is ended one second later with a no-data
				// message instead.
				if (start % 10 == 0) {
					isPullToRefresh = true;
					if(noticeList != null && noticeList.size() != 0)
						noticeList.clear();
					getData();
				} else
					handler.sendEmptyMessageDelayed(0, 1000);
			}
		});
		datalv = NoticeListview.getRefreshableView();
		noticeListAdapter=new NoticeListAdapter(mContext, allNoticeList);
		datalv.setAdapter(noticeListAdapter);
		datalv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted down by one before indexing allNoticeList. The
				// announcement id goes out as both id and serve_id, along with from=notice and the
				// station id from this screen's intent.
				int i = position-1;
				Intent in=new Intent(mContext, FreeServeActivity.class);
				in.putExtra("from", "notice");
				in.putExtra("station_id", stationId);
				in.putExtra("id", allNoticeList.get(i).getId());
				in.putExtra("serve_id", allNoticeList.get(i).getId());
				in.putExtra("message_title", allNoticeList.get(i).getTitle());
				startActivity(in);
			}
		});
	}
	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
	}
	void pullToRefreshData() {
		isPullToRefresh = true;
		// Clearing the last page leaves allNoticeList alone, since addAll copied its references;
		// that list is emptied only when a reply arrives while start is 0.
		if (noticeList != null)
			noticeList.clear();
		start = 0;
		getData();
	}
	@Override
	protected void initData() {
		serveId=getIntent().getIntExtra("serve_id", 0);
		stationId=getIntent().getIntExtra("station_id", 0);
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_back_img:
			finish();
			break;

		default:
			break;
		}
	}
	// 结束刷新状态
		private void completeRefresh() {
			if (NoticeListview.isRefreshing()) {
				NoticeListview.onRefreshComplete();
			}
		}
	private void getData() {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist=new ArrayList<NameValuePair>();
            // The stationId parameter is filled from serveId, the serve_id extra, not from the
            // stationId field.
            paramslist.add(new BasicNameValuePair("stationId",""+serveId));
			paramslist.add(new BasicNameValuePair("start",""+start));
			RequestServerTask task=new RequestServerTask(this,
					"http://www.health-service.example/healthynestnew/app/announce-more.html", paramslist, this);
			task.execute(BaseBean.class);
			showLoading();
		}
	}
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		if (baseBean != null && baseBean instanceof NoticeBean) {
			if(200==((NoticeBean) baseBean).getStatus()){
				noticeList=((NoticeBean) baseBean).getStationAnnounceList();
				if (start == 0)
					allNoticeList.clear();
				if(noticeList != null && noticeList.size() != 0){
					allNoticeList.addAll(noticeList);
					// addData is given the whole accumulated list, not just the new page.
					noticeListAdapter.addData(allNoticeList);
					start+=noticeList.size();
					dismissLoading();
				}else{
					completeRefresh();
					noticeListAdapter.notifyDataSetChanged();
					dismissLoading();
				}
				completeRefresh();
			}else{
				completeRefresh();
				dismissLoading();
			}
		}
	}
	@Override
	public void onLoadDataFailed(String tag) {
		// A failed request ends any refresh in progress and hides the loading indicator as well as
		// showing the message.
		super.onLoadDataFailed(tag);
		completeRefresh();
		ToastAlone.show("没有数据！");
		dismissLoading();
	}
	@Override
	public BaseBean parseData(String data) {
		Gson gson;
		NoticeBean bean=null;
		try {
			gson = new GsonBuilder().create();
			bean = gson.fromJson(data, NoticeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * Message 0 is sent only by the pull-up path when no further full page is expected; it stops
	 * the refresh animation.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				NoticeListview.onRefreshComplete();
				ToastAlone.show("没有数据!");
				break;

			default:
				break;
			}
		}
    };
}
