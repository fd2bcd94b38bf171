/*
 * Shows the home screen: free activities in a grid, service stations and health knowledge in two
 * lists, and a family-doctor team panel. Data comes either from a server request, parsed by Gson
 * into a HomeBean, or, with no network, from four local DAO tables. Both paths end by posting
 * message 0 to a Handler, which fills the adapters, sets the titles and team panel, and rewrites
 * the tables so a later offline start shows the latest data. The shared fields activeList,
 * stationList, senseBeanList and teamEntity carry data from the loader to the handler and then to
 * the click handlers, which index them by row position. A saved "isrefrush" flag makes onResume
 * load again, and the handler clears that flag.
 */
package com.am.Health.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.HomeGridviewAdapter;
import com.am.Health.adapter.HomeKonwledgeListAdapter;
import com.am.Health.adapter.HomeServeListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.HomeBean;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.ServeBean;
import com.am.Health.bean.senseBean;
import com.am.Health.customview.HomeSlideShowView;
import com.am.Health.customview.NoScrollGridView;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.db.activeDao;
import com.am.Health.db.senseDao;
import com.am.Health.db.stationDao;
import com.am.Health.db.teamDao;
import com.am.Health.http.RequestServerTask;
import com.am.Health.pop.PopWinOne;
import com.am.Health.utils.DateUtil;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.am.Health.view.FreeServeActivity;
import com.am.Health.view.HomeGroupActivity;
import com.am.Health.view.ServeCenterActivity;
import com.am.Health.view.SignActivity;
import com.am.Health.view.WebViewActivity;
import com.am.Health.view.WebViewDocSerActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Passed as the callback to RequestServerTask, so parseData, onLoadDataSuccess and
 * onLoadDataFailed run for the request made in initData. It is also the click listener for the
 * views wired in setListener, which is why onClick switches on view ids.
 */
public class HomeFragment extends BackHandledFragment {
    private View view;
    private HomeSlideShowView  homeSlideShowView;
    private ImageView addServeImg;
    private ImageView doctorImg;
    private TextView doctorArea;
    private TextView doctorName;
    private TextView doctorTitle;
    private TextView serveTitle;
    private TextView konwledgeTitle;
    private TextView serveOneTv;
    private TextView serveTwoTv;
    private TextView serveThreeTv;
    private TextView serveFourTv;
    private TextView serveFiveTv;
    private TextView serveSixTv;
    private LinearLayout serveOneLin;
    private LinearLayout serveTwoLin;
    private LinearLayout serveThreeLin;
    private LinearLayout serveFourLin;
    private LinearLayout serveFiveLin;
    private LinearLayout serveSixLin;
    private LinearLayout addServeLin;
    private LinearLayout activityLin;
    private ImageView serveOneImg;
    private ImageView serveTwoImg;
    private ImageView serveThreeImg;
    private ImageView serveFourImg;
    private ImageView serveFiveImg;
    private ImageView serveSixImg;
    private ImageView linImg;
    private Button signButton;
    private ArrayList<ServeBean> serveList = new ArrayList<>();
    private List<senseBean>konwList = new ArrayList<>();
    private NoScrollListView konwledgeListvew;
    private NoScrollListView serveListview;
    /**
     * Null until initData fills it, so the knowledge adapter is first built over a null list.
     * Knowledge-row clicks index into this list.
     */
    private List<senseBean> senseBeanList;
    /**
     * Null until initData fills it. Activity-grid clicks index into this list by position.
     */
    private List<HomeBean.ActiveListEntity> activeList;
    /**
     * Starts empty rather than null, and is replaced as a whole by the cache or the reply. The
     * sign button opens its first entry when no team is signed.
     */
    private List<HomeBean.StationListEntity> stationList = new ArrayList<>();
    /**
     * Starts as a blank entity rather than null. Until a cache load or reply replaces it, onClick
     * takes its team-present branches.
     */
    private HomeBean.TeamEntity teamEntity = new HomeBean.TeamEntity();
    private HomeKonwledgeListAdapter konwledgeListAdapter;
    private HomeServeListAdapter serveListAdapter;
    private HomeGridviewAdapter gridviewAdapter;
    private PopWinOne popWinOne;
    private TextView teamTv1;
    private TextView teamTv2;
    private TextView teamTv3;
    private TextView teamTv4;
    private ImageView doctorRightImg;
    private ImageView doctorRightImg2;
    private String startTime;
    private String endTimeStr;
    /**
     * Set only in the handler when a team is shown, so it stays null until then.
     */
    private String phoneNum;
    /**
     * The team's work-hour bounds in epoch milliseconds, built by the handler from today's date
     * and the team's hour strings. All four stay 0 until a team is shown.
     */
    private long startTimeL;
    private long endTimeL;
    private long nowTimeL;
    private String nowTime;
    /**
     * The first 11 characters of the formatted time at view creation. They are prefixed to the
     * team's hour strings so each bound falls on that day.
     */
    private String dateStr;
    private long miStartTimeL;
    private long miEndTimeL;
    private String miStartTime;
    private String miEndTime;
    /**
     * True only when the last shown data had at least one station. It is persisted by the handler
     * and passed to FreeServeActivity on activity clicks.
     */
    private boolean has_attention=false;
    private NoScrollGridView homeServeGridview;
    private int stationId;
    private RelativeLayout homeDocRe;
    private RelativeLayout konwledgeOneRe;
    private RelativeLayout konwledgeTwoRe;
    private RelativeLayout konwledgeThreeRe;
    /**
     * Shared image-loader instance and display options, used by the handler to load the doctor's
     * picture.
     */
    ImageLoader imgLoader;
    DisplayImageOptions options;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field below must be bound before setListener runs, because setListener
        // attaches listeners to them and then starts loading data.
        view = inflater.inflate(R.layout.fragment_home, null);
        activityLin= (LinearLayout) view.findViewById(R.id.home_fragment_free);
        homeDocRe= (RelativeLayout) view.findViewById(R.id.home_doctor_re);
        serveTitle= (TextView) view.findViewById(R.id.home_serve_title);
        konwledgeTitle= (TextView) view.findViewById(R.id.home_knowledge_title);
        konwledgeListvew= (NoScrollListView)view.findViewById(R.id.home_my_knowledge_listview);
        serveListview= (NoScrollListView) view.findViewById(R.id.home_my_serve_listview);
        homeServeGridview= (NoScrollGridView) view.findViewById(R.id.home_serve_gridview);
        doctorImg= (ImageView) view.findViewById(R.id.home_doctor_img);
        doctorArea= (TextView) view.findViewById(R.id.home_doctor_group_area_tv);
        doctorTitle= (TextView) view.findViewById(R.id.home_doctor_group_title_tv);
        doctorName= (TextView) view.findViewById(R.id.home_doctor_group_name_tv);
        signButton= (Button) view.findViewById(R.id.home_doctor_sign_btn);
        doctorRightImg= (ImageView) view.findViewById(R.id.home_doctor_group_sign_img);
        doctorRightImg2= (ImageView) view.findViewById(R.id.home_doctor_group_right_img);
        linImg= (ImageView) view.findViewById(R.id.home_doctor_line_img);
        addServeImg = (ImageView) view.findViewById(R.id.home_my_serve_imag);
        teamTv1= (TextView) view.findViewById(R.id.home_doctor_tv1);
        teamTv2= (TextView) view.findViewById(R.id.home_doctor_tv2);
        teamTv3= (TextView) view.findViewById(R.id.home_doctor_tv3);
        teamTv4= (TextView) view.findViewById(R.id.home_doctor_tv4);

        // The adapters wrap the list fields as they are at this moment. Later data reaches them
        // through addData in the handler, not through these references.
        serveListAdapter = new HomeServeListAdapter(getActivity(), stationList);
        konwledgeListAdapter = new HomeKonwledgeListAdapter(getActivity(), senseBeanList);
        gridviewAdapter = new HomeGridviewAdapter(getActivity(), activeList);
        homeServeGridview.setAdapter(gridviewAdapter);
        serveListview.setAdapter(serveListAdapter);
        konwledgeListvew.setAdapter(konwledgeListAdapter);
        // initData runs inside setListener. In both paths it only queues a message or starts a
        // task, so the rest of this method finishes before the handler reads the titles, imgLoader
        // or options.
        setListener();
        nowTimeL=System.currentTimeMillis();
        nowTime=DateUtil.timestampToDate(nowTimeL+"");
        dateStr=nowTime.substring(0, 11);
        // Sets placeholder titles by login state. The handler overwrites serveTitle, and also
        // konwledgeTitle when there are no stations, once data is shown.
        if(SPUtil.getInstance().getBoolean("loginFlag",false)){
            konwledgeTitle.setText("为您定制的专属保健知识");
            serveTitle.setText("您的社区卫生服务站点正在开展以下免费活动");

        }else{
            konwledgeTitle.setText("健康常识不容忽视");
            serveTitle.setText("您和家人可能正在错过的免费服务");
        }
        // The loader is initialised only once for the process. Later fragments reuse it.
        imgLoader= ImageLoader.getInstance();
        if(!imgLoader.isInited()){
           ImageUtils.initImageLoader(getActivity());
        }
        options= ImageUtils.getDisplayImageOptions();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Always returns false; this fragment does no back-press handling of its own.
     */
    @Override
    public boolean onBackPressed() {

        return false;
    }

    /**
     * Wires the row and button clicks, then starts the first data load. Listeners are set before
     * any data exists, so a click before loading ends sees whatever the list fields hold at that
     * time.
     */
    private void setListener() {
        addServeImg.setOnClickListener(this);
        signButton.setOnClickListener(this);
        homeDocRe.setOnClickListener(this);
        serveListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Station rows open only for a logged-in user; otherwise a "please log in first"
               // toast is shown. The position is used directly as an index into stationList.
               if(SPUtil.getInstance().getBoolean("loginFlag",false)){
                   Intent in=new Intent(getActivity(), ServeCenterActivity.class);
                   in.putExtra("serve_id",stationList.get(position).getId());
                   in.putExtra("title",stationList.get(position).getName());
                   // The chosen station id is also saved in SPUtil under "serve_id", alongside the
                   // intent extra.
                   SPUtil.getInstance().putInt("serve_id",stationList.get(position).getId());
                   startActivity(in);
               }else{
                   ToastAlone.show("请先登录");
               }

            }
        });
        // Activity cells open FreeServeActivity with the source tag "active". The current
        // has_attention value and the item's station id are passed along with it.
        homeServeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(getActivity(), FreeServeActivity.class);
                in.putExtra("serve_id",activeList.get(position).getId());
                in.putExtra("from","active");
                in.putExtra("message_title",activeList.get(position).getName());
                in.putExtra("has_attention",has_attention);
                in.putExtra("station_id",activeList.get(position).getStationId());
                startActivity(in);

            }
        });
        // Knowledge rows open the same FreeServeActivity with the source tag "knowladge". They
        // pass no attention or station extras.
        konwledgeListvew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(getActivity(), FreeServeActivity.class);
                in.putExtra("serve_id",senseBeanList.get(position).getId());
                in.putExtra("from","knowladge");
                in.putExtra("message_title",senseBeanList.get(position).getTitle());
                startActivity(in);
            }
        });
        initData();
    }

    /**
     * Loads home data from the local tables when offline, or from the server otherwise. Both
     * routes end in the same handler message, and the online route reaches it through
     * onLoadDataSuccess.
     */
    private void initData() {
        if(!NetUtils.isNetworkAvaliable(getActivity())){
            ToastAlone.show("没有网络");
            activeDao activedao=new activeDao(getActivity());
            // Each DAO returns the rows last written by the handler, so offline mode shows the
            // most recently shown data.
            activeList = activedao.queryForAll();
            senseDao sensedao=new senseDao(getActivity());
            senseBeanList = sensedao.queryForAll();
            stationDao stationdao=new stationDao(getActivity());
            stationList = stationdao.queryForAll();
            // A failing team query is printed and ignored. teamEntity then keeps its previous
            // value.
            try {
                teamDao teamdao=new teamDao(getActivity());
                teamEntity = teamdao.queryForAll();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cache is shown as a reply is, by the handler; an empty team table gives a blank
            // entity (id 0), which is no team.
            if (teamEntity != null && teamEntity.getId() == 0)
                teamEntity = null;
            // Queued to the handler, not run inline. The handler then writes these cached rows
            // back to their tables.
            Message message=new Message();
            message.what=0;
            getHandler.get().sendMessage(message);
        }else{
            // The request carries no parameters. It is executed with BaseBean.class, and
            // showLoading stays up until the handler or an error path dismisses it.
            List<NameValuePair> paramslist = new ArrayList<>();
            RequestServerTask task = new RequestServerTask(getActivity(),
                    "http://www.health-server.example/healthynestnew/app/index.html", paramslist, this);
            task.execute(BaseBean.class);
            showLoading();
        }
    }

    /**
     * Copies the four parts of a HomeBean reply into the shared fields and hands rendering to the
     * handler. It does nothing when the fragment is no longer added.
     */
    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // A reply that comes after the fragment has left its screen is dropped.
        if (baseBean != null && isAdded()) {
            if (baseBean instanceof HomeBean) {
                // Status 200 and status 406 are treated the same way: both replace all four fields
                // and render.
                if (200 == ((HomeBean) baseBean).getStatus()) {
                        activeList=((HomeBean) baseBean).getActiveList();
                        stationList=((HomeBean) baseBean).getStationList();
                        teamEntity=((HomeBean) baseBean).getTeam();
                        senseBeanList=((HomeBean) baseBean).getSenseList();
                        Message message=new Message();
                        message.what=0;
                        getHandler.get().sendMessage(message);


                }else if(406==((HomeBean) baseBean).getStatus()){
                    activeList=((HomeBean) baseBean).getActiveList();
                    stationList=((HomeBean) baseBean).getStationList();
                    teamEntity=((HomeBean) baseBean).getTeam();
                    senseBeanList=((HomeBean) baseBean).getSenseList();
                    Message message=new Message();
                    message.what=0;
                    getHandler.get().sendMessage(message);

                }else {
                    // Any other status shows a "request failed" toast and removes the loading
                    // indicator. The fields keep their previous data.
                    ToastAlone.show("请求失败！");
                    dismissLoading();
                }

            }
        }
    }

    /**
     * After a failed request, shows a "no data" toast and removes the loading indicator, but only
     * while the fragment is still added.
     */
    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        if (!isAdded())
            return;
        ToastAlone.show("没有数据！");
        dismissLoading();

    }

    /**
     * Turns the server's JSON text into a HomeBean with Gson.
     */
    @Override
    public BaseBean parseData(String data) {
        HomeBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, HomeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if Gson throws; the stack trace is printed first.
        return bean;

    }
    public  long getTimestamp() throws ParseException {
        long l=0;
        //定义时间格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date1 = formatter.parse("2009/12/11 00:00:00");
        Date date2 = formatter.parse("1970/01/01 08:00:00");
        if(date1.getTime()-date2.getTime()>0){
            l =date1.getTime()-date2.getTime();
        }else{
            l =date2.getTime()-date1.getTime();
        }
        // 返回零到九百九十九的随机数
        return (int)(Math.random()*1000);
    }
    /**
     * Routes clicks from the three views registered in setListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_my_serve_imag: {
                Intent in=new Intent(getActivity(),WebViewActivity.class);
                in.putExtra("from","insurance");
                startActivity(in);

                break;
            }
            // The doctor panel opens the team page only when a team is known. Otherwise a pop-up
            // asks the user to sign with a family-doctor team first.
            case R.id.home_doctor_re:
                if(teamEntity!=null){
                    Intent homeIn = new Intent(getActivity(), HomeGroupActivity.class);
                    homeIn.putExtra("id",teamEntity.getId());
                    homeIn.putExtra("from", "home_group");
                    startActivity(homeIn);
                }else{
                    ShowPop("请先签约家医团队");
                }
                break;
            // Logged-in users with a team get a phone call inside working hours. Without a team,
            // they go to the first station, or to the doctor-service web page when there is no
            // station. Logged-out users always get that web page.
            case R.id.home_doctor_sign_btn:
                if(SPUtil.getInstance().getBoolean("loginFlag", false)){
                    // Refreshes the current time on each tap, so the working-hours check uses the
                    // moment of the click.
                    nowTimeL=System.currentTimeMillis();
                    if (teamEntity != null) {
                        // A team with no phone number shows a pop-up instead of dialing.
                        if (phoneNum == null || phoneNum.equals("")) {
                            if (teamEntity != null) {
                                ShowPop("该团队还未绑定电话");
                            } else {
                                Intent intent = new Intent(getActivity(), WebViewDocSerActivity.class);
                                intent.putExtra("from", "doctorService");
                                startActivity(intent);
                            }
                        } else {
                            // Dialing is allowed strictly inside the morning span (start to midday
                            // start) or the afternoon span (midday end to end). For example, with
                            // bounds 08:00, 12:00, 14:00 and 17:00, a tap at 10:00 dials. A tap at
                            // 13:00, or at exactly 08:00, shows the "not working hours" toast.
                            if((nowTimeL>startTimeL&&nowTimeL<miStartTimeL)||(nowTimeL>miEndTimeL&&nowTimeL<endTimeL)){
                                phoneNum=phoneNum.trim();
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed and the user places the call.
                                Intent intent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+phoneNum));
                                getActivity().startActivity(intent);
                            }else{
                                ToastAlone.show("抱歉，非上班时间，无法拨打电话");
                            }

                        }
                    } else {
                        if (stationList == null || stationList.size() == 0) {
                            Intent intent = new Intent(getActivity(), WebViewDocSerActivity.class);
                            intent.putExtra("from", "doctorService");
                            startActivity(intent);
                        } else {
                            // With no team, the first station is opened, and its id is stored in
                            // SPUtil just as a station-row click would store it.
                            Intent in = new Intent(getActivity(), ServeCenterActivity.class);
                            in.putExtra("serve_id", stationList.get(0).getId());
                            in.putExtra("title", stationList.get(0).getName());
                            SPUtil.getInstance().putInt("serve_id", stationList.get(0).getId());
                            startActivity(in);
                        }
                    }
                }else{
                    Intent intent = new Intent(getActivity(), WebViewDocSerActivity.class);
                    intent.putExtra("from", "doctorService");
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that calls get(), and the
     * ThreadLocal gives each thread its own Handler. When called from the main thread, messages
     * are handled there after the current callback returns.
     */
    final ThreadLocal<Handler> getHandler = new ThreadLocal<Handler>() {
        @Override
        protected Handler initialValue() {
            return new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            if(teamEntity!=null){
                            }
                            // A non-empty activity list fills the grid and replaces the cached
                            // activity table.
                            if(activeList!=null&&activeList.size()!=0){
                                gridviewAdapter.addData(activeList);
                                serveTitle.setText("您的社区卫生服务站点正在开展以下免费活动");
                                // deleteAll runs only when queryForAll returns non-null. Every
                                // item is then added, so the table holds this reply's activities.
                                activeDao activedao=new activeDao(getActivity());
                                if(activedao.queryForAll()!=null){
                                    activedao.deleteAll();
                                }
                                for(int i=0;i<activeList.size();i++){
                                    activedao.add(activeList.get(i));
                                }

                            }else{
                                // With no activities, the title says the station has none, and the
                                // cached activity table is left as it was.
                                serveTitle.setText("您绑定的社区卫生服务站点暂无免费活动");
                                gridviewAdapter.addData(activeList);
                            }

                            // A non-empty station list fills the list view, marks has_attention
                            // true in memory and in SPUtil, and replaces the cached station table.
                            if(stationList!=null&&stationList.size()!=0){
                                serveListAdapter.addData(stationList);
                                has_attention=true;
                                SPUtil.getInstance().putBoolean("has_attention",has_attention);
                                stationDao stationdao=new stationDao(getActivity());
                                if(stationdao.queryForAll()!=null){
                                    stationdao.deleteAll();
                                }
                                for(int i=0;i<stationList.size();i++){
                                    stationdao.add(stationList.get(i));
                                }

                            }else{
                                // With no stations, has_attention becomes false and both titles go
                                // back to the logged-out wording. The cached station table is
                                // kept.
                                has_attention=false;
                                SPUtil.getInstance().putBoolean("has_attention",has_attention);
                                konwledgeTitle.setText("健康常识不容忽视");
                                serveTitle.setText("您和家人可能正在错过的免费服务");
                                serveListAdapter.addData(stationList);

                            }

                            // A known team hides the line image and the four placeholder texts. It
                            // then shows the team's name, area and doctor, and relabels the sign
                            // button as a phone-consultation action.
                            if(teamEntity!=null){
                                linImg.setVisibility(View.GONE);
                                teamTv1.setVisibility(View.GONE);
                                teamTv2.setVisibility(View.GONE);
                                teamTv3.setVisibility(View.GONE);
                                teamTv4.setVisibility(View.GONE);
                                doctorTitle.setText(teamEntity.getName());
                                doctorArea.setText("负责区域： " + teamEntity.getArea()+"");
                                doctorName.setText("主管医生： " + teamEntity.getDoctorName() + "");
                                doctorName.setVisibility(View.VISIBLE);
                                doctorArea.setVisibility(View.VISIBLE);
                                doctorTitle.setVisibility(View.VISIBLE);
                                // Each bound is dateStr followed by one of the team's hour
                                // strings. DateUtil then turns that full date-time into
                                // milliseconds for the check in onClick.
                                startTime=dateStr+teamEntity.getStartTime();
                                endTimeStr=dateStr+teamEntity.getEndTime();
                                miEndTime=dateStr+teamEntity.getMiddleEndTime();
                                miStartTime=dateStr+teamEntity.getMiddleStartTime();
                                startTimeL=DateUtil.dateToTimestamp(startTime);
                                endTimeL=DateUtil.dateToTimestamp(endTimeStr);
                                miStartTimeL=DateUtil.dateToTimestamp(miStartTime);
                                miEndTimeL=DateUtil.dateToTimestamp(miEndTime);
                                // Stored beside the hour bounds, so the sign button always uses
                                // hours and phone from the same team.
                                phoneNum = teamEntity.getPhone();
                                signButton.setText("电话咨询");
                                // The picture is requested only when the team has a non-empty
                                // picture name, which is built into the image URL.
                                if(teamEntity.getDoctorPic()!=null&&teamEntity.getDoctorPic().length()!=0){
                                    String url = "http://www.health-server.example/healthynestnew/pic/"+ teamEntity.getDoctorPic() + ".html";
                                    imgLoader.displayImage(url, doctorImg, options);
                                }

                                // Replaces the single cached team row. A failure is printed and
                                // ignored, and the panel stays filled either way.
                                teamDao teamdao=new teamDao(getActivity());
                                try {
                                    if(teamdao.queryForAll()!=null){
                                        teamdao.deleteAll();
                                    }
                                    teamdao.add(teamEntity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Knowledge items replace the sense table, as the other three tables do.
                            if(senseBeanList==null||senseBeanList.size()==0){

                            }else{
                                konwledgeListAdapter.addData(senseBeanList);
                                senseDao sensedao=new senseDao(getActivity());
                                // Unlike the other tables, the sense table is cleared without
                                // first checking queryForAll.
                                sensedao.deleteAll();
                                for(int i=0;i<senseBeanList.size();i++){
                                    sensedao.add(senseBeanList.get(i));
                                }
                            }
                            // Rendering is done, so the loading indicator is removed. The refresh
                            // flag is cleared so onResume does not reload until something sets it
                            // again.
                            dismissLoading();
                            SPUtil.getInstance().putBoolean("isrefrush", false);
                            break;
                    }
                }
            };
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the OK view of popWinOne by closing the pop-up, opening SignActivity and finishing
     * the host activity, so the user does not come back to this screen.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popWinOne_ok_tv:
                    popWinOne.dismiss();
                    startActivity(new Intent(getActivity(), SignActivity.class));
                    getActivity().finish();
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reloads data on return only when "isrefrush" is set in SPUtil. The handler resets the flag
     * after rendering, so each time the flag is set it triggers one reload that reaches the
     * handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(SPUtil.getInstance().getBoolean("isrefrush",false)){
            initData();
        }
    }
}
