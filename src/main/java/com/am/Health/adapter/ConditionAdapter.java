/*
 * Lists conditions as rows with a title and a pair of yes and no check boxes that act as a two-way
 * choice. The answer is stored on each ConditionBean through setIsRight. Only the yes box is
 * restored from the bean on each bind. addData replaces the list by reference and refreshes the
 * view.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ConditionBean;
import com.am.Health.bean.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ConditionAdapter extends BaseAdapter {
	Context mContext;
	private GridviewAdapter gridviewAdapter;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	private boolean isClick = true;
	private int whichThing;
	private boolean isLike;
	ArrayList<ConditionBean> datalist;

	public ConditionAdapter() {
		super();
	}

	public ConditionAdapter(final Context context,
			ArrayList<ConditionBean> datalist) {
		mContext = context;
		// The list is held by reference, so the isRight values set by the check boxes land in the
		// caller's own ConditionBean objects.
		this.datalist = datalist;
		imgLoader = ImageLoader.getInstance();
		if (!imgLoader.isInited()) {
			ImageUtils.initImageLoader(context);
		}
		options = ImageUtils.getDisplayImageOptions();
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<ConditionBean> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list, but a position past the end still throws.
		return datalist != null && datalist.size() > 0 ? datalist.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stays null when the list is empty; getCount is then 0, so no row is requested.
		View view = null;
		if (datalist != null && datalist.size() >= 1) {
			final ConditionBean tab = datalist.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_activity_condition, null);
				viewHolder = new ViewHolder();
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.condition_tv);
				viewHolder.rightCb = (CheckBox) convertView
						.findViewById(R.id.condition_right_cb);
				viewHolder.wrongCb = (CheckBox) convertView
						.findViewById(R.id.condition_wrong_cb);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.titleTv.setText(tab.getName());
			// A final copy of the holder lets each box's listener reach the other box in the same
			// row.
			final ViewHolder finalHolder = viewHolder;
			// The listeners are attached again on every bind, and the yes box is then set from the
			// bean, so a recycled row shows its own item's answer.
			viewHolder.rightCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					 // Checking one box unchecks the other; unchecking the yes box clears isRight.
					 tab.setIsRight(isChecked);
					 if(isChecked){
						 finalHolder.wrongCb.setChecked(false);					 }
				}
			});
			// Checking no stores isRight false and unchecks yes, whose listener then stores false
			// again. Unchecking no leaves the bean unchanged, so only checking yes can make
			// isRight true.
			viewHolder.wrongCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					 if(isChecked){
						 tab.setIsRight(false);
						 finalHolder.rightCb.setChecked(false);
					 }
				}
			});
			// Runs after the new listeners are attached, so it triggers the yes listener whenever
			// the state changes. A bean with isRight true unchecks the no box as a side effect,
			// and the value written back equals the one read.
			viewHolder.rightCb.setChecked(tab.isRight());
			view = convertView;
		}
		return view;
	}

	private class ViewHolder {
		private CheckBox rightCb,wrongCb;
		private TextView titleTv;
	}
}
