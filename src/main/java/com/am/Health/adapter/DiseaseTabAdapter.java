package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.DiseaseBean;

import java.util.ArrayList;

/**
 * 疾病库顶部的热门疾病标签
 */
public class DiseaseTabAdapter extends BaseAdapter {

    //全局变量
    Context mContext;//上下文
    ArrayList<DiseaseBean> datalist;//数据

    public DiseaseTabAdapter(Context context, ArrayList<DiseaseBean> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        this.notifyDataSetChanged();
    }

    //新增数据
    public void addData(ArrayList<DiseaseBean> list) {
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
        return (datalist != null && datalist.size() > 0) ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_gridview, null);
            holder = new ViewHolder();
            holder.tabTv = (TextView) convertView.findViewById(R.id.tab);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tabTv.setText(datalist.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        private TextView tabTv;
    }
}
