/*
 * Lists service team members for the serve-center screen. Each row shows the member's name, area
 * and doctor name, marks selected entries with an icon and loads a head picture by URL. Drawing a
 * selected row also calls setIsAtten(true) on the owning ServeCenterActivity, so that activity's
 * flag depends on which rows have been drawn.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.ServeCenterBean.TeamListEntity;
import com.am.Health.customview.CircleImageView;
import com.am.Health.view.ServeCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DoctorlListAdapter extends BaseAdapter {

	ArrayList<TeamListEntity> datalist;
	Context mContext;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	private ServeCenterActivity activity;
	private InterestGridviewAdapter gridviewAdapter;

	public DoctorlListAdapter() {
		super();
	}

	public DoctorlListAdapter(Context context,ArrayList<TeamListEntity> array) {
		super();
		mContext = context;
		datalist = array;
		 imgLoader = ImageLoader.getInstance();
		 if (imgLoader.isInited() == false) {
			    ImageUtils.initImageLoader(context);
			  }
		 // The context must be a ServeCenterActivity; any other context fails this cast with a
		 // ClassCastException.
		 activity = (ServeCenterActivity) context;
		 options = ImageUtils.getDisplayImageOptions();
		notifyDataSetChanged();
	}

	public void addData(ArrayList<TeamListEntity> array) {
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
		if (datalist == null || datalist.size() < 1) {
			return null;
		}

		TeamListEntity bean = datalist.get(position);


		// A new row and holder are inflated on every call and convertView is ignored, so no state
		// carries over from recycled rows.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_center_doctor_listview, null);

		holder.doctorIdTv = (TextView) convertView.findViewById(R.id.item_center_doctor_name);
		holder.areaTv = (TextView) convertView.findViewById(R.id.item_center_doctor_date);
		holder.parentTv = (TextView) convertView.findViewById(R.id.item_center_doctor_hospital);
		holder.headImg = (CircleImageView) convertView.findViewById(R.id.item_center_doctor_head);
		holder.ivImg = (ImageView) convertView.findViewById(R.id.item_center_doctor_is_sign_img);
		convertView.setTag(holder);
		holder.doctorIdTv.setText(bean.getName());
		holder.areaTv.setText("负责区域："+bean.getArea());
		holder.parentTv.setText(bean.getDoctorName());
		// Only true is ever passed to setIsAtten here; once a selected row is drawn, nothing in
		// this adapter clears the flag.
		if (bean.getIsSelect() == 0){
			holder.ivImg.setVisibility(View.GONE);
		}else {
			holder.ivImg.setVisibility(View.VISIBLE);
			activity.setIsAtten(true);
		}
		// The picture address wraps the picture name in a fixed prefix and an .html suffix. Rows
		// with a null or empty name leave the image view as inflated.
		if (bean.getDoctorPic()!=null&&bean.getDoctorPic().length()!=0){
			String url = "http://www.imagehost.example/healthynestnew/pic/"+bean.getDoctorPic()+".html";
			imgLoader.displayImage(url, holder.headImg, options);
		}

		return convertView;
	}

	class ViewHolder{
		private TextView doctorIdTv,hospitalTv,areaTv,parentTv;
		private CircleImageView headImg;
		private ImageView ivImg;
		private TextView hopeTv;
	}
}
