/*
 * Shows each DiseaseBean as its name in one TextView, with the row layout and that TextView's id
 * chosen at construction so a subclass can reuse the binding with another layout. The public
 * constructor uses the disease list row, and the protected one takes both ids. Rows are reused
 * through a ViewHolder kept in the view tag, and addData swaps the list and redraws.
 */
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
 * 疾病库列表（慢病、急病、搜索结果），每行显示疾病名称
 */
public class DiseaseAdapter extends BaseAdapter {

    //全局变量
    Context mContext;//上下文
    ArrayList<DiseaseBean> datalist;//数据
    private int layoutId;//每行的布局
    /**
     * Must name a TextView inside the layout given by layoutId, because getView casts the lookup
     * result and calls setText on it.
     */
    private int nameId;//布局中显示名称的 TextView

    public DiseaseAdapter(Context context, ArrayList<DiseaseBean> datalist) {
        this(context, datalist, R.layout.item_disease_list, R.id.item_disease_name_tv);
    }

    /**
     * Protected, so only subclasses and classes in this package can pick other layouts, as
     * DiseaseTabAdapter does.
     */
    protected DiseaseAdapter(Context context, ArrayList<DiseaseBean> datalist, int layoutId, int nameId) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        this.layoutId = layoutId;
        this.nameId = nameId;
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
        if (convertView == null) {
            // Inflates whichever layout was passed in; the lookup below uses the matching nameId.
            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(nameId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // datalist is used without a null check here; the list view asks only for positions below
        // getCount, which is zero for a null list.
        holder.nameTv.setText(datalist.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv;
    }
}
