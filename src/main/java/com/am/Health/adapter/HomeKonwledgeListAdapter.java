/*
 * Lists health-knowledge items, each row a title and an image fetched by the shared Universal
 * Image Loader instance. The constructor initializes that loader through ImageUtils only if it is
 * not yet initialized, and it takes the display options from ImageUtils once for all rows. getView
 * builds the image address from Constant.IMAGEPATH, the bean's pic and Constant.IMAGE_SUFFIX, and
 * it falls back to a bundled icon when pic is null or empty.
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
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.senseBean;
import com.am.Health.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页保健知识列表：每行一张图片和标题
 */
public class HomeKonwledgeListAdapter extends BaseAdapter {

    /**
     * Process-wide singleton from ImageLoader.getInstance; the adapter does not own it.
     */
    ImageLoader imgLoader;
    /**
     * Fetched once in the constructor and reused for every displayImage call.
     */
    DisplayImageOptions options;

    //全局变量
    Context mContext;//上下文
    List<senseBean> datalist;//数据

    public HomeKonwledgeListAdapter(Context context, List<senseBean> datalist) {
        super();
        this.mContext = context;
        this.datalist = datalist;
        imgLoader = ImageLoader.getInstance();
        // The loader must be configured before displayImage is called, so this configures it once
        // if nothing has yet.
        if (!imgLoader.isInited()) {//是否初始化了图片Loader
            ImageUtils.initImageLoader(context);
        }
        options = ImageUtils.getDisplayImageOptions();
        this.notifyDataSetChanged();
    }

    //新增数据
    public void addData(List<senseBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_konwledge, null);
            holder = new ViewHolder();
            holder.ivImg = (ImageView) convertView.findViewById(R.id.item_konwledge_image);
            holder.titleTv = (TextView) convertView.findViewById(R.id.item_konwledge_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        senseBean bean = datalist.get(position);
        holder.titleTv.setText(bean.getTitle());
        // A null or empty pic takes the else branch. Otherwise the address is the three parts
        // joined, e.g. pic "a" gives IMAGEPATH + "a" + IMAGE_SUFFIX.
        if (bean.getPic() != null && bean.getPic().length() != 0) {
            imgLoader.displayImage(Constant.IMAGEPATH + bean.getPic() + Constant.IMAGE_SUFFIX, holder.ivImg, options);
        } else {
            // Setting a drawable here replaces whatever image a reused row last showed.
            holder.ivImg.setImageResource(R.drawable.icon);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView ivImg;
        private TextView titleTv;
    }
}
