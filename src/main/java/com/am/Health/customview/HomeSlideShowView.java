package com.am.Health.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.am.Health.R;
import com.am.Health.bean.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页图片轮播：setImageUrls 给出图片地址后循环显示，下面的圆点标出当前页
 */
public class HomeSlideShowView extends FrameLayout {

    // 自动轮播的时间间隔（秒）
    private static final int TIME_INTERVAL = 5;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private List<ImageView> imageViewsList = new ArrayList<ImageView>();
    private List<View> dotViewsList = new ArrayList<View>();

    // 当前轮播页
    private int currentItem = 0;
    private ScheduledExecutorService scheduledExecutorService;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);
        }
    };

    public HomeSlideShowView(Context context) {
        this(context, null);
    }

    public HomeSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!imageLoader.isInited()) {
            ImageUtils.initImageLoader(context);
        }
        options = ImageUtils.getDisplayImageOptions();
        LayoutInflater.from(context).inflate(R.layout.layout_home_slideshow, this, true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) findViewById(R.id.home_dotLayout);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        controlViewPagerSpeed();
    }

    /**
     * 设置轮播的图片并从第一张开始显示；多于一张时自动轮播
     */
    public void setImageUrls(String[] imageUrls) {
        stopPlay();
        imageViewsList.clear();
        dotViewsList.clear();
        dotLayout.removeAllViews();
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(imageUrls[i], imageView, options);
            imageViewsList.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            dotLayout.addView(dot, params);
            dotViewsList.add(dot);
        }
        currentItem = 0;
        viewPager.setAdapter(new MyPagerAdapter());
        showDot(0);
        if (imageViewsList.size() > 1) {
            startPlay();
        }
    }

    /**
     * 开始轮播图切换
     */
    public void startPlay() {
        stopPlay();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), TIME_INTERVAL, TIME_INTERVAL, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    public void stopPlay() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    private void showDot(int index) {
        for (int i = 0; i < dotViewsList.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == index ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            dotViewsList.get(i).setBackground(dot);
        }
    }

    /**
     * 控制轮播切换速度
     */
    private void controlViewPagerSpeed() {
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.setmDuration(500);
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 轮播切换任务
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % imageViewsList.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
            showDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViewsList.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
