/*
 * Shows each DrugBean's title as a tag in the grid tag layout. It uses the same ViewHolder reuse
 * and null-list guards as the other list adapters, and addData replaces the whole list and
 * redraws.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.DrugBean;

import java.util.ArrayList;

/**
 * 药品库顶部的常用药品标签
 */
public class DrugTabAdapter extends BaseAdapter {

    //全局变量
    Context mContext;//上下文
    /**
     * Held by reference; a null list shows no tags.
     */
    ArrayList<DrugBean> datalist;//数据

    public DrugTabAdapter(Context context, ArrayList<DrugBean> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        this.notifyDataSetChanged();
    }

    //新增数据
    public void addData(ArrayList<DrugBean> list) {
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
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is built only when nothing can be reused; its TextView is found once and kept
        // in the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_gridview, null);
            holder = new ViewHolder();
            holder.tabTv = (TextView) convertView.findViewById(R.id.tab);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows the title field, while DiseaseTabAdapter, which shares this layout, shows a name
        // field.
        holder.tabTv.setText(datalist.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        private TextView tabTv;
    }
}
