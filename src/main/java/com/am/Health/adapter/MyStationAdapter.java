/*
 * Lists the user's stations by name, each with a delete icon. The constructor needs the Context to
 * be a MyStationActivity and keeps it twice, as activity and as myStationActivity. The activity
 * anchors the confirmation popup and is told through setNoStation when the list is or becomes
 * empty. Tapping an icon stores the station id and row position in myid and myposition, then shows
 * PopWinTwo. Its confirm button calls getData, which posts the stationId; on status 200 the row is
 * removed by position and the "isrefrush" flag is set. Only one pending confirmation is held,
 * because each ShowPopTwo call overwrites the stored id and position.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.ServeCenterBean;
import com.am.Health.bean.StationBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.pop.PopWinTwo;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.am.Health.view.MyStationActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的站点
 */
public class MyStationAdapter extends BaseAdapter {
	Context mContext;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	/**
	 * The caller's list object is kept, not copied; deletions remove from it directly.
	 */
	ArrayList<StationBean> datalist;

	public MyStationAdapter() {
	}

	public MyStationAdapter(Context context, ArrayList<StationBean> datalist) {
		mContext = context;
		// A Context that is not a MyStationActivity throws ClassCastException here.
		myStationActivity = (MyStationActivity) context;
		this.datalist = datalist;
		imgLoader = ImageLoader.getInstance();
		if (!imgLoader.isInited())
			ImageUtils.initImageLoader(context);
		this.activity = (MyStationActivity) context;
		options = ImageUtils.getDisplayImageOptions();

		notifyDataSetChanged();
	}

	public void addData(ArrayList<StationBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Besides returning no view, a null or empty list tells the activity to show its
		// no-station state.
		if (datalist == null || datalist.size() < 1) {
			myStationActivity.setNoStation();
			return null;
		}
		final StationBean bean = datalist.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_station_listview, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.my_station_item_title);
			holder.deleteImg = (ImageView) convertView
					.findViewById(R.id.my_station_delete_itme_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is trimmed before display; a null name throws.
		holder.titleTv.setText(bean.getName().trim());
		// The listener is rebound on each bind, so it captures the position and id of the row
		// currently shown.
		holder.deleteImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowPopTwo("确定删除该站点？", bean.getId(), position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView titleTv;
		private ImageView deleteImg;
	}

	/**
	 * Posts stationId; position is the index to drop from datalist once the server answers with
	 * status 200.
	 */
	private void getData(int serveId, final int position) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("stationId", serveId + ""));

			RequestServerTask task = new RequestServerTask(
					mContext,
					"http://www.health-service.example/healthynestnew/app/user-station-delete.html",
					paramslist, new RequestServerTask.OnRequestServerResultListener() {

						@Override
						public BaseBean parseData(String result) {
							ServeCenterBean info = null;
							try {
								Gson gson = new GsonBuilder().create();
								info = gson.fromJson(result,
										ServeCenterBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return info;
						}

						@Override
						public void onLoadDataSuccess(BaseBean result) {
							ServeCenterBean info = (ServeCenterBean) result;
							if (200 == info.getStatus()) {
								// Removes by index, using the position captured when the row was
								// bound, so this relies on datalist not having shifted since then.
								datalist.remove(position);
								notifyDataSetChanged();
								// Stores true under the key "isrefrush" through SPUtil after each
								// successful delete.
								SPUtil.getInstance().putBoolean("isrefrush", true);
								// This is the path that reports the last deletion: when getCount
								// returns 0, the ListView asks for no rows, so the empty check in
								// getView never runs.
								if (datalist.size() == 0) {
									myStationActivity.setNoStation();
								}

							} else {
								// Shown for any non-200 status; the row stays.
								ToastAlone.show("暂无数据！");
							}
						}

						@Override
						public void onLoadDataFailed(String result) {
							ToastAlone.show("没有数据！");
						}
					});

			task.execute(BaseBean.class);
		}

	}

	/* ------------------------删除站点的确认popwindow------------------------ */
	private MyStationActivity activity;
	/**
	 * Id and position of the row awaiting confirmation; ShowPopTwo sets them and the confirm click
	 * reads them.
	 */
	private int myid;
	private int myposition;
	private GridviewAdapter gridviewAdapter;
	private PopWinTwo popwinTwo;
	private MyStationActivity myStationActivity;

	public void ShowPopTwo(String newsStr, int id, int position) {
		myid = id;
		myposition = position;
		// A new popup is built on every call, wired to ClickListener, and centred over the view
		// with id main.
		popwinTwo = new PopWinTwo(activity, ClickListener, newsStr);
		popwinTwo.showAtLocation(activity.findViewById(R.id.main),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * One listener serves both popup buttons and picks the action from the clicked view's id.
	 */
	private View.OnClickListener ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.popWinOne_ok_tv: {// 确定删除
				// The delete request is started before the popup closes; it closes even when the
				// network check fails.
				getData(myid, myposition);
				popwinTwo.dismiss();
			}
				break;
			// Cancel only dismisses; any other id is ignored.
			case R.id.popWinTwo_cancel_tv: {// 取消
				popwinTwo.dismiss();
			}
				break;
			default:
				break;
			}

		}

	};

}
