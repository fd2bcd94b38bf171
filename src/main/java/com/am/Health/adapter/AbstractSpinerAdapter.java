package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;

import java.util.List;

/**
 * 下拉选择框的适配器基类，每行显示一项的 toString()
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    //全局变量
    Context mContext;//上下文
    List<T> datalist;//数据

    public AbstractSpinerAdapter(Context context) {
        super();
        this.mContext = context;
    }

    //新增数据
    public void addData(List<T> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(String.valueOf(datalist.get(position)));
        return convertView;
    }

    static class ViewHolder {
        private TextView textView;
    }
}
