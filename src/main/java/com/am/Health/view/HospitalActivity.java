/*
 * Shows one hospital's detail: its name, a list of departments and a list of experts. initData
 * reads the hospital id from the intent, and getData posts it to the hospital endpoint through
 * RequestServerTask. parseData turns the reply into a HospitalBean, onLoadDataSuccess stores both
 * lists and sets the title, and message 0 on the handler passes the lists to their adapters. Row
 * clicks open a department or an expert page from the stored lists, so they rely on that load
 * having finished.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.HomeDoctorlListAdapter;
import com.am.Health.adapter.OfficeListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DepartmentBean;
import com.am.Health.bean.HospitalBean;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.customview.NoScrollListView;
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
 * 医院详情
 */
public class HospitalActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backImg;
    private TextView titleTv;
    private NoScrollListView homeListView,doctorListView;
    private OfficeListAdapter officeListAdapter;
    private HomeDoctorlListAdapter doctorlListAdapter;
    /**
     * Both lists stay null until a status-200 reply arrives. The adapters are built with these
     * nulls in initView and get data only through addData.
     */
    private ArrayList<DepartmentBean> departmentList;
    private ArrayList<HospitalExpertBean> expertList;
    
  //如果没有医生
    private LinearLayout noDocLin;

    /**
     * Hospital id taken from the intent; it is 0 when the extra is absent.
     */
    private int id;
    //刷新列表
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    officeListAdapter.addData(departmentList);
                    doctorlListAdapter.addData(expertList);
                    // noDocLin is made visible only here, and only when expertList is null or
                    // empty.
                    if(expertList == null || expertList.size() == 0){
                    	noDocLin.setVisibility(View.VISIBLE);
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
        setContentView(R.layout.activity_hpspital);
        backImg = (ImageView) findViewById(R.id.hospital_back_img);
        titleTv = (TextView) findViewById(R.id.hospital_title);
        homeListView = (NoScrollListView) findViewById(R.id.hospital_home_listview);
        doctorListView = (NoScrollListView) findViewById(R.id.hospital_doctor_listview);
        noDocLin = (LinearLayout) findViewById(R.id.hospital_no_doc_lin);
        officeListAdapter = new OfficeListAdapter(mContext,departmentList);
        doctorlListAdapter = new HomeDoctorlListAdapter(mContext,expertList,"hospital",true,false);
        homeListView.setAdapter(officeListAdapter);
        doctorListView.setAdapter(doctorlListAdapter);
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext,OfficeActivity.class);
                // position indexes departmentList, and the id of that entry is passed on as
                // serve_id.
                in.putExtra("serve_id",departmentList.get(position).getId());
                startActivity(in);
            }
        });

        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext,DoctorDetailActivity.class);
                // Reads expertList by position, matching the rows the adapter received.
                in.putExtra("id",expertList.get(position).getId());
                in.putExtra("type","expert");
                startActivity(in);
            }
        });
    }

    @Override
    protected void initData() {
        // Unlike the team screen, this screen loads once here rather than on every resume.
        id = getIntent().getIntExtra("id",0);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hospital_back_img:
                finish();
                break;
            default:
                break;
        }
    }

    //获取医院详情
    private void getData() {
        // With no network only a toast appears: no request is sent and no loading indicator
        // starts.
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<>();
            paramslist.add(new BasicNameValuePair("id", "" + id));
            RequestServerTask task = new RequestServerTask(
                    this,
                    "http://www.health-server.example/healthynestnew/app/hospital.html",
                    paramslist, this);
            task.execute(BaseBean.class);
            showLoading();
        }
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        // Only a HospitalBean with status 200 updates the screen. The title is set here directly,
        // while the lists go through the handler.
        super.onLoadDataSuccess(baseBean);
        if (baseBean != null && baseBean instanceof HospitalBean) {
            if (200 == ((HospitalBean) baseBean).getStatus()) {
                 departmentList = ((HospitalBean) baseBean).getHospitalDepartmentList();
                 expertList = ((HospitalBean) baseBean).getHospitalExpertList();
                 titleTv.setText(((HospitalBean) baseBean).getHospital().getName());
                 Message message = new Message();
                 message.what = 0;
                 handler.sendMessage(message);
            } else {
                ToastAlone.show("暂无数据");
            }
        }
    }

    @Override
    public void onLoadDataFailed(String tag) {
        // A failed request shows a toast and ends loading.
        super.onLoadDataFailed(tag);
        ToastAlone.show("没有数据！");
        dismissLoading();
    }

    @Override
    public BaseBean parseData(String data) {
        HospitalBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, HospitalBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
