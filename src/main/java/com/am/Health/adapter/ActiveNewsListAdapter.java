/*
 * Shows a list of activity-signup messages, one row per AttendMessageListBean, with a title built
 * from the activity name, the station text cleaned by getContent, and the first ten characters of
 * the sign time. Each row's delete button calls sendData for that row's bean. sendData posts the
 * message id to the server and, on a 200 status, removes the bean from the shared datalist and
 * refreshes the list. addData swaps in a whole new list rather than appending, so callers pass the
 * full data set each time.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.AttendMessageBean.AttendMessageListBean;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.MessageBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.http.RequestServerTask.OnRequestServerResultListener;
import com.am.Health.utils.ImageUtils;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActiveNewsListAdapter extends BaseAdapter {

	Context mContext;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	ArrayList<AttendMessageListBean> datalist;

	public ActiveNewsListAdapter() {
		super();
	}
	/**
	 * Initialises the shared ImageLoader singleton only if no earlier component did. The list
	 * passed in is kept by reference, so later removals by sendData change the caller's list too.
	 */
	public ActiveNewsListAdapter(final Context context,
			ArrayList<AttendMessageListBean> datalist) {
		mContext = context;
		this.datalist = datalist;
		imgLoader = ImageLoader.getInstance();
		if (!imgLoader.isInited()) {
			ImageUtils.initImageLoader(context);
		}
		options = ImageUtils.getDisplayImageOptions();
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<AttendMessageListBean> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list, but for a non-empty list an out-of-range
		// position still throws from ArrayList.get.
		return datalist != null && datalist.size() > 0 ? datalist.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stays null when the list is empty, so no view is returned; getCount reports 0 in that
		// case, so the list does not ask for a row.
		View view = null;
		if (datalist != null && datalist.size() >= 1) {
			final AttendMessageListBean bean = datalist.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_wenzhang_list_swipe, null);
				viewHolder = new ViewHolder();
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.item_wenzhang_name_tv);
				viewHolder.intorTv = (TextView) convertView
						.findViewById(R.id.item_intro_name_tv);
				viewHolder.dateTv = (TextView) convertView
						.findViewById(R.id.item_date_name_tv);
				viewHolder.delete = (Button) convertView
						.findViewById(R.id.item_my_push_news_delete);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Read rows (isRead 1) get the lighter grey title and any other value gets the darker
			// one. The colour is set on every bind, so a recycled row does not keep its old
			// colour.
			if(bean.getIsRead()==1){
				viewHolder.tvTitle.setTextColor(Color.parseColor("#808080"));
			}else{
				viewHolder.tvTitle.setTextColor(Color.parseColor("#585757"));
			}
			viewHolder.tvTitle.setText("恭喜您，已成功参加“" + bean.getActiveName() + "”活动");
			viewHolder.intorTv.setText(getContent(bean.getStationName()));
			// signTime must have at least ten characters. A value of the form yyyy-MM-dd HH:mm:ss
			// shows only its yyyy-MM-dd part, and a shorter string throws
			// StringIndexOutOfBoundsException.
			viewHolder.dateTv.setText(bean.getSignTime().substring(0, 10));
			// The listener is replaced on every bind and captures this row's bean, so a recycled
			// view deletes the item it currently shows rather than the one it was first built for.
			viewHolder.delete.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							sendData(bean.getId(), bean);
						}
					});
			view = convertView;
		}
		return view;

	}

	class ViewHolder {
		private TextView tvTitle, intorTv, dateTv;
		private Button delete;
	}
	/**
	 * Deletes the message on the server and, only on status 200, removes the row of that message.
	 */
	private void sendData(final int id, final AttendMessageListBean bean) {	
		// Without a network nothing is sent; the user only sees a toast.
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}else{
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			String url = "http://www.server.example/healthynestnew/app/attend-message-delete.html";
			paramslist.add(new BasicNameValuePair("attendMessageId", id+""));
			// The listener's parseData turns the response text into a MessageBean, and
			// onLoadDataSuccess then reads its status.
			RequestServerTask task = new RequestServerTask(mContext, url, paramslist,
					new OnRequestServerResultListener() {
				
				@Override
				public void onLoadDataSuccess(BaseBean baseBean) {					
					if(200 == ((MessageBean) baseBean).getStatus()){
						// Removes the message itself, wherever an earlier delete has moved it.
						datalist.remove(bean);
					    ActiveNewsListAdapter.this.notifyDataSetChanged();
					}else{
						ToastAlone.show("error！");
					}		
				}
				
				@Override
				public void onLoadDataFailed(String tag) {
					ToastAlone.show("没有数据！");
				}
				
				@Override
				public BaseBean parseData(String string) {
					// Returns null when Gson throws on malformed text, after printing the stack
					// trace. onLoadDataSuccess casts whatever is returned here to MessageBean.
					BaseBean baseBean = null;
					try {
						Gson gson = new GsonBuilder().create();
						MessageBean messageBean = gson.fromJson(string,
								MessageBean.class);
						baseBean = messageBean;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return baseBean;
				}
			});
			task.execute(BaseBean.class);
		}
	
	}
	/**
	 * 去掉内容开头的<p>以及其中的空白和&nbsp;
	 */
	public String getContent(String content) {
		// content must not be null, because replaceFirst is called on it first. Only the first
		// "<p>" is removed, wherever it appears; then the pattern strips all whitespace, tabs and
		// line breaks, and finally every "&nbsp;". For "<p> A B&nbsp;C" the steps give " A
		// B&nbsp;C", then "AB&nbsp;C", then "ABC".
		String newsContent = content.replaceFirst("<p>", "");
		if (newsContent != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(newsContent);
			newsContent = m.replaceAll("");
		}
		if (newsContent.contains("&nbsp;")) {
			newsContent = newsContent.replaceAll("&nbsp;", "");
		}
		if (newsContent.contains(" ")) {
			newsContent = newsContent.replaceAll(" ", "");
		}
		return newsContent;
	}

}
