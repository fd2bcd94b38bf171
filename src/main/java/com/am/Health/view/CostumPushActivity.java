/*
 * Lets the user pick push topics from a list of choices and save the selection. initListenner sets
 * whichThing to 1 and loads the push setting, whose question text holds the comma-separated
 * choices and whose answer holds the chosen ones. The handler turns these into QuestionBean rows
 * with the chosen ones marked. The OK button joins the marked titles with commas and sends them
 * with methodType submit as request 2. The activity is its own result listener, and
 * onLoadDataSuccess reads the whichThing field to tell the two replies apart.
 */
package com.am.Health.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.am.Health.R;
import com.am.Health.adapter.CostumPushAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.MyPushBean;
import com.am.Health.bean.QuestionBean;
import com.am.Health.customview.NoScrollListView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CostumPushActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImg;
	private NoScrollListView listView;
	private ArrayList<QuestionBean> list=new ArrayList<>();
	private CostumPushAdapter costumPushAdapter;
	private int whichThing;
	/**
	 * Comma-separated choice text from the last load, which the handler splits into rows.
	 */
	private String question;
	/**
	 * Comma-separated chosen titles from the last load; this may stay null if reading it fails on
	 * a status 0 reply.
	 */
	private String answer;
	private Button okBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_custom_push);
		backImg=(ImageView) findViewById(R.id.costum_push_back_img);
		okBtn=(Button) findViewById(R.id.costum_push_ok_btn);
		listView=(NoScrollListView) findViewById(R.id.costum_push_listview);
		costumPushAdapter=new CostumPushAdapter(mContext, list);
		listView.setAdapter(costumPushAdapter);
		
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		// The load starts from initListenner; initData does nothing.
		whichThing=1;
		getData(whichThing, null);
	}
	@Override
	protected void initData() {
		
	}
	@Override
	public void onClick(View v) {
		    switch(v.getId()){
		    case R.id.costum_push_back_img:
		    	
		    	finish();
		    	
		    	break;
		    	
		    case R.id.costum_push_ok_btn:
		    	String myAnswer="";
		    	for(int j=0;j<list.size();j++){
		    		if(list.get(j).isSelect()){
		    			// Each selected title is appended with a trailing comma, e.g. selecting A
		    			// and C gives "A,C,".
		    			myAnswer=myAnswer+list.get(j).getTitle()+",";
		    		}
		    	}
		    		// With nothing selected the string is empty, so this length check rejects it.
		    		if(myAnswer.length()<2){
		    			ShowPop("选择不能为空");
		    		}else{
		    			// Drops the last comma: "A,C," becomes "A,C".
		    			myAnswer = myAnswer.substring(0,myAnswer.length()-1);
		    			//提交数据
		    			whichThing=2;
		    			// The field was set to 2 just before this call, because the reply callback
		    			// checks the field, not getData's parameter.
		    			getData(whichThing,myAnswer);
		    		}
		    	break;
			default:
				break;
		    
		    }
	}
	
	private void getData(int whichThing,String answer){
		if(!NetUtils.isNetworkAvaliable(this)){
			ToastAlone.show("网络异常");
		}else{
			List<NameValuePair> paramslist=new ArrayList<NameValuePair>();
			if(whichThing==1){
			// The load sends an empty parameter list.
			RequestServerTask task=new RequestServerTask(this, "http://www.server.example/healthynestnew/app/my-push-setting.html", paramslist, this);
			task.execute(BaseBean.class);
			}
			if(whichThing==2){
				paramslist.add(new BasicNameValuePair("methodType", "submit"));
				paramslist.add(new BasicNameValuePair("answer", "" + answer));
				RequestServerTask task=new RequestServerTask(this, "http://www.server.example/healthynestnew/app/my-push-setting.html", paramslist, this);
				task.execute(BaseBean.class);
			}
			showLoading();
		}
	}
	
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		if(baseBean!=null&&baseBean instanceof MyPushBean){
			if(200==((MyPushBean)baseBean).getStatus()){
				if(whichThing==1){
					// The list is cleared before the handler refills it, so a reload does not
					// duplicate rows.
					list.clear();
					question=((MyPushBean)baseBean).getInvest().getContent();	
					answer=((MyPushBean)baseBean).getInvestAnswer().getAnswer();
					Message message=new Message();
					message.what=0;
					handler.sendMessage(message);
					
				}else if(whichThing==2){
					ShowPop2("修改成功");
					dismissLoading();
				}
			}else if(((MyPushBean)baseBean).getStatus()==0){
				if(whichThing==1){
					list.clear();
					question=((MyPushBean)baseBean).getInvest().getContent();	
					try {
					answer=(((MyPushBean)baseBean).getInvestAnswer().getAnswer());
					} catch (Exception e) {
						
						e.printStackTrace();
					}
					Message message=new Message();
					message.what=0;
					handler.sendMessage(message);
					
				}else if(whichThing==2){
					ShowPop2("修改成功");
					dismissLoading();
				}
				
		}else{
			dismissLoading();
		}
			
		}
	}
	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		ToastAlone.show("没有数据！");
		dismissLoading();
	}
	
		Handler handler= new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 0:
					// A null or empty answer becomes "", which matches no choice.
					if(answer==null||answer.length()==0){
						answer="";
					}
					String[]que=question.split(",");
					String[] ans=answer.split(",");
				    for(int i=0;i<que.length;i++){
				    	QuestionBean questionBean=new QuestionBean();
				    	questionBean.setTitle(que[i]);
				    	for(int j=0;j<ans.length;j++){
				    		// Choices are compared exactly: with question "A,B,C" and answer "B",
				    		// only row B is selected.
				    		if(que[i].equals(ans[j])){
				    			questionBean.setIsSelect(true);
				    		}
				    	}
				    	
				    	list.add(questionBean);
				    	
				    }
				    if(list!=null&&list.size()!=0){
				    	costumPushAdapter.addData(list);
				    }
				    dismissLoading();
					break;
					
				default:
					break;
				}
			}
			
		};
	
	@Override
	public BaseBean parseData(String data) {
		MyPushBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, MyPushBean.class);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return bean;
	}

}
