/*
 * Shows the comments of one article or service and posts new ones. Intent extras give the article
 * id, function type and station id, and initData uses the first two to load existing comments from
 * the my-status endpoint. The list field is then replaced with the server's list and passed to the
 * adapter. Pressing the keyboard's send action calls sendData, which posts the trimmed text with
 * all three ids to the comment endpoint; on status 200 it appends the returned comment to the same
 * list field and clears the input. Both requests check connectivity first and parse the reply with
 * Gson into MyStatusBean.
 */
package com.am.Health.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.CommentAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.CommetBean;
import com.am.Health.bean.MyStatusBean;
import com.am.Health.bean.NoticeBean;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;//返回按钮
    boolean isPullToRefresh = false;

    private NoScrollListView commentListView;//评论列表listview

    private EditText commentEt;//输入框
    private ArrayList<NoticeBean.StationAnnounceListEntity> noticeList2 = new ArrayList<>();
    /**
     * Backing list for the adapter. getStatus replaces this reference with the server's list, and
     * sendData appends to whichever list it currently holds, creating one if it has become null.
     */
    private ArrayList<CommetBean> list = new ArrayList<CommetBean>();
    private CommentAdapter commentAdapter;

    private int serveId;//文章或者服务id
    private int whichThing;//区分请求类型
    private int funcType;//功能类型
    private ArrayList<NoticeBean.StationAnnounceListEntity> noticeList;
    /**
     * Station id from the intent. It is sent only with new comments, not with the comment-list
     * request.
     */
    private int StationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_commnet);

        backImg = (ImageView) findViewById(R.id.comment_back_img);

        commentListView = (NoScrollListView) findViewById(R.id.webview_comment_listview);
        // The adapter is created with the initial empty list; later data reaches it through
        // addData.
        commentAdapter = new CommentAdapter(mContext, list);
        commentListView.setAdapter(commentAdapter);
        commentEt = (EditText) findViewById(R.id.comment_et);

    }

    @Override
    protected void initListenner() {
        // backImg and commentEt are assigned in initView, so that must have run before these
        // listeners are attached.
        backImg.setOnClickListener(this);

        commentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {// 点击发送时提交评论
                    whichThing = 3;
                    // trim() strips surrounding spaces, so "  hi " is posted as "hi".
                    sendData(whichThing, commentEt.getText().toString().trim());
                }
                // Returning false leaves the action unconsumed, so the editor's own handling of
                // the send key still runs.
                return false;
            }
        });

    }

    @Override
    protected void initData() {

        // If an extra is absent, its id falls back to 0.
        serveId = getIntent().getIntExtra("serve_id", 0);
        funcType = getIntent().getIntExtra("functype", 0);
        StationId = getIntent().getIntExtra("station_id", 0);


        // Loads existing comments as soon as the ids are known; the station id is not part of this
        // request.
        getStatus(serveId, funcType);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_img:
                finish();
                break;

            default:
                break;
        }

    }

    private void getStatus(int serveId, int funcType) {

        // Without a connection only a toast is shown and no request is made.
        if (!NetUtils.isNetworkAvaliable(mContext)) {
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            // Ids travel as strings, e.g. serveId 42 becomes the value "42".
            paramslist.add(new BasicNameValuePair("articleId", "" + serveId));
            paramslist.add(new BasicNameValuePair("funcType", "" + funcType));

            RequestServerTask task = new RequestServerTask(
                    mContext,
                    "http://www.server.example/healthynestnew/app/my-status.html",
                    paramslist, new RequestServerTask.OnRequestServerResultListener() {
                public void onLoadDataSuccess(BaseBean baseBean) {
                    // Status 200 means the reply carries the comment list; any other status only
                    // shows the no-data toast.
                    if (200 == ((MyStatusBean) baseBean).getStatus()) {
                        if (list != null && list.size() != 0) {
                            // The old list is emptied before the field is pointed at the list from
                            // the reply.
                            list.clear();
                        }

                        list = ((MyStatusBean) baseBean).getArticleCommentList();

                        if (list != null && list.size() != 0) {
                            // addData is skipped when the reply has no comments, so an empty or
                            // missing list leaves the adapter untouched.
                            commentAdapter.addData(list);
                        }


                    } else {
                        ToastAlone.show("暂无数据");
                    }
                }

                public void onLoadDataFailed(String tag) {
                    ToastAlone.show("没有数据！");
                }

                @Override
                public BaseBean parseData(String data) {
                    // A parse failure is logged and null is returned instead of an exception.
                    MyStatusBean bean = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        bean = gson.fromJson(data, MyStatusBean.class);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    return bean;
                }

            });
            task.execute(BaseBean.class);
        }

    }

    /**
     * Posts a comment only when whichThing is 3. For any other value, url and paramslist stay null
     * and the request is still built with them.
     */
    private void sendData(final int whichThing, final String comment) {


        if (!NetUtils.isNetworkAvaliable(mContext)) {
            ToastAlone.show("网络异常");
        } else {
            // Both stay null unless the comment branch below fills them.
            List<NameValuePair> paramslist = null;
            String url = null;
            if (whichThing == 3) {//评论
                paramslist = new ArrayList<NameValuePair>();
                paramslist.add(new BasicNameValuePair("articleId", "" + serveId));
                paramslist.add(new BasicNameValuePair("stationId", "" + StationId));
                paramslist.add(new BasicNameValuePair("funcType", "" + funcType));
                paramslist.add(new BasicNameValuePair("content", "" + comment));

                url = "http://www.server.example/healthynestnew/app/comment-process.html";

            }
            // The loading indicator is shown before the task starts and is hidden at the end of
            // both callbacks.
            showLoading();
            RequestServerTask task = new RequestServerTask(
                    mContext,
                    url,
                    paramslist, new RequestServerTask.OnRequestServerResultListener() {
                public void onLoadDataSuccess(BaseBean baseBean) {
                    // Only status 200 adds the comment. Status 203 tells the user they are muted,
                    // and any other status just hides the loader.
                    if (200 == ((MyStatusBean) baseBean).getStatus()) {
                        if (whichThing == 3) {//评论
                            //网络成功，更新评论列表

                            CommetBean commetBean = ((MyStatusBean) baseBean).getComment();
                            if (commetBean != null) {
                                // When the server omits the author's name, the nickname saved in
                                // shared preferences is used, or an empty string if none was
                                // saved.
                                if (commetBean.getNickname() == null) {
                                    commetBean.setNickname(SPUtil.getInstance().getString("nickname", ""));
                                }
                                // If getStatus left the field null, a new list is created so that
                                // the first comment still shows.
                                if (list != null) {
                                    list.add(commetBean);
                                    commentAdapter.addData(list);

                                } else {
                                    list = new ArrayList<>();
                                    list.add(commetBean);
                                    commentAdapter.addData(list);
                                }
                            }
                            // The input is cleared only on status 200, so the text stays in place
                            // after a mute reply or a failed request.
                            commentEt.setText("");


                        }
                    } else if (203 == ((MyStatusBean) baseBean).getStatus()) {
                        ToastAlone.show("您已经被禁言！");

                    }

                    dismissLoading();


                }

                public void onLoadDataFailed(String tag) {
                    // A failed request only hides the loader; no message is shown.
                    dismissLoading();

                }

                @Override
                public BaseBean parseData(String data) {
                    MyStatusBean bean = null;
                    try {
                        Gson gson = new GsonBuilder().create();
                        bean = gson.fromJson(data, MyStatusBean.class);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    return bean;
                }


            });
            task.execute(BaseBean.class);
        }

    }

}
