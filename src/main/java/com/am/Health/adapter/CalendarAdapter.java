/*
 * Fills a calendar grid with one cell per DateInfo, showing the day number and a URL-decoded
 * lunar-date label. Cell colours are applied in two steps. First the bean's isSelect flag decides
 * the white text and the background image. Then every cell other than selectedPosition is
 * recoloured by its holiday, out-of-month and weekend flags. Each cell's height is set to a
 * seventh of the screen width. Both setSelectedPosition and addData change what is drawn, but only
 * addData triggers a redraw itself.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.DateInfo;
import com.am.Health.utils.WeakUtils;
import com.am.Health.view.DateDoctorActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	private List<DateInfo> list = null;
	private Context context = null;
	private int selectedPosition = -1;
	DateDoctorActivity activity;
	private int colNum;

	public CalendarAdapter(DateDoctorActivity activity,
			List<DateInfo> list, int colNum) {
		this.context = activity;
		this.list = list;
		this.activity = activity;
		this.colNum = colNum;
	}

	public List<DateInfo> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since both getCount and getView read it without a check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public void addData(List<DateInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Only stores the index; the grid shows the change after the next notifyDataSetChanged or
	 * redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_date_gridview, null);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.nongliDate = (TextView) convertView
					.findViewById(R.id.item_nongli_date);
			holder.backImg = (ImageView)convertView
					.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.date.setText(list.get(position).getDate() + "");
		String nongli = list.get(position).getNongliDate();
		String strUTF8="";
		// Decodes percent-escapes and '+' in the lunar text. If the encoding is rejected, the
		// label is left empty.
		try {
			strUTF8=URLDecoder.decode(nongli, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.nongliDate.setText(strUTF8);
		
		// Selected cells are drawn white on the background image; unselected ones hide it and get
		// their colours further down.
		if(this.list.get(position).getIsSelect()==1){
			holder.date.setTextColor(Color.WHITE);
			holder.nongliDate.setTextColor(Color.WHITE);
			holder.backImg.setVisibility(View.VISIBLE);
		}else{
			holder.backImg.setVisibility(View.GONE);
		}

		// 未选中时的文字颜色
		if (selectedPosition != position) {
			holder.date.setTextColor(Color.BLACK);
			holder.nongliDate.setTextColor(Color.BLACK);

			if (list.get(position).isHoliday()) {
				// 节假日的农历文字标为蓝色
				holder.nongliDate.setTextColor(Color.BLUE);
			} else {
				if (!list.get(position).isThisMonth()) {
					// 不在当前月份：日期变灰并隐藏背景
					holder.date.setTextColor(Color.rgb(210, 210, 210));
					holder.backImg.setVisibility(View.GONE);
				} else if (list.get(position).isWeekend()) {
					holder.date.setTextColor(Color.parseColor("#808080"));
					holder.nongliDate.setTextColor(Color
							.parseColor("#808080"));
				}
			}
		}
		// 农历文字较长时缩小字号
		if (this.list.get(position).getNongliDate().length() > 3) {
			holder.nongliDate.setTextSize(10);
		}
		if (this.list.get(position).getNongliDate().length() >= 5) {
			holder.nongliDate.setTextSize(8);
		}
		// Sizes cells for a seven-column grid. On a screen 1080 px wide each cell is 154 px tall,
		// after integer division.
		int cellHeight = WeakUtils.getScreenWidth(activity)/7;		
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, cellHeight));
		return convertView;
	}

	private class ViewHolder {
		TextView date;
		TextView nongliDate;
		ImageView backImg;
	}
}
