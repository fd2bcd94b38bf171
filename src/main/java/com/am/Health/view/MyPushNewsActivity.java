/*
 * Shows a paged list of system messages of the type given in the "type" extra; for the
 * "noticeMessage" type it requests an activity notice list instead. initData sends the first
 * request. Swipe-refresh waits a second on a worker thread and then posts message 1 to mHandler,
 * which reloads from offset 0. The RefreshLayout load callback asks for the next page from offset
 * start. Replies reach onLoadDataSuccess, which reads the shared whichThing field to replace (1)
 * or append to (2) newsList, then moves start to the number of rows held.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.NewsListAdapter;
import com.am.Health.bean.AttendMessageBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.NewsListBean;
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

public class MyPushNewsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private ImageView backImg;
    private RefreshLayout myRefreshListView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private NewsListAdapter newsListAdapter;
    /**
     * whichThing is the mode for the next reply: 1 replaces newsList and 2 appends to it. It is
     * set before each request and read by onLoadDataSuccess when the reply arrives.
     */
    private int article_id,whichThing,funcType;
    /**
     * type is sent as the messageType parameter. When it equals "noticeMessage", it switches both
     * loading and row taps to the notice flow.
     */
    private String type, title,article_type;
    /**
     * dataList first backs the adapter, then holds only the last page received. Its size decides
     * in onLoad whether another page is requested.
     */
    private ArrayList<NewsListBean.SysMessageListEntity> dataList = new ArrayList<>();
    /**
     * newsList accumulates every row loaded since the last replace. Row taps index into it by list
     * position.
     */
    private ArrayList<NewsListBean.SysMessageListEntity> newsList = new ArrayList<>();
    private boolean isPullToRefresh = false;
    private ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size check skips the redraw before any rows have loaded. After that, coming back to
        // this screen redraws the rows, for example one whose isRead was set to 1 on tap.
        if (newsList!=null&&newsList.size()!=0){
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
        // The adapter starts on the empty dataList; later pages reach it through addData.
        newsListAdapter = new NewsListAdapter(mContext, dataList);
        listView.setAdapter(newsListAdapter);
    }


    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TextUtils.equals accepts a null type, so a missing extra counts as a message
                // type and opens the detail page.
                if (!TextUtils.equals("noticeMessage",type)){
                    Intent intent=new Intent(mContext,MessageDeatilWebViewActivity.class);
                    intent.putExtra("id", newsList.get(position).getId());
                    intent.putExtra("from", newsList.get(position).getType());
                    intent.putExtra("article_id", newsList.get(position).getArticleId());
                    intent.putExtra("article_type",(newsList.get(position).getType()));
                    intent.putExtra("station_id", newsList.get(position).getStationId());
                    intent.putExtra("message_title", newsList.get(position).getTitle());
                    // The read flag is set on the local row only; no request is sent from here.
                    newsList.get(position).setIsRead(1);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(mContext,ApplySuccessActivity.class));
                }
            }
        });


        myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The one-second pause runs on a worker thread so the UI thread stays free. The
                // message is then handled on the main thread, where mHandler was built.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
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
                // only a full last page of 10 means there may be more to load
                if (dataList.size() == Constant.PageSize) {
                    // The next page starts after the rows still held: a row deleted here is gone
                    // on the server too, so the server's offsets moved up by one.
                    whichThing = 2;
                    // Example: after two full pages of Constant.PageSize rows, newsList holds
                    // 2×PageSize rows, so that count is the offset sent.
                    start = newsList.size();
                    getData(type,whichThing);
                } else {
                    // A short last page means nothing more is fetched, so the loading footer is
                    // only cleared after a second.
                    mHandler.sendEmptyMessageDelayed(3, 1000);
                }

            }
        });
    }


    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        if (title != null && title.length() != 0) {
            titleTv.setText(title);
        }
        // The first load uses replace mode.
        whichThing=1;
        if (!TextUtils.equals("noticeMessage",type)){
            getData(type, whichThing);
        }else {
            // The notice flow fills no rows; its reply can only show a server message.
            getActivityNoticeList();
        }

    }

    /**
     * Prepares a from-scratch reload: it flags pull-to-refresh, zeroes both offsets and empties
     * newsList. It does not touch the adapter or send a request.
     */
    void pullToRefreshData() {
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
        }

    }

    /**
     * The whichThing argument is not read; the result handling reads the field of that name
     * instead. Without a network nothing is sent and no loading dialog is shown.
     */
    private void getData(String type, int whichThing) {
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("网络异常");
            return;
        } else {
            List<NameValuePair> paramslist = new ArrayList<>();
            paramslist.add(new BasicNameValuePair("messageType", type));
            // start is the row offset the server pages from: 0 on the first load and on refresh.
            paramslist.add(new BasicNameValuePair("start", start + ""));
            RequestServerTask task = new RequestServerTask(this, "http://api.example/healthynestnew/app/system-message.html", paramslist, this);
            task.execute(BaseBean.class);
        }
        // showLoading runs after the task is started; onLoadDataSuccess or onLoadDataFailed
        // dismisses it.
        showLoading();
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // Replies that are not a NewsListBean are ignored here.
        if (baseBean != null & baseBean instanceof NewsListBean) {
            if (whichThing == 1) {
                if (200 == (((NewsListBean) baseBean).getStatus())) {
                    // A reply without a list leaves the rows as they are.
                    if (((NewsListBean) baseBean).getSysMessageList() != null) {
                        dataList = ((NewsListBean) baseBean).getSysMessageList();
                        // In replace mode the previous rows are dropped before the fresh first
                        // page is added.
                        newsList.clear();
                        newsList.addAll(dataList);
                        newsListAdapter.addData(newsList);

                        // Example: a first page of 10 rows sets start to 10.
                        start = newsList.size();
                        Message m = new Message();
                        m.what = 1;
                        // Message 1 goes to handler, not mHandler, so it does not trigger another
                        // reload.
                        handler.sendMessage(m);

                    }
                } else {
                    ToastAlone.show("暂无数据");
                }

            } else if (whichThing == 2) {
                if (200 == (((NewsListBean) baseBean).getStatus())) {
                    if (((NewsListBean) baseBean).getSysMessageList() != null) {
                        dataList = ((NewsListBean) baseBean).getSysMessageList();
                        // In append mode the new page goes after the rows already held; for
                        // example, 10 held plus 10 received gives 20 rows and start 20.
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

            // This runs whether or not the status was 200, so a refused page still closes the
            // dialog and, a second later, the loading footer.
            dismissLoading();
            mHandler.sendEmptyMessageDelayed(3, 1000);
        }

    }

    /**
     * Requests the activity notice list with no parameters and a listener of its own, so the reply
     * bypasses this class's onLoadDataSuccess. It touches neither the list, the loading dialog nor
     * the refresh state.
     */
    private void getActivityNoticeList() {
        if (!NetUtils.isNetworkAvaliable(mContext)) {
            ToastAlone.show("网络异常");
            return;
        } else {
            List<NameValuePair> paramslist = new ArrayList<>();
            RequestServerTask task = new RequestServerTask(mContext, "http://api.example/healthynestnew/app/attend-active-message.html", paramslist, new RequestServerTask.OnRequestServerResultListener() {
                @Override
                public void onLoadDataSuccess(BaseBean baseBean) {
                    // Only status 406 shows the server's message; every other status, 200
                    // included, shows nothing.
                    if (200 != (((AttendMessageBean) baseBean).getStatus())&&406 == (((AttendMessageBean) baseBean).getStatus())) {
                        ToastAlone.show(((AttendMessageBean) baseBean).getMessage());
                        }

                }

                @Override
                public void onLoadDataFailed(String tag) {
                }

                @Override
                public BaseBean parseData(String data) {
                    // Any parse exception is printed and null is returned.
                    AttendMessageBean bean = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        bean = gson.fromJson(data, AttendMessageBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bean;
                }
            });
            task.execute(BaseBean.class);

        }

    }

    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        dismissLoading();
        mHandler.sendEmptyMessageDelayed(3, 1000);
    }

    @Override
    public BaseBean parseData(String data) {
        // Any parse exception is printed and null is returned, which onLoadDataSuccess then
        // ignores because null is not a NewsListBean.
        NewsListBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, NewsListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * mHandler drives the list: message 1 reloads from scratch and stops the refresh spinner, and
     * message 3 stops the load-more footer.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    whichThing = 1;
                    // Message 1 restarts from offset 0 in replace mode, which is what
                    // swipe-refresh uses; the notice type reloads its notice list.
                    start = 0;
                    if (!TextUtils.equals("noticeMessage",type)){
                        getData(type,whichThing);
                    }else {
                        getActivityNoticeList();
                    }
                    // The spinner stops as soon as the request is sent, not when its reply
                    // arrives.
                    myRefreshListView.setRefreshing(false);
                    break;
                case 3:
                    try {
                        // Any exception from setLoading is printed and ignored.
                        myRefreshListView.setLoading(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * start is the server offset for the next getData call. Normal_start is only reset in
     * pullToRefreshData.
     */
    int start = 0, Normal_start = 0;

    /**
     * handler receives message 1 after each page that loaded; message 0 shows a no-data toast.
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
                        // Builds a sysMessageDao for mContext without keeping it; any exception
                        // from the constructor is printed.
                        sysMessageDao messageDao = new sysMessageDao(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
