/*
 * Shows a community department: its description, its specialty tags and the doctors linked to it.
 * initData reads the department id from the intent and requests department-detail with the
 * activity itself as the result listener, so its onLoadDataSuccess, onLoadDataFailed and parseData
 * handle the reply. On status 200 the department and doctor list are stored in fields and message
 * 0 goes to the handler. The handler fills the title, intro text, tag grid and doctor list, then
 * hides the loader. Tapping a doctor opens DoctorDetailActivity with that doctor's id and the
 * shown title.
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
import com.am.Health.adapter.HomeGroupAdapter;
import com.am.Health.adapter.TabAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DepartmentDeatailBean;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.customview.NoScrollGridView;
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

public class CommunityOfficeActivity extends BaseActivity implements View.OnClickListener {

  private ImageView backImag;
  private NoScrollListView listView;
  private TextView introTv;
  private NoScrollGridView gridView;
  private HomeGroupAdapter homeGroupAdapter;
  private TabAdapter tabAdapter;
  private ArrayList<HospitalExpertBean> expertList;
  private TextView TitleTv;
  private LinearLayout noDocLin;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_com_office);

    backImag = (ImageView) findViewById(R.id.com_office_back_img);
    introTv = (TextView) findViewById(R.id.com_office_intro);
    listView = (NoScrollListView) findViewById(R.id.com_office_doctor_listview);
    gridView = (NoScrollGridView) findViewById(R.id.com_office_doctor_gridview);
    TitleTv = (TextView) findViewById(R.id.com_office_title);
    noDocLin = (LinearLayout) findViewById(R.id.com_office_doc_no);
    // expertList is still null here; doctor data reaches the adapter later through addData.
    homeGroupAdapter = new HomeGroupAdapter(mContext, expertList);
    // tabList already exists here, because field initializers run when the instance is
    // constructed.
    tabAdapter = new TabAdapter(mContext, tabList, false);
    gridView.setAdapter(tabAdapter);
    listView.setAdapter(homeGroupAdapter);

  }

  @Override
  protected void initListenner() {
    backImag.setOnClickListener(this);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent in = new Intent(mContext, DoctorDetailActivity.class);
        // position is used as an index into expertList, the list last handed to this adapter.
        in.putExtra("id", expertList.get(position).getId());
        in.putExtra("from", "com_off");
        // The title passed on is the department name that the handler wrote into TitleTv.
        in.putExtra("title", TitleTv.getText().toString().trim());
        startActivity(in);
      }
    });


  }

  private int id;

  @Override
  protected void initData() {
    getIntent().getStringExtra("title");
    // A missing extra yields id 0, which is still requested.
    id = getIntent().getIntExtra("serve_id", 0);
    getData(id, 0);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.com_office_back_img:
        finish();
        break;

      default:
        break;
    }

  }

  private void getData(int id, int whichThing) {
    if (!NetUtils.isNetworkAvaliable(this)) {
      ToastAlone.show("网络异常");
    } else {
      List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
      paramslist.add(new BasicNameValuePair("id", "" + id));
      // Passing this makes the overriding callbacks below receive the result.
      RequestServerTask task = new RequestServerTask(this, "http://www.server.example/healthynestnew/app/department-detail.html", paramslist,
        this);
      task.execute(BaseBean.class);
      showLoading();
    }
  }

  /**
   * Starts as an empty entity and is replaced by the server's, which may be null.
   */
  DepartmentDeatailBean.StationDepartmentEntity stationDepartment = new DepartmentDeatailBean.StationDepartmentEntity();
  private ArrayList<String> tabList = new ArrayList<String>();

  @Override
  public void onLoadDataSuccess(BaseBean baseBean) {
    super.onLoadDataSuccess(baseBean);

    // Replies that are null or of another bean type are ignored here.
    if (baseBean != null && baseBean instanceof DepartmentDeatailBean) {
      if (200 == ((DepartmentDeatailBean) baseBean).getStatus()) {

        stationDepartment = ((DepartmentDeatailBean) baseBean).getStationDepartment();
        expertList = ((DepartmentDeatailBean) baseBean).getStationDoctorList();
        // The no-doctor notice is shown for a null or empty list.
        if (expertList == null || expertList.size() == 0) {//没有相关医院专家
          noDocLin.setVisibility(View.VISIBLE);
        }

        // The view updates run in the handler, which processes message 0 after this callback
        // returns.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
      } else {
        ToastAlone.show("暂无数据");
        dismissLoading();
      }
    }
  }

  @Override
  public void onLoadDataFailed(String tag) {
    super.onLoadDataFailed(tag);
    ToastAlone.show("没有数据！");
    dismissLoading();
  }

  Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:

          // With a null department the text views are left unchanged, but both adapters still get
          // their lists and the loader is hidden.
          if (stationDepartment != null) {

            if (stationDepartment.getDes() != null && stationDepartment.getDes().trim().length() != 0) {
              // The description is trimmed and passed through ToDBC before display.
              introTv.setText(ToDBC(stationDepartment.getDes().trim()));
            } else {
              introTv.setText("暂无内容");
            }
            TitleTv.setText(stationDepartment.getName());
            // A department without an adept field gets the "暂无内容" tab below.
            String str = stationDepartment.getAdept() == null ? null : stationDepartment.getAdept().trim();
            String[] tabs;
            if (str != null && str.length() != 0) {
              // split(";") on "A;B;" gives ["A", "B"], because trailing empty strings are dropped.
              // The untrimmed value is split, so spaces around the tags stay.
              tabs = stationDepartment.getAdept().split(";");//分割
              for (int i = 0; i < tabs.length; i++) {

                tabList.add(tabs[i]);
              }
            } else {
              tabList.add("暂无内容");

            }

          }
          tabAdapter.addData(tabList);
          homeGroupAdapter.addData(expertList);

          dismissLoading();

          break;

        default:
          break;
      }
    }

  };

  @Override
  public BaseBean parseData(String data) {
    DepartmentDeatailBean bean = null;
    try {
      Gson gson = new GsonBuilder().create();
      bean = gson.fromJson(data, DepartmentDeatailBean.class);
    } catch (Exception e) {

      e.printStackTrace();
    }

    return bean;
  }

  // 全角字符转半角，再把英文逗号、冒号换成中文标点
  public static String ToDBC(String input) {
    char[] c = input.toCharArray();
    for (int i = 0; i < c.length; i++) {
      // 12288 is the ideographic space, which is replaced by an ordinary space.
      if (c[i] == 12288) {
        c[i] = (char) 32;
        continue;
      }
      // Full-width forms 65281 to 65374 map to ASCII 33 to 126 by subtracting 65248. For example,
      // full-width A (65313) becomes 65. A full-width comma (65292) becomes ',' and is then turned
      // into '，' by the replace below.
      if (c[i] > 65280 && c[i] < 65375) c[i] = (char) (c[i] - 65248);
    }
    return new String(c).replace(",", "，").replace(":", "：");
  }

}
