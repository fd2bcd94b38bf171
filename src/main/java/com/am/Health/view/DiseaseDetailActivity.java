/*
 * Fetches one disease record by the "id" intent extra and shows its introduction, perform,
 * diagnosis and treatment texts under a title. initData starts getData only for a nonzero id.
 * parseData maps the reply to a DiseaseListBean, and onLoadDataSuccess fills the text views
 * through ToDBC. Three arrow images expand or collapse the perform, diagnosis and treatment texts.
 */
package com.am.Health.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.DiseaseListBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DiseaseDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backImg;
    private ImageView linchuangImg;
    private ImageView zhenduanImg;
    private ImageView zhiliaoImg;

    private TextView introTv;
    private TextView linchuangTv;
    private TextView zhenduanTv;
    private TextView zhiliaoTv;
    private TextView titleTv;

    private int diseaseId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.disease_detail);
        backImg = (ImageView) findViewById(R.id.disease_detail_back_img);
        linchuangImg = (ImageView) findViewById(R.id.disease_detail_linchuang_more_img);
        zhenduanImg = (ImageView) findViewById(R.id.disease_detail_zhenduan_more_img);
        zhiliaoImg = (ImageView) findViewById(R.id.disease_detail_zhiliao_more_img);

        introTv = (TextView) findViewById(R.id.disease_detail_intro_tv);
        linchuangTv = (TextView) findViewById(R.id.disease_detail_linchuang_tv);
        zhenduanTv = (TextView) findViewById(R.id.disease_detail_zhenduan_tv);
        zhiliaoTv = (TextView) findViewById(R.id.disease_detail_zhiliao_tv);

        titleTv = (TextView) findViewById(R.id.disease_detail_title);
    }

    @Override
    protected void initListenner() {
        backImg.setOnClickListener(this);
        linchuangImg.setOnClickListener(this);
        zhiliaoImg.setOnClickListener(this);
        zhenduanImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        diseaseId = getIntent().getIntExtra("id",0);
        // 0 is the default when the extra is missing. In that case no request is made and the
        // views keep their layout text.
        if (diseaseId!=0) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disease_detail_back_img:
                finish();
                break;
            case R.id.disease_detail_linchuang_more_img:
                // Each arrow toggles its text view between GONE and VISIBLE and switches its own
                // drawable between more_up and more_down. The starting state comes from the
                // layout.
                if(View.GONE==linchuangTv.getVisibility()) {
                    linchuangTv.setVisibility(View.VISIBLE);
                    linchuangImg.setBackgroundResource(R.drawable.more_up);
                }else {
                    linchuangTv.setVisibility(View.GONE);
                    linchuangImg.setBackgroundResource(R.drawable.more_down);
                }
                break;
            case R.id.disease_detail_zhenduan_more_img:
                if(View.GONE==zhenduanTv.getVisibility()) {
                    zhenduanTv.setVisibility(View.VISIBLE);
                    zhenduanImg.setBackgroundResource(R.drawable.more_up);
                }else {
                    zhenduanTv.setVisibility(View.GONE);
                    zhenduanImg.setBackgroundResource(R.drawable.more_down);
                }
                break;
            case R.id.disease_detail_zhiliao_more_img:
                if(View.GONE==zhiliaoTv.getVisibility()) {
                    zhiliaoTv.setVisibility(View.VISIBLE);
                    zhiliaoImg.setBackgroundResource(R.drawable.more_up);
                }else {
                    zhiliaoTv.setVisibility(View.GONE);
                    zhiliaoImg.setBackgroundResource(R.drawable.more_down);
                }
                break;
            default:
                break;
        }
    }

    private void getData() {
        if (!NetUtils.isNetworkAvaliable(this)) {
            ToastAlone.show("网络异常");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("id", diseaseId + ""));
            RequestServerTask task = new RequestServerTask(this, "http://www.health-service.example/app/disease-info.html", paramslist, this);
            task.execute(BaseBean.class);
            // The loader is shown only for a request, whose reply dismisses it.
            showLoading();
        }
    }
    @Override
    public void onLoadDataSuccess(BaseBean baseBean) {
        super.onLoadDataSuccess(baseBean);
        // A null reply or another bean type is ignored, and the loader stays on screen in that
        // case.
        if (null != baseBean && baseBean instanceof DiseaseListBean) {
            DiseaseListBean bean = (DiseaseListBean) baseBean;
            if (200 == bean.getStatus()) {
                // Every field goes through ToDBC, which gives "" for a null introduction, perform,
                // diagnosis or treatment.
                introTv.setText(ToDBC(bean.getDisease().getIntroduction()));
                linchuangTv.setText(ToDBC(bean.getDisease().getPerform()));
                zhenduanTv.setText(ToDBC(bean.getDisease().getDiagnosis()));
                zhiliaoTv.setText(ToDBC(bean.getDisease().getTreatment()));
                // The title is set as received, without the ToDBC conversion.
                titleTv.setText(bean.getDisease().getName());
            } else {
                // A status other than 200 shows a toast and leaves the views unchanged.
                ToastAlone.show("暂无数据");
            }
            dismissLoading();
        }
    }
    @Override
    public void onLoadDataFailed(String tag) {
        super.onLoadDataFailed(tag);
        // A failed request shows a toast, hides the loader and leaves the views as they were.
        ToastAlone.show("没有数据！");
        dismissLoading();
    }

    @Override
    public BaseBean parseData(String data) {
        DiseaseListBean bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(data, DiseaseListBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Converts full-width characters to half-width: U+3000 becomes a space, and U+FF01..U+FF5E map
     * down by 65248, e.g. 'Ａ' (65313) becomes 'A' (65). It then turns ASCII commas and colons into
     * full-width ones. A null input gives "".
     */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000 is the full-width space. It is handled before the range check and skipped
            // with continue, because it lies outside that range.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        // The replacements run after the conversion, so a full-width comma or colon that was first
        // turned into ',' or ':' comes back full-width. For example, "Ａ，Ｂ" ends as "A，B".
        return new String(c).replace(",", "，").replace(":", "：");
    }
}
