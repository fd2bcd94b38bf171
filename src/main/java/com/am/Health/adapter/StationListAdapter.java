/*
 * Lists StationBean entries, and each row shows a station's name and address in
 * item_center_hospital_listview. The constructor keeps the caller's list, sets up the shared
 * ImageLoader if needed and reads display options. addData replaces the list and refreshes.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.StationBean;
import com.am.Health.pop.PopWinTwo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StationListAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<StationBean> datalist;
	ImageLoader imgLoader;
	DisplayImageOptions options;// 默认图片，初始化图片配置信息
	private PopWinTwo popwinTwo;
	
	public StationListAdapter() {
		super();
	}

	public StationListAdapter(Context context,
			ArrayList<StationBean> datalist) {
		super();
		this.mContext = context;
		// The list is held by reference, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.datalist = datalist;
		imgLoader = ImageLoader.getInstance();// ImageLoader：图片加载
		if (!imgLoader.isInited()) {
			// 初始化异步加载图片的第三方库
			ImageUtils.initImageLoader(context);
		}
		options = ImageUtils.getDisplayImageOptions();
		
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<StationBean> datalist) {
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
		// Returns null for a null or empty list; any other out-of-range position throws from get.
		return datalist != null && datalist.size() > 0 ? datalist.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		// No data means no row, so null is returned.
		if (datalist == null || datalist.size() < 1) {
			return item;
		}
		final StationBean mDatabean = datalist.get(position);
		ViewHolder holder;
		// convertView is ignored, so every call builds a new holder and inflates a new row.
		holder = new StationListAdapter.ViewHolder();
		item = LayoutInflater.from(mContext).inflate(R.layout.item_center_hospital_listview, null);
		holder.titleTv = (TextView) item
				.findViewById(R.id.item_center_hospital_title_tv);
		holder.addressTv = (TextView) item
				.findViewById(R.id.item_center_hospital_address_tv);
		item.setTag(holder);
		
		
		// Reads back the holder that was just stored, so it is the same object created above.
		holder = (StationListAdapter.ViewHolder) item.getTag();
		holder.titleTv.setText(mDatabean.getName());
		holder.addressTv.setText(mDatabean.getAddress());
		// Stores the same holder again; the tag already held it.
		item.setTag(holder);
		
		return item;
	}

	
	
	class ViewHolder {
		
		private TextView titleTv,addressTv;
		 
	}
}
