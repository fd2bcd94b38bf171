/*
 * Shows four message categories, each with an unread badge. Each onResume asks the server for the
 * counts through RequestServerTask, with this fragment as the callback. parseData turns the JSON
 * into a NoReadNewsBean, and onLoadDataSuccess writes each count to its badge via showCount.
 * Tapping a row opens that category's message list, passing a type key and a title; the
 * activity-notice row uses its own activity.
 */
package com.am.Health.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.NoReadNewsBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.am.Health.view.MyActiveNoticeNewsActivity;
import com.am.Health.view.MyPushNewsActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 消息：站点消息、定制消息、系统消息和活动通知，各带未读条数
 */
public class NewsFragment extends BackHandledFragment {

    private View view;
    private RelativeLayout stationRe;
    private RelativeLayout customRe;
    private RelativeLayout sysRe;
    private RelativeLayout noticeRe;
    private TextView stationNoReadTv;
    private TextView customNoReadTv;
    private TextView sysNoReadTv;
    private TextView noticeNoReadTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, null);
        stationRe = (RelativeLayout) view.findViewById(R.id.news_station_re);
        customRe = (RelativeLayout) view.findViewById(R.id.news_custom_re);
        sysRe = (RelativeLayout) view.findViewById(R.id.news_sys_re);
        noticeRe = (RelativeLayout) view.findViewById(R.id.news_notice_re);
        stationNoReadTv = (TextView) view.findViewById(R.id.news_station_no_read_tv);
        customNoReadTv = (TextView) view.findViewById(R.id.news_custom_no_read_tv);
        sysNoReadTv = (TextView) view.findViewById(R.id.news_sys_no_read_tv);
        noticeNoReadTv = (TextView) view.findViewById(R.id.news_notice_no_read_tv);
        stationRe.setOnClickListener(this);
        customRe.setOnClickListener(this);
        sysRe.setOnClickListener(this);
        noticeRe.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the badges when the user comes back from a message
        // list.
        getData();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_station_re:
                // The type string and title travel as the extras "type" and "title"; the notice
                // row sends the same extras to a different activity.
                openNews("staionMessage", "站点消息");
                break;
            case R.id.news_custom_re:
                openNews("customMessage", "定制消息");
                break;
            case R.id.news_sys_re:
                openNews("sysMessage", "系统消息");
                break;
            case R.id.news_notice_re:
                Intent intent = new Intent(getActivity(), MyActiveNoticeNewsActivity.class);
                intent.putExtra("type", "noticeMessage");
                intent.putExtra("title", "活动通知");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openNews(String type, String title) {
        Intent intent = new Intent(getActivity(), MyPushNewsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 未读消息数目
     */
    private void getData() {
        // Without a network only a toast is shown, and the badges keep their old values.
        if (!NetUtils.isNetworkAvaliable(getActivity())) {
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            RequestServerTask task = new RequestServerTask(getActivity(),
                    "http://api.example/healthynestnew/app/message-count.html", paramslist, this);
            task.execute(BaseBean.class);
        }
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // A null result or a bean of another type changes nothing.
        if (baseBean != null && baseBean instanceof NoReadNewsBean) {
            NoReadNewsBean bean = (NoReadNewsBean) baseBean;
            if (200 == bean.getStatus()) {
                showCount(stationNoReadTv, bean.getStaionMessageCount());
                showCount(customNoReadTv, bean.getCustomMessageCount());
                showCount(sysNoReadTv, bean.getSysMessageCount());
                showCount(noticeNoReadTv, bean.getAttendCount());
            } else {
                showCount(stationNoReadTv, 0);
                showCount(customNoReadTv, 0);
                showCount(sysNoReadTv, 0);
                showCount(noticeNoReadTv, 0);
            }
        }
    }

    @Override
    public void onLoadDataFailed(String tag) {
        // A failed request leaves the badges unchanged; only the empty base handler runs.
        super.onLoadDataFailed(tag);
    }

    @Override
    public BaseBean parseData(String data) {
        NoReadNewsBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            // Malformed JSON is caught and printed, so this returns null instead of throwing.
            bean = gson.fromJson(data, NoReadNewsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    private void showCount(TextView countTv, int count) {
        // Zero or negative counts hide the badge instead of showing 0; e.g. 3 shows "3", 0 hides
        // it.
        if (count > 0) {
            countTv.setText("" + count);
            countTv.setVisibility(View.VISIBLE);
        } else {
            countTv.setVisibility(View.GONE);
        }
    }
}
