/*
 * Base class for the app's fragment screens. onStart registers the fragment with the host activity
 * as the one asked about back presses. The dialog and login helpers forward to the host as a
 * BaseActivity, so the host must be both a BackHandledInterface and a BaseActivity. The request
 * callbacks are empty defaults for subclasses to override.
 */
package com.am.Health.fragment;

import android.app.Fragment;
import android.view.View;

import com.am.Health.bean.BaseBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.interf.BackHandledInterface;
import com.am.Health.view.BaseActivity;

/**
 * 可处理返回键的 Fragment 基类：显示时通过 BackHandledInterface 告诉宿主自己是当前选中的 Fragment；
 * 加载框、提示框和登录状态交给宿主页面（BaseActivity）
 */
public abstract class BackHandledFragment extends Fragment implements View.OnClickListener,
        RequestServerTask.OnRequestServerResultListener {

    protected BackHandledInterface mBackHandledInterface;

    /**
     * 返回 true 表示返回键已被本 Fragment 处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        // Done on every start so the fragment shown last is the one the host asks about the back
        // key; a host that is not a BackHandledInterface throws ClassCastException here.
        mBackHandledInterface = (BackHandledInterface) getActivity();
        mBackHandledInterface.setSelectedFragment(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public BaseBean parseData(String result) {
        // Subclasses that send requests override this to turn the response text into a bean.
        return null;
    }

    @Override
    public void onLoadDataSuccess(BaseBean result) {
    }

    @Override
    public void onLoadDataFailed(String errorMessage) {
    }

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showLoading() {
        host().showLoading();
    }

    public void dismissLoading() {
        host().dismissLoading();
    }

    public void ShowPop(String newsStr) {
        host().ShowPop(newsStr);
    }

    /**
     * 询问是否去登录，确定后打开登录页并关闭宿主页面
     */
    public void ShowPopToSign(String newsStr) {
        host().ShowPopToSign(newsStr);
    }

    public boolean isLogin() {
        return host().isLogin();
    }

    @Override
    public void onDestroy() {
        // Closes any loading dialog still open before the fragment goes away.
        dismissLoading();
        super.onDestroy();
    }
}
