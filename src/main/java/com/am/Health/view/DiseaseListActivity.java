/*
 * Shows a screen of disease entries split into two lists by type, plus a grid of tag entries, and
 * opens a detail screen for any tapped entry. initData and a pull-down both call getData, which
 * posts a request whose reply is parsed by parseData into a DiseaseListBean and handled in
 * onLoadDataSuccess. That method hands the disease list to the handler, which splits it into
 * slowList and normalList by type and refreshes the list adapter. The tab buttons set isSlow, and
 * typing in the search box sets isSearch and filters the active list into searchList. Both flags
 * decide which list a tap reads from. initView must run before initListenner, since the listeners
 * are attached to the views it looks up.
 */
package com.am.Health.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.DiseaseAdapter;
import com.am.Health.adapter.DiseaseTabAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DiseaseBean;
import com.am.Health.bean.DiseaseListBean;
import com.am.Health.customview.NoScrollGridView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 慢病库界面 */
public class DiseaseListActivity extends BaseActivity {
    /** 返回键*/
    private ImageView backImg;
    private EditText seachEt;// 搜索编辑框
    private ImageView searchImg;
    private TextView slowTv;
    private TextView normaltV; // slowTv 是慢病, normaltV 是急病
    /** 慢病库listview */
    private PullToRefreshListView diseaseListView;
    private ListView listView; // 下拉刷新的listview的实体对象
    private ArrayList<DiseaseBean> diseaseBeanArrayList = new ArrayList<>();
    private DiseaseAdapter diseaseAdapter;

    /**
     * slowList takes every response item whose type is 0 and normalList takes the rest. searchList
     * holds the matches for the current keyword from whichever of the two is active. A tapped row
     * is looked up in one of these three lists, so that list must be the one the adapter is
     * showing.
     */
    private ArrayList<DiseaseBean> slowList = new ArrayList<>();
    private ArrayList<DiseaseBean> normalList = new ArrayList<>();
    private ArrayList<DiseaseBean> searchList = new ArrayList<>();
    /**
     * Holds the disease list from the latest successful reply, and the handler's case 1 reads it.
     * It is swapped for the reply's own list object, not copied.
     */
    private ArrayList<DiseaseBean> resultList = new ArrayList<>();
    /**
     * Tag entries from the reply. Grid taps index straight into this list, so it must stay the
     * list the tab adapter shows.
     */
    private ArrayList<DiseaseBean> tabList = new ArrayList<>();
    private BaseAdapter adapter;
    private DiseaseTabAdapter tabAdapter;
    private NoScrollGridView tabGridView;

    /**
     * Every assignment in this class sets this to 1. So getData always takes its first branch, and
     * onLoadDataSuccess only acts on a reply when this is 1.
     */
    private int whichThing; //哪个数据 1是所有数据
    /**
     * Starts true, which matches the adapter being built on slowList. isSearch stays true while
     * the search box holds text.
     */
    private boolean isSlow  = true;
     boolean isPullToRefresh = false;
    private boolean isSearch = false;

    /**
     * Offsets sent to the server as the start parameter. A pull-down resets both to 0.
     */
    int Slow_start = 0;
    int Normal_start = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_disease);
        diseaseListView = (PullToRefreshListView) findViewById(R.id.activity_disease_listview);//慢病库listview
        tabGridView = (NoScrollGridView) findViewById(R.id.disease__search_gridview);
        backImg = (ImageView) findViewById(R.id.disease_back_img);
        seachEt = (EditText) findViewById(R.id.disease_search_et);
        searchImg = (ImageView) findViewById(R.id.disease_search_img);
        slowTv = (TextView) findViewById(R.id.disease_slow_tv);
        normaltV = (TextView) findViewById(R.id.disease_normal_tv);
        tabAdapter = new DiseaseTabAdapter(mContext,tabList);
        tabGridView.setAdapter(tabAdapter);
        diseaseAdapter = new DiseaseAdapter(mContext,slowList);

        // 设置下拉刷新属性
        diseaseListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听器
        diseaseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                pullToRefreshData();
            }
            // With both offsets at 0, 0 % 10 is 0 for each, so the else branch runs. Both branches
            // end any running refresh and, after 1500 ms, send message 0, which tells the user
            // that all data is shown. No new page is requested.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载 数据
                if (Slow_start % 10 != 0 && Normal_start % 10 != 0) {
                    completeRefresh();
                    handler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    handler.sendEmptyMessageDelayed(0, 1500);
                    completeRefresh();
                }
            }
        });
        // 获取实际的ListView实体对象
        listView = diseaseListView.getRefreshableView();

        // The adapter and the item listener go on the inner ListView from getRefreshableView, not
        // on the pull-to-refresh wrapper.
        diseaseAdapter = new DiseaseAdapter(mContext,slowList);
        listView.setAdapter(diseaseAdapter);
    }

    /**
     * 监听
     */
    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        normaltV.setOnClickListener(this);
        slowTv.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats position 0 as not a data row and subtracts 1. A tap on the first
                // disease arrives as position 1 and reads index 0. The list searched follows
                // isSearch first, then isSlow.
                int dis_id;
                String name;
              if (isSearch){
                  dis_id = searchList.get(position-1).getId();
                  name = searchList.get(position-1).getName();
              }
             else if (isSlow){
                  dis_id = slowList.get(position-1).getId();
                  name = slowList.get(position-1).getName();
              }else {
                  dis_id = normalList.get(position-1).getId();
                  name = normalList.get(position-1).getName();
              }

                // The detail screen gets the entry's int id under "id" and its name under "name";
                // the tag grid sends the same keys.
                Intent intent = new Intent(mContext,DiseaseDetailActivity.class);
                intent.putExtra("id",dis_id);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });
        tabGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no offset, so position indexes tabList directly.
                Intent intent = new Intent(mContext,DiseaseDetailActivity.class);
                intent.putExtra("id",tabList.get(position).getId());
                intent.putExtra("name",tabList.get(position).getName());
                startActivity(intent);

            }
        });
        seachEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard action to default handling. Filtering
                // happens in the text watcher as the text changes.
                return false;
            }
        });
       seachEt.addTextChangedListener(new watcher());
    }

    /**
     * 接收数据
     */
    @Override
    protected void initData() {
        whichThing = 1;//第一次进来是所有数据
        getData(isSlow,whichThing);
    }
    /**
     * 下拉刷新数据
     */
    void pullToRefreshData(){
        // Both offsets are reset before getData, so the request asks for data from the first
        // record again.
        isPullToRefresh  = true;
        //点击刷新后，将服务器开始查询的位置设为0,就是从第一条数据开始查询
        Slow_start = 0;
        Normal_start = 0;

        if (diseaseBeanArrayList != null) {
            // 将原有的数据清空
            diseaseBeanArrayList.clear();
        }
        whichThing = 1;
        getData(isSlow,whichThing);
    }
    /**
     * 设置监听的方法
     */
    @Override
    public void onClick(View v) {
        // Each tab button restyles both buttons, shows its own list and sets isSlow. It then
        // clears the search box. Because isSlow is already set at that point, the watcher's
        // empty-text branch resets isSearch and picks the newly chosen list.
        switch (v.getId()) {
            case R.id.disease_back_img:
                finish();
                break;
            case R.id.disease_slow_tv:
                slowTv.setTextColor(Color.parseColor("#ffffff"));
                slowTv.setBackgroundColor(Color.parseColor("#3CA5D3"));
                normaltV.setTextColor(Color.parseColor("#808080"));
                normaltV.setBackgroundColor(Color.parseColor("#E1E1E1"));
                diseaseAdapter.addData(slowList);
                isSlow = true;
                seachEt.setText("");
                break;
            case R.id.disease_normal_tv:
                normaltV.setTextColor(Color.parseColor("#ffffff"));
                normaltV.setBackgroundColor(Color.parseColor("#3CA5D3"));
                slowTv.setTextColor(Color.parseColor("#808080"));
                slowTv.setBackgroundColor(Color.parseColor("#E1E1E1"));
                diseaseAdapter.addData(normalList);
                isSlow = false;
                seachEt.setText("");
                break;
        }
    }
    /**
     * 停止刷新
     */

    private void completeRefresh(){
        // onRefreshComplete is only called while a refresh is running, so this method is also safe
        // to call after a plain load such as the first one.
        if (diseaseListView.isRefreshing()) {
            // 停止刷新
            diseaseListView.onRefreshComplete();
        }
    }
    /**
     *  加载数据开始的地方
     */

    private void getData(final boolean isSlow,int whichThing) {
        // Without a network there is no request and no loading indicator, only a toast, and any
        // pull gesture is ended.
        if (!NetUtils.isNetworkAvaliable(this)){
            ToastAlone.show("网络异常");
            // 结束刷新
            completeRefresh();
        }else {
                // The type parameter is "2" when whichThing is 1. Otherwise it is "0" or "1" by
                // the isSlow parameter, which shadows the field. The "0" and "2" requests send
                // Slow_start and the "1" request sends Normal_start.
                if (whichThing == 1){
                    List<NameValuePair> paramslist = new ArrayList<>();
                    paramslist.add(new BasicNameValuePair("type", "" + "2"));
                    paramslist.add(new BasicNameValuePair("start", "" + Slow_start));
                    // The activity is passed to the task, and the reply is read as BaseBean.class.
                    final RequestServerTask task = new RequestServerTask(DiseaseListActivity.this,
                            "http://www.healthserver.example/healthynestnew/app/disease-info.html", paramslist, this);
                    task.execute(BaseBean.class);
                }
                else if (isSlow){
                    List<NameValuePair> paramslist = new ArrayList<>();
                    paramslist.add(new BasicNameValuePair("type", "" + "0"));
                    paramslist.add(new BasicNameValuePair("start", "" + Slow_start));
                    final RequestServerTask task = new RequestServerTask(DiseaseListActivity.this,
                            "http://www.healthserver.example/healthynestnew/app/disease-info.html", paramslist, this);
                    task.execute(BaseBean.class);
                }else {
                    List<NameValuePair> paramslist = new ArrayList<>();
                    paramslist.add(new BasicNameValuePair("type", "" + "1"));
                    paramslist.add(new BasicNameValuePair("start", "" + Normal_start));
                    final RequestServerTask task = new RequestServerTask(DiseaseListActivity.this,
                            "http://www.healthserver.example/healthynestnew/app/disease-info.html", paramslist, this);
                    task.execute(BaseBean.class);
                }
                // Shown only for a request, whose reply dismisses it.
                showLoading();
        }
    }

    /**
     * Acts only on a DiseaseListBean. Any other reply, including null, leaves the loading
     * indicator and refresh state alone. A DiseaseListBean always ends with the indicator
     * dismissed and any refresh stopped, whatever its status.
     */
    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        if (baseBean != null && baseBean instanceof DiseaseListBean) {
            if (whichThing == 1) {
            if (200 == ((DiseaseListBean) baseBean).getStatus()){
                if (resultList != null) {
                    resultList.clear();
                    // The old list is cleared first, then replaced by the parsed list when the
                    // reply has one, so resultList is never null for later replies.
                    if (null != ((DiseaseListBean) baseBean).getDiseaseList()) {
                        resultList = ((DiseaseListBean) baseBean).getDiseaseList();
                    }
                    // The lists are split in the handler, not here. An empty or missing disease
                    // list posts nothing, so the shown rows stay as they were.
                    if ((null != resultList) && 0 != resultList.size()){
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    // Tags replace the list held here and the tab adapter's only when the reply has
                    // some, so a tap on the grid reads the tag it shows.
                    if ( (null != ((DiseaseListBean) baseBean).getDiseaseTagList()) && (0 != ((DiseaseListBean) baseBean).getDiseaseTagList().size()) ){
                        tabList = ((DiseaseListBean) baseBean).getDiseaseTagList();
                        tabAdapter.addData(tabList);
                    }
                }
            }else {
                // Any status other than 200 shows a no-data toast, and the tag grid and lists keep
                // their previous contents.
                ToastAlone.show("暂无数据");
                dismissLoading();
            }
            }

            // 请求完成
            dismissLoading();
            // 结束刷新
            completeRefresh();
        }
    }

    @Override
    public void onLoadDataFailed(String tag) {
        // A failed request shows a toast and clears the loading and refresh states, but leaves
        // every list unchanged.
        super.onLoadDataFailed(tag);
        ToastAlone.show("没有数据！");
        dismissLoading();
        // 结束刷新
        completeRefresh();
    }

    /**
     * 解析数据
     */
    @Override
    public BaseBean parseData(String data) {
        // Any exception thrown while Gson parses the text is printed and null is returned, so a
        // malformed reply yields null rather than a partly filled bean.
        DiseaseListBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data,DiseaseListBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    /**
     * 搜索框的监听事件
     */
    class watcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clearing the box restores the full list of the active tab, and row taps read that
            // list again.
            if (s.length() == 0){
                isSearch = false;   //不显示搜索列表
                if (isSlow){
                    diseaseAdapter.addData(slowList);
                }else {
                    diseaseAdapter.addData(normalList);
                }
            }
            else if (s.length() > 0 && (!s.toString().equals("")))
            {
                String keyword = s.toString();
                searchList.clear(); // 清空搜索的列表
                if (isSlow){
                    // LITERAL makes the keyword match as plain characters, so a keyword such as
                    // "a+b" matches only the text a+b and not a regular expression.
                    Pattern pattern = Pattern.compile(keyword, Pattern.LITERAL);
                    for (int i = 0; i < slowList.size(); i++){
                        DiseaseBean disease = slowList.get(i);
                        Matcher matcher = pattern.matcher(disease.getName());
                        // find() matches the keyword anywhere in the name, not only at its start.
                        // Only the active tab's list is searched.
                        if (matcher.find()){
                            searchList.add(disease);
                        }
                    }
                }else {
                    Pattern pattern = Pattern.compile(keyword, Pattern.LITERAL);
                    for (int i = 0; i < normalList.size(); i++){
                        DiseaseBean disease = normalList.get(i);
                        Matcher matcher = pattern.matcher(disease.getName());
                        if (matcher.find()){
                            searchList.add(disease);
                        }
                    }
                }
                // The flag is set before the adapter switches, so taps on the filtered rows index
                // searchList.
                isSearch = true;
                diseaseAdapter.addData(searchList);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 监听数据是否完成
     */
    Handler handler = new Handler() {
        // The Handler is created with the activity, so its messages run on the main thread and can
        // touch the views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent 1500 ms after a pull-up. onRefreshComplete is called directly here as well,
                // and then completeRefresh runs its guarded check.
                case 0:
                    diseaseListView.onRefreshComplete();
                    ToastAlone.show("已显示全部数据!");
                    completeRefresh();
                    break;
                case 1:
                    // resultList holds only the latest response; each item goes to slowList when
                    // its type is 0, otherwise to normalList. Both are emptied first, so a
                    // refresh replaces their rows.
                    slowList.clear();
                    normalList.clear();
                    // For response types [0, 1, 0], slowList gets the first and third items and
                    // normalList gets the second.
                    for (int i = 0; i < resultList.size(); i++){
                        if (resultList.get(i).getType() == 0){
                            slowList.add(resultList.get(i));
                        }else {
                            normalList.add(resultList.get(i));
                        }
                    }
                    // The adapter keeps the list it shows (the tab's or the search's), which taps read.
                    diseaseAdapter.notifyDataSetChanged();
                    dismissLoading();

                    break;

            }
        }};


}
