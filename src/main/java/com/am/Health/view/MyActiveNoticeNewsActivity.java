/*
 * Shows a paged list of activity notice messages from the server and lets the user open one.
 * getActivityNoticeList sends the current start offset. onLoadDataSuccess then either replaces the
 * list (whichThing 1, a first load or swipe refresh) or appends to it (whichThing 2, load more),
 * and sets start to the number of rows held. Swipe refresh waits one second on a worker thread and
 * then goes through mHandler before it sends a request. whichThing must be set before each
 * request, because the reply handler reads it to choose between replacing and appending.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.ActiveNewsListAdapter;
import com.am.Health.bean.AttendMessageBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.customview.RefreshLayout;
import com.am.Health.db.sysMessageDao;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.Constant;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * description: 活动通知消息
 */
public class MyActiveNoticeNewsActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backImg;// 返回键

    private ListView listView;

    private RefreshLayout myRefreshListView;

    private int funcType;

    private String title;// 标题

    private TextView titleTv;

    private ListView mListView;

    private PullToRefreshListView pullToRefreshListView;

    /**
     * Holds only the most recent page returned by the server; onLoadDataSuccess copies its rows
     * into newsList.
     */
    private ArrayList<AttendMessageBean.AttendMessageListBean> dataList = new ArrayList<AttendMessageBean.AttendMessageListBean>();

    private String type;

    private ActiveNewsListAdapter newsListAdapter;

    /**
     * All rows on screen, in server order. The adapter is built on it and item clicks index into
     * it by position, so it must stay in step with what the adapter shows.
     */
    private ArrayList<AttendMessageBean.AttendMessageListBean> newsList = new ArrayList<AttendMessageBean.AttendMessageListBean>();

    private int whichThing;// 1 第一次或下拉刷新 2 加载更多

    private String article_type;

    private int article_id;

    private boolean isPullToRefresh = false;

    /**
     * Created along with the activity, so its messages run on the thread that built it. Message 1
     * restarts paging from offset 0, and message 3 ends the load-more spinner.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    whichThing = 1;
                    start = 0;
                    getActivityNoticeList();
                    // The refresh spinner is stopped as soon as the request is sent, not when the
                    // reply arrives.
                    myRefreshListView.setRefreshing(false);

                    break;
                case 3:// 加载更多
                    try {
                        myRefreshListView.setLoading(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Offset sent as the start parameter; after each accepted reply with rows it equals
     * newsList.size().
     */
    int start = 0;

    /**
     * Reset to 0 by pullToRefreshData.
     */
    int Normal_start = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows can change while another screen is open, such as the read flag set in onItemClick,
        // so the adapter is told to redraw on return. With no rows, nothing is redrawn.
        if (newsList != null && newsList.size() != 0) {
            newsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_push_news2);

        backImg = (ImageView) findViewById(R.id.my_push_news_back_img);
        titleTv = (TextView) findViewById(R.id.my_push_news_title);
        myRefreshListView = (RefreshLayout) findViewById(R.id.push_news_swipe_container);
        listView = (ListView) findViewById(R.id.my_push_news_listview);

        newsListAdapter = new ActiveNewsListAdapter(mContext, newsList);
        listView.setAdapter(newsListAdapter);

    }

    @Override
    protected void initListenner() {

        backImg.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(mContext,
                        ApplySuccessActivity.class);

                // The position indexes newsList directly, so this assumes the list view shows
                // newsList in the same order. The row is marked read locally before
                // ApplySuccessActivity starts, and onResume redraws it on return.
                intent.putExtra("id", newsList.get(position).getId());
                newsList.get(position).setIsRead(1);
                startActivity(intent);
            }

        });

        myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The one-second sleep runs off the main thread. The request itself is
                            // started through mHandler, not from this worker thread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                }).start();
            }
        });
        myRefreshListView.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Load more runs only when the rows held are a whole number of pages and at least
                // one page. With a page size of 10, start 20 asks for the next page, while start
                // 23 (a short last page) or 0 stops without a request.
                if (start % Constant.PageSize == 0 && start >= Constant.PageSize) {
                    // The next page starts after the rows still held: a notice deleted here is
                    // gone on the server too.
                    whichThing = 2;
                    start = newsList.size();
                    getActivityNoticeList();
                } else {
                    // With no request, the spinner is stopped right away and again by message 3
                    // one second later.
                    mHandler.sendEmptyMessageDelayed(3, 1000);
                    myRefreshListView.setLoading(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras come from the starting intent. The title replaces the heading only when it
        // is non-empty; type is stored but not sent.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        if (title != null && title.length() != 0) {
            titleTv.setText(title);
        }
        // The first load replaces the whole list.
        whichThing = 1;
        getActivityNoticeList();
    }


    void pullToRefreshData() {
        // Resets both offsets and empties newsList without sending a request or redrawing, so the
        // next reply has to refill the list.
        isPullToRefresh = true;

        start = 0;
        Normal_start = 0;
        if (newsList != null) {
            newsList.clear();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_push_news_back_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * start is sent as the paging offset: 0 for the first load or a refresh, the rows held for
     * loading more.
     */
    private void getActivityNoticeList() {
        // Without a network the method returns before it sends anything, so no loading dialog
        // appears and whichThing keeps the value the caller set.
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("网络异常");
            return;
        } else {

            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("start", "" + start));

            RequestServerTask task = new RequestServerTask(
                    this,
                    "http://www.server.example/healthynestnew/app/attend-active-message.html",
                    paramslist,
                    this);
            task.execute(BaseBean.class);

        }
        // The loading dialog is shown only while a request is out; its success callback hides it.
        showLoading();
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        if (baseBean != null && baseBean instanceof AttendMessageBean) {
            // whichThing 1 replaces all rows and whichThing 2 appends to them. A non-200 status
            // leaves newsList unchanged and only shows a toast.
            if (whichThing == 1) {
                if (200 == ((AttendMessageBean) baseBean).getStatus()) {
                    dataList = ((AttendMessageBean) baseBean)
                            .getAttendMessageList();
                    if (dataList != null) {
                        newsList.clear();
                        newsList.addAll(dataList);
                        newsListAdapter.addData(newsList);
                        // start follows the row count: a first load of 10 rows sets it to 10, and
                        // a later page of 10 makes it 20.
                        start = newsList.size();
                        Message m = new Message();
                        m.what = 1;
                        // Message 1 on handler only builds a sysMessageDao; the list is not
                        // touched.
                        handler.sendMessage(m);
                    } else {
                        ToastAlone.show("暂无数据");
                    }

                } else {
                    ToastAlone.show("暂无数据");
                }

            } else if (whichThing == 2) {
                if (200 == ((AttendMessageBean) baseBean).getStatus()) {
                    dataList = ((AttendMessageBean) baseBean)
                            .getAttendMessageList();
                    if (dataList != null) {
                        newsList.addAll(dataList);
                        newsListAdapter.addData(newsList);
                        start = newsList.size();
                        Message m = new Message();
                        m.what = 1;
                        handler.sendMessage(m);
                    }
                } else {
                    ToastAlone.show("暂无数据");
                }
            }
            // Both calls run only for an AttendMessageBean reply; a null or other bean skips them.
            dismissLoading();
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }

    }

    /**
     * Separate from mHandler. Message 0 shows a no-data toast, and message 1 constructs a
     * sysMessageDao, printing and swallowing any exception it throws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastAlone.show("没有数据!");
                    break;
                case 1:
                    try {
                        sysMessageDao dao = new sysMessageDao(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public BaseBean parseData(String data) {
        AttendMessageBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            // Any parse exception is printed and null is returned, and the instanceof check in
            // onLoadDataSuccess skips a null.
            bean = gson.fromJson(data, AttendMessageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
