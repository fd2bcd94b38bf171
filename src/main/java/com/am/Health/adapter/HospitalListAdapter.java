/*
 * Displays HospitalEntityBean entries as list rows showing a name and an address. The constructor
 * sets up the shared image loader when needed and keeps display options, and addData replaces the
 * whole list before redrawing. getView builds a new row for every call rather than reusing
 * convertView, so each row shows only its own bean.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.HospitalEntityBean;
import com.am.Health.bean.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HospitalListAdapter extends BaseAdapter {

    //图片辅助类
    ImageLoader imgLoader;
    DisplayImageOptions options;

    //全局变量
    Context mContext;//上下文
    ArrayList<HospitalEntityBean> datalist;//数据

    //构造函数
    public HospitalListAdapter(){}
    public HospitalListAdapter(Context context, ArrayList<HospitalEntityBean> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        imgLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so this setup runs only for the first adapter
        // that finds it uninitialised.
        if (!imgLoader.isInited()) {//是否初始化了图片Loader
            ImageUtils.initImageLoader(context);
        }

        options = ImageUtils.getDisplayImageOptions();
        this.notifyDataSetChanged();//当数适配器发生改变的时候调用
    }

    //新增数据
    public void addData(ArrayList<HospitalEntityBean>list){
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
        // still throws.
        return (datalist !=null && datalist.size() > 0) ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (datalist != null && datalist.size() >= 1) {

            HospitalEntityBean bean = datalist.get(position);

            ViewHolder holder = new ViewHolder();
            // Inflated without a parent, so the row does not take layout parameters from the list
            // it is placed in.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_center_hospital_listview, null);
            //设置标题
            holder.titleTv = (TextView)view.findViewById(R.id.item_center_hospital_title_tv);
            holder.addressTv = (TextView)view.findViewById(R.id.item_center_hospital_address_tv);
            view.setTag(holder);

            // TextView treats null as empty text, so a missing name or address leaves that line
            // blank.
            holder.titleTv.setText(bean.getName());
            holder.addressTv.setText(bean.getAddress());

            view.setTag(holder);
        }
        return view;
    }
    //内部类
    class ViewHolder{
        private TextView titleTv;
        private TextView addressTv;
    }
}
