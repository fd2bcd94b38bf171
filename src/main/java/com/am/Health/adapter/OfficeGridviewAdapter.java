/*
 * Fills a grid of station departments. Each cell shows the department's name and, when its pic
 * value is non-empty, an image fetched through the shared ImageLoader. Before loading, the pic
 * value is turned into a full address on the server's pic path ending in ".html". The list is kept
 * by reference, and addData replaces it and refreshes the grid. Cells reuse their views through a
 * ViewHolder kept in the view tag.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.ServeCenterBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
	 * 站点科室网格
	 */
public class OfficeGridviewAdapter extends BaseAdapter {
		private GridView gridView;
		private OfficeGridviewAdapter gridviewAdapter;
		Context mContext;
		ImageLoader imgLoader;
		DisplayImageOptions options;
		/**
		 * The caller's list, used by reference; getCount treats null as empty.
		 */
		List<ServeCenterBean.StationDepartmentListEntity> datalist;

		public OfficeGridviewAdapter() {
		}

		public OfficeGridviewAdapter(Context context,
								   List<ServeCenterBean.StationDepartmentListEntity> datalist) {
			mContext = context;
			this.datalist = datalist;
			// The shared ImageLoader is configured only when no earlier caller has done so;
			// options are the shared display settings used for every cell.
			imgLoader = ImageLoader.getInstance();
			if (!imgLoader.isInited())
				ImageUtils.initImageLoader(context);
			options = ImageUtils.getDisplayImageOptions();
			notifyDataSetChanged();
		}

		public void addData(List<ServeCenterBean.StationDepartmentListEntity> list) {
			this.datalist = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datalist != null ? datalist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (datalist != null && datalist.size() > 0) ? datalist
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null or empty list yields no cell view.
			if (datalist == null || datalist.size() < 1)
				return null;
			final ViewHolder holder;
			// New cells inflate and cache their views; recycled cells reuse the holder from the
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_center_office_gridview, null);
				holder = new ViewHolder();
				holder.contentOneTv = (TextView) convertView
						.findViewById(R.id.item_center_serve__tv);
				holder.ivImg = (ImageView) convertView
						.findViewById(R.id.item_center_serve__img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		   // The name is read straight from the list entry at this position on each bind.
		   holder.contentOneTv.setText(datalist.get(position).getName());
	
			String imgUrl = datalist.get(position).getPic();
			// A null or empty pic makes no image request.
			if (imgUrl != null && imgUrl.length() != 0) {
				// For example, a pic value of abc becomes the pic path followed by "abc.html".
				imgUrl = "http://www.health-service.example/healthynestnew/pic/" + imgUrl + ".html";
				// Universal Image Loader fetches the image in the background and sets it on the
				// ImageView using the shared options.
				imgLoader.displayImage(imgUrl, holder.ivImg, options);
			}

			return convertView;
		}

		class ViewHolder {
			private TextView contentOneTv;
			private ImageView ivImg;
		}
	}
