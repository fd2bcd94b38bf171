/*
 * Backs a multi-select list of topics, each row a title and a check box whose state is read from
 * and written back to the QuestionBean objects of the list passed in. getCount and getItem guard
 * against a null list. getView builds a row or reuses one through a ViewHolder kept in the view
 * tag, and each bind detaches the old check listener before it restores the bean's state and
 * attaches a new one. Since selections live on the beans, any holder of the same list sees them.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.QuestionBean;

import java.util.ArrayList;

/**
 * 自定义推送的主题列表，可多选；勾选状态直接记在 QuestionBean 上
 */
public class CostumPushAdapter extends BaseAdapter {

    //全局变量
    Context mContext;//上下文
    /**
     * Held by reference, not copied; a null list shows no rows.
     */
    ArrayList<QuestionBean> datalist;//数据

    public CostumPushAdapter(Context context, ArrayList<QuestionBean> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        this.notifyDataSetChanged();
    }

    //新增数据
    public void addData(ArrayList<QuestionBean> list) {
        // Replaces the list reference instead of appending to it, then asks the view to redraw.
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
        // Returns null only for a null or empty list; for a non-empty list the position goes
        // straight to get.
        return (datalist != null && datalist.size() > 0) ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not follow an item across a call to
        // addData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is free to reuse, so a new row is inflated and its child
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_costum_push_listview, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_costun_push_cb);
            holder.contentTv = (TextView) convertView.findViewById(R.id.item_costum_push_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the listener below can capture it; each new listener is bound to this row's
        // current bean.
        final QuestionBean bean = datalist.get(position);
        holder.contentTv.setText(bean.getTitle());
        // 先去掉旧监听再设置勾选状态，复用的行不会改到别的选项
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bean.isSelect());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new state straight into the shared bean, so nothing else in the
                // adapter needs updating.
                bean.setIsSelect(isChecked);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private CheckBox checkBox;
        private TextView contentTv;
    }
}
