/*
 * Shows system messages, each in a swipe row with a title, condensed content, a date and a delete
 * button. Read state picks the title colour: isRead 1 draws it in #808080, any other value in
 * #585757. An entry whose addTime equals "1111" is drawn with fixed title and intro text, an empty
 * date and no delete action. Delete posts only the message id through RequestServerTask and parses
 * the reply as a MessageBean. On status 200 it removes that entity from datalist and refreshes the
 * list.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.MessageBean;
import com.am.Health.bean.NewsListBean;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 系统消息列表
 */
public class NewsListAdapter extends BaseAdapter {
	Context mContext;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	/**
	 * The caller's list, used by reference; both addData and a successful delete change what it
	 * holds.
	 */
	ArrayList<NewsListBean.SysMessageListEntity> datalist;

	public NewsListAdapter() {
	}

	public NewsListAdapter(Context context,
			ArrayList<NewsListBean.SysMessageListEntity> datalist) {
		mContext = context;
		this.datalist = datalist;
		imgLoader = ImageLoader.getInstance();
		if (!imgLoader.isInited())
			ImageUtils.initImageLoader(context);
		options = ImageUtils.getDisplayImageOptions();

		// The constructor notifies right away, so a list passed here is shown without a separate
		// addData call.
		notifyDataSetChanged();
	}

	public void addData(ArrayList<NewsListBean.SysMessageListEntity> list) {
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
		// A null or empty list yields no view.
		if (datalist == null || datalist.size() < 1)
			return null;
		final NewsListBean.SysMessageListEntity bean = datalist.get(position);
		final ViewHolder holder;
		// New rows inflate and cache their views; recycled rows reuse the ViewHolder from the tag,
		// so text and listeners are reset below on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_wenzhang_list_swipe, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_wenzhang_name_tv);
			holder.intorTv = (TextView) convertView
					.findViewById(R.id.item_intro_name_tv);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.item_date_name_tv);
			holder.delete = (Button) convertView
					.findViewById(R.id.item_my_push_news_delete);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// addTime "1111" marks a fixed registration notice
		if (TextUtils.equals(bean.getAddTime(), "1111")) {

			holder.tvTitle.setText("恭喜您，已成功报名“社区义诊”活动");
			holder.intorTv.setText("示例健康站");
			holder.dateTv.setText("");
			// Clearing the listener stops a recycled button from still deleting the message it
			// showed before.
			holder.delete.setOnClickListener(null);

		} else {
			// Both branches set a colour, so a recycled row never keeps the colour of its previous
			// message.
			if (bean.getIsRead() == 1) {
				holder.tvTitle.setTextColor(Color.parseColor("#808080"));
			} else {
				holder.tvTitle.setTextColor(Color.parseColor("#585757"));
			}
			holder.tvTitle.setText(bean.getTitle());
			holder.intorTv.setText(getContent(bean.getContent()));
			// Keeps characters 0 to 9 of the update time; a null value or one shorter than ten
			// throws.
			holder.dateTv.setText(bean.getUpdateTime().substring(0, 10));
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The captured bean, not the position, identifies what to remove later, so
					// earlier removals cannot misdirect it.
					sendData(bean.getId(), bean.getType(), bean);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle;
		private TextView intorTv;
		private TextView dateTv;
		private Button delete;
	}

	/**
	 * Only the message id is put into the request.
	 */
	private void sendData(int id, String funcType, final NewsListBean.SysMessageListEntity bean) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			paramslist.add(new BasicNameValuePair("id", id + ""));

			RequestServerTask task = new RequestServerTask(
					mContext,
					"http://www.health-service.example/healthynestnew/app/message-process-delete.html",
					paramslist, new RequestServerTask.OnRequestServerResultListener() {

						@Override
						public BaseBean parseData(String result) {
							// A reply that Gson cannot parse makes info null, and null is
							// returned.
							MessageBean info = null;
							try {
								Gson gson = new GsonBuilder().create();
								info = gson
										.fromJson(result, MessageBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return info;
						}

						@Override
						public void onLoadDataSuccess(BaseBean result) {
							MessageBean info = (MessageBean) result;
							if (200 == info.getStatus()) {
								// Removes the first element equal to bean; nothing is removed if
								// it is no longer in the list.
								datalist.remove(bean);
								notifyDataSetChanged();

							} else {
								ToastAlone.show("error！");
							}
						}

						@Override
						public void onLoadDataFailed(String result) {
							// Called on request failure; only a toast is shown and the list is
							// unchanged.
							ToastAlone.show("没有数据！");
						}
					});

			task.execute(BaseBean.class);
		}

	}

	/**
	 * Removes the first "<p>", then all whitespace, "&nbsp;" and spaces, so words run together; a
	 * null string throws at the first call.
	 */
	public String getContent(String str) {
		// Worked example: "<p>Hello world&nbsp;x</p>" becomes "Hello world&nbsp;x</p>", then
		// "Helloworld&nbsp;x</p>", then "Helloworldx</p>".
		String newsContent = str.replaceFirst("<p>", "");
		if (newsContent != null) {
			// \s* also matches the empty string, and those empty matches replace nothing, so in
			// effect every run of whitespace is removed. In Java, \s by default covers only ASCII
			// whitespace, so a literal U+00A0 character survives.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(newsContent);
			newsContent = m.replaceAll("");

		}
		// Runs after the whitespace pass, so "&nbsp;" sequences are removed only here.
		if (newsContent.contains("&nbsp;")) {
			newsContent = newsContent.replaceAll("&nbsp;", "");
		}

		if (newsContent.contains(" ")) {
			newsContent = newsContent.replaceAll(" ", "");
		}

		return newsContent;
	}
}
