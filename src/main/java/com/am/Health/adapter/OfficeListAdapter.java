/*
 * Supplies a list view with one row per DepartmentBean, and each row shows only the department's
 * name in item_office_listview. The constructor keeps the caller's list, makes sure the shared
 * ImageLoader is set up and fetches display options. addData swaps in a whole new list and asks
 * the view to redraw.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.DepartmentBean;
import com.am.Health.bean.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OfficeListAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<DepartmentBean> datalist;
	ImageLoader imgLoader;
	DisplayImageOptions options;// 默认图片，初始化图片配置信息
	private GridviewAdapter gridviewAdapter;
	public OfficeListAdapter() {
		super();
	}

	public OfficeListAdapter(Context context,
			ArrayList<DepartmentBean> datalist) {
		super();
		this.mContext = context;
		// Only the reference is kept, so later changes the caller makes to this list show up after
		// the next notifyDataSetChanged.
		this.datalist = datalist;
		imgLoader = ImageLoader.getInstance();// ImageLoader：图片加载
		// ImageLoader is a singleton, so the setup is skipped once any adapter has run it.
		if (!imgLoader.isInited()) {
			// 初始化异步加载图片的第三方库
			ImageUtils.initImageLoader(context);
		}
		options = ImageUtils.getDisplayImageOptions();
		
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<DepartmentBean> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view stays empty until addData supplies data.
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise position must lie in 0..size-1 or get
		// throws IndexOutOfBoundsException.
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
		// With no data the count is zero, so this null return is only reached if the view asks
		// anyway.
		if (datalist == null || datalist.size() < 1) {
			return item;
		}
		final DepartmentBean mDatabean = datalist.get(position);
		// convertView is not reused here, so each call inflates a new row and tags a new holder.
		item = LayoutInflater.from(mContext).inflate(R.layout.item_office_listview, null);
		OfficeListAdapter.ViewHolder holder = new OfficeListAdapter.ViewHolder();
		holder.titleTv = (TextView) item
				.findViewById(R.id.item_office_department_name);
		item.setTag(holder);
				
		holder = (OfficeListAdapter.ViewHolder) item.getTag();
		holder.titleTv.setText(mDatabean.getName());
		
		
		return item;
	}
	class ViewHolder {

		private TextView titleTv;

	}
}
