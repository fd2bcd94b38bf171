/*
 * Shows search results of one kind at a time (drugs, diseases or stations) in item_search_detail
 * rows made of a title and a short intro text. Each kind has its own list field, and each can be
 * replaced through its add method. getCount, getItem and getView all pick the first non-empty list
 * in the fixed order drugs, diseases, stations, so a non-empty drug list hides the other two.
 * sendData posts a stationId through RequestServerTask and parses the reply with Gson into a
 * ServeCenterBean. It shows a toast when the status is not 200, when the request fails, or when
 * there is no network.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DiseaseBean;
import com.am.Health.bean.DrugBean;
import com.am.Health.bean.ServeCenterBean;
import com.am.Health.bean.StationBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.ImageUtils;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchDetailTopAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<DiseaseBean> diseaseBeanArrayList;
	ArrayList<DrugBean> drugBeanArrayList;
	ArrayList<StationBean> stationBeanArrayList;
	ImageLoader imgLoader;
	DisplayImageOptions options;// 默认图片，初始化图片配置信息

	public SearchDetailTopAdapter() {
		super();
	}

	/**
	 * The parameters come in the order drugs, diseases, stations, which differs from the order of
	 * the field declarations.
	 */
	public SearchDetailTopAdapter(Context context,
								  ArrayList<DrugBean> drugBeanArrayList,
								  ArrayList<DiseaseBean> diseaseBeanArrayList,
								  ArrayList<StationBean> stationBeanArrayList) {
		super();
		this.mContext = context;
		this.drugBeanArrayList = drugBeanArrayList;
		this.diseaseBeanArrayList = diseaseBeanArrayList;
		this.stationBeanArrayList = stationBeanArrayList;

		imgLoader = ImageLoader.getInstance();// ImageLoader：图片加载
		if (!imgLoader.isInited()) {
			// 初始化异步加载图片的第三方库
			ImageUtils.initImageLoader(context);
		}
		options = ImageUtils.getDisplayImageOptions();
		this.notifyDataSetChanged();
	}

	/**
	 * Passing null or an empty list here lets the next non-empty list in the order disease,
	 * station take over the display.
	 */
	public void addDrugData(ArrayList<DrugBean> drugBeanArrayList) {
		this.drugBeanArrayList = drugBeanArrayList;
		this.notifyDataSetChanged();
	}
	public void addDiseaseData(ArrayList<DiseaseBean> datalist) {
		this.diseaseBeanArrayList = datalist;
		this.notifyDataSetChanged();
	}
	public void addStationData(ArrayList<StationBean> datalist) {
		this.stationBeanArrayList = datalist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Priority check. For example, with drugs empty, diseases holding 3 items and stations
		// holding 5, the result is 3 and the stations are not shown.
		if (drugBeanArrayList != null && drugBeanArrayList.size() != 0){
			return drugBeanArrayList != null ? drugBeanArrayList.size() : 0;
		}
		if (diseaseBeanArrayList != null && diseaseBeanArrayList.size() != 0) {
			return diseaseBeanArrayList != null ? diseaseBeanArrayList.size() : 0;
		}
		if (stationBeanArrayList != null && stationBeanArrayList.size() != 0){
			return stationBeanArrayList != null ? stationBeanArrayList.size() : 0;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Uses the same priority as getCount, so position indexes the list that set the row count;
		// returns null when all three lists are empty.
		if (drugBeanArrayList != null && drugBeanArrayList.size() > 0){
			return drugBeanArrayList != null && drugBeanArrayList.size() > 0 ? drugBeanArrayList.get(position)
					: null;
		}
		if (diseaseBeanArrayList != null && diseaseBeanArrayList.size() > 0) {
			return diseaseBeanArrayList != null && diseaseBeanArrayList.size() > 0 ? diseaseBeanArrayList.get(position)
					: null;
		}
		if (stationBeanArrayList != null && stationBeanArrayList.size() > 0) {
			return stationBeanArrayList != null && stationBeanArrayList.size() > 0 ? stationBeanArrayList.get(position)
					: null;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = null;
		ViewHolder holder;
		DrugBean DrugItem = null;
		DiseaseBean DiseaseItem = null;
		StationBean StationItem = null;
		// At most one of the three locals is set, so only one of the fill-in blocks below writes
		// the row.
		if (drugBeanArrayList != null && drugBeanArrayList.size() != 0){
			DrugItem = drugBeanArrayList.get(position);
		}else if (diseaseBeanArrayList != null && diseaseBeanArrayList.size() != 0) {
			DiseaseItem = diseaseBeanArrayList.get(position);
		}else if (stationBeanArrayList != null && stationBeanArrayList.size() != 0) {
			StationItem = stationBeanArrayList.get(position);
		}

		// A holder is built only when a row is inflated here, so a recycled convertView must
		// already carry its tag from an earlier call.
		if (convertView == null) {
			item = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_detail, null);
			holder = new SearchDetailTopAdapter.ViewHolder();
			holder.tvTitle = (TextView) item
					.findViewById(R.id.item_search_result_title);
			holder.intorTv = (TextView) item
					.findViewById(R.id.item_search_result_intro_tv);
			item.setTag(holder);
		} else {
			item = convertView;
		}

		// Every branch below writes both text fields, so a recycled row does not keep the text of
		// its previous item.
		holder = (SearchDetailTopAdapter.ViewHolder) item.getTag();
		if (DrugItem != null) {
			holder.tvTitle.setText(DrugItem.getTitle());
			// A null or empty indication shows an empty intro rather than null.
			if (DrugItem.getIndication() == null || DrugItem.getIndication().length() == 0) {
				holder.intorTv.setText("");
			}else {
				holder.intorTv.setText(DrugItem.getIndication());
			}
		}
		if (DiseaseItem != null) {
			holder.tvTitle.setText(DiseaseItem.getName());
			// The check below sets the final intro text, which is an empty string when the
			// introduction is null or empty.
			holder.intorTv.setText(DiseaseItem.getIntroduction());
			if (DiseaseItem.getIntroduction() == null || DiseaseItem.getIntroduction().length() == 0) {
				holder.intorTv.setText("");
			}else {
				holder.intorTv.setText(DiseaseItem.getIntroduction());
			}
		}
		if (StationItem != null) {
			holder.tvTitle.setText(StationItem.getName());
			// As with diseases, the check below decides the final text; a null or empty address
			// leaves the intro empty.
			holder.intorTv.setText(StationItem.getAddress());
			if (StationItem.getAddress() == null || StationItem.getAddress().length() == 0) {
				holder.intorTv.setText("");
			}else {
				holder.intorTv.setText(StationItem.getAddress());
			}
		}

		return item;
	}

	private void sendData(int serveId, final int position) {
		// With no network, only a toast is shown and no request is sent.
		if (NetUtils.isNetworkAvaliable(mContext)) {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			// The id is sent as its decimal string, so 42 becomes "42".
			paramslist.add(new BasicNameValuePair("stationId", serveId + ""));
			RequestServerTask mRequestServerTask = new RequestServerTask(
					mContext, "http://www.health-server.example/healthynestnew/app/user-station-delete.html", paramslist,
					new RequestServerTask.OnRequestServerResultListener() {

						@Override
						public BaseBean parseData(String result) {
							// If parsing fails, the stack trace is printed and null is returned.
							ServeCenterBean mHomeBean = null;
							try {
								Gson mGson = new GsonBuilder().create();
								mHomeBean = mGson.fromJson(result, ServeCenterBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return mHomeBean;
						}

						@Override
						public void onLoadDataSuccess(BaseBean baseBean) {
							ServeCenterBean mBaseBean = (ServeCenterBean) baseBean;
							int code = mBaseBean.getStatus();

							// Only status 200 counts as success, and nothing else happens in that
							// case; any other code shows a toast.
							if (200 != code) {
								ToastAlone.show("暂无数据！");
							}
						}

						@Override
						public void onLoadDataFailed(String tag) {
							ToastAlone.show("没有数据！");
						}
					});
			// Starts the request, and the listener methods above report how it ends.
			mRequestServerTask.execute(BaseBean.class);
		} else {
			ToastAlone.show("网络异常");
		}
	}

	/**
	 * Caches the row's views so a recycled row skips findViewById; getView looks up and fills only
	 * tvTitle and intorTv.
	 */
	class ViewHolder {
		//tvTitle:  疾病名字、  药品名字、机构名字
		private TextView tvTitle,dateTv,intorTv;
		private Button deleteBtn;
	}
}
