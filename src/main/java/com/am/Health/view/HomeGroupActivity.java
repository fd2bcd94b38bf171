/*
 * Shows a family-doctor team's detail: its lead doctor, service-area tabs, member doctors and a
 * sign-up button whose role depends on the user's signing state. Each onResume empties the tab
 * list and calls getData, which posts the intent's id to the team-detail endpoint through
 * RequestServerTask, with this activity as callback. parseData turns the reply into a
 * HomeGroupBean, onLoadDataSuccess copies its parts into fields, and message 0 on the handler
 * pushes them into the views. onClick then reads the fields that pass filled in (docId, teamId,
 * stationId, phone, isSignTeam, callPhone) to dial the team, open a doctor or start signing.
 */
package com.am.Health.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.HomeGroupAdapter;
import com.am.Health.adapter.TabAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.HomeGroupBean;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.bean.ImageUtils;
import com.am.Health.customview.CircleImageView;
import com.am.Health.customview.NoScrollGridView;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 家庭医疗详情
 */

public class HomeGroupActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private TextView titleTv, departTv, introTv;
    private TextView hopeTv;
    private TextView homeTitle;
    private NoScrollListView doctorListView;
    private NoScrollGridView tabGridView;
    private TabAdapter tabAdapter;
    /**
     * Area tags shown in tabGridView. The same list is given to TabAdapter in initData, emptied in
     * onResume and refilled by the handler from the team's area string.
     */
    private ArrayList<String> tabList = new ArrayList<>();
    private HomeGroupAdapter homeGroupAdapter;
    //数据源
    private List<HospitalExpertBean> doctorList;
    private HospitalExpertBean hospitalExpertBean;
    /**
     * Starts as an empty entity, so the handler's null check passes before any reply arrives.
     * onLoadDataSuccess replaces it with the reply's team, which may be null.
     */
    private HomeGroupBean.TeamEntity teamEntity = new HomeGroupBean.TeamEntity();
    /**
     * Filled by the handler from the reply: teamId and stationId go to the sign-up page, and docId
     * goes to the lead doctor's detail page.
     */
    private int teamId, docId, stationId;
    private RelativeLayout docRe;
    private LinearLayout signLin, reSignLin;
    private Button okBtn;
    private CircleImageView headImg;
    private int hope;

    ImageLoader imgLoader;
    DisplayImageOptions options;

    private String from;
    /**
     * id comes from the intent extra and is sent as the request parameter. whichThing picks the
     * endpoint in getData and the branch in onLoadDataSuccess, and onResume sets it to 1.
     */
    private int id, whichThing;
    /**
     * A value of 1 makes the handler grey out and disable okBtn. For a logged-in click, 0 opens
     * the sign-up page and any other value shows the one-team-only popup.
     */
    private int isSignTeam;
    //是否已经签约 0未签   1已签 2取消签约请电话咨询 3重新签约
    private int isSign;
    private String phone;
    /**
     * Set true only in the isSign 2 branch, and only when phone is non-empty; it switches okBtn
     * from signing up to dialing.
     */
    private boolean callPhone = false;
    private boolean isHomeGroup = false;
    //刷新列表
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //设置头像
            	if (hospitalExpertBean != null && hospitalExpertBean.getPic()!=null&&hospitalExpertBean.getPic().length() != 0) {
					String url = "http://www.health-server.example/healthynestnew/pic/" + hospitalExpertBean.getPic() + ".html";
					imgLoader.displayImage(url, headImg, options);
				}
                    if (hospitalExpertBean != null) {
                        titleTv.setText(hospitalExpertBean.getName());
                        introTv.setText(hospitalExpertBean.getIntroduct());
                        teamId = hospitalExpertBean.getTeamId();
                        docId = hospitalExpertBean.getId();
                        departTv.setText(hospitalExpertBean.getPosition());
                        if (teamEntity != null) {
                            // A null area becomes an empty string; splitting that on ';' gives one
                            // empty element, which the next check replaces with 暂无. For example,
                            // "A;B" gives two tabs, and null gives the single tab 暂无.
                            String[] tabs = (teamEntity.getArea() == null ? "" : teamEntity.getArea()).trim().split(";");
                            if(tabs !=null && tabs.length != 0) {
                                if (tabs[0] == null || tabs[0].length() == 0) {
                                    tabs[0] = "暂无";
                                }
                            }

                            // Inserting at index i appends in order, because onResume emptied
                            // tabList before this load.
                            for (int i = 0; i < tabs.length; i++) {
                                tabList.add(i, tabs[i]);
                            }
                            homeTitle.setText(teamEntity.getName());
                            stationId = teamEntity.getStationId();
                            isSign = teamEntity.getIsSign();
                            phone = teamEntity.getPhone() == null ? null : teamEntity.getPhone().trim();
                        }

                        // This runs before the isSign branches, so states 2 and 3 make okBtn
                        // clickable and blue again. With isSign 0 the grey, disabled button stays
                        // visible.
                        if (isSignTeam == 1) {
                            okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
                            okBtn.setText("我要签约");
                            okBtn.setClickable(false);
                        }

                        // Maps isSign to the views shown. 0 shows only okBtn, 1 shows only
                        // signLin, 2 shows okBtn as a call button, and 3 shows okBtn plus
                        // reSignLin; any other value leaves visibility as it was.
                        if (isSign == 0) {
                            //没有签约
                            okBtn.setVisibility(View.VISIBLE);
                            signLin.setVisibility(View.GONE);
                            reSignLin.setVisibility(View.GONE);
                        } else if (isSign == 1) {
                            okBtn.setVisibility(View.GONE);
                            signLin.setVisibility(View.VISIBLE);
                            reSignLin.setVisibility(View.GONE);
                        } else if (isSign == 2) {
                            okBtn.setVisibility(View.VISIBLE);
                            okBtn.setText("电话咨询");
                            reSignLin.setVisibility(View.GONE);
                            signLin.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(phone)) {
                                callPhone = true;
                            }
                            okBtn.setClickable(true);
                            okBtn.setBackgroundResource(R.drawable.round_button_confirm_blue);
                        } else if (isSign == 3) {
                            okBtn.setVisibility(View.VISIBLE);
                            signLin.setVisibility(View.GONE);
                            reSignLin.setVisibility(View.VISIBLE);
                            okBtn.setClickable(true);
                            okBtn.setBackgroundResource(R.drawable.round_button_confirm_blue);
                        }
                        tabAdapter.addData(tabList);
                    }

                    // The doctor list is passed on only when it has entries, so an empty or
                    // missing list leaves the adapter unchanged.
                    if (doctorList != null && doctorList.size() != 0) {
                        homeGroupAdapter.addData(doctorList);
                    }
                    dismissLoading();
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
        // The doctor adapter is built with doctorList, which is still null here, and receives data
        // later through addData in the handler.
        setContentView(R.layout.activity_home_group);
        homeTitle = (TextView) findViewById(R.id.home_group_detail_title);
        backImg = (ImageView) findViewById(R.id.home_group_detail_back_img);
        tabGridView = (NoScrollGridView) findViewById(R.id.home_group_area_disease_tab);
        doctorListView = (NoScrollListView) findViewById(R.id.home_group_doctor_listview);
        headImg = (CircleImageView) findViewById(R.id.home_group_detail_head_img);
        signLin = (LinearLayout) findViewById(R.id.doctor_detail_lin3);
        reSignLin = (LinearLayout) findViewById(R.id.doctor_detail_lin5);
        titleTv = (TextView) findViewById(R.id.home_group_detail_title_tv);
        docRe = (RelativeLayout) findViewById(R.id.doctor_detail_re);
        departTv = (TextView) findViewById(R.id.home_group_detail_area_tv);
        introTv = (TextView) findViewById(R.id.home_group_detail_intro_tv);
        okBtn = (Button) findViewById(R.id.home_group_deatil_ok);
        homeGroupAdapter = new HomeGroupAdapter(mContext, doctorList);
        doctorListView.setAdapter(homeGroupAdapter);
        imgLoader = ImageLoader.getInstance();
        // 判断ImageLoader是否初始化
        if (!imgLoader.isInited()) {
            // 工具类,加载ImageLoader的属性
            ImageUtils.initImageLoader(mContext);
        }
        options = ImageUtils.getDisplayImageOptions();
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        docRe.setOnClickListener(this);
        // position indexes doctorList, so the rows must match the list the handler passed to the
        // adapter.
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext, DoctorDetailActivity.class);
                in.putExtra("id", doctorList.get(position).getId());
                in.putExtra("from", "home_group");
                in.putExtra("type", "nurse");
                startActivity(in);
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is missing, and 0 is then sent as the team id.
        id = getIntent().getIntExtra("id", 0);
        from = getIntent().getStringExtra("from");
        if (from != null && from.equals("com_off")) {

        }
        // Only a caller that passes from = home_group sets isHomeGroup, which TabAdapter receives
        // when it is built.
        if (from != null && from.equals("home_group")) {
            isHomeGroup = true;
        }
        tabAdapter = new TabAdapter(mContext, tabList,isHomeGroup);
        tabGridView.setAdapter(tabAdapter);
    }

    /**
     * With no network only a toast appears: no request is sent and no loading indicator starts.
     * Otherwise whichThing 1 or 2 builds one request sending the id as "id", and the reply returns
     * through this activity's parseData and onLoadDataSuccess or onLoadDataFailed.
     */
    private void getData(int id, int whichThing) {
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            if (whichThing == 1) {
                paramslist.add(new BasicNameValuePair("id", "" + id));
                RequestServerTask task = new RequestServerTask(
                        this,
                        "http://www.health-server.example/healthynestnew/app/team-detail.html",
                        paramslist, this);
                task.execute(BaseBean.class);
            } else if (whichThing == 2) {
                paramslist.add(new BasicNameValuePair("id", "" + id));
                RequestServerTask task = new RequestServerTask(
                        this,
                        "http://www.health-server.example/healthynestnew/app/hope.html",
                        paramslist, this);
                task.execute(BaseBean.class);
            }
            showLoading();
        }
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        if (baseBean != null && baseBean instanceof HomeGroupBean) {
            if (whichThing == 1) {
                if (200 == ((HomeGroupBean) baseBean).getStatus() || 406 == ((HomeGroupBean) baseBean).getStatus()) {
                    hospitalExpertBean = ((HomeGroupBean) baseBean).getStationDoctor();
                    doctorList = ((HomeGroupBean) baseBean).getStationDoctorList();
                    teamEntity = ((HomeGroupBean) baseBean).getTeam();
                    isSignTeam = ((HomeGroupBean) baseBean).getIsSignTeam();
                    // All view work is left to the handler through message 0, which also ends
                    // loading.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    ToastAlone.show("暂无数据");
                    dismissLoading();
                }
            } else if (whichThing == 2) {
                // For the whichThing 2 request, only status 200 ends loading here.
                if (200 == ((HomeGroupBean) baseBean).getStatus()) {
                    dismissLoading();
                }
            }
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
        HomeGroupBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, HomeGroupBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_group_detail_back_img:
                finish();
                break;
            case R.id.doctor_detail_re:
                Intent in = new Intent(mContext, DoctorDetailActivity.class);
                in.putExtra("id", docId);
                in.putExtra("from", "home_group");
                in.putExtra("type", "doc");
                startActivity(in);
                break;
            case R.id.home_group_deatil_ok:
                // callPhone takes priority over the sign-up flow. ACTION_DIAL opens the dialer
                // with the number filled in but does not place the call.
                if (callPhone) {
                    if (TextUtils.isEmpty(phone)) {
                        ToastAlone.show("抱歉，没有该家医团队电话");
                    } else {
                        Intent intent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                } else {
                    // Login state is read from the stored loginFlag, which is false when never
                    // set. A logged-in user with isSignTeam 0 goes to the sign-up web page for
                    // this team and station; other logged-in users get a popup.
                    if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
                        if (isSignTeam == 0) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("from","family_permission");
                            intent.putExtra("team_id",teamId);
                            intent.putExtra("station_id",stationId);
                            startActivity(intent);
                        } else {
                            ShowPopSmall("您已签约家庭医生服务，每名用户仅可签约一个家医团队进行服务");
                        }
                    } else {
                        ShowPopToSign("您还未登录，是否去登录？");
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        whichThing = 1;
        if (tabList != null && tabList.size() != 0) {
            tabList.clear();
        }
        getData(id, whichThing);

    }
}
