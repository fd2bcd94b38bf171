/*
 * Shows the user's collected items in two tabs that share one list view and one adapter. The
 * custom tab holds the server's article list and the station tab holds its active list. A first
 * load or swipe refresh (whichThing 1) asks for both lists at once with start 0 and replaces them.
 * Load more (whichThing 2) asks only for the shown tab's next page, offset by that tab's row
 * count, and appends it. At reply time, onLoadDataSuccess reads whichThing and is_custom to decide
 * which list to fill, and onClick swaps the adapter between the lists.
 */
package com.am.Health.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.MyCollectAdapter;
import com.am.Health.bean.ArticlesBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.MyCollectBean;
import com.am.Health.customview.RefreshLayout;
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
 * 我的收藏界面
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImg;
    private TextView costumTv;
    private TextView stationTv;
    private LinearLayout noWenzhangLin;
    private ListView mListView;
    private RefreshLayout myRefreshListView;
    private MyCollectAdapter myCollectAdapter;

    private int whichThing; //判断加载情况  1表示第一次加载或刷新，2表示加载更多

    /**
     * Rows of the custom tab, taken from getArticleList; clicks on that tab index into it.
     */
    private ArrayList<ArticlesBean> customList = new ArrayList<ArticlesBean>();
    /**
     * Rows of the station tab, taken from getActiveList; clicks on that tab index into it.
     */
    private ArrayList<ArticlesBean> stationList = new ArrayList<ArticlesBean>();
    /**
     * Holds only the last load-more page; its rows are copied into customList or stationList.
     */
    private ArrayList<ArticlesBean> resultList = new ArrayList<ArticlesBean>();

    /**
     * true while the custom tab is shown. It selects the list used by clicks, paging and reply
     * handling.
     */
    private boolean is_custom = true;
    /**
     * Row counts of each list, updated only when a reply carries rows. onLoad pages a tab only
     * when its count is a multiple of 10.
     */
    private int custom_start;
    private int station_start;
    /**
     * Message 1 reloads both tabs from offset 0 and stops the refresh spinner at once, before the
     * reply. Message 3 ends the load-more spinner.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    whichThing = 1;
                    getData(is_custom, whichThing);
                    myRefreshListView.setRefreshing(false);
                    break;
                case 3:// 加载更多
                    myRefreshListView.setLoading(false);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_collect);
        backImg = (ImageView) findViewById(R.id.my_collect_back_img);
        costumTv = (TextView) findViewById(R.id.collect_costum_tv);
        stationTv = (TextView) findViewById(R.id.collect_station_tv);
        myRefreshListView = (RefreshLayout) findViewById(R.id.news_swipe_container);
        noWenzhangLin = (LinearLayout) findViewById(R.id.my_collect_no_wenzhang);
        mListView = (ListView) findViewById(R.id.collect_wenzhang_listview);

        // The adapter starts on customList, to match is_custom being true. onClick and the reply
        // handler hand it the other list when the tab changes.
        myCollectAdapter = new MyCollectAdapter(this, customList);
        mListView.setAdapter(myCollectAdapter);
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        costumTv.setOnClickListener(this);
        stationTv.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, FreeServeActivity.class);
                String from = null;
                int station_id;
                int serve_id;
                String title;
                // The row is read from the list of the shown tab, so the position must match that
                // list's order.
                if (is_custom) {
                    station_id = customList.get(position).getStationId();
                    serve_id = customList.get(position).getId();
                    title = customList.get(position).getTitle();
                    // Type 1 opens as notice, 2 as active and 3 as knowladge. Any other type
                    // leaves from null in the extras.
                    if (customList.get(position).getType() == 1) {
                        from = "notice";
                    } else if (customList.get(position).getType() == 2) {
                        from = "active";
                    } else if (customList.get(position).getType() == 3) {
                        from = "knowladge";
                    }
                } else {
                    station_id = stationList.get(position).getStationId();
                    serve_id = stationList.get(position).getId();
                    title = stationList.get(position).getTitle();
                    if (stationList.get(position).getType() == 1) {
                        from = "notice";
                    } else if (stationList.get(position).getType() == 2) {
                        from = "active";
                    } else if (stationList.get(position).getType() == 3) {
                        from = "knowladge";
                    }
                }
                // FreeServeActivity receives the item id, its station, its title and the mapped
                // origin string.
                intent.putExtra("serve_id", serve_id);
                intent.putExtra("from", from);
                intent.putExtra("station_id", station_id);
                intent.putExtra("message_title", title);
                startActivity(intent);
            }

        });

        // While a finger moves over the list, swipe refresh is disabled so that scrolling the list
        // is not taken as a pull to refresh. Lifting the finger or cancelling the touch enables it
        // again. MOVE falls through to default, which only breaks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        myRefreshListView.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        myRefreshListView.setEnabled(false);
                    default:
                        break;
                }


                // Returning false leaves the touch to the list view, so scrolling and item clicks
                // still work.
                return false;
            }
        });

        myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The one-second delay sleeps on a worker thread; the reload itself is
                            // posted to mHandler and not run here.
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
                if (is_custom) {
                    // A count that is a multiple of 10 is taken to mean the last page was full: 20
                    // asks for more and 17 stops. Zero also passes, so a tab with no rows still
                    // sends a request.
                    if (custom_start % 10 == 0) {
                        whichThing = 2;
                        getData(is_custom, whichThing);
                    } else {
                        myRefreshListView.setLoading(false);
                    }
                } else {
                    if (station_start % 10 == 0) {
                        whichThing = 2;
                        getData(is_custom, whichThing);
                    } else {
                        myRefreshListView.setLoading(false);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // The first load fetches both tabs and shows the custom tab.
        whichThing = 1;
        getData(is_custom, whichThing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_collect_back_img:
                finish();
                break;
            case R.id.collect_costum_tv:
                // The chosen tab gets a white background and the other a grey one. The adapter is
                // then given that tab's list, and the empty placeholder shows only when the list
                // has no rows.
                costumTv.setBackgroundColor(Color.parseColor("#ffffff"));
                stationTv.setBackgroundColor(Color.parseColor("#e1e1e1"));
                is_custom = true;
                myCollectAdapter.addData(customList);
                if (customList != null && customList.size() == 0) {
                    noWenzhangLin.setVisibility(View.VISIBLE);
                } else {
                    noWenzhangLin.setVisibility(View.GONE);
                }
                break;
            case R.id.collect_station_tv:
                costumTv.setBackgroundColor(Color.parseColor("#e1e1e1"));
                stationTv.setBackgroundColor(Color.parseColor("#ffffff"));
                is_custom = false;

                myCollectAdapter.addData(stationList);
                if (stationList != null && stationList.size() == 0) {
                    noWenzhangLin.setVisibility(View.VISIBLE);
                } else {
                    noWenzhangLin.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取收藏数据
     */
    private void getData(boolean is_custom, int whichThing) {
        // The parameters shadow the fields of the same names, and callers pass those fields.
        // Without a network nothing is sent, and the method returns before showLoading.
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("网络异常");
            return;
        } else {
            if (whichThing == 1) {
                List<NameValuePair> paramslist = new ArrayList<NameValuePair>();

                // A first load sends only start 0, and the reply carries both the article list and
                // the active list.
                paramslist.add(new BasicNameValuePair("start", "0"));

                RequestServerTask task = new RequestServerTask(this, "http://www.server.example/healthynestnew/app/my-collection.html", paramslist, this);
                task.execute(BaseBean.class);
            } else if (whichThing == 2) {
                if (is_custom) {
                    List<NameValuePair> paramslist = new ArrayList<NameValuePair>();

                    // Load more asks for one list only: type 0 with articleStart equal to the
                    // custom rows held, for example 20 after two full pages.
                    paramslist.add(new BasicNameValuePair("type", "0"));

                    paramslist.add(new BasicNameValuePair("articleStart", customList.size() + ""));
                    RequestServerTask task = new RequestServerTask(this, "http://www.server.example/healthynestnew/app/my-collection.html", paramslist, this);
                    task.execute(BaseBean.class);
                } else {
                    List<NameValuePair> paramslist = new ArrayList<NameValuePair>();

                    // type 1 with activeStart equal to the station rows held pages the active
                    // list.
                    paramslist.add(new BasicNameValuePair("type", "1"));

                    paramslist.add(new BasicNameValuePair("activeStart", stationList.size() + ""));

                    RequestServerTask task = new RequestServerTask(this, "http://www.server.example/healthynestnew/app/my-collection.html", paramslist, this);
                    task.execute(BaseBean.class);
                }
            }
        }
        // The loading dialog is shown only when a request is sent. Only onLoadDataSuccess or
        // onLoadDataFailed hides it.
        showLoading();
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        if (baseBean != null && baseBean instanceof MyCollectBean) {
            if (whichThing == 1) {
                // A non-200 status keeps both lists and both offsets, but the tab reset below
                // still runs.
                if (200 == ((MyCollectBean) baseBean).getStatus()) {
                    // customList is always non-null here because it is set at construction and
                    // a missing list from the server is replaced by an empty one further down, so
                    // the toast branch is not reached on this path.
                    if (customList != null) {
                        // Both lists are replaced by the server's lists; a missing list is an
                        // empty one. The offsets are updated only when a list has rows, so an
                        // empty reply keeps the old offset.
                        customList = ((MyCollectBean) baseBean).getArticleList();
                        stationList = ((MyCollectBean) baseBean).getActiveList();
                        if (customList == null)
                            customList = new ArrayList<ArticlesBean>();
                        if (stationList == null)
                            stationList = new ArrayList<ArticlesBean>();
                        // The adapter gets the fresh custom list here and again below. For
                        // example, a reply with 12 articles and no actives sets custom_start to 12
                        // and leaves station_start as it was.
                        if (customList != null && customList.size() != 0) {
                            myCollectAdapter.addData(customList);
                            custom_start = customList.size();
                            if (customList != null && customList.size() == 0) {
                                noWenzhangLin.setVisibility(View.VISIBLE);
                            }
                        }
                        if (stationList != null && stationList.size() != 0) {
                            station_start = stationList.size();
                        }
                    } else {
                        ToastAlone.show("已显示全部内容");
                    }

                }
                // After any first load or refresh, the custom tab is selected and shown, whichever
                // tab was open when the request was sent.
                costumTv.setBackgroundColor(Color.parseColor("#ffffff"));
                stationTv.setBackgroundColor(Color.parseColor("#e1e1e1"));
                is_custom = true;
                myCollectAdapter.addData(customList);
                if (customList != null && customList.size() == 0) {
                    noWenzhangLin.setVisibility(View.VISIBLE);
                } else {
                    noWenzhangLin.setVisibility(View.GONE);
                }
            } else if (whichThing == 2) {
                // is_custom is read when the reply arrives, so the page goes into the list of the
                // tab shown at that moment.
                if (is_custom) {
                    if (200 == ((MyCollectBean) baseBean).getStatus()) {

                        // Clearing the previous page leaves customList and stationList intact,
                        // since addAll already copied its rows into them.
                        if (resultList != null && resultList.size() != 0) {
                            resultList.clear();
                        }
                        resultList = ((MyCollectBean) baseBean).getArticleList();
                        // An empty or missing page leaves the list and its offset unchanged, so
                        // with custom_start still at 20 the next pull asks for the same offset
                        // again.
                        if (resultList != null && resultList.size() != 0) {
                            customList.addAll(resultList);
                            myCollectAdapter.addData(customList);
                            custom_start = customList.size();
                        }

                        // The load-more spinner is stopped one second later, whether or not rows
                        // arrived.
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        ToastAlone.show("已显示全部内容");
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    }

                } else {
                    if (200 == ((MyCollectBean) baseBean).getStatus()) {

                        if (resultList != null && resultList.size() != 0) {
                            resultList.clear();
                        }
                        // The station tab appends from the active list in the same way, keeping
                        // station_start equal to its row count.
                        resultList = ((MyCollectBean) baseBean).getActiveList();
                        if (resultList != null && resultList.size() != 0) {
                            stationList.addAll(resultList);
                            myCollectAdapter.addData(stationList);
                            station_start = stationList.size();
                        }

                        mHandler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(3, 1000);
                        ToastAlone.show("已显示全部内容");
                    }
                }

            }
            // The dialog is dismissed here only for a MyCollectBean reply; onLoadDataFailed hides
            // it for failed requests.
            dismissLoading();
        }
    }

    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        // A failed request only hides the dialog; lists, offsets and the selected tab stay as they
        // were.
        dismissLoading();
    }

    @Override
    public BaseBean parseData(String data) {
        MyCollectBean bean = null;
        try {
            Gson gson = new GsonBuilder()
                    .create();
            // Any parse exception is printed and null is returned, and the instanceof check in
            // onLoadDataSuccess skips a null.
            bean = gson.fromJson(data, MyCollectBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
