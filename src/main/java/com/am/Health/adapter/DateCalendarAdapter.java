/*
 * Draws a calendar grid of DateInfo cells, each showing a day number and a secondary date label.
 * The constructor fixes an inclusive window from a start day to an end day. getView tests each
 * cell against that window and against the displayed month, greys out cells that fail, and writes
 * the outcome back into the cell through setIsCanSelect. Only cells that have been drawn carry a
 * current flag in the list getList returns.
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
import com.am.Health.view.DateSelectActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class DateCalendarAdapter extends BaseAdapter {

	private List<DateInfo> list = null;
	private Context context = null;
	private int selectedPosition = -1;
    DateSelectActivity activity;
    private long startLongTime,endLongTime;
    private int thisYear;
    private boolean isThisMonth;
    private int thisMonth;
    private int startYear;
    private int endYear;
    private int startMonth;
    private int startDate;
    private int endMonth;
    private int endDate;
    private long nowTime;
    private boolean isThisYear;
    private int nowYear;
    private int nowMonth;
    private int nowDate;
    private int colNum;
	/**
	 * The activity serves both as the inflation context and as the source of screen width in
	 * getView. The start and end year, month and day form the window getView tests against, and
	 * nothing here changes them after construction.
	 */
	public DateCalendarAdapter(DateSelectActivity activity, List<DateInfo> list, int thisYear, boolean isThisMonth, int startYear, int endYear, int startMonth, int startDate,int endMonth, int endDate,int thisMonth) {
		this.context = activity;
		this.list = list;
		this.activity = activity;
        this.startLongTime = startLongTime;
        this.endLongTime = endLongTime;
        this.thisYear = thisYear;
        this.isThisMonth = isThisMonth;
        this.thisMonth = thisMonth;
        this.startYear = startYear;
        this.endYear = endYear;
        this.startMonth = startMonth;
        this.startDate = startDate;
        this.endMonth = endMonth;
        this.endDate = endDate;
	} 
	/**
	 * Returns the same list getView marks as pickable or not, so callers see the flags from the
	 * last drawing pass.
	 */
	public List<DateInfo> getList() {
		return list;
	}

	@Override
	public int getCount() {

		// Assumes a non-null list; a null one set here or through addData throws on this call.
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

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_date_gridview, null);

			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			holder.nongliDate = (TextView) convertView
					.findViewById(R.id.item_nongli_date);
			holder.backImg = (ImageView) convertView
					.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.date.setText(list.get(position).getDate() + "");
		String str = list.get(position).getNongliDate();
		String strUTF8 = "";
		// The label is stored URL-encoded; if decoding throws the checked exception, the cell
		// shows an empty label.
		try {
			strUTF8 = URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.nongliDate.setText(strUTF8);

		// The range check below sets colour and background in both of its branches, so its result
		// replaces this selected styling.
		if (list.get(position).getIsSelect() == 1) {
			holder.date.setTextColor(Color.WHITE);
			holder.nongliDate.setTextColor(Color.WHITE);
			holder.backImg.setVisibility(View.VISIBLE);
		}
        // The packed value year*10000 + month*100 + day orders dates with one integer comparison.
        // For example, month 3 day 9 adds 309, and month 12 day 31 adds 1231, which still sorts
        // below the next year's 0101.
        nowMonth = list.get(position).getMonth();
        nowYear = list.get(position).getYear();
        nowDate = list.get(position).getDate();
        // A day can be picked when it lies between the start and the end date, both included.
        int nowDay = nowYear * 10000 + nowMonth * 100 + nowDate;
        if (nowDay >= startYear * 10000 + startMonth * 100 + startDate
                && nowDay <= endYear * 10000 + endMonth * 100 + endDate){
            holder.date.setTextColor(Color.parseColor("#ffffff"));
            holder.nongliDate.setTextColor(Color.parseColor("#ffffff"));
            holder.backImg.setVisibility(View.VISIBLE);
            list.get(position).setIsCanSelect(true);
        }else {
            holder.date.setTextColor(Color.rgb(210, 210, 210));
            holder.nongliDate.setTextColor(Color.rgb(210, 210, 210));
            holder.backImg.setVisibility(View.GONE);
            list.get(position).setIsCanSelect(false);
        }

        // This runs after the range check, so padding days from neighbouring months stay grey and
        // unpickable even inside the window.
        if (!list.get(position).isThisMonth()){
            holder.date.setTextColor(Color.rgb(210, 210, 210));
            holder.nongliDate.setTextColor(Color.rgb(210, 210, 210));
            holder.backImg.setVisibility(View.GONE);
            list.get(position).setIsCanSelect(false);
        }

		// Lengths are measured on the raw, undecoded label. A length of 5 or more passes both
		// tests and ends at size 8, while a length of 4 gives 10.
		if (list.get(position).getNongliDate().length() > 3){
			holder.nongliDate.setTextSize(10);
		}
		if (list.get(position).getNongliDate().length() >= 5){
			holder.nongliDate.setTextSize(8);
		}
		// Row height is one seventh of the screen width, so 1080 px gives cells 154 px tall.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, WeakUtils.getScreenWidth(activity) / 7));
		
		return convertView;
	}

	private class ViewHolder {
		TextView date;
		TextView nongliDate;
		ImageView backImg;
	}

}
