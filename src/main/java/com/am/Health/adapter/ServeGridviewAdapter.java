/*
 * Fills a grid with a station's service entries. Each cell shows the entry's name and, when the
 * entry has a picture id, an image that the shared ImageLoader fetches with the options read in
 * the constructor. Cells are recycled through a ViewHolder kept in the view's tag. addData
 * replaces the whole list and refreshes the grid.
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

public class ServeGridviewAdapter extends BaseAdapter {
	Context mContext;
	List<ServeCenterBean.StationServiceListEntity> datalist;
	ImageLoader imgLoader;
	DisplayImageOptions options;// 默认图片，初始化图片配置信息
	private ServeGridviewAdapter gridviewAdapter;
	private GridView gridView;

	public ServeGridviewAdapter() {
		super();
	}

	public ServeGridviewAdapter(Context context,
			List<ServeCenterBean.StationServiceListEntity> datalist) {
		super();
		this.mContext = context;
		// The caller's list is held by reference, so its later changes appear after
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

	public void addData(List<ServeCenterBean.StationServiceListEntity> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero cells.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = null;
		// With no data there is nothing to bind, and a null view is returned.
		if (datalist == null || datalist.size() < 1) {
			return item;
		}

		final ServeCenterBean.StationServiceListEntity mDatabean = datalist.get(position);
		ViewHolder holder;

		// A new cell is inflated and its holder filled only when no recycled view is offered;
		// otherwise the holder comes from the recycled view's tag.
		if (convertView == null) {
			item = LayoutInflater.from(mContext).inflate(
					R.layout.item_center_gridview, null);
			holder = new ViewHolder();
			holder.contentOneTv = (TextView) item
					.findViewById(R.id.item_center_serve__tv);
			holder.ivImg = (ImageView) item
					.findViewById(R.id.item_center_serve__img);
			item.setTag(holder);
		} else {
			item = convertView;
		}
		holder = (ViewHolder) item.getTag();
		holder.contentOneTv.setText(mDatabean.getName());
		// When the pic id is null or empty, no image request is made and the ImageView is left as
		// it is.
		if(null!=mDatabean.getPic()&&mDatabean.getPic().length()!=0){
			// The URL is the pic id placed between the server's pic path and a .html suffix; for
			// example, id "abc" ends in "pic/abc.html".
			String imageUrl = "http://www.health-server.example/healthynestnew/pic/"+mDatabean.getPic()+".html";
			// ImageLoader loads the image in the background and sets it on the cell's ImageView
			// using the display options.
			imgLoader.displayImage(imageUrl, holder.ivImg,options);
		}
		return item;
	}



	class ViewHolder {
		private TextView contentOneTv;
		private ImageView ivImg;

	}
}
