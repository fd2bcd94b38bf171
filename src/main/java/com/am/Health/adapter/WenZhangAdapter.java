/*
 * Shows articles in item_wenzhang_list rows made of a title, the content as an intro, and the
 * update date. Rows are recycled through a ViewHolder kept in each view's tag. sendData posts a
 * stationId through RequestServerTask and parses the reply into a ServeCenterBean with Gson. On
 * status 200 it removes the row at the given position and refreshes the list; other outcomes show
 * a toast.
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

public class WenZhangAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Shared by reference with the caller, so the removal in sendData also changes the caller's
	 * list.
	 */
	ArrayList<ArticlesBean> datalist;
	ImageLoader imgLoader;
	DisplayImageOptions options;// 默认图片，初始化图片配置信息

	public WenZhangAdapter() {
		super();
	}

	public WenZhangAdapter(Context context,
						   ArrayList<ArticlesBean> datalist) {
		super();
		this.mContext = context;
		this.datalist = datalist;
		imgLoader = ImageLoader.getInstance();// ImageLoader：图片加载
		if (!imgLoader.isInited()) {
			// 初始化异步加载图片的第三方库
			ImageUtils.initImageLoader(context);
		}
		options = ImageUtils.getDisplayImageOptions();
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<ArticlesBean> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datalist != null && datalist.size() > 0 ? datalist.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = null;
		// With no data, null is returned instead of a row.
		if (datalist == null || datalist.size() < 1) {
			return item;
		}
		final ArticlesBean article = datalist.get(position);
		ViewHolder holder;

		// Holder lookups run only for a newly inflated row; a recycled row brings its holder in
		// its tag.
		if (convertView == null) {
			item = LayoutInflater.from(mContext).inflate(
					R.layout.item_wenzhang_list, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) item.findViewById(R.id.item_wenzhang_name_tv);
			holder.intorTv = (TextView) item.findViewById(R.id.item_intro_name_tv);
			holder.dateTv = (TextView) item.findViewById(R.id.item_date_name_tv);
			item.setTag(holder);
		} else {
			item = convertView;
		}

		holder = (ViewHolder) item.getTag();
		holder.tvTitle.setText(article.getTitle());
		// Null or empty content shows fixed placeholder text, so the intro line is never blank.
		if(article.getContent() == null || article.getContent().length() == 0){
			holder.intorTv.setText("暂无介绍");
		}else {
			holder.intorTv.setText(article.getContent());
		}
		// Keeps the first ten characters of the update time; a time such as "2020-01-31 08:00:00"
		// shows "2020-01-31". A shorter or null value is shown as it is.
		String time = article.getUpdateTime();
		holder.dateTv.setText(time != null && time.length() > 10 ? time.substring(0,10) : time);
		return item;
	}

	private void sendData(int serveId, final int position) {
		// With no network, only a toast is shown and nothing is sent.
		if (NetUtils.isNetworkAvaliable(mContext)) {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			// The id is sent as a decimal string, so 7 becomes "7".
			paramslist.add(new BasicNameValuePair("stationId", serveId + ""));
			RequestServerTask mRequestServerTask = new RequestServerTask(
					mContext, "http://www.health-server.example/healthynestnew/app/user-station-delete.html", paramslist,
					new RequestServerTask.OnRequestServerResultListener() {

						@Override
						public BaseBean parseData(String result) {
							// A parse failure prints the stack trace and returns null.
							ServeCenterBean mHomeBean = null;
							try {
								Gson mGson = new GsonBuilder().create();
								mHomeBean = mGson.fromJson(result, ServeCenterBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return mHomeBean;
						}

						@Override
						public void onLoadDataSuccess(BaseBean baseBean) {
							ServeCenterBean mBaseBean = (ServeCenterBean) baseBean;
							int code = mBaseBean.getStatus();

							if (200 == code) {
								// position is the value captured when sendData was called.
								// Removing an item shifts later items down: with five items,
								// removing index 2 makes the old index 3 the new index 2.
								datalist.remove(position);
								// Refreshes the list so the removed row disappears right away.
								WenZhangAdapter.this.notifyDataSetChanged();
							} else {
								ToastAlone.show("暂无数据！");
							}
						}

						@Override
						public void onLoadDataFailed(String tag) {
							ToastAlone.show("没有数据！");
						}
					});
			// Starts the request, and the listener callbacks above handle the result.
			mRequestServerTask.execute(BaseBean.class);
		} else {
			ToastAlone.show("网络异常");
		}
	}

	/**
	 * Caches the row views; getView fills tvTitle, intorTv and dateTv, and deleteBtn is never
	 * looked up.
	 */
	class ViewHolder {
		private TextView tvTitle,dateTv,intorTv;
		private Button deleteBtn;
	}
}
