/*
 * Shows HomeBean.StationListEntity items as rows with a title, an announcement name and a publish
 * time. Construction sets up the shared image loader if it is not ready and fetches display
 * options, though these rows load no pictures; addData swaps the list and redraws. Rows are
 * recycled through a ViewHolder stored in the view's tag, so each text field is written on every
 * call, with an empty string where a value is missing.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.HomeBean;
import com.am.Health.bean.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeServeListAdapter extends BaseAdapter {

    //图片辅助类
    ImageLoader imgLoader;
    DisplayImageOptions options;

    //全局变量
    Context mContext;//上下文
    List<HomeBean.StationListEntity> datalist;//数据

    //构造函数
    public HomeServeListAdapter(){}
    public HomeServeListAdapter(Context context, List<HomeBean.StationListEntity> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        imgLoader = ImageLoader.getInstance();
        if (!imgLoader.isInited()) {//是否初始化了图片Loader
            ImageUtils.initImageLoader(context);
        }

        options = ImageUtils.getDisplayImageOptions();
        this.notifyDataSetChanged();//当数适配器发生改变的时候调用
    }

    //新增数据
    public void addData(List<HomeBean.StationListEntity>list){
        this.datalist = list;
        this.notifyDataSetChanged();//通知数据发生改变
    }

    @Override
    public int getCount() {
        //数据为空返回0
        return datalist !=null ? datalist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null or empty list yields null; an out-of-range position on a non-empty list
        // still throws from List.get.
        return (datalist !=null && datalist.size() > 0) ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // With no data the method returns null; getCount reports zero in that case, so the list
        // does not ask for rows.
        if (datalist != null && datalist.size() >= 1) {

            HomeBean.StationListEntity bean = datalist.get(position);
            ViewHolder holder;
            if (convertView == null){
                // Child views are looked up only here, for a newly inflated row, and cached in the
                // holder so recycled rows skip findViewById.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_myserve, null);
                holder = new ViewHolder();
                //设置标题
                holder.titleTv = (TextView)convertView.findViewById(R.id.item_home_myserve_title_tv);
                holder.ivImg = (ImageView)convertView.findViewById(R.id.item_home_myserve_img);
                holder.inofrmTv = (TextView)convertView.findViewById(R.id.item_home_myservet_content_one_tv);
                holder.dateTv = (TextView)convertView.findViewById(R.id.item_home_myservet_content_two_tv);
                holder.dangImg = (ImageView)convertView.findViewById(R.id.item_home_myserve_bell_img);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // The title is trimmed with no null check, so getName must not return null for any
            // entry.
            holder.titleTv.setText(bean.getName().trim());
            // Null or empty publish time and announcement name clear the recycled row's text.
            if (bean.getPublishTime() != null && bean.getPublishTime().length() !=0){
                // Trimming removes surrounding spaces, so a time stored as " 10:30 " shows as
                // "10:30".
                holder.dateTv.setText(bean.getPublishTime().trim());
            }else{
                holder.dateTv.setText("");
            }
            if (bean.getAnnounceName() != null && bean.getAnnounceName().length() !=0){
                // The same null-or-empty rule as the time field applies, with the announcement
                // name trimmed before it is shown.
                holder.inofrmTv.setText(bean.getAnnounceName().trim());
            }else{
                holder.inofrmTv.setText("");
            }
            view = convertView;
        }

        return view;
    }

    class ViewHolder{
        private TextView titleTv;
        private TextView inofrmTv;
        private TextView dateTv;
        private ImageView ivImg;
        private ImageView dangImg;
    }
}
