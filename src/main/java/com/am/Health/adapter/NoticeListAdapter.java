/*
 * Lists station announcements, each row showing the title and the update time as formatted by
 * DateUtil.getDate. The list reference is set by the constructor or replaced by addData, and both
 * then refresh the view. Rows reuse their inflated views through a ViewHolder kept in the view
 * tag. getContent is public and strips the first "<p>" and every "&nbsp;", but getView does not
 * call it.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.NoticeBean;
import com.am.Health.utils.DateUtil;
import com.am.Health.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 通知列表
 */
public class NoticeListAdapter extends BaseAdapter {
    Context         mContext;
    ImageLoader     imgLoader;
    DisplayImageOptions options;
    /**
     * The caller's list object, used by reference and replaced whole by addData.
     */
    ArrayList<NoticeBean.StationAnnounceListEntity>datalist;
    
    public NoticeListAdapter(){}
    
    public NoticeListAdapter(Context context,ArrayList<NoticeBean.StationAnnounceListEntity> datalist){
        mContext = context;
        this.datalist = datalist;
        // The shared ImageLoader is configured only when no earlier caller has done so.
        imgLoader = ImageLoader.getInstance();
        if (!imgLoader.isInited())
            ImageUtils.initImageLoader(context); 
        options = ImageUtils.getDisplayImageOptions();
       
        notifyDataSetChanged();
    }
    public void addData(ArrayList<NoticeBean.StationAnnounceListEntity>list){
    	this.datalist = list;
    	notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datalist!=null?datalist.size():0;
    }
    
    @Override
    public Object getItem(int position) {
        // A null or empty list gives null; other out-of-range positions throw from ArrayList.
        return (datalist!=null && datalist.size()>0)?datalist.get(position):null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null or empty list yields no view.
        if (datalist==null || datalist.size()<1) return null;      
        final NoticeBean.StationAnnounceListEntity bean = datalist.get(position);
        final ViewHolder holder;
        // Only new rows inflate and look up their views; recycled rows take the cached holder from
        // the tag.
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_show_item_title);
            holder.tvdate = (TextView) convertView.findViewById(R.id.tv_show_item_date);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A new DateUtil is built on every bind; the text shown is whatever its getDate returns
        // for the raw update time.
        DateUtil dateUtil = new DateUtil();
        holder.tvdate.setText(dateUtil.getDate(bean.getUpdateTime()));
        holder.tvTitle.setText(bean.getTitle());
        
        return convertView;
    }
    
    class ViewHolder { 
        private TextView tvTitle;
        private TextView tvdate;
    }
	/**
	 * Strips only the first "<p>" and every "&nbsp;"; a null string throws.
	 */
	public String getContent(String str){
		// For example, "<p>A&nbsp;B</p>" becomes "AB</p>"; a null string throws here.
		String newsContent = str.replaceFirst("<p>", "");
		if (newsContent.contains("&nbsp;")) {
			newsContent = newsContent.replaceAll("&nbsp;", "");
		}
		return newsContent;
	}
}
