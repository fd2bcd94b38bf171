/*
 * Lists QuestionBean choices, each row holding a check box, a title and a nested grid of
 * sub-options split from the bean's string. Check state lives in the beans rather than in the
 * views: the box's listener writes isSelect back into the list and calls notifyDataSetChanged, and
 * the next getView pass reads it to set the box. For type 0, checking a row first clears every
 * bean, giving single choice; other types leave other rows alone. Rows are recycled through a
 * ViewHolder, and the grid gets a new GridviewAdapter on every bind.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.QuestionBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class IdentityListAdapter extends BaseAdapter {

    ImageLoader imgLoader;
    DisplayImageOptions options;
    private GridviewAdapter gridviewAdapter;

    //全局变量
    Context mContext;//上下文
    ArrayList<QuestionBean> datalist;//数据

    public IdentityListAdapter(){}

    public IdentityListAdapter(Context context, ArrayList<QuestionBean> datalist) {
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
    public void addData(ArrayList<QuestionBean>list){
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

            QuestionBean bean = datalist.get(position);
            // Captured by the listener below, so the single- or multiple-choice rule applies to
            // the bean bound when the row was last drawn.
            final int type = datalist.get(position).getType();//0 单选  1多选

            ViewHolder holder;
            // Child views are looked up only for a newly inflated row and cached in the holder; a
            // recycled row reads them back from its tag.
            if (convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_identity, null);
                holder = new ViewHolder(); //创建ViewHolder内部类
                //寻找控件通过ViewHolder ,将控件对象存储在内部类中
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.item_identity_cb);
                holder.titleTv = (TextView)convertView.findViewById(R.id.item_identity_title_tv);
                holder.gridView = (GridView)convertView.findViewById(R.id.item_identity_gridview);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // title
            holder.titleTv.setText(bean.getTitle());
            // The listener left from the previous position is dropped first, so setting the
            // checked state of a recycled row does not fire it.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(bean.isSelect());

            // Sub-options are separated by the ideographic comma, so "A、B、C" gives three grid
            // entries and a string without that separator gives one.
            String  choices [] = bean.getStr().split("、");//分割字符串
            ArrayList<String> grlist = new  ArrayList<String>();
            for(int i = 0; i < choices.length; i++) {
                grlist.add(choices[i]);
            }

            if (grlist != null && grlist.size() !=0){
                // A fresh adapter for every bind means a recycled row never shows the previous
                // position's sub-options.
                gridviewAdapter = new GridviewAdapter(mContext,grlist);
                holder.gridView.setAdapter(gridviewAdapter);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    //选中
                    if (type == 0 && b){
                        // For type 0 with row A checked, checking row B clears A and B here, and
                        // the line after sets B, leaving only B selected.
                        for (int i =0;i<datalist.size();i++){
                            datalist.get(i).setIsSelect(false);
                        }
                    }

                    // position is the one bound when this listener was made; getView replaces the
                    // listener on every bind, so a recycled row updates the bean it currently
                    // shows.
                    datalist.get(position).setIsSelect(b);

                    // The redraw lets rows that were cleared above show their boxes unchecked;
                    // without it a single-choice list would still display the earlier checked box.
                    notifyDataSetChanged();
                }
            });
            view = convertView;
        }
        return view;
    }

    class ViewHolder{
        //title
        private TextView titleTv;

        //content
        private TextView contentOneTv;//1
        private TextView contentTwoTv;//2
        private TextView contentThreeTv;//3
        private TextView contentFourTv;//4
        private TextView contentFiveTv;//5
        private TextView contentSixTv;//6

        //checkBox
        private CheckBox checkBox;
        private GridView gridView;
    }
}
