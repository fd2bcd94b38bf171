/*
 * Shows the options of one survey question as grid cells, each with text and a check box, and
 * reports the chosen answer to the owning InterestInvestActivity. Each option QuestionBean carries
 * its question's id and type; toggling a cell updates isSelect on the beans and passes the answer
 * to activity.setAnswer. Type 0 acts as single choice and reports the one option's text, while
 * type 1 collects every checked option into one comma-terminated string. The context passed in
 * must be that activity, since the constructor casts it.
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
import com.am.Health.view.InterestInvestActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class InterestGridviewAdapter extends BaseAdapter {

    ImageLoader imgLoader;
    DisplayImageOptions options;
    private InterestInvestActivity activity;

    //全局变量
    Context mContext;//上下文
    ArrayList<QuestionBean> datalist;//数据
    private InterestGridviewAdapter gridviewAdapter;
    private GridView gridView;

    public InterestGridviewAdapter(){}

    public InterestGridviewAdapter(Context context, ArrayList<QuestionBean> datalist) {
        super();
        this.mContext = context;
        // The cast throws ClassCastException for any other context, so this adapter can only be
        // created from InterestInvestActivity.
        activity = (InterestInvestActivity) context;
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

            final QuestionBean bean = datalist.get(position);
            // Read once and captured by the listener; every option of a question carries that
            // question's type, so all cells in one grid follow the same rule.
            int type = bean.getType();

            ViewHolder holder;
            // Child views are looked up only for a newly inflated cell and cached in the holder;
            // recycled cells read them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_interest_gridview, null);
                holder = new ViewHolder(); //创建ViewHolder内部类
                //寻找控件通过ViewHolder ,将控件对象存储在内部类中
                holder.contentOneTv = (TextView) convertView.findViewById(R.id.item_interest_gridview_content_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_interest_gridview_cb);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.contentOneTv.setText(bean.getStr());
            // The old listener bound to another option is dropped before the checked state is set.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(bean.isSelect());

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Single choice clears all options, sets only this one and reports its text,
                    // then redraws so at most one box shows checked; an uncheck under type 0
                    // matches neither branch, so nothing is changed or reported.
                    if (type == 0 && isChecked) {
                        for (int i = 0; i < datalist.size(); i++) {
                            datalist.get(i).setIsSelect(false);
                        }

                        bean.setIsSelect(isChecked);

                        activity.setAnswer(bean.getId(),bean.getStr());
                        notifyDataSetChanged();

                    }else if (type == 1){
                        // Example: with options A, B and C and boxes A and C checked, the loop
                        // builds "A,C," including the trailing comma; with none checked nothing is
                        // appended.
                        String anwer = "";
                        // Set before the loop so the option just toggled is counted with its new
                        // state.
                        bean.setIsSelect(isChecked);

                        for (int i = 0; i < datalist.size(); i++) {

                            if (datalist.get(i).isSelect()) {
                                 anwer +=  datalist.get(i).getStr() + ",";
                            }
                        }

                        // No redraw is needed here, because multiple choice changes no other
                        // option and the toggled box already shows its own state.
                        activity.setAnswer(bean.getId(),anwer);
                    }
                }
            });
            view = convertView;
        }

        return view;
    }

    class ViewHolder{
        //title
        private TextView contentOneTv;
        private CheckBox checkBox;

    }

}
