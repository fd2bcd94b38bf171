/*
 * Exposes startVideo to JavaScript in a WebView: it prefixes the given path with a fixed server
 * base URL and opens VideoViewActivity with the result as the "uri" extra.
 */
package com.am.Health.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.am.Health.view.VideoViewActivity;

public class VideoInterface {

	private String TAG = "VideoInterface";
	private Context mContext;

	public VideoInterface(Context context,Handler mHandler) {
		this.mContext = context;
	}

	@JavascriptInterface
	public void startVideo(String uri) {
		String baseUrl = "http://www.server.example/healthynestnew" + uri;
		// The context must be an Activity, because this cast runs before startActivity.
		Activity activity = (Activity) mContext;
		Intent intent =new Intent(mContext,VideoViewActivity.class);
		intent.putExtra("uri",baseUrl);
		activity.startActivity(intent);

	}

}
