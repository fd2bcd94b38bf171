/*
 * Lists comments with the author's nickname, text, like count and like icon, and lets the user
 * like or unlike a comment from its icon. A click calls sendData with the row's position, comment
 * id and current like flag. sendData posts to the like endpoint, adding a cancel flag when the
 * comment is already liked. On a 200 status it flips the flag and moves the count by one in
 * datalist before refreshing. Author avatars load through the shared ImageLoader, which the
 * constructor initialises if needed.
 */
package com.am.Health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.CommetBean;
import com.am.Health.bean.ImageUtils;
import com.am.Health.bean.MyStatusBean;
import com.am.Health.customview.CircleImageView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.http.RequestServerTask.OnRequestServerResultListener;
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

public class CommentAdapter extends BaseAdapter {
	Context mContext;
	private GridviewAdapter gridviewAdapter;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	private boolean isClick = true;
	private int whichThing;
	private boolean isLike;
	ArrayList<CommetBean> datalist;

	public CommentAdapter() {
		super();
	}

	public CommentAdapter(final Context context,
			ArrayList<CommetBean> datalist) {
		mContext = context;
		this.datalist = datalist;
		// Initialises the ImageLoader singleton only if no earlier component did. The display
		// options are kept for the avatar loads in getView.
		imgLoader = ImageLoader.getInstance();
		if (!imgLoader.isInited()) {
			ImageUtils.initImageLoader(context);
		}
		options = ImageUtils.getDisplayImageOptions();
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<CommetBean> datalist) {
		this.datalist = datalist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datalist != null ? datalist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or null list, but a position past the end still throws.
		return datalist != null && datalist.size() > 0 ? datalist.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (datalist != null && datalist.size() >= 1) {
			final CommetBean tab = datalist.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_webview_commet, null);
				viewHolder = new ViewHolder();
				viewHolder.titleTv = (TextView) convertView
						.findViewById(R.id.item_webview_comment_username);
				viewHolder.commentTv = (TextView) convertView
						.findViewById(R.id.item_webview_comment_content);
				viewHolder.praiseTv = (TextView) convertView
						.findViewById(R.id.item_webview_comment_num);
				viewHolder.praiseImg = (ImageView) convertView
						.findViewById(R.id.item_webview_praise_img);
				viewHolder.headImg = (CircleImageView) convertView
						.findViewById(R.id.item_head_comment);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.titleTv.setText(tab.getNickname());
			viewHolder.commentTv.setText(tab.getContent());
			viewHolder.praiseTv.setText(tab.getZanNum() + "");
			// The icon is chosen on each bind from isLiked, where 1 means liked. isLike and
			// isClick hold only the state of the most recently bound row, not of any particular
			// comment.
			if(tab.getIsLiked() ==1){
				viewHolder.praiseImg.setBackgroundResource(R.drawable.bottom_praise_true);
				isLike = true;
				isClick = false;
			}else{
				viewHolder.praiseImg.setBackgroundResource(R.drawable.bottom_praise);
				isLike = false;
				isClick = true;
			}
			
			// A null or blank pic skips the avatar load.
			if (tab.getPic() != null && tab.getPic().trim().length() != 0) {
				String url = "http://www.server.example/healthynestnew/pic/" + tab.getPic()+".html";
				imgLoader.displayImage(url, viewHolder.headImg, options);
			}
			// The click passes the row's liked flag as it was at bind time. sendData uses it to
			// choose between like and cancel and to decide how to adjust the count.
			viewHolder.praiseImg.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					whichThing = 1;
					sendData(whichThing,position, tab.getId(), tab.getIsLiked());
				}
			});
			view = convertView;
		}
		return view;
	}

	/**
	 * Builds the request only when whichThing is 1; any other value leaves the url and parameters
	 * null.
	 */
	private void sendData(final int whichThing,final int position,final int id, final int is_Like) {
		if (!NetUtils.isNetworkAvaliable(mContext)) {
			ToastAlone.show("网络异常");
			return;
		}else{			
				List<NameValuePair> paramslist = null;
				String url = null;
				// With whichThing 1 the request carries commentId, plus methodType "cancel" only
				// when the comment is already liked. The request without methodType is the one
				// sent for an unliked comment.
				if(whichThing == 1){
					paramslist = new ArrayList<NameValuePair>();
					url = "http://www.server.example/healthynestnew/app/like-comment-process.html";
					paramslist.add(new BasicNameValuePair("commentId", id+""));
					if(is_Like == 1){
						paramslist.add(new BasicNameValuePair("methodType", "cancel"));
					}
				}
			isClick = false;
			RequestServerTask task = new RequestServerTask(mContext, url, paramslist,
					new OnRequestServerResultListener() {
				
				// Statuses 201, 202, 406 and 203 each only show a toast, and any other status is
				// ignored without feedback.
				@Override
				public void onLoadDataSuccess(BaseBean baseBean) {
					// On 200 the local copy is updated without a reload. For example, is_Like 0
					// with zanNum 5 becomes isLiked 1 and zanNum 6, and is_Like 1 with zanNum 6
					// becomes 0 and 5. position indexes whatever list datalist holds when the
					// response arrives, so the row is found by index, not by id.
					if(200 == ((MyStatusBean) baseBean).getStatus()){
						if(whichThing ==1){
							if(is_Like==0){
								datalist.get(position).setIsLiked(1);
								datalist.get(position).setZanNum(datalist.get(position).getZanNum()+1);
							    CommentAdapter.this.notifyDataSetChanged();
							}else if(is_Like==1){
								datalist.get(position).setIsLiked(0);
								datalist.get(position).setZanNum(datalist.get(position).getZanNum()-1);
							    CommentAdapter.this.notifyDataSetChanged();
							}
						}
					}else if(201 == ((MyStatusBean) baseBean).getStatus()){
						ToastAlone.show("暂无数据！");
					}else if(202 == ((MyStatusBean) baseBean).getStatus()){
						ToastAlone.show("该账户已经被冻结！");
					}else if(406 == ((MyStatusBean) baseBean).getStatus()){
						ToastAlone.show("您还未登录！");
					}else if(203 == ((MyStatusBean) baseBean).getStatus()){
						ToastAlone.show("已结点赞！");
					}
				}
				
				@Override
				public void onLoadDataFailed(String tag) {
					ToastAlone.show("没有数据！");
				}
				
				@Override
				public BaseBean parseData(String string) {
					// A parse failure prints the stack trace and returns null. The success handler
					// casts the result to MyStatusBean and reads its status.
					BaseBean baseBean = null;
					try {
						Gson gson = new GsonBuilder().create();
						MyStatusBean statusBean = gson.fromJson(string,
								MyStatusBean.class);
						baseBean = statusBean;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return baseBean;
				}
			});
			task.execute(BaseBean.class);
		}		
	}

	private class ViewHolder {
		private TextView titleTv, commentTv, praiseTv;
		private ImageView praiseImg;
		private CircleImageView headImg;
	}
}
