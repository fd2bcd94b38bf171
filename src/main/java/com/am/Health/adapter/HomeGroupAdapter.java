/*
 * Lists HospitalExpertBean records as rows with a circular head picture, a name, a position and an
 * introduction. The constructor sets up the shared image loader if needed and keeps its display
 * options, and addData replaces the list and triggers a redraw. getView ignores convertView and
 * inflates a new row on every call, so no text or picture carries over from another position.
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
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.bean.ImageUtils;
import com.am.Health.customview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeGroupAdapter extends BaseAdapter {

    ImageLoader imgLoader;
    DisplayImageOptions options;
    private InterestGridviewAdapter gridviewAdapter;

    //全局变量
    Context mContext;//上下文
    List<HospitalExpertBean> datalist;//数据

    public HomeGroupAdapter(){}

    public HomeGroupAdapter(Context context, List<HospitalExpertBean> datalist) {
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
    public void addData(List<HospitalExpertBean>list){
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

            HospitalExpertBean bean = datalist.get(position);

            ViewHolder holder = new ViewHolder();
            // The row is built anew each time without a parent, so the holder stored as its tag is
            // never read back by this adapter.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_group_listview, null);
            holder.doctorTv = (TextView)view.findViewById(R.id.item_home_doctor_name_tv);
            holder.areaTv = (TextView)view.findViewById(R.id.item_home_doctor_area_tv);
            holder.introTv = (TextView)view.findViewById(R.id.item_home_doctor_intro_tv);
            holder.headImg = (CircleImageView) view.findViewById(R.id.item_home_doctor_head);
            view.setTag(holder);

            // Only a non-null picture name starts a load; with a null name the head view keeps
            // whatever the layout defines.
            if (bean.getPic() != null) {
                String imgUrl = "http://www.health-app.example/healthynestnew/pic/" + bean.getPic() + ".html";
                imgLoader.displayImage(imgUrl, holder.headImg, options);
            }

            // TextView treats null text as empty, so a missing name, position or introduction
            // shows as a blank field.
            holder.doctorTv.setText(bean.getName());
            holder.areaTv.setText(bean.getPosition());
            holder.introTv.setText(bean.getIntroduct());
        }

        return view;
    }

    class ViewHolder{
        private TextView doctorTv;
        private TextView areaTv;
        private TextView introTv;
        private CircleImageView headImg;
        private ImageView ivImg;
    }
}
