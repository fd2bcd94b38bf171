/*
 * Renders a month grid of DateEntity cells, each showing its day number and carrying its entity as
 * the view tag. A fresh item layout is inflated for every position. Colours are applied in order,
 * each later step overriding the earlier: weekend background and text first; then a background for
 * weekday own-month dates within the year and month limit in getView; then red text for today and
 * white text for dates outside the month. setDateList only stores the list, so callers refresh the
 * grid themselves.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.DateEntity;

import java.util.List;

/**
 * Calendar GridView的适配器
 * 
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private Context mContext;
	/** 日期List **/
	private List<DateEntity> mDataList;
	/** 资源 **/
	private Resources mRes;

	public CalendarGridViewAdapter(Context context, Resources res) {
		this.mContext = context;
		this.mRes = res;
	}

	/**
	 * 添加数据源
	 */
	public void setDateList(List<DateEntity> data) {
		this.mDataList = data;
	}
	private int temp;
	@Override
	public int getCount() {
		// Returns 0 until setDateList supplies a list. getItem and getItemId return placeholders,
		// so a cell's DateEntity is available only through the view tag set in getView.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new layout is inflated each time, so no colour or text
		// carries over between cells.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item_calendar_layout, null);
		TextView textView = (TextView) layout
				.findViewById(R.id.tv_show_item_title);
		// tv_tip looks up the same id as textView, so both names refer to one TextView, and
		// backgrounds set through either apply to the day number.
		TextView tv_tip = (TextView) layout
				.findViewById(R.id.tv_show_item_title);
		
		if (mDataList != null) {
			textView.setText(mDataList.get(position).day + "");
			// Weekends are detected from the weekDay text, not from a numeric field.
			if (TextUtils.equals("周六", mDataList.get(position).weekDay)
					|| TextUtils.equals("周日", mDataList.get(position).weekDay)) {
				textView.setBackgroundColor(mRes.getColor(R.color.white));
				textView.setTextColor(mRes.getColor(R.color.gray));
			}else{
				// Applies to own-month dates in year 2015 with month 1 to 8, or in any earlier
				// year. Every day branch below sets the same font_one colour. The only exception
				// is month 8, days 26 and later, which end white; day 25 is caught by the first
				// branch. For example, the 26th of month 8 ends white, while the 25th keeps
				// font_one.
				if(((mDataList.get(position).year==2015 && mDataList.get(position).month<=8)||(mDataList.get(position).year<2015 && mDataList.get(position).month<=12))
						&& mDataList.get(position).isSelfMonthDate){
					if((mDataList.get(position).day>0&&mDataList.get(position).day<=20)||mDataList.get(position).day==25){
							tv_tip.setBackgroundColor(mRes.getColor(R.color.font_one));
					}else if(mDataList.get(position).day==21 || mDataList.get(position).day==22){
						tv_tip.setBackgroundColor(mRes.getColor(R.color.font_one));
					}else if(mDataList.get(position).day==23 || mDataList.get(position).day==24){
						tv_tip.setBackgroundColor(mRes.getColor(R.color.font_one));
					}else{
						tv_tip.setBackgroundColor(mRes.getColor(R.color.font_one));
						if(mDataList.get(position).month==8){
							if(mDataList.get(position).day>=25){
								tv_tip.setBackgroundColor(mRes.getColor(R.color.white));
								}
						}
					}
				}
			}
			// Runs after the weekend and range colouring, so today's own-month cell always ends
			// with a white background and red text.
			if (mDataList.get(position).isNowDate&&mDataList.get(position).isSelfMonthDate) {
				textView.setBackgroundColor(mRes.getColor(R.color.white));
				textView.setTextColor(mRes.getColor(R.color.red));
			}
			if (!mDataList.get(position).isSelfMonthDate) {
				textView.setTextColor(mRes.getColor(R.color.white));
			}
			layout.setTag(mDataList.get(position));
		}
		return layout;
	}
}
