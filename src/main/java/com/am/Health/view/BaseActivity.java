/*
 * A base for the app's screens: onCreate sets mContext and then calls initView, initListenner and
 * initData in that order, so subclasses set their layout first and can use mContext in all three.
 * Empty click and request callbacks let subclasses override only what they use. It also holds one
 * lazily made loading dialog, which onDestroy closes, and popups anchored on the view with id
 * main.
 */
package com.am.Health.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.pop.PopWinOne;
import com.am.Health.pop.PopWinTwo;
import com.am.Health.utils.SPUtil;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 所有页面的基类：依次调用 initView、initListenner、initData，并提供加载框、弹出框、登录判断和分享
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,
        RequestServerTask.OnRequestServerResultListener {

    protected Activity mContext;
    private Dialog loadingDialog;
    private PopWinOne popWinOne;
    private PopWinTwo popWinTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks, which use it to build views, dialogs and intents.
        mContext = this;
        initView();
        initListenner();
        initData();
    }

    protected abstract void initView();

    protected abstract void initListenner();

    protected abstract void initData();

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

    /**
     * 显示加载框
     */
    public void showLoading() {
        // Showing a dialog on a finishing activity can fail with a window token error, so nothing
        // is shown then.
        if (isFinishing()) {
            return;
        }
        // Made once and reused by later calls; a touch outside it does not close it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mContext);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The transparent window background leaves only the layout's own drawing visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 提示框，只有确定按钮
     */
    public void ShowPop(String newsStr) {
        // Each call makes a new popup and overwrites the field; popWinOne is shared by ShowPop,
        // ShowPop1 and ShowPopSmall.
        popWinOne = new PopWinOne(mContext, null, newsStr);
        popWinOne.showAtLocation(getMainView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 提示框，确定后去登录
     */
    public void ShowPop1(String newsStr) {
        // Opens sign-in on top of this screen, which stays open, unlike ShowPopToSign.
        popWinOne = new PopWinOne(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SignActivity.class));
            }
        }, newsStr);
        popWinOne.showAtLocation(getMainView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 成功提示框
     */
    public void ShowPop2(String newsStr) {
        popWinTwo = new PopWinTwo(mContext, null, newsStr);
        popWinTwo.showAtLocation(getMainView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 提示框，小字体，用于较长的提示
     */
    public void ShowPopSmall(String newsStr) {
        popWinOne = new PopWinOne(mContext, null, newsStr, R.layout.popwin_one_samll_word);
        popWinOne.showAtLocation(getMainView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 询问是否去登录，确定后打开登录页并关闭当前页
     */
    public void ShowPopToSign(String newsStr) {
        popWinTwo = new PopWinTwo(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click on the popup's OK text opens sign-in and closes this screen.
                if (v.getId() == R.id.popWinOne_ok_tv) {
                    startActivity(new Intent(mContext, SignActivity.class));
                    finish();
                }
            }
        }, newsStr);
        popWinTwo.showAtLocation(getMainView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 弹出框的锚点：页面布局的根 View（id 为 main）
     */
    private View getMainView() {
        // Returns null when the layout has no view with this id.
        return findViewById(R.id.main);
    }

    public boolean isLogin() {
        // False until something stores true under loginFlag in the preferences.
        return SPUtil.getInstance().getBoolean("loginFlag", false);
    }

    /**
     * 一键分享
     */
    public void showShare(String url, String title, String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setUrl(url);
        oks.show(mContext);
    }

    /**
     * A link on a page with a script bridge: a page of {@code host} loads in the view, any other
     * opens in the browser, away from the bridge.
     */
    protected boolean loadOnHost(String host, WebView view, String url) {
        // A null host sends every link to the browser, a URL with no host never matches, and
        // letter case is ignored.
        if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Log.e("Health", e.toString());
            }
        }
        // True on every path, both for links loaded here and for links handed to another app.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the dialog's window does not outlive the activity.
        dismissLoading();
        super.onDestroy();
    }
}
