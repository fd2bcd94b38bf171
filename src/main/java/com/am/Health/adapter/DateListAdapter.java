/*
 * Lists time slots. Each row shows the slot's time range, its attendee count with a suffix, and a
 * status text chosen by whether the slot is still valid.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ActiveTimeListBean.SetTimeValidListBean;
import com.am.Health.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DateListAdapter extends BaseAdapter {

	ArrayList<SetTimeValidListBean> datalist;
	Context mContext;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	public DateListAdapter() {
		super();
	}

	public DateListAdapter(Context context,ArrayList<SetTimeValidListBean> array) {
		super();
		mContext = context;
		datalist = array;

		// ImageLoader is a process-wide singleton, so it is set up only when no earlier code has
		// initialised it.
		imgLoader = ImageLoader.getInstance();
		 if (imgLoader.isInited() == false) {
			    ImageUtils.initImageLoader(context);
			  }
			  options = ImageUtils.getDisplayImageOptions();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the backing list with the caller's own reference, so later changes to that list
	 * show on the next redraw.
	 */
	public void addData(ArrayList<SetTimeValidListBean> array) {
		datalist = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {

		// A null or empty list yields null; otherwise the position must be in range, or get
		// throws.
		return datalist == null || datalist.size() <= 0 ? null : datalist
				.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no data no view is returned; getCount reports zero in that case, so the list
		// normally never asks.
		if (datalist == null || datalist.size() < 1) {
			return null;
		}

		SetTimeValidListBean bean = datalist.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_date_time_list, null);
			holder = new ViewHolder();
			holder.dateTv = (TextView) convertView.findViewById(R.id.item_date_tv);
			holder.numTv = (TextView) convertView.findViewById(R.id.item_num_tv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.item_status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.dateTv.setText(bean.getTimeScale());
		holder.numTv.setText(bean.getAttendNum()+"人");
		// Both branches set the status text and all three colours, so a recycled row never keeps
		// the look of its previous slot. An isValid of 0 gives #d5d5d5 and any other value gives
		// #808080.
		if (bean.getIsValid() == 0){
			holder.statusTv.setText("已报满");
			holder.dateTv.setTextColor(Color.parseColor("#d5d5d5"));
			holder.numTv.setTextColor(Color.parseColor("#d5d5d5"));
			holder.statusTv.setTextColor(Color.parseColor("#d5d5d5"));
		}else {
			holder.statusTv.setText("可报名");
			holder.dateTv.setTextColor(Color.parseColor("#808080"));
			holder.numTv.setTextColor(Color.parseColor("#808080"));
			holder.statusTv.setTextColor(Color.parseColor("#808080"));
		}
		return convertView;
	}

	class ViewHolder{
		private TextView dateTv,numTv,statusTv;

	}
}
