/*
 * Shows the profile of one doctor, nurse or hospital expert and lets a signed-in user cast a
 * "希望Ta来" vote for them. initData reads the id, the entry point ("from") and "type" from the
 * Intent, sets the labels, and calls getData with whichThing 1. The response reaches
 * onLoadDataSuccess, which stores the parsed bean and posts message 0 so the handler fills the
 * views. The vote button calls getData with whichThing 2; since one callback serves both requests,
 * whichThing decides how each response is read, and parseData turns every response body into an
 * ExpertDetailBean.
 */
package com.am.Health.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.adapter.TabAdapter;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.ExpertDetailBean;
import com.am.Health.bean.HospitalExpertBean;
import com.am.Health.bean.ImageUtils;
import com.am.Health.customview.CircleImageView;
import com.am.Health.customview.NoScrollGridView;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 名医页面
 */
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backImg;
	private NoScrollGridView tabGridView;
	private TabAdapter tabAdapter;
	/**
	 * Tab labels split from the area or disease string; this same list object is given to
	 * tabAdapter and later passed to addData.
	 */
	private ArrayList<String> tabList = new ArrayList<String>();
	private CircleImageView headImg;
	ImageLoader imgLoader;
	DisplayImageOptions options;
	private Button okBtn;
	private int id;
	private TextView titleTv;//职位
	private TextView introTv; //简介
	private TextView addressTv; //地点
	private TextView hopeTv;
	private TextView departTv; //科室
	private ExpertDetailBean expertDetailBean;
	private String from; //注明从哪个入口进来
	/**
	 * Passed unchanged to the TabAdapter constructor; nothing in this class sets it to true.
	 */
	private boolean isHomeGroup = false;
	private int whichThing; //1 代表请求 专家详细   2 代表请求投票
	/**
	 * Vote count shown in hopeTv; loaded from the bean in the handler and raised by one locally
	 * after a successful vote, without refetching.
	 */
	private int hope;
	/**
	 * Team name from the detail response, used as the address text when the department name is
	 * empty.
	 */
	private String nurseDepart;
	/**
	 * Set from getIsVote() == 1 on the detail response; when true the handler greys out and
	 * disables the vote button.
	 */
	private boolean isVote;
	private TextView docIntroTv; //根据类型显示 负责区域 或 擅长疾病
	private String type;
	private LinearLayout linHope;
	private TextView homeTitle;
	private TextView introTitleTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_doctor_detail);
		homeTitle = (TextView) findViewById(R.id.doctor_detail_title);
		backImg = (ImageView) findViewById(R.id.doctor_detail_back_img);
		tabGridView = (NoScrollGridView) findViewById(R.id.doctor_detail_disease_tab);
		okBtn = (Button) findViewById(R.id.doctor_deatil_ok);
		headImg =  (CircleImageView)findViewById(R.id.doctor_detail_head_img);
		linHope = (LinearLayout) findViewById(R.id.doctor_detail_lin3);
		docIntroTv = (TextView) findViewById(R.id.doc_detail_intro_tv);
		introTitleTv = (TextView) findViewById(R.id.doctor_detail_doc_intro_tv);
		titleTv =  (TextView) findViewById(R.id.doctor_detail_title_tv);
		departTv = (TextView) findViewById(R.id.doctor_detail_area_tv);
		addressTv = (TextView) findViewById(R.id.doctor_detail_hospital_tv);
		introTv = (TextView) findViewById(R.id.doctor_intro_tv);
		hopeTv = (TextView) findViewById(R.id.doctor_detail_hope);
		
		// The adapter holds tabList, which stays empty until the handler splits the tag string and
		// calls addData.
		tabAdapter = new TabAdapter(mContext, tabList , isHomeGroup);
		tabGridView.setAdapter(tabAdapter);
		
		imgLoader = ImageLoader.getInstance();  
        // ImageUtils initialises the shared loader only when it is not yet set up; later screens
        // reuse it.
        if (!imgLoader.isInited()) { // 加载图片配置信息  
            ImageUtils.initImageLoader(mContext);  
        }  
        options = ImageUtils.getDisplayImageOptions();  
	}

	@Override
	protected void initListenner() {
		backImg.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		// A missing "id" extra gives 0, which is still sent to the server.
		id = getIntent().getIntExtra("id", 0);
		from = getIntent().getStringExtra("from");
		type = getIntent().getStringExtra("type");
		// Entries from "com_off" or "home_group" show station staff, for whom the vote row and
		// vote button are hidden.
		if (from != null && (from.equals("com_off") || from.equals("home_group"))) {
			linHope.setVisibility(View.GONE);
			okBtn.setVisibility(View.GONE);
		}
		// A null or unknown type falls to the last branch, labelled as a doctor with diseases.
		if (type != null && type.equals("nurse")) {
			docIntroTv.setText("负责区域");
			introTitleTv.setText("护士简介");
		} else if (type != null && type.equals("doc")) {
			docIntroTv.setText("负责区域");
			introTitleTv.setText("医生简介");
		} else if (type != null && type.equals("expert")) {
			docIntroTv.setText("擅长疾病");
			introTitleTv.setText("专家简介");
		} else {
			docIntroTv.setText("擅长疾病");
			introTitleTv.setText("医生简介");
		}
		whichThing = 1;
		getData(id, whichThing);
	}
	
	/**
	 * Returns early with a toast and no loading indicator when offline. For whichThing 1 the
	 * endpoint depends on from: "home_group" asks for nurse detail, "com_off" for doctor detail,
	 * and anything else, including null, for hospital expert; whichThing 2 posts the vote. Every
	 * request sends only the id and is parsed through this activity's parseData.
	 */
	private void getData(int id , int whichThing) {
		if (!NetUtils.isNetworkAvaliable(this)) {
			ToastAlone.show("网络异常");
			return;
		} else {
			List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
			if (whichThing == 1) {
				if (from != null && from.equals("home_group")) {
					paramslist.add(new BasicNameValuePair("id", id + ""));
					RequestServerTask task = new RequestServerTask(this, "http://www.clinic-portal.example/healthynestnew/app/nurse-detail.html", paramslist, this);
					task.execute(BaseBean.class);
				} else if (from != null && from.equals("com_off")){
					paramslist.add(new BasicNameValuePair("id", id + ""));
					RequestServerTask task = new RequestServerTask(this, "http://www.clinic-portal.example/healthynestnew/app/doctor-detail.html", paramslist, this);
					task.execute(BaseBean.class);
				} else {
					paramslist.add(new BasicNameValuePair("id", id + ""));
					RequestServerTask task = new RequestServerTask(this, "http://www.clinic-portal.example/healthynestnew/app/hospital-expert.html", paramslist, this);
					task.execute(BaseBean.class);
				}
			} else if (whichThing == 2) {
				paramslist.add(new BasicNameValuePair("id", id + ""));
				RequestServerTask task = new RequestServerTask(this, "http://www.clinic-portal.example/healthynestnew/app/hope.html", paramslist, this);
				task.execute(BaseBean.class);
			}
			// Shown only after a request has started, so each path that reaches here ends with
			// dismissLoading in a callback.
			showLoading();
		}
	}
	
	@Override
	public void onLoadDataSuccess(BaseBean baseBean) {
		super.onLoadDataSuccess(baseBean);
		// A null bean from a failed parse skips all handling here.
		if (baseBean != null && baseBean instanceof ExpertDetailBean) {
			if (whichThing == 1) {
				// Both 200 and 406 count as success for the detail request.
				if (200 == ((ExpertDetailBean)baseBean).getStatus() || 406 ==((ExpertDetailBean)baseBean).getStatus()) {
					if (((ExpertDetailBean)baseBean).getIsVote() == 1) { //投票过了
						isVote = true;
					} else {
						isVote = false;
					}
					expertDetailBean = (ExpertDetailBean)baseBean;
					if (((ExpertDetailBean)baseBean).getTeamName() != null && ((ExpertDetailBean)baseBean).getTeamName().length() != 0) {
						nurseDepart = ((ExpertDetailBean)baseBean).getTeamName();
					}
					// View filling is handed to the handler as message 0 rather than done inline.
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				} else {
					dismissLoading();
					ToastAlone.show("暂无数据");
				}
			} else if (whichThing == 2) {
				if (200 == ((ExpertDetailBean)baseBean).getStatus() || 406 ==((ExpertDetailBean)baseBean).getStatus()) {
					 // Example: a count of 12 becomes "13人希望Ta来" and the button is locked so it
					 // cannot be pressed again.
					 hope ++;
					 hopeTv.setText(hope + "人希望Ta来");
					 okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
					 okBtn.setClickable(false);
					 okBtn.setText("您已经投过票了");
					 dismissLoading();
					 ShowPop("投票成功");
				} else if (203 == ((ExpertDetailBean)baseBean).getStatus()) {
					dismissLoading();
					ShowPop("已结投票,不能重复投票");
				} else {
					dismissLoading();
					ToastAlone.show("暂无数据"); 
				}
			}
			
		}
	}
	
	@Override
	public void onLoadDataFailed(String tag) {
		super.onLoadDataFailed(tag);
		// Any request failure, detail or vote, ends the same way.
		ToastAlone.show("没有数据！");
		dismissLoading();
	}
	
	/**
	 * Runs on the thread that created the activity, so it may touch views; only what 0 is handled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Same from values as in initData: station staff come in stationDoctor, others in
				// hospitalExpert.
				if (from != null && (from.equals("com_off") || from.equals("home_group"))) {
					if (expertDetailBean.getStationDoctor() != null) {
						HospitalExpertBean stationDoctor = expertDetailBean.getStationDoctor();
						if (stationDoctor.getPic() != null &&  stationDoctor.getPic().length() != 0) {
							// The image URL is built by wrapping the pic id in a fixed path prefix
							// and suffix.
							String url = "http://www.clinic-portal.example/healthynestnew/pic/" + stationDoctor.getPic() + ".html";  
							imgLoader.displayImage(url, headImg, options);
						}
						titleTv.setText(stationDoctor.getPosition());
						if (expertDetailBean.getDepartmentName() != null && expertDetailBean.getDepartmentName().length() != 0) {
							addressTv.setText(expertDetailBean.getDepartmentName());
						} else {
							addressTv.setText(nurseDepart);
						}
						introTv.setText(ToDBC(stationDoctor.getIntroduct()));
						hope = stationDoctor.getVote();
						hopeTv.setText(hope + "人希望Ta来");
						departTv.setText(stationDoctor.getDepartmentName());
						String [] tabs ;
						// Any non-empty type, including "expert", picks the area string; only a
						// null or empty type picks diseases.
						if (type != null  && type.length() != 0) {
							tabs = stationDoctor.getArea().trim().split(";");
						} else {
							tabs = stationDoctor.getDisease().trim().split(";");
						}
						// Example: an area of "" trims and splits to one empty element, which
						// becomes "暂无"; "a;b" gives two tabs.
						if (tabs != null && tabs.length != 0) {
							if (tabs[0] == null || tabs[0].length() == 0) {
								tabs[0] = "暂无";
							}
						}
						// add(i, ...) inserts each tab at position i, so on an empty list the
						// order matches the split.
						for (int i = 0; i < tabs.length; i++) {
							tabList.add(i, tabs[i]);
						}
						homeTitle.setText(stationDoctor.getName());
						tabAdapter.addData(tabList);
					}
				} else {
					if (expertDetailBean.getHospitalExpert() != null && expertDetailBean.getHospitalExpert().getPic() != null && expertDetailBean.getHospitalExpert().getPic().length() != 0) {
						String url = "http://www.clinic-portal.example/healthynestnew/pic/" + expertDetailBean.getHospitalExpert().getPic() + ".html";  
						imgLoader.displayImage(url, headImg, options);
					}
					HospitalExpertBean hospitalExpertBean = expertDetailBean.getHospitalExpert();
						if (hospitalExpertBean != null) {
							titleTv.setText(hospitalExpertBean.getPosition());
							addressTv.setText(hospitalExpertBean.getHospitalName());
							introTv.setText(ToDBC(hospitalExpertBean.getIntroduct()));
							hope = hospitalExpertBean.getVote();
							hopeTv.setText(hope + "人 希望Ta来");
							// No placeholder here: an empty disease string yields a single empty
							// tab.
							String [] tabs = hospitalExpertBean.getDisease().trim().split(";");
							for (int i = 0; i < tabs.length; i++) {
								tabList.add(i, tabs[i]);
							}
							departTv.setText(hospitalExpertBean.getDepartmentName());
							homeTitle.setText(hospitalExpertBean.getName());
							tabAdapter.addData(tabList);
						}
					}
				// Applies to both branches, using isVote as set before the message was sent.
				if (isVote) {
					okBtn.setBackgroundResource(R.drawable.round_button_confirm_gray_color);
					okBtn.setClickable(false);
					okBtn.setText("您已经投过票了");
				}
				dismissLoading();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public BaseBean parseData(String data) {
		// Returns null when Gson throws; onLoadDataSuccess then ignores it.
		ExpertDetailBean bean = null;
		try {
			Gson gson = new GsonBuilder().create();
			bean = gson.fromJson(data, ExpertDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_detail_back_img:
			finish();
			break;
		case R.id.doctor_deatil_ok:
			// Set before the login check, so every later response is read as a vote result.
			whichThing = 2;
			// Login state comes from the stored "loginFlag" boolean, default false.
			if (SPUtil.getInstance().getBoolean("loginFlag", false)) {
				 getData(id, whichThing);
			} else {
				ShowPopToSign("您还未登录，是否去登录？");
			}
			break;

		default:
			break;
		}
	}
    /** 
     * 转半角的函数(DBC case) 
     *  
     * 全角空格为12288，半角空格为32 
     *  
     * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248 
     *  
     * 最后把半角逗号和冒号换成全角 
     *  
     * @param input 
     *            任意字符串 
     * @return 半角字符串 
     */  
    public static String ToDBC(String input) {  
        // A null input gives "". Full-width characters 65281–65374 map to 33–126. For example,
        // 'Ａ' is 65313, and 65313 − 65248 gives 65, which is 'A'.
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
            if (c[i] == 12288) {  
                c[i] = (char) 32;  
                continue;  
            }if (c[i]> 65280 && c[i]< 65375)  
               c[i] = (char) (c[i] - 65248);  
            }  
        // After the half-width shift, ASCII commas and colons are turned into full-width ones.
        // Example: "Ａ,Ｂ" becomes "A，B".
        return new String(c).replace(",", "，").replace(":", "：");  
    } 
}
