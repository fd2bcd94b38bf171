/*
 * Lists station announcements from ServeCenterBean, each row a title and the date part of its
 * update time. Rows are reused through a ViewHolder kept in the view tag, getCount and getItem
 * tolerate a null list, and addData replaces the list and redraws.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ServeCenterBean;

import java.util.ArrayList;

/**
 * 服务中心页的站点公告：标题和日期
 */
public class NoticeAdapter extends BaseAdapter {

    //全局变量
    Context mContext;//上下文
    /**
     * Entities are ServeCenterBean's own nested type, held by reference.
     */
    ArrayList<ServeCenterBean.StationAnnounceListEntity> datalist;//数据

    public NoticeAdapter(Context context, ArrayList<ServeCenterBean.StationAnnounceListEntity> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        this.notifyDataSetChanged();
    }

    //新增数据
    public void addData(ArrayList<ServeCenterBean.StationAnnounceListEntity> list) {
        // Swaps the reference rather than appending.
        this.datalist = list;
        this.notifyDataSetChanged();//通知数据发生改变
    }

    @Override
    public int getCount() {
        //数据为空返回0
        return datalist != null ? datalist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only for a null or empty list.
        return (datalist != null && datalist.size() > 0) ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is built only when nothing can be reused; both TextViews are cached in the
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_center_notice_listview, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.item_center_notice_title_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.item_center_notice_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServeCenterBean.StationAnnounceListEntity bean = datalist.get(position);
        holder.titleTv.setText(bean.getTitle());
        // 只显示日期部分，例如 "2017-10-31 11:24:50.0" 显示为 "2017-10-31"
        String time = bean.getUpdateTime();
        // Null and strings of 10 characters or fewer pass through unchanged; a longer one keeps
        // only its first 10 characters, e.g. a 21-character timestamp becomes its leading 10.
        if (time != null && time.length() > 10) {
            time = time.substring(0, 10);
        }
        holder.dateTv.setText(time);
        return convertView;
    }

    class ViewHolder {
        private TextView titleTv;
        private TextView dateTv;
    }
}
