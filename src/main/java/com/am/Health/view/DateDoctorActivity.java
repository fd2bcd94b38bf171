/*
 * Shows one month of a station's calendar and, for the chosen day, the experts the server lists
 * for it. Month changes go through showMonth, which rebuilds the grid and chooses a day; choosing
 * a day goes through selectDay, which marks the cell, clears the expert list and calls getData.
 * getData records the requested date in selectedDate and posts stationId and date; the reply fills
 * doctorList only if that date is still the chosen one. Tapping an expert opens the detail screen
 * with the expert's id.
 */
package com.am.Health.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.CalendarAdapter;
import com.am.Health.adapter.HomeDoctorlListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DateDocBean;
import com.am.Health.bean.DateInfo;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.TimeUtils;
import com.am.Health.utils.ToastAlone;
import com.am.Health.utils.WeakUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 预约挂号：站点的专家坐诊日历。点选一天，列出当天坐诊的专家（expert-date.html，按 stationId 和 date）。
 */
public class DateDoctorActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private ImageView leftImg;
    private ImageView rightImg;
    private TextView yearMonthTv;
    private GridView calendarGridView;
    private TextView dateTv;
    private TextView noDoctorTv;
    private ListView doctorListView;
    private CalendarAdapter calendarAdapter;
    private HomeDoctorlListAdapter doctorAdapter;
    private List<DateInfo> dateList = new ArrayList<DateInfo>();
    private ArrayList<HospitalExpertBean> doctorList = new ArrayList<HospitalExpertBean>();
    /**
     * Station id from the serve_id extra, 0 when absent; sent as stationId with each request.
     */
    private int serveId;
    private String selectedDate; // 正在查看的日期 yyyy-MM-dd
    private int showYear, showMonth; // 正显示的年份、月份（月份从1开始）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_date_doctor);
        backImg = (ImageView) findViewById(R.id.date_doctor_back_img);
        leftImg = (ImageView) findViewById(R.id.date_doctor_left_img);
        rightImg = (ImageView) findViewById(R.id.date_doctor_right_img);
        yearMonthTv = (TextView) findViewById(R.id.date_doctor_year_month_tv);
        calendarGridView = (GridView) findViewById(R.id.date_doctor_gridview);
        dateTv = (TextView) findViewById(R.id.date_doctor_date_tv);
        noDoctorTv = (TextView) findViewById(R.id.date_doctor_no_tv);
        doctorListView = (ListView) findViewById(R.id.date_doctor_listview);
        calendarAdapter = new CalendarAdapter(this, dateList, 7);
        calendarGridView.setAdapter(calendarAdapter);
        doctorAdapter = new HomeDoctorlListAdapter(mContext, doctorList, "date", false, true);
        doctorListView.setAdapter(doctorAdapter);
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        leftImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only days of the month on show can be chosen.
                if (dateList.get(position).isThisMonth()) {
                    selectDay(position);
                }
            }
        });
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext, DoctorDetailActivity.class);
                in.putExtra("id", doctorList.get(position).getId());
                in.putExtra("type", "expert");
                startActivity(in);
            }
        });
    }

    @Override
    protected void initData() {
        // Read before showMonth, since showMonth leads to a request that sends serveId.
        serveId = getIntent().getIntExtra("serve_id", 0);
        showMonth(TimeUtils.getCurrentYear(), TimeUtils.getCurrentMonth());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_doctor_back_img:
                finish();
                break;
            case R.id.date_doctor_left_img:
                // Wraps across years: going back from month 1 of year Y shows month 12 of Y-1.
                if (showMonth == 1) {
                    showMonth(showYear - 1, 12);
                } else {
                    showMonth(showYear, showMonth - 1);
                }
                break;
            case R.id.date_doctor_right_img:
                // Month 12 of year Y goes forward to month 1 of Y+1.
                if (showMonth == 12) {
                    showMonth(showYear + 1, 1);
                } else {
                    showMonth(showYear, showMonth + 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the given month and chooses today when it is the current month, otherwise the 1st.
     */
    private void showMonth(int year, int month) {
        showYear = year;
        showMonth = month;
        yearMonthTv.setText(String.format("%04d年%02d月", year, month));
        try {
            // Builds the whole month with neighbour-month cells around it; any failure closes the
            // screen.
            dateList = TimeUtils.initCalendar(TimeUtils.getFormatDate(year, month), month);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The adapter is handed the new list, since dateList now points to a different object.
        calendarAdapter.addData(dateList);
        int day = 1;
        // Today is chosen in the current month and the 1st elsewhere; both days exist in their
        // month, so getDayFlag finds a cell and does not return -1 here.
        if (year == TimeUtils.getCurrentYear() && month == TimeUtils.getCurrentMonth()) {
            day = TimeUtils.getCurrentDay();
        }
        selectDay(WeakUtils.getDayFlag(dateList, day));
    }

    private void selectDay(int position) {
        // Exactly one cell is marked selected; all others, including those of neighbour months,
        // are cleared.
        for (int i = 0; i < dateList.size(); i++) {
            dateList.get(i).setIsSelect(i == position ? 1 : 0);
        }
        calendarAdapter.setSelectedPosition(position);
        calendarAdapter.notifyDataSetChanged();
        DateInfo info = dateList.get(position);
        dateTv.setText(String.format("%04d年%02d月%02d日 坐诊专家", info.getYear(), info.getMonth(), info.getDate()));
        // The list is emptied and the empty message hidden before the request, so experts of the
        // previous day do not show while the new day loads.
        doctorList.clear();
        doctorAdapter.addData(doctorList);
        noDoctorTv.setVisibility(View.GONE);
        // Formats the request date as yyyy-MM-dd: year Y, month 3, day 7 gives Y-03-07.
        getData(String.format("%04d-%02d-%02d", info.getYear(), info.getMonth(), info.getDate()));
    }

    private void getData(final String date) {
        // Stored before the network check, so even when no request is sent, a pending reply for an
        // earlier day no longer matches and is dropped.
        selectedDate = date;
        if (!NetUtils.isNetworkAvaliable(mContext)) {
            ToastAlone.show("没有网络");
            return;
        }
        List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
        paramslist.add(new BasicNameValuePair("stationId", serveId + ""));
        paramslist.add(new BasicNameValuePair("date", date));
        RequestServerTask task = new RequestServerTask(mContext,
                "http://www.healthapp.example/healthynestnew/app/expert-date.html", paramslist,
                new RequestServerTask.OnRequestServerResultListener() {
                    @Override
                    public void onLoadDataSuccess(BaseBean baseBean) {
                        // Runs before the date check, so every reply, current or not, closes the
                        // loading dialog.
                        dismissLoading();
                        // A reply for a day that is no longer chosen is dropped.
                        if (!date.equals(selectedDate)) {
                            return;
                        }
                        // Status 200 replaces the list; an empty or null expert list shows the
                        // no-doctor text.
                        if (200 == ((DateDocBean) baseBean).getStatus()) {
                            doctorList.clear();
                            if (((DateDocBean) baseBean).getHospitalExpertList() != null) {
                                doctorList.addAll(((DateDocBean) baseBean).getHospitalExpertList());
                            }
                            doctorAdapter.addData(doctorList);
                            noDoctorTv.setVisibility(doctorList.size() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            // On any other status the list stays as selectDay left it, empty.
                            ToastAlone.show("暂无数据");
                        }
                    }

                    @Override
                    public void onLoadDataFailed(String tag) {
                        dismissLoading();
                        // The list stays empty after a failed request.
                        ToastAlone.show("没有数据！");
                    }

                    @Override
                    public BaseBean parseData(String data) {
                        DateDocBean bean = null;
                        try {
                            Gson gson = new GsonBuilder().create();
                            // A parse failure is logged and yields a null bean.
                            bean = gson.fromJson(data, DateDocBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bean;
                    }
                });
        task.execute(BaseBean.class);
        // The loading dialog is shown after the task is started; the no-network path above returns
        // without showing it.
        showLoading();
    }
}
