/*
 * Lists community health stations in two groups: those found near the stored location or by name
 * search, and those the user is bound to. initData asks the application for a location and reads
 * coordinates and an address from SPUtil. It then starts either a name search (when the "from"
 * extra is "SEARCH") or a nearby search, and requests the bound list too. Search replies refill
 * stationList in onLoadDataSuccess, where the whichThing field tells nearby (1) from name (2)
 * mode. The bound list has its own listener and fills mystationList and the heading.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.MyStationAdapter;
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

public class MyStationActivity extends BaseActivity implements  View.OnClickListener{
    private ImageView backImg,searchImg;
    private NoScrollListView StatonListView,myStationListview;
    private  LinearLayout nostationLin;
    private EditText searchEt;
    /**
     * whichThing is the mode of the last search sent: 1 for nearby, 2 for by name.
     * onLoadDataSuccess reads it when a reply arrives, so it reflects the latest request rather
     * than the one being answered.
     */
    private int whichThing;
    private StationListAdapter stationListAdapter;
    private MyStationAdapter myStationAdapter;
    /**
     * stationList backs the nearby/search list and is replaced by each search reply.
     */
    private ArrayList<StationBean> stationList = new ArrayList<StationBean>();
    /**
     * mystationList backs the bound-station list and is replaced by the bound-station reply.
     */
    private ArrayList<StationBean> mystationList = new ArrayList<StationBean>();
    /**
     * These are read from SPUtil in initData and are empty strings when nothing is stored.
     */
    private String latitude,lontitude,address;
    private TextView locationTv,bangTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_station);
        backImg = (ImageView) findViewById(R.id.mystation_back_img);
        searchImg = (ImageView) findViewById(R.id.my_station_search_img);
        // bangTv is the heading above the bound list; getMyStation switches it between the bound
        // and not-bound text.
        bangTv= (TextView) findViewById(R.id.my_station_title_tv);
        locationTv = (TextView) findViewById(R.id.my_station__about_me_addre_tv);
        myStationListview = (NoScrollListView) findViewById(R.id.my_station_listview);
        StatonListView = (NoScrollListView) findViewById(R.id.my_station_search_station_listview);
        searchEt = (EditText) findViewById(R.id.my_station_search_et);
        nostationLin = (LinearLayout) findViewById(R.id.my_station_no_station_lin);


        // Both adapters start on empty lists; replies reach them through addData.
        stationListAdapter = new StationListAdapter(mContext,stationList);
        StatonListView.setAdapter(stationListAdapter);
        myStationAdapter= new MyStationAdapter(mContext,mystationList);
        myStationListview.setAdapter(myStationAdapter);

    }

    /**
     * Sets the heading to the same not-bound text that getMyStation uses when no stations come
     * back.
     */
    public void setNoStation(){
        bangTv.setText("您还未绑定的社区卫生服务机构");
    }
    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the soft keyboard before searching, using the window token of the view
                // that currently has focus.
                InputMethodManager inputMethodManager = (InputMethodManager) searchEt.getContext().getSystemService(
                        mContext.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mContext
                        .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (searchEt.getText().toString().trim().length()!=0){
                    whichThing=2;
                    getData(null,null,searchEt.getText().toString().trim(),whichThing);
                }else{
                    ShowPop("内容不能为空");
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        myStationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext,ServeCenterActivity.class);
                in.putExtra("title",mystationList.get(position).getName());
                // The id is saved in SPUtil as well as passed in the intent, so the stored value
                // matches the last station opened from either list.
                SPUtil.getInstance().putInt("serve_id",mystationList.get(position).getId());
                in.putExtra("serve_id",mystationList.get(position).getId());
                startActivity(in);
            }
        });
        StatonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext,ServeCenterActivity.class);
                in.putExtra("serve_id",stationList.get(position).getId());
                in.putExtra("title",stationList.get(position).getName());
                SPUtil.getInstance().putInt("serve_id",stationList.get(position).getId());
                startActivity(in);
            }
        });
    }

    @Override
    protected void initData() {
        // A location is requested first, but the values read below are whatever SPUtil holds at
        // this moment.
        MyApplication.getLocation();
        latitude= SPUtil.getInstance().getString("latitude","");
        lontitude=SPUtil.getInstance().getString("longitude","");
        address = SPUtil.getInstance().getString("location_add","");
        // An empty stored address leaves the layout's own text in place.
        if(address!=null&&address.length()!=0){
            locationTv.setText(address);
        }
        String from = getIntent().getStringExtra("from");
        String keyword = getIntent().getStringExtra("keyword");
        // from is null-checked first, so a missing extra takes the nearby branch. A SEARCH start
        // uses the keyword extra as the station name.
        if (from!=null&&from.equals("SEARCH")){
            whichThing=2;
            getData(null,null,keyword,whichThing);
        }else{
            whichThing=1;
            // The address is passed in, but the nearby request sends only the two coordinates.
            getData(latitude,lontitude,address,whichThing);
        }
        // The bound-station request runs alongside the search request, and their replies may
        // arrive in either order.
        getMyStation();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mystation_back_img:
                finish();
                break;
            case R.id.my_station_search_img:
                // This is the same check as the keyboard action: a non-empty trimmed query starts
                // a name search, otherwise a popup asks for input.
                if (((searchEt.getText().toString().trim())!=null)&&(searchEt.getText().toString().trim().length()!=0)){
                    whichThing=2;
                    getData(null,null,searchEt.getText().toString().trim(),whichThing);
                }else{
                    ShowPop("内容不能为空");
                }

                break;
        }

    }

    /**
     * Sends one of two requests chosen by whichThing: 1 posts lngStr/latStr to the nearby
     * endpoint, and 2 posts the text as stationName to the search endpoint. Both use this activity
     * as the listener, so replies go to onLoadDataSuccess and parseData below.
     */
    private void getData(String latitude,String lontitude,String address , int whichThing) {
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("");
            return;
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            if (whichThing == 1) {
                // Concatenating with "" sends the text "null" if a coordinate is null.
                paramslist.add(new BasicNameValuePair("lngStr",lontitude + ""));
                paramslist.add(new BasicNameValuePair("latStr", latitude + ""));
                RequestServerTask task = new RequestServerTask(mContext,"http://api.example/healthynestnew/app/station-near.html", paramslist, this);
                task.execute(BaseBean.class);
            } else if (whichThing ==2){
                paramslist.add(new BasicNameValuePair("stationName",address));
                RequestServerTask task = new RequestServerTask(mContext,"http://api.example/healthynestnew/app/station-search.html", paramslist, (this));
                task.execute(BaseBean.class);
            }
            // The loading dialog opens only when the network check passed.
            showLoading();
        }
    }
    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // Replies that are not a StationListBean, such as null from parseData, change nothing
        // here.
        if (baseBean != null & baseBean instanceof StationListBean) {
            // Every reply replaces the rows on screen; a reply without stationList shows none.
            stationList = ((StationListBean) baseBean).getStationBeanArrayList();
            if (stationList == null)
                stationList = new ArrayList<StationBean>();
            stationListAdapter.addData(stationList);
            // In nearby mode, a 200 reply with no stations shows the empty-state panel; a name
            // search never shows it.
            if (whichThing ==1){
                if (200 == (((StationListBean) baseBean).getStatus())) {
                    if (stationList!=null&&stationList.size()!=0){
                        stationListAdapter.addData(stationList);
                    }else{
                        nostationLin.setVisibility(View.VISIBLE);
                    }
                    // The dialog closes on every StationListBean reply in these two modes,
                    // whatever the status.
                    dismissLoading();
                }else{
                    dismissLoading();
                }
            }else if (whichThing ==2){
                if (200 == (((StationListBean) baseBean).getStatus())) {
                    if (stationList!=null&&stationList.size()!=0){
                        stationListAdapter.addData(stationList);
                    }
                    dismissLoading();
                }else{
                    dismissLoading();
                }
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
        // Any parse exception is printed and null is returned.
        StationListBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, StationListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
    /**
     * Requests the stations bound to the user, sending the stored coordinates. It uses its own
     * listener, so the reply does not pass through onLoadDataSuccess. It opens no loading dialog
     * itself, but its reply calls dismissLoading like the search replies do.
     */
    private void getMyStation(){
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("没有网络");
            return;
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("lngStr",lontitude + ""));
            paramslist.add(new BasicNameValuePair("latStr", latitude + ""));
            RequestServerTask task = new RequestServerTask(mContext,
                    "http://api.example/healthynestnew/app/bound-station.html", paramslist, new RequestServerTask.OnRequestServerResultListener() {
                @Override
                public void onLoadDataSuccess(BaseBean baseBean) {
                    // A failed parse gives null, which RequestServerTask hands to onLoadDataFailed instead.
                    if (200 == (((StationListBean) baseBean).getStatus())) {
                        mystationList = ((StationListBean) baseBean).getStationBeanArrayList();
                        // A 200 reply with stations fills the bound list and shows the bound
                        // heading; an empty or missing list shows the not-bound heading.
                        if (mystationList!=null&&mystationList.size()!=0){
                            myStationAdapter.addData(mystationList);
                            bangTv.setText("您已绑定的社区卫生服务机构");
                        }else{
                            bangTv.setText("您还未绑定的社区卫生服务机构");
                        }
                        dismissLoading();
                    }else{
                        dismissLoading();
                        ToastAlone.show("暂无数据");
                        bangTv.setText("您还未绑定的社区卫生服务机构");
                    }
                }
                @Override
                public void onLoadDataFailed(String tag) {
                }
                @Override
                public BaseBean parseData(String data) {
                    // Any parse exception is printed and null is returned.
                    StationListBean bean = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        bean = gson.fromJson(data, StationListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bean;
                }
            });
            task.execute(BaseBean.class);
        }
    }
    }
