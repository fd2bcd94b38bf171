/*
 * Shows a list of strings as bordered tags in the grid tag layout, where the isHomeGroup flag
 * fixed at construction picks the text and border colors. Each getView builds a fresh rounded
 * GradientDrawable for the row, so a reused row always gets this adapter's colors. Rows are reused
 * through a ViewHolder, and addData swaps the list.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;

import java.util.ArrayList;

/**
 * 标签（擅长疾病、负责区域）适配器；家医团队的标签用黄色边框，其余用灰色边框
 */
public class TabAdapter extends BaseAdapter {

    //全局变量
    Context mContext;//上下文
    ArrayList<String> datalist;//数据
    /**
     * Fixed for the adapter's lifetime, so all tags share one color scheme.
     */
    private boolean isHomeGroup;

    public TabAdapter(Context context, ArrayList<String> datalist, boolean isHomeGroup) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        this.isHomeGroup = isHomeGroup;
        this.notifyDataSetChanged();
    }

    //新增数据
    public void addData(ArrayList<String> list) {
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
        // This one color is always the text color. It is also the border color only for a home
        // group; the other case uses a separate border color.
        int color = isHomeGroup ? Color.parseColor("#F5A623") : Color.parseColor("#808080");
        // Created on every bind, including for reused rows, so each row owns its background.
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        // The radius is 8 dp converted to pixels by the screen density, e.g. 16 px at density 2.0.
        border.setCornerRadius(8 * mContext.getResources().getDisplayMetrics().density);
        // The stroke width is 1 raw pixel, not scaled by density as the radius is.
        border.setStroke(1, isHomeGroup ? color : Color.parseColor("#E1E1E1"));
        // setBackground requires API level 16 or later.
        holder.tabTv.setBackground(border);
        holder.tabTv.setTextColor(color);
        // The string itself is the label; no bean is involved.
        holder.tabTv.setText(datalist.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView tabTv;
    }
}
