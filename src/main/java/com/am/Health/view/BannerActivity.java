/*
 * A swipeable intro of three full-screen text pages built in code, with a button that leads to the
 * home screen. TEXTS and COLORS are read by the same index, so they must stay the same length. The
 * button is hidden at the start and shown only while the last page is selected.
 */
package com.am.Health.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.am.Health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次安装的引导页，最后一页的按钮进入首页
 */
public class BannerActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TEXTS = {"找到身边的社区卫生服务站", "免费健康活动一键报名", "家庭医生团队随时为您服务"};
    private static final int[] COLORS = {0xFF30B2E8, 0xFF5CC48B, 0xFFF5A623};

    private ViewPager viewPager;
    private Button okBtn;
    private List<View> pageList = new ArrayList<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_banner);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        okBtn = (Button) findViewById(R.id.banner_home_slideshow_ok_btn);
    }

    @Override
    protected void initListenner() {
        okBtn.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // pageList.size() - 1 is the last page index, 2 for the three pages here.
                okBtn.setVisibility(position == pageList.size() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        for (int i = 0; i < TEXTS.length; i++) {
            // mContext is already set, since BaseActivity assigns it before calling initData.
            TextView page = new TextView(mContext);
            page.setBackgroundColor(COLORS[i]);
            page.setGravity(Gravity.CENTER);
            page.setText(TEXTS[i]);
            page.setTextColor(Color.WHITE);
            // Size in scaled pixels, the default unit of setTextSize(float).
            page.setTextSize(22);
            pageList.add(page);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        // onPageSelected is not called for the first page, so the button is hidden here for the
        // start.
        okBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_home_slideshow_ok_btn:
                startActivity(new Intent(mContext, HomeActivity.class));
                // Finishing keeps the intro out of the back stack, so back from the home screen
                // does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the prebuilt page views as the pager's item keys: instantiateItem adds the view and
     * returns it, so isViewFromObject can compare by identity, and destroyItem removes it again
     * while pageList keeps it for reuse.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageList.get(position));
            return pageList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
