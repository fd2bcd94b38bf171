/*
 * Collects feedback text from the user and submits it to the server. onClick checks the trimmed
 * text, allowing 1 to 200 characters, and getData posts it as the content parameter through
 * RequestServerTask. An anonymous listener parses the reply into a ServeCenterBean and reports the
 * result with a popup or a toast.
 */
package com.am.Health.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.ServeCenterBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SugesstionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private EditText suggestEt;
    private Button okBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sugesst);
        backImg = (ImageView) findViewById(R.id.suggest_back_img);
        suggestEt = (EditText) findViewById(R.id.suggest_et);
        okBtn = (Button) findViewById(R.id.suggest_ok_btn);
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggest_back_img:
                finish();
                break;
            case R.id.suggest_ok_btn:
                // Checks run in order: empty or whitespace-only text first, then length. 200
                // characters after trimming are accepted; 201 show the limit message and nothing
                // is sent.
                if (suggestEt.getText().toString().trim().length() == 0) {
                    ShowPop("请输入建议");
                } else if (suggestEt.getText().toString().trim().length() > 200) {
                    ShowPop("最多200个字符");
                } else {
                    getData(suggestEt.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent when the network check fails; only a toast is shown. No loading indicator is
     * shown while the request runs.
     */
    private void getData(String content) {
        if (!NetUtils.isNetworkAvaliable(mContext)) {
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("content", "" + content));

            RequestServerTask task = new RequestServerTask(mContext, "http://www.server.example/healthynestnew/app/feedback.html", paramslist,
                    new RequestServerTask.OnRequestServerResultListener() {
                        @Override
                        public void onLoadDataSuccess(BaseBean baseBean) {
                            // Only status 200 counts as success; any other status shows a toast
                            // and the screen stays open.
                            if (200 == ((ServeCenterBean) baseBean).getStatus()) {
                                ShowPop2("提交成功");
                            } else {
                                ToastAlone.show("暂无数据");
                            }
                        }

                        @Override
                        public void onLoadDataFailed(String tag) {
                            ToastAlone.show("没有数据！");
                        }

                        // Parses the response with Gson; on malformed JSON the exception is logged
                        // and null is returned.
                        @Override
                        public BaseBean parseData(String data) {
                            ServeCenterBean serveCenterBean = null;
                            try {
                                Gson gson = new GsonBuilder().create();
                                serveCenterBean = gson.fromJson(data, ServeCenterBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return serveCenterBean;
                        }
                    });
            task.execute(BaseBean.class);
        }
    }
}
