/*
 * Shows a list of strings in a grid, one string per cell in a single text view, and reuses
 * recycled cells through a ViewHolder tag.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {

	ArrayList<String> datalist;
	Context mContext;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	private GridView gridView;
	private GridviewAdapter gridviewAdapter;

	public GridviewAdapter() {
		super();
	}

	public GridviewAdapter(Context context,ArrayList<String> array) {
		super();
		mContext = context;
		datalist = array;
		 // Initialises the shared ImageLoader singleton only if no earlier code has, then fetches
		 // the common display options.
		 imgLoader = ImageLoader.getInstance();
		 if (imgLoader.isInited() == false) {
			    ImageUtils.initImageLoader(context);
			  }
		 options = ImageUtils.getDisplayImageOptions();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list with the caller's reference and redraws; passing null empties the grid
	 * because getCount then returns 0.
	 */
	public void addData(ArrayList<String> array) {
		datalist = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {

		return datalist == null || datalist.size() <= 0 ? null : datalist
				.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns no view for a null or empty list; getCount reports zero in that case, so the
		// grid normally does not ask.
		if (datalist == null || datalist.size() < 1) {
			return null;
		}


		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_select_identity_gridview, null);
			holder = new ViewHolder();
			holder.contentOneTv = (TextView) convertView.findViewById(R.id.item_identity_gridview_content_six_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is overwritten on each call, so a recycled cell never shows a stale string.
		holder.contentOneTv.setText(datalist.get(position));
		return convertView;
	}

	class ViewHolder{
		private TextView contentOneTv;
	}

}
