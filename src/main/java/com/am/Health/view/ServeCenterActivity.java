/*
 * Shows one service center's page. An intent supplies the center's id and title, and one request
 * returns its hospitals, experts, notices, departments, services, care teams and station details.
 * The reply is parsed with Gson into ServeCenterBean and stored in the list fields. A Handler
 * message then fills the adapters, folds the long grids to a few entries and hides empty sections.
 * The same request path follows and unfollows the center, with the shared whichThing field telling
 * the reply handler which request it is answering, and the follow state sets the order of the page
 * sections.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.DoctorlListAdapter;
import com.am.Health.adapter.HomeDoctorlListAdapter;
import com.am.Health.adapter.HospitalListAdapter;
import com.am.Health.adapter.NoticeAdapter;
import com.am.Health.adapter.OfficeGridviewAdapter;
import com.am.Health.adapter.ServeGridviewAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.HospitalEntityBean;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.bean.ServeCenterBean;
import com.am.Health.customview.CenterSlideShowView;
import com.am.Health.customview.NoScrollGridView;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.pop.PopWinTwo;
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

/**
 * 服务中心
 */
public class ServeCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImg,mapImg,noticeImg,serveMoreImg,homeMoreImg,teamMoreImg,selectDocImg,docDateImg;
    private TextView PageTitle,addressTv,phoneTv,cardTv,dateTv,noServe,noOff,noGroup;
    /**
     * Section containers that resetView detaches and re-adds in a different order under mainLin;
     * noHosLin and the no* text views are the empty-state placeholders shown in place of a
     * section.
     */
    private LinearLayout noticeLin,expertLin,hospitalLin,serverLin,depertLin,stationLin,homeDocLin,mainLin,noHosLin;
    private FrameLayout frameLayout;
    private Button attentionBtn;
    private HospitalListAdapter hospitalListAdapter;
    private DoctorlListAdapter doctorlListAdapter;
    private NoticeAdapter noticeAdapter;
    private HomeDoctorlListAdapter  expertAdapter;
    private OfficeGridviewAdapter officeGridviewAdapter;
    private ServeGridviewAdapter serveGridviewAdapter;

    private CenterSlideShowView centerSlideShowView;
    //listview
    private NoScrollListView noticeListView,doctorListView,hospitalListView,teamListview;
    private NoScrollGridView serveGridView,homeGridView;

    /**
     * The lists stay null until a page-load reply assigns them from the bean. Each folded list
     * holds only the first 3 or 7 entries shown while its section is collapsed, and it is filled
     * only when the full list is longer than that.
     */
    private ArrayList<HospitalEntityBean> hospitalList;
    private ArrayList<ServeCenterBean.StationAnnounceListEntity> noticeList;
    private ArrayList<ServeCenterBean.StationDepartmentListEntity> homeList;
    private ArrayList<ServeCenterBean.StationDepartmentListEntity> homeFoldedList=new ArrayList<>();
    private ArrayList<ServeCenterBean.StationServiceListEntity> serveList,serveFoldedList=new ArrayList<>();
    private ArrayList<ServeCenterBean.TeamListEntity> teamList,teamFoldedList=new ArrayList<>();
    private ArrayList<HospitalExpertBean> doctorList;


    /**
     * serveId comes from the intent and is sent as the stationId request parameter. stationId is
     * the id of the returned station entity and is passed to notice screens. follow comes from the
     * server, and only 0 and 1 change what the follow button does.
     */
    private int serveId,stationId,follow;

    private String title,latitute,longitude;
    private ServeCenterBean.StationEntity stationEntity;
    private PopWinTwo popWinTwo;
    /**
     * Each flag is true while its section shows the full list, and each more-button tap flips it.
     */
    private boolean serveMore=false,homeMore=false,teamMore=false;
    /**
     * When true, onResume reloads the page; a care-team tap sets it, and the other navigation taps
     * clear it.
     */
    private boolean isRefrush=false;
    /**
     * Set false when a follow request is sent and true when the unfollow confirmation opens.
     */
    private boolean isAtten=false;

    public boolean isAtten() {
        return isAtten;
    }

    public void setIsAtten(boolean isAtten) {
        this.isAtten = isAtten;
    }

    public int getServeId() {
        return serveId;
    }

    /**
     * Changing serveId affects only the requests sent afterwards; views already filled are not
     * reloaded.
     */
    public void setServeId(int serveId) {
        this.serveId = serveId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The section containers found here must be children of mainLin, because resetView re-adds
        // them to it after clearing it.
        setContentView(R.layout.activity_servecenter1);
        centerSlideShowView=(CenterSlideShowView) findViewById(R.id.fragment_home_slideshowview);
        mainLin=(LinearLayout)findViewById(R.id.home_lin);
        PageTitle=(TextView)findViewById(R.id.serve_center_title);
        noticeLin=(LinearLayout)findViewById(R.id.notice_title);
        expertLin=(LinearLayout)findViewById(R.id.expert_news);
        hospitalLin=(LinearLayout)findViewById(R.id.hospital_news);
        serverLin=(LinearLayout)findViewById(R.id.server_news);
        depertLin=(LinearLayout)findViewById(R.id.department_news);
        stationLin=(LinearLayout)findViewById(R.id.center_address_lin);
        homeDocLin=(LinearLayout)findViewById(R.id.home_doc_lin);
        frameLayout=(FrameLayout)findViewById(R.id.frameLayout);
        noHosLin=(LinearLayout)findViewById(R.id.serve_hospital_none_lin);
        backImg=(ImageView)findViewById(R.id.center_back_img);
        attentionBtn=(Button)findViewById(R.id.server_center_ok);
        serveMoreImg=(ImageView)findViewById(R.id.center_serve_more_img);
        homeMoreImg=(ImageView)findViewById(R.id.center_home_more_img);
        noticeImg=(ImageView)findViewById(R.id.center_notice_more);
        teamMoreImg=(ImageView)findViewById(R.id.center_doctor_more_img);
        addressTv=(TextView)findViewById(R.id.center_address_tv);
        phoneTv=(TextView)findViewById(R.id.center_phone_tv);
        cardTv=(TextView)findViewById(R.id.center_card_tv);
        dateTv=(TextView)findViewById(R.id.center_clock_tv);
        mapImg=(ImageView)findViewById(R.id.imageView13);
        selectDocImg=(ImageView)findViewById(R.id.center_doctor_select_img);
        docDateImg=(ImageView)findViewById(R.id.center_doctor_date_img);

        noticeListView=(NoScrollListView)findViewById(R.id.center_notice_listview);
        doctorListView=(NoScrollListView)findViewById(R.id.center_doctor_listview);
        hospitalListView=(NoScrollListView)findViewById(R.id.center_hospital_listview);



        serveGridView=(NoScrollGridView)findViewById(R.id.center_serve_gridview);
        homeGridView=(NoScrollGridView)findViewById(R.id.center_home_gridview);
        teamListview=(NoScrollListView)findViewById(R.id.center_home_doctor_listview);
        noServe=(TextView)findViewById(R.id.serve_center_no_serve_tv);
        noOff=(TextView)findViewById(R.id.serve_center_no_off_tv);
        noGroup=(TextView)findViewById(R.id.serve_center_no_group_tv);



        // The list fields are assigned only in onLoadDataSuccess, so an adapter built before the
        // first reply receives a null list; its contents arrive later through addData in the
        // handler.
        hospitalListAdapter=new HospitalListAdapter(mContext,hospitalList);
        doctorlListAdapter=new DoctorlListAdapter(mContext,teamList);
        noticeAdapter=new NoticeAdapter(mContext,noticeList);
        expertAdapter=new HomeDoctorlListAdapter(mContext,doctorList,"center",false,true);
        serveGridviewAdapter=new ServeGridviewAdapter(mContext,serveList);
        officeGridviewAdapter=new OfficeGridviewAdapter(mContext,homeList);

        noticeListView.setAdapter(noticeAdapter);
        doctorListView.setAdapter(expertAdapter);
        hospitalListView.setAdapter(hospitalListAdapter);
        serveGridView.setAdapter(serveGridviewAdapter);
        homeGridView.setAdapter(officeGridviewAdapter);
        teamListview.setAdapter(doctorlListAdapter);

        //没有滚动
        noticeListView.setFocusable(false);
        doctorListView.setFocusable(false);
        hospitalListView.setFocusable(false);
        serveGridView.setFocusable(false);
        homeGridView.setFocusable(false);
        teamListview.setFocusable(false);
    }

    @Override
    protected void initListenner() {
        // Plain clicks all go through onClick below, which switches on the view id.
        backImg.setOnClickListener(this);
        serveMoreImg.setOnClickListener(this);
        homeMoreImg.setOnClickListener(this);
        noticeImg.setOnClickListener(this);
        teamMoreImg.setOnClickListener(this);
        selectDocImg.setOnClickListener(this);
        docDateImg.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);
        mapImg.setOnClickListener(this);
        addressTv.setOnClickListener(this);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A notice tap clears isRefrush so that returning here does not reload the page.
                isRefrush=false;
                Intent in = new Intent(mContext, FreeServeActivity.class);
                in.putExtra("from","notice");
                in.putExtra("station_id",stationId);
                // The notice id is sent both as id and as serve_id.
                in.putExtra("id",noticeList.get(position).getId());
                in.putExtra("serve_id",noticeList.get(position).getId());
                in.putExtra("message_title",noticeList.get(position).getTitle());
                startActivity(in);
            }
        });
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isRefrush=false;
                Intent in = new Intent(mContext, DoctorDetailActivity.class);
                in.putExtra("id",doctorList.get(position).getId());
                in.putExtra("type","expert");
                startActivity(in);
            }
        });
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isRefrush=false;
                Intent in = new Intent(mContext, HospitalActivity.class);
                in.putExtra("id",hospitalList.get(position).getId());
                // Besides the extra, the hospital id is saved through SPUtil under hospital_id.
                SPUtil.getInstance().putInt("hospital_id", hospitalList.get(position).getId());
                startActivity(in);
            }
        });
        serveGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isRefrush=false;
                Intent in = new Intent(mContext, CommunityOfficeActivity.class);
                in.putExtra("serve_id",homeList.get(position).getId());
                startActivity(in);
            }
        });
        teamListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This tap sets isRefrush, so coming back from the care-team screen triggers a
                // full reload in onResume.
                isRefrush=true;
                Intent in = new Intent(mContext, HomeGroupActivity.class);
                in.putExtra("id",teamList.get(position).getId());
                in.putExtra("from","home_group");
                startActivity(in);
            }
        });

    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the station id.
        serveId=getIntent().getIntExtra("serve_id",0);
        title=getIntent().getStringExtra("title");
        PageTitle.setText(title);
        // The field must be set before getData, because onLoadDataSuccess reads the field, not the
        // parameter, to decide how to read the reply.
        whichThing=1;
        getData(whichThing);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefrush starts false, so this reloads only after a care-team detail was opened.
        if(isRefrush){
            whichThing=1;
            getData(whichThing);
        }
    }

    @Override
    public void onClick(View v) {
        // Most navigation branches clear isRefrush so that coming back does not reload the page.
        switch (v.getId()){
            case R.id.center_notice_more: //公告
                isRefrush=false;
                Intent in = new Intent(mContext, NoticeActivity.class);
                in.putExtra("serve_id",serveId);
                in.putExtra("station_id",stationId);
                startActivity(in);
                break;
            case R.id.center_doctor_select_img: //搜索医生
                isRefrush=false;
                Intent intent2 = new Intent(mContext, SelectDoctorActivity.class);
                intent2.putExtra("serve_id",serveId);
                startActivity(intent2);
                break;
            case R.id.center_doctor_date_img:  //预约挂号
                isRefrush=false;
                Intent in2 = new Intent(mContext, DateDoctorActivity.class);
                in2.putExtra("serve_id",serveId);
                startActivity(in2);
                break;
            case R.id.center_serve_more_img:
                // The folded list has exactly 7 entries only when the handler found more than 7
                // services; with 7 or fewer it stays empty and the tap does nothing. Example: with
                // 10 services the grid first shows 7; the first tap shows all 10 and sets
                // serveMore, and the next tap goes back to 7.
                if(serveFoldedList!=null&&serveFoldedList.size()==7){
                if(serveMore){
                    serveGridviewAdapter.addData(serveFoldedList);
                    serveMoreImg.setBackgroundResource(R.drawable.more_down);
                    serveMore=serveMore?false:true;
                }else{
                    serveGridviewAdapter.addData(serveList);
                    serveMoreImg.setBackgroundResource(R.drawable.more_up);
                    serveMore=serveMore?false:true;
                }
                }
                break;
            case R.id.center_home_more_img:
                // Same toggle for departments, with a fold size of 3.
                if(homeFoldedList!=null&&homeFoldedList.size()==3){
                    if(homeMore){
                        officeGridviewAdapter.addData(homeFoldedList);
                        homeMoreImg.setBackgroundResource(R.drawable.more_down);
                        homeMore=homeMore?false:true;
                    }else{
                        officeGridviewAdapter.addData(homeList);
                        homeMoreImg.setBackgroundResource(R.drawable.more_up);
                        homeMore=homeMore?false:true;
                    }
                }
                break;
            case R.id.center_back_img:
                finish();
                break;
            case R.id.center_doctor_more_img: //home doctor
                // Same toggle for care teams, with a fold size of 3.
                if(teamFoldedList!=null&&teamFoldedList.size()==3){
                    if(teamMore){
                        doctorlListAdapter.addData(teamFoldedList);
                        teamMoreImg.setBackgroundResource(R.drawable.more_down);
                        teamMore=teamMore?false:true;
                    }else{
                        doctorlListAdapter.addData(teamList);
                        teamMoreImg.setBackgroundResource(R.drawable.more_up);
                        teamMore=teamMore?false:true;
                    }
                }
                break;
            case R.id.server_center_ok:
                // Both follow actions need the loginFlag preference; without it only a toast is
                // shown.
                if(SPUtil.getInstance().getBoolean("loginFlag",false)) {
                    // follow 0 sends the follow request at once. follow 1 first asks for
                    // confirmation, and the dialog's confirm button sends the unfollow request.
                    if(follow==0){
                        whichThing=2;
                        isAtten=false;
                        getData(whichThing);
                    }else if(follow==1){
                        isAtten=true;
                        ShowPopTwo("确定取消关注？");
                    }
                }else{
                    ToastAlone.show("抱歉，您还未登录，请先登录");
                }
                break;
            case R.id.center_address_tv:
            // The address text and the map image share one branch, which opens route planning with
            // the station's coordinates, the page title and the address.
            case R.id.imageView13:
                isRefrush=false;
                MyApplication.getLocation();
                Intent intent = new Intent(mContext, RoutePlanDemo.class);
                // The coordinates are set only once the handler has shown station details; before
                // that they are null.
                intent.putExtra("latitude",latitute);
                intent.putExtra("longitude",longitude);
                intent.putExtra("point",PageTitle.getText().toString().trim());
                intent.putExtra("point_address",addressTv.getText().toString().trim());
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /** type 1 :  获取数据 2： 关注  3： 取消关注  */
    private int whichThing;
    /**
     * whichThing 1 loads the page, 2 follows and 3 unfollows, and every branch sends serveId as
     * stationId. The parameter shadows the field of the same name, so callers set the field first,
     * and the reply is matched against the field. With no network only a toast is shown, and no
     * loading indicator appears.
     */
    private void getData(int whichThing) {
        if(!NetUtils.isNetworkAvaliable(this)){
            ToastAlone.show("网络异常");
        }else{
            if(whichThing==1){
                List<NameValuePair> paramslist = new ArrayList<>();
                paramslist.add(new BasicNameValuePair("stationId", ""+serveId));
                RequestServerTask task = new RequestServerTask(this, "http://www.healthapp.example/healthynestnew/app/station.html", paramslist, this);
                task.execute(BaseBean.class);
            }else if(whichThing==2){
                List<NameValuePair> paramslist = new ArrayList<>();
                paramslist.add(new BasicNameValuePair("stationId", ""+serveId));
                RequestServerTask task = new RequestServerTask(this, "http://www.healthapp.example/healthynestnew/app/user-station.html", paramslist, this);
                task.execute(BaseBean.class);
            }else if(whichThing==3){
                List<NameValuePair> paramslist = new ArrayList<>();
                paramslist.add(new BasicNameValuePair("stationId", ""+serveId));
                RequestServerTask task = new RequestServerTask(this, "http://www.healthapp.example/healthynestnew/app/user-station-delete.html", paramslist, this);
                task.execute(BaseBean.class);
            }
            // The indicator is dismissed in each status branch of onLoadDataSuccess, by the
            // handler after a page load, and in onLoadDataFailed.
            showLoading();
        }
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // A reply is acted on only when parseData produced a ServeCenterBean; a null from a failed
        // parse passes through without touching the views.
        if (baseBean != null) {
            if(baseBean instanceof ServeCenterBean){
                if(whichThing==1){
                    // Status 406, which the follow branch treats as not logged in, still carries
                    // page data here, so the page also loads for users who are not logged in.
                    if(200==((ServeCenterBean)baseBean).getStatus()||406==((ServeCenterBean)baseBean).getStatus()){
                        follow=((ServeCenterBean)baseBean).getFollow();
                        // The previous list objects are emptied before the fields are pointed at
                        // the new lists from the bean.
                        if(hospitalList!=null&&hospitalList.size()!=0){
                            hospitalList.clear();
                        }
                        if(doctorList!=null&&doctorList.size()!=0){
                            doctorList.clear();
                        }
                        if(noticeList!=null&&noticeList.size()!=0){
                            noticeList.clear();
                        }
                        if(homeList!=null&&homeList.size()!=0){
                            homeList.clear();
                        }
                        if(serveList!=null&&serveList.size()!=0){
                            serveList.clear();
                        }
                        if(teamList!=null&&teamList.size()!=0){
                            teamList.clear();
                        }

                        // From here on, the more toggles and item taps index into the lists of the
                        // latest reply.
                        hospitalList=((ServeCenterBean)baseBean).getHospitalList();
                        doctorList=((ServeCenterBean)baseBean).getHospitalExpertList();
                        noticeList=((ServeCenterBean)baseBean).getStationAnnounceList();
                        homeList=((ServeCenterBean)baseBean).getStationDepartmentList();
                        serveList=((ServeCenterBean)baseBean).getStationServiceList();
                        teamList=((ServeCenterBean)baseBean).getTeamList();
                        stationEntity=((ServeCenterBean)baseBean).getStation();

                        // View updates are deferred to the handler, which is bound to the looper
                        // of the thread that created the activity.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }else{
                        dismissLoading();
                    }
                }else if(whichThing==2){
                    if(200==((ServeCenterBean)baseBean).getStatus()){
                        // follow is updated locally after success, so the next button tap offers
                        // unfollow without a reload.
                        follow=1;
                        attentionBtn.setText("取消关注");
                        dismissLoading();
                        ShowPop("关注成功");
                        resetView(true);
                        // Records through SPUtil, under isrefrush, that the set of followed
                        // centers changed.
                        SPUtil.getInstance().putBoolean("isrefrush", true);
                    }else if(203==((ServeCenterBean)baseBean).getStatus()){
                        // Status 203 gets the follow-limit message and leaves follow unchanged.
                        ShowPopSmall("关注失败，您最多可以关注5个社区");
                        dismissLoading();
                    }else if(406==((ServeCenterBean)baseBean).getStatus()){
                        ToastAlone.show("抱歉，您还未登录，请先登录");
                        dismissLoading();
                    }else{
                        dismissLoading();
                    }
                }else if(whichThing==3){
                    if(200==((ServeCenterBean)baseBean).getStatus()){
                        // Mirror of the follow branch: follow returns to 0 and the layout goes
                        // back to the unfollowed order.
                        follow=0;
                        attentionBtn.setText("关注");
                        dismissLoading();
                        ShowPop("取消关注成功");
                        resetView(false);
                        SPUtil.getInstance().putBoolean("isrefrush", true);
                    }else if(203==((ServeCenterBean)baseBean).getStatus()){
                        ShowPopSmall("关注失败，您最多可以关注5个社区");
                        dismissLoading();
                    }else{
                        dismissLoading();
                    }
                }
            }
        }
    }


    @Override
    public void onLoadDataFailed(String tag) {
        // A failed request of any kind ends with the same toast and closes the loading indicator.
        super.onLoadDataFailed(tag);
        ToastAlone.show("没有数据！");
        dismissLoading();
    }

    @Override
    public BaseBean parseData(String data) {
        // Every reply is parsed as ServeCenterBean, whichever request it answers; a parse failure
        // is logged and yields null.
        ServeCenterBean bean=null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, ServeCenterBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Only message 0 is handled; it is posted after a successful page load. It applies the follow
     * state, fills each adapter and switches empty sections to their placeholders.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Any follow value other than 0 is shown as followed.
                    if (follow==0) {
                        attentionBtn.setText("关注");
                        resetView(false);
                    } else {
                        attentionBtn.setText("取消关注");
                        resetView(true);
                    }

                    if(noticeList!=null&&noticeList.size()!=0){
                        noticeAdapter.addData(noticeList);
                    }else{
                        noticeLin.setVisibility(View.GONE);
                    }
                    // With more than 3 departments, the first 3 are shown and the more button
                    // stays. Otherwise all are shown, the button is hidden, and an empty list
                    // swaps the section for its placeholder. Example: 5 departments fold to
                    // entries 0 to 2.
                    if(homeList!=null&&homeList.size()>3){
                        homeFoldedList.clear();
                        for(int i=0;i<3;i++){
                            homeFoldedList.add(i,homeList.get(i));
                        }
                        officeGridviewAdapter.addData(homeFoldedList);
                    }else{
                        officeGridviewAdapter.addData(homeList);
                        homeMoreImg.setVisibility(View.GONE);
                        if(homeList==null||homeList.size()==0){
                            noOff.setVisibility(View.VISIBLE);
                            depertLin.setVisibility(View.GONE);
                        }
                    }
                    // Services fold at 7 instead of 3.
                    if(serveList!=null&&serveList.size()>7){
                        serveFoldedList.clear();
                        for(int i=0;i<7;i++){
                            serveFoldedList.add(i,serveList.get(i));
                        }
                        serveGridviewAdapter.addData(serveFoldedList);
                    }else{
                        serveGridviewAdapter.addData(serveList);
                        serveMoreImg.setVisibility(View.GONE);
                        serveMoreImg.setMaxHeight(0);
                        if(serveList==null||serveList.size()==0){
                            noServe.setVisibility(View.VISIBLE);
                            serverLin.setVisibility(View.GONE);
                        }
                    }
                    // Care teams fold at 3. The more button is made invisible only when the list
                    // is empty, so with 1 to 3 teams it stays visible, but the toggle guard keeps
                    // it from changing anything.
                    if(teamList!=null&&teamList.size()>3){
                        teamFoldedList.clear();
                        for(int i=0;i<3;i++){
                            teamFoldedList.add(i,teamList.get(i));
                        }
                        doctorlListAdapter.addData(teamFoldedList);
                    }else{
                        doctorlListAdapter.addData(teamList);
                        if(teamList==null||teamList.size()==0){
                            noGroup.setVisibility(View.VISIBLE);
                            teamMoreImg.setVisibility(View.INVISIBLE);
                            homeDocLin.setVisibility(View.GONE);
                        }
                    }
                    // Station details also supply the coordinates used by the route screen and the
                    // stationId passed to notice screens.
                    if (stationEntity!=null) {
                        addressTv.setText(stationEntity.getAddress());
                        phoneTv.setText(stationEntity.getPhone());
                        cardTv.setText("医保编码：" + stationEntity.getHealthNum());
                        // Business time replaces the layout's text only when it is not blank.
                        if(stationEntity.getBusinessTime()!=null&&stationEntity.getBusinessTime().trim().length()!=0){
                            dateTv.setText(stationEntity.getBusinessTime().trim());
                        }
                        longitude=stationEntity.getLongitude();
                        latitute=stationEntity.getLatitude();
                        stationId= stationEntity.getId();
                    }

                    if(doctorList!=null&&doctorList.size()!=0){
                        expertAdapter.addData(doctorList);
                    }else{
                        expertLin.setVisibility(View.GONE);
                    }
                    // Unlike notices and experts, the hospital adapter receives the list even when
                    // it is null or empty.
                    hospitalListAdapter.addData(hospitalList);
                    if(hospitalList==null||hospitalList.size()==0){
                        noHosLin.setVisibility(View.VISIBLE);
                        hospitalLin.setVisibility(View.GONE);
                    }
                    dismissLoading();
                    break;
            }
        }
    };

    /**
     * flag true is the followed layout: notices and experts come first and station details move to
     * the bottom. false puts station details right after the banner. Every child is removed first,
     * because addView rejects a view that still has a parent. attentionBtn stays last in both
     * orders.
     */
    private void resetView(boolean flag){
        if(!flag){
            mainLin.removeAllViews();
            mainLin.addView(frameLayout);
            mainLin.addView(stationLin);
            mainLin.addView(hospitalLin);
            mainLin.addView(serverLin);
            mainLin.addView(noticeLin);
            mainLin.addView(expertLin);
            mainLin.addView(depertLin);
            mainLin.addView(homeDocLin);
            mainLin.addView(attentionBtn);
        }else{
            mainLin.removeAllViews();
            mainLin.addView(frameLayout);
            mainLin.addView(noticeLin);
            mainLin.addView(expertLin);
            mainLin.addView(hospitalLin);
            mainLin.addView(serverLin);
            mainLin.addView(depertLin);
            mainLin.addView(homeDocLin);
            mainLin.addView(stationLin);
            mainLin.addView(attentionBtn);
        }
    }

    //自己定义的弹出框
    public void ShowPopTwo(String newsStr) {
        // A new dialog is built on each call and kept in popWinTwo so the click listener can
        // dismiss it; it is centered over the view with id main.
        popWinTwo = new PopWinTwo(mContext, ClickListener, newsStr);
        //显示窗口
        popWinTwo.showAtLocation(this.findViewById(R.id.main), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置

    }

    /**
     * Confirm sets whichThing to 3 and sends the unfollow request before closing the dialog;
     * cancel only closes it.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popWinOne_ok_tv:
                    whichThing=3;
                    getData(whichThing);
                    popWinTwo.dismiss();
                    break;
                case R.id.popWinTwo_cancel_tv:  //取消
                    popWinTwo.dismiss();
                    break;

                default:
                    break;
            }

        }
    };
}
