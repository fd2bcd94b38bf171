/*
 * Backs the list of collected articles. Each row shows an ArticlesBean's title, its content with
 * the first "<p>" and every "&nbsp;" removed, and the first ten characters of its update time.
 * datalist holds the caller's list: addData swaps it whole, and a successful delete removes one
 * bean from it. A row's delete button posts articleId, funcType and methodType "cancel" through
 * RequestServerTask. The listener parses the reply into a ServeCenterBean and drops the row only
 * when the status is 200.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ArticlesBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.ServeCenterBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.ImageUtils;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏文章列表
 */
public class MyCollectAdapter extends BaseAdapter {
    Context         mContext;
    ImageLoader     imgLoader;
    DisplayImageOptions options;
    /**
     * The caller's list object is kept, not copied; addData replaces it and the delete callback
     * mutates it, and both then call notifyDataSetChanged.
     */
    ArrayList<ArticlesBean>datalist;
    
    /**
     * Leaves every field null, so getCount reports 0 until a list is supplied.
     */
    public MyCollectAdapter(){}
    
    public MyCollectAdapter(Context context,ArrayList<ArticlesBean> datalist){
        mContext = context;
        this.datalist = datalist;
        // ImageLoader is a process-wide singleton, so it is configured here only when no earlier
        // caller has done so.
        imgLoader = ImageLoader.getInstance();
        if (!imgLoader.isInited())
            ImageUtils.initImageLoader(context); 
        options = ImageUtils.getDisplayImageOptions();
       
        notifyDataSetChanged();
    }
    /**
     * Replaces rather than appends: the passed list becomes the adapter's own, and every row is
     * rebuilt from it.
     */
    public void addData(ArrayList<ArticlesBean>list){
    	this.datalist = list;
    	notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datalist!=null?datalist.size():0;
    }
    
    @Override
    public Object getItem(int position) {
        // A null or empty list gives null; other positions are checked only by ArrayList, which
        // throws when out of range.
        return (datalist!=null && datalist.size()>0)?datalist.get(position):null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no data there is no row view to return.
        if (datalist==null || datalist.size()<1) return null;      
        final ArticlesBean bean = datalist.get(position);
        final ViewHolder holder;
        // A new row inflates the layout and caches its child views in a ViewHolder tag. A recycled
        // row reuses that holder, so every field below must be set again on each bind.
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_collect_list, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.item_wenzhang_name_tv);
            holder.intorTv = (TextView) convertView.findViewById(R.id.item_intro_name_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.item_date_name_tv);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.item_message_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(bean.getTitle());
        // The content is trimmed after getContent strips markup, so spaces left by the removed
        // tags do not show.
        holder.intorTv.setText(getContent(bean.getContent()).trim());
        // Keeps characters 0 to 9 of the update time; a null value or one shorter than ten
        // characters throws here.
        holder.dateTv.setText(bean.getUpdateTime().substring(0, 10));
        // A fresh listener is set on each bind, so a recycled button acts on the bean it now
        // shows.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {   
			
			@Override
			public void onClick(View v) {
		    sendData(bean.getId(),bean.getType(),bean);
				
			}
		});
        return convertView;
    }
    
    class ViewHolder { 
        private TextView tvTitle;
        private TextView intorTv;
        private TextView dateTv;
        private Button deleteBtn;
    }
    /**
     * The article itself is removed on success, wherever an earlier removal has moved it.
     */
    private void sendData(int id,int funcType,final ArticlesBean bean){
		// Offline, only a toast is shown and nothing is sent.
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("articleId", id+""));
			paramslist.add(new BasicNameValuePair("funcType", funcType+""));
			paramslist.add(new BasicNameValuePair("methodType", "cancel"));

			RequestServerTask task = new RequestServerTask(
					mContext,
					"http://www.health-service.example/healthynestnew/app/collect-process.html",
					paramslist, new RequestServerTask.OnRequestServerResultListener() {

						@Override
						public BaseBean parseData(String result) {
							// If Gson cannot parse the reply, info stays null and null is
							// returned.
							ServeCenterBean info = null;
							try {
								Gson gson = new GsonBuilder().create();
								info = gson.fromJson(result, ServeCenterBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return info;
						}
						@Override
						public void onLoadDataSuccess(BaseBean result) {
							ServeCenterBean info = (ServeCenterBean)result;
							// Only status 200 removes the row; the article stays collected otherwise.
							if (200==info.getStatus()) {
								// Removes the first element equal to bean, not the one at a stored
								// index.
								datalist.remove(bean);
								notifyDataSetChanged();
		
							}else{
								ToastAlone.show("error！");
							}
						}

						@Override
						public void onLoadDataFailed(String result) {
						}
					});

			task.execute(BaseBean.class);
		}

	}
	/**
	 * Strips only the first "<p>" and every "&nbsp;"; a null string throws.
	 */
	public String getContent(String str){
		// For example, "<p>Hi&nbsp;there</p>" becomes "Hithere</p>"; the closing tag is kept.
		String newsContent = str.replaceFirst("<p>", "");
		if (newsContent.contains("&nbsp;")) {
			newsContent = newsContent.replaceAll("&nbsp;", "");
		}
		return newsContent;
	}
}
