/*
 * Shows a month calendar in a paged ViewPager and hands the tapped day back to the caller as a
 * "yyyy-MM-dd" string. initData reads the "start_time" and "end_time" extras, and onResume splits
 * them into year, month and day bounds and in-range flags before building the pager. Each page's
 * GridView is built on demand by initCalendarView, which maps the page's offset from page 500 (the
 * current month) to a year and month. The fields thisYear, thisMonth, isThisMonth, adapter and
 * currentView are shared: page changes and page creation rewrite them, and the day-click handler
 * reads them. Day taps are ignored until a delay after onCreate has passed.
 */
package com.am.Health.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.DateCalendarAdapter;
import com.am.Health.adapter.MyViewPager;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DateDocBean;
import com.am.Health.bean.DateInfo;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.Constant;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.Panel;
import com.am.Health.utils.TimeUtils;
import com.am.Health.utils.ToastAlone;
import com.am.Health.utils.WeakUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DateSelectActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backImg; // 返回按钮
    private ImageView leftImg;
    private ImageView rightImg;

    private int colNum; // 设置gridview列数
    private GridView gridView = null; // 日历控件
    public DateCalendarAdapter adapter = null; // 日历控件适配器
    private GridView currentView = null;
    public List<DateInfo> currList = null;
    public List<DateInfo> list = null;
    public List<DateInfo> dateList = null;
    /**
     * Day of the month to highlight. onResume sets it to today's day, and WeakUtils.getDayFlag
     * turns it into a grid position on each page that gets a highlight.
     */
    public int lastSelected = 0; // 选中时间判断
    public MyViewPager viewPager = null; // viewpager
    public MyPagerAdapter pagerAdapter = null;

    private int currentYear, currentMonth; // 当前年份 当前月份
    private int thisYear, thisMonth; // ViewPager正显示的年份 月份
    private int startYear,startMonth,startDate;
    private int endYear,endMonth,endDate;
    private long startLongTime;
    private long endLongTime;
    private boolean isThisYear;
    private boolean isThisMonth;
    private String startTime;
    private String endTime;
    private boolean isCanClick; // 延迟结束后才允许点击日期

    /**
     * Position of the page on screen. It starts at 500 to match setCurrentItem(500). It also
     * serves as a view id, because instantiateItem gives each page's GridView an id equal to its
     * position.
     */
    private int currPager = 500; // 当前项
    public TextView showYearMonth = null; // 显示ViewPager正显示的年份 月份
    private TextView shader;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 当前日期
    private SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日"); // 当前日期
    private Panel panel;
    private String today;
    private String chineseToday;
    /**
     * Milliseconds after onCreate before isCanClick turns true and day taps are accepted.
     */
    private final int SPLASH_DISPLAY_LENGHT = 2000; // 点击延迟时间（单位：毫秒）

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2000毫秒后才能点击
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCanClick = true;
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_date_select);
        backImg = (ImageView) findViewById(R.id.activity_date_doctor_back_img);
        leftImg = (ImageView) findViewById(R.id.date_select_left_img);
        rightImg = (ImageView) findViewById(R.id.date_select_right_img);
        showYearMonth = (TextView) findViewById(R.id.main_year_month);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        shader = (TextView) findViewById(R.id.main_frame_shader);
        panel = (Panel) findViewById(R.id.panel);
        panel.setOpen(true, false);
        shader.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // today is kept for initCalendarView, which reads its month from characters 5 to 7.
        today = dateFormat.format(System.currentTimeMillis());// 当前日期
        chineseToday = chineseDateFormat.format(System.currentTimeMillis());// 当前日期
        currentYear = TimeUtils.getCurrentYear();
        currentMonth = TimeUtils.getCurrentMonth();
        showYearMonth.setText(String.format("%04d年%02d月", currentYear, currentMonth)); // 设置显示
        thisYear = currentYear;
        thisMonth = currentMonth;
        lastSelected = TimeUtils.getCurrentDay();
        final String format = TimeUtils.getFormatDate(currentYear, currentMonth);
        // startTime is read by fixed character positions (year 0-4, month 5-7, day 8-10), so it
        // must be at least 10 characters shaped like yyyy-MM-dd. A missing extra leaves all three
        // start fields at their old values, 0 on first resume.
        if (!TextUtils.isEmpty(startTime)) {
            startYear = Integer.valueOf(startTime.substring(0, 4));
            startMonth = Integer.valueOf(startTime.substring(5, 7));
            startDate = Integer.valueOf(startTime.substring(8, 10));
            try {
                String startTimeText = startTime.substring(0, 4) + "年"
                        + startTime.substring(5, 7) + "月" + startTime.substring(8, 10)
                        + "日00时00分00秒";
                // getTime returns null when parsing fails. Long.valueOf(null) then throws
                // NumberFormatException, which is caught here, so startLongTime keeps its previous
                // value.
                startLongTime = Long.valueOf(getTime(startTimeText));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(endTime)) {
            endYear = Integer.valueOf(endTime.substring(0, 4));
            endMonth = Integer.valueOf(endTime.substring(5, 7));
            endDate = Integer.valueOf(endTime.substring(8, 10));
            String endTimeText = endTime.substring(0, 4) + "年"
                    + endTime.substring(5, 7) + "月" + endTime.substring(8, 10)
                    + "日59时59分59秒";
            try {
                // Same conversion as for the start bound, but the end bound uses the last-second
                // suffix instead of midnight.
                endLongTime = Long.valueOf(getTime(endTimeText));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Only the year is compared here. The months are checked separately below.
        if (thisYear >= startYear && thisYear <= endYear) {
            isThisYear = true;
        } else
            isThisYear = false;
        // Inside this branch startMonth <= endMonth must hold, so one of the two inner branches
        // always sets isThisMonth to true.
        if (thisMonth >= startMonth && thisMonth <= endMonth) {
            if (startMonth < endMonth) {
                isThisMonth = true;
            } else if (startMonth == endMonth) {
                isThisMonth = true;
            }
        } else
            isThisMonth = false;
        try
        {
          // Builds the current month's day list. Any exception finishes the activity. dateList
          // refers to the same list object, not a copy.
          list = TimeUtils.initCalendar(format, currentMonth);
          dateList = list;
        }catch (Exception e)
        {
          finish();
        }
        // The pager is rebuilt on every resume, so coming back to this screen resets it to page
        // 500 and the current month.
        initViewPager();
    }

    private void initViewPager() {
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Page 500 is the middle of the adapter's 1000 pages, which lets the user move about 500
        // months in either direction.
        viewPager.setCurrentItem(500);
        viewPager.setPageMargin(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // The shader covers the grid while dragging and is hidden once the page settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    shader.setText("");
                    shader.setVisibility(View.VISIBLE);
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The grid can be found by currPager because instantiateItem set its id to its
                    // position, and onPageSelected has already updated currPager. The lastSelected
                    // day is then highlighted on the settled page.
                    currentView = (GridView) viewPager.findViewById(currPager);
                    if (currentView != null) {
                        adapter = (DateCalendarAdapter) currentView.getAdapter();
                        currList = adapter.getList();
                        int pos = WeakUtils.getDayFlag(currList, lastSelected);
                        adapter.setSelectedPosition(pos);
                        adapter.notifyDataSetInvalidated();
                    }
                    shader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the page index back to a year and month, measured from the current
                // month on page 500.
                int year = TimeUtils.getTimeByPosition(position, currentYear,
                        currentMonth, "year");
                int month = TimeUtils.getTimeByPosition(position, currentYear,
                        currentMonth, "month");
                thisMonth = month;
                thisYear = year;
                if (thisYear >= startYear && thisYear <= endYear) {
                    isThisYear = true;
                } else
                    isThisYear = false;
                if (thisMonth >= startMonth && thisMonth <= endMonth) {
                        isThisMonth = true;
                } else
                    isThisMonth = false;
                // The header now shows the new page's year and month. The shader copies that text
                // while it is still covering the grid.
                showYearMonth.setText(String.format("%04d年%02d月", year, month));
                currPager = position;
                shader.setText(showYearMonth.getText());
            }

        });
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        leftImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
    }

    /**
     * Supplies 1000 pages, each a newly built GridView. setPrimaryItem keeps currentView and the
     * activity's adapter field on the page in front, and the day-click handler reads that adapter.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                Object object) {
            currentView = (GridView) object;
            adapter = (DateCalendarAdapter) currentView.getAdapter();
        }

        @Override
        public int getCount() {
            return 1000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the page view. If the user scrolls back to it, instantiateItem builds a new
            // grid from scratch.
            view.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            GridView gv = initCalendarView(position);
            gv.setId(position);
            view.addView(gv);
            return gv;

        }
    }

    /**
     * Builds one month page. Year and month come from position, but the adapter receives the
     * activity's thisYear, thisMonth and isThisMonth together with the start and end bounds. The
     * shared list field is overwritten by every page built.
     */
    private GridView initCalendarView(int position) {
        int year = TimeUtils.getTimeByPosition(position, currentYear,
                currentMonth, "year");
        int month = TimeUtils.getTimeByPosition(position, currentYear,
                currentMonth, "month");
        String format = TimeUtils.getFormatDate(year, month);
        try
        {
          list = TimeUtils.initCalendar(format, month);
        }
        catch (Exception e)
        {
          finish();
        }
        int todayMonth = Integer.valueOf(today.substring(5, 7));
        gridView = new GridView(this);
        adapter = new DateCalendarAdapter(this, list, thisYear, isThisMonth,
                startYear, endYear, startMonth, startDate, endMonth, endDate,
                thisMonth);
        // Only the page for the current month gets lastSelected highlighted when it is built.
        // Other pages get their highlight when a scroll settles on them.
        if (position == 500) {
            currList = list;
            int pos = WeakUtils.getDayFlag(list, lastSelected);
            adapter.setSelectedPosition(pos);
        }
        gridView.setAdapter(adapter);
        gridView.setNumColumns(7);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setGravity(Gravity.CENTER);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads the day from the activity's adapter field, which is the adapter of the
                // page on screen, and checks isCanSelect before accepting it.
                if (isCanClick) {
                    int lastDate = adapter.getList().get(position).getDate();
                    if (adapter.getList().get(position).isCanSelect()) {
                        lastDate = adapter.getList().get(position).getDate();
                        String month, day;
                        // Month and day are padded to two digits. For example, thisMonth 3 and day
                        // 7 give "-03-07", while 11 and 25 stay as they are.
                        if (thisMonth >= 1 && thisMonth < 10) {
                            month = "0" + thisMonth;
                        } else {
                            month = thisMonth + "";
                        }
                        if (lastDate > 0 && lastDate < 10) {
                            day = "0" + lastDate;
                        } else {
                            day = lastDate + "";
                        }
                        // The date is sent back under the "apply_date" extra with result code
                        // Constant.APPLY_DATE, and the activity then finishes.
                        String applyTime = thisYear + "-" + month + "-" + day;
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("apply_date", applyTime);
                            setResult(Constant.APPLY_DATE, intent);
                            mContext.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A day that cannot be selected only shows a toast, and the screen stays
                        // open.
                        ToastAlone.show("抱歉，该日没有活动");
                    }
                }
            }
        });
        return gridView;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_date_doctor_back_img:
            finish();
            break;
        // The arrows move one page and show the shader. The shader is hidden again in
        // onPageScrollStateChanged once scrolling goes idle.
        case R.id.date_select_left_img:
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            shader.setText(showYearMonth.getText());
            shader.setVisibility(View.VISIBLE);
            break;
        case R.id.date_select_right_img:
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            shader.setText(showYearMonth.getText());
            shader.setVisibility(View.VISIBLE);
            break;
        }
    }
    /**
     * Parses a "yyyy年MM月dd日HH时mm分ss秒" string in the default time zone and keeps the first 10
     * characters of its epoch milliseconds. For a 13-digit millisecond value that equals the
     * seconds. It returns null when parsing fails.
     */
    public String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            String str = String.valueOf(l);
            re_time = str.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * Posts stationId to the server. The reply comes back through parseData and then
     * onLoadDataSuccess or onLoadDataFailed, and both of those dismiss the loader shown here.
     */
    private void getData(int serveId) {
        if (!NetUtils.isNetworkAvaliable(mContext)) {
            ToastAlone.show("没有网络");
            return;
        }
        List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
        paramslist.add(new BasicNameValuePair("stationId",serveId+""));
        RequestServerTask task = new RequestServerTask(mContext, "http://www.health-service.example/app/expert-date.html", paramslist,this);
        task.execute(BaseBean.class);
        showLoading();
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // A null reply, or a reply that is not a DateDocBean, returns early and leaves the loader
        // showing.
        if (null==baseBean || !(baseBean instanceof DateDocBean)) {
            return;
        }
        // A status of 200 only rebuilds the pager. No data from the bean is read here.
        if (200==((DateDocBean)baseBean).getStatus()) {
                initViewPager();
            }
        try {
            dismissLoading();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        // The pager is rebuilt on failure as well, so the calendar is still shown.
        initViewPager();
        try {
            dismissLoading();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public BaseBean parseData(String data) {
        DateDocBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, DateDocBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }
}
