package com.am.Health.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.interf.BackHandledInterface;
import com.am.Health.pop.PopWinOne;
import com.am.Health.pop.PopWinTwo;
import com.am.Health.utils.SPUtil;
import com.am.Health.view.SignActivity;

/**
 * 可处理返回键的 Fragment 基类：显示时通过 BackHandledInterface 告诉宿主自己是当前选中的 Fragment
 */
public abstract class BackHandledFragment extends Fragment implements View.OnClickListener,
        RequestServerTask.OnRequestServerResultListener {

    protected BackHandledInterface mBackHandledInterface;
    private Dialog loadingDialog;
    private PopWinOne popWinOne;
    private PopWinTwo popWinTwo;

    /**
     * 返回 true 表示返回键已被本 Fragment 处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        mBackHandledInterface = (BackHandledInterface) getActivity();
        mBackHandledInterface.setSelectedFragment(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public BaseBean parseData(String result) {
        return null;
    }

    @Override
    public void onLoadDataSuccess(BaseBean result) {
    }

    @Override
    public void onLoadDataFailed(String errorMessage) {
    }

    public void showLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(activity);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 提示框，只有确定按钮
     */
    public void ShowPop(String newsStr) {
        popWinOne = new PopWinOne(getActivity(), null, newsStr);
        popWinOne.showAtLocation(getMainView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 询问是否去登录，确定后打开登录页并关闭宿主页面
     */
    public void ShowPopToSign(String newsStr) {
        popWinTwo = new PopWinTwo(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.popWinOne_ok_tv) {
                    startActivity(new Intent(getActivity(), SignActivity.class));
                    getActivity().finish();
                }
            }
        }, newsStr);
        popWinTwo.showAtLocation(getMainView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 弹出框的锚点：宿主页面布局的根 View（id 为 main）
     */
    private View getMainView() {
        return getActivity().findViewById(R.id.main);
    }

    public boolean isLogin() {
        return SPUtil.getInstance().getBoolean("loginFlag", false);
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
