/*
 * Shows an interest survey fetched from the server and submits the user's answers. Loading the
 * questions and submitting them share one async request path: getData sends a form request chosen
 * by whichThing, and onLoadDataSuccess reads the same field to decide whether the reply is the
 * question list or the submission result. Answers reach datalist through setAnswer, matched by
 * question id. The OK button checks them and then submits, while the pass button skips straight to
 * the home screen. parseData turns each raw reply into an InterestBean.
 */
package com.am.Health.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.InterestListAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.InterestBean;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class InterestInvestActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private Button passBtn, okBtn;
    private NoScrollListView listView;
    private ImageView imageView;
    private AnimationDrawable voiceAnimation = null;
    private InterestListAdapter listAdapter = null;
    private String result_str;
    private int investId;
    /**
     * Which request is in flight: 1 loads questions and 2 submits answers. It is set before each
     * getData call because onLoadDataSuccess branches on it when the reply arrives.
     */
    private int whichThing;
    private int type;
    private int weight;
    private ArrayList<InterestBean.InvestListEntity> answerlist = new ArrayList<>();
    /**
     * Questions shown in the list. It is replaced by the server's list on a successful load, and
     * its entries are the ones setAnswer edits and the OK button submits.
     */
    private ArrayList<InterestBean.InvestListEntity> datalist = new ArrayList<>();
    private Map<String, String> answerMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_interest_invest);
        listView = (NoScrollListView) findViewById(R.id.interest_listview);
        listAdapter = new InterestListAdapter(mContext,datalist);
        okBtn = (Button) findViewById(R.id.interest_ok_btn);
        passBtn = (Button) findViewById(R.id.interest_pass_btn);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void initListenner() {
        okBtn.setOnClickListener(this);
        passBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        whichThing =1;
        getData(null,whichThing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.interest_ok_btn:
                JSONArray array = new JSONArray();
                if(datalist!=null&&datalist.size()>0){
                    for(int i=0;i<datalist.size();i++){
                        // Questions of type 2 may stay unanswered; any other question with a null
                        // or blank answer stops the submit with a prompt. Trimming below runs in
                        // the same loop, so entries before the first unanswered one are already
                        // trimmed when it returns.
                        if((datalist.get(i).getType()!=2)&&(datalist.get(i).getAnswer()==null || datalist.get(i).getAnswer().toString().trim().length()==0)){
                            ShowPop("请完成所有题目");
                            return;
                        }
                        // multi-choice answers carry a trailing separator; drop the last character
                        if(datalist.get(i).getAnswer()!=null&&datalist.get(i).getAnswer().endsWith(",")){
                            String ans = datalist.get(i).getAnswer();
                            ans = ans.substring(0,ans.length()-1);
                            datalist.get(i).setAnswer(ans);
                        }
                    }
                }
                // whichThing must be 2 before the request so that the reply is handled as a
                // submission result.
                whichThing = 2;
                getData(datalist,whichThing);
                break;
            case R.id.interest_pass_btn:
                // Skipping the survey opens the home screen and finishes this activity, so back
                // does not return here.
                startActivity(new Intent(mContext,HomeActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the answer on every question whose id matches, and an unknown id changes nothing. The
     * whole answer string is replaced, not appended to.
     */
    public void setAnswer(int id,String answer){
        if(datalist!=null&&datalist.size()>0){
            for(int j=0;j<datalist.size();j++){
                if(datalist.get(j).getId()==id){
                    datalist.get(j).setAnswer(answer);
                }
            }
        }
    }



    /**
     * The datalist parameter shadows the field and is only read for submission; loading passes
     * null.
     */
    private void getData(ArrayList<InterestBean.InvestListEntity> datalist,int whichThing) {
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("");
        } else if(whichThing ==1){
            List<NameValuePair> paramslist = new ArrayList<>();
            // Sends the stored userId, or 0 when none has been saved.
            paramslist.add(new BasicNameValuePair("userId",""+ SPUtil.getInstance().getInt("userId",0)));
            RequestServerTask task = new RequestServerTask(this , "http://www.server.example/healthynestnew/app/invest-interest.html?type=json", paramslist , this);
            task.execute(BaseBean.class);
            showLoading();
        } else if(whichThing == 2){
            List<NameValuePair> paramslist = new ArrayList<>();
            for(int i=0;i<datalist.size();i++){
                // Each question adds two fields keyed by its id. For example, id 7 with answer
                // "1,3" gives investId-7=7 and answer-7=1,3. An unanswered type-2 question has a
                // null answer, which string concatenation sends as the text null.
                paramslist.add(new BasicNameValuePair("investId-"+datalist.get(i).getId(),""+datalist.get(i).getId()));
                paramslist.add(new BasicNameValuePair("answer-"+datalist.get(i).getId(),""+datalist.get(i).getAnswer()));
            }
            paramslist.add(new BasicNameValuePair("weight",""+weight));
            RequestServerTask task = new RequestServerTask(this , "http://www.server.example/healthynestnew/app/interest-process.html?type=json", paramslist , this);

            task.execute(BaseBean.class);
            showLoading();
        }
    }

    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        if(baseBean!=null){
            // The branch follows whichThing at reply time, not the request that produced the
            // reply.
            if(whichThing==1){
                if(baseBean instanceof InterestBean){
                    if(200==((InterestBean) baseBean).getStatus()){
                        dismissLoading();
                        // The server's list becomes datalist, so later setAnswer calls and the
                        // submit loop work on these entries; answerlist refers to the same list
                        // object.
                        datalist = (ArrayList<InterestBean.InvestListEntity>) ((InterestBean) baseBean).getInvestList();
                        answerlist = datalist;
                        listAdapter.addData(datalist);

                    }else if(201==((InterestBean) baseBean).getStatus()){
                        ToastAlone.show("请完成所有问题！");
                        dismissLoading();
                    }
                }
            }else if(whichThing == 2){
                if(baseBean instanceof InterestBean){
                    if(200==((InterestBean) baseBean).getStatus()){
                        dismissLoading();
                        Intent in = new Intent(mContext, RegisterFinishActivity.class);
                        in.putExtra("from","survey");
                        startActivity(in);
                        // After a successful submission, the registration finish screen opens
                        // tagged as coming from the survey, and this activity closes.
                        finish();
                    }else if(201==((InterestBean) baseBean).getStatus()){
                        ToastAlone.show("请完成所有问题！");
                        dismissLoading();
                    }else if(202==((InterestBean) baseBean).getStatus()){
                        ToastAlone.show("请先选择身份！");
                        dismissLoading();
                    }else{
                        ToastAlone.show("暂无数据");
                        dismissLoading();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        dismissLoading();
        ToastAlone.show("没有数据！");
    }

    @Override
    public BaseBean parseData(String data) {
        // Any parse error is printed and null is returned, which onLoadDataSuccess ignores.
        InterestBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, InterestBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
