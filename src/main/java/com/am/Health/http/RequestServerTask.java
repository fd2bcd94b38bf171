/*
 * Runs one form POST off the UI thread through HttpPostBase.postData_, then reports the outcome to
 * a listener on the UI thread. The listener's parseData turns the response body into a BaseBean on
 * the background thread. onPostExecute then calls onLoadDataSuccess for a non-null bean, or
 * onLoadDataFailed for any other outcome.
 */
package com.am.Health.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.am.Health.bean.BaseBean;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求 Server的异步任务
 */
public class RequestServerTask extends AsyncTask<Class, Integer, BaseBean> {
    private ProgressDialog progDialog;
    private String promptMessage = "加载中...";         //加载的时候提示信息
    /**
     * Checked twice in onPostExecute.
     */
    private boolean delayProgress = false;        //是否需要方法延时关闭loading框

    private String url;//链接的url
    private Context context;
    private OnRequestServerResultListener mListener;
    private List<NameValuePair> mList;

    /**
     * With a null listener the request still runs: the parseData call throws inside the caught
     * block, and onPostExecute skips the callbacks.
     */
    public RequestServerTask(Context context, String url, List<NameValuePair> list, OnRequestServerResultListener listener) {
        this.context = context;
        this.url = url;
        this.mListener = listener;
        this.mList = list;
    }


    public boolean isDelayProgress() {
        return delayProgress;
    }

    public void setDelayProgress(boolean delayProgress) {
        this.delayProgress = delayProgress;
    }

    public String getPromptMessage() {
        return promptMessage;
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    @Override
    protected BaseBean doInBackground(Class... params) {
        try {
            String datas = HttpPostBase.postData_(context, url, mList);
            Log.i("Health", "datas" + datas);
            if (!TextUtils.isEmpty(datas)) {
                return mListener.parseData(datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        super.onPostExecute(result);
        if (isDelayProgress()) {
        }
        try {
            if (mListener != null) {
                // A null bean from parseData also counts as a failure and reports "获取数据失败"
                // ("failed to get data").
                if (result != null) {
                    mListener.onLoadDataSuccess(result);
                } else {
                    mListener.onLoadDataFailed("获取数据失败");
                }
            }
        } finally {
            if (isDelayProgress()) {
            }
        }
    }

    /**
     * parseData runs on the background thread; both outcome methods run on the UI thread.
     */
    public interface OnRequestServerResultListener {
        BaseBean parseData(String result);

        void onLoadDataSuccess(BaseBean result);

        void onLoadDataFailed(String errorMessage);
    }
}
