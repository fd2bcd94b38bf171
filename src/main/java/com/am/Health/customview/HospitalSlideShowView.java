/*
 * Shows a hospital's pictures as a swipeable banner, which is built only after the server's
 * picture list arrives. The constructor sends the request. A successful parse fills imageUrls and
 * contents and posts message 0 to getHandler, whose GetListTask copies the URLs into ImageUrls and
 * calls initUI on the main thread. initUI gives the ViewPager a near-endless adapter that maps
 * positions onto reused ImageViews by remainder, and with three or more URLs it starts a timer.
 * The timer thread only bumps currentItem and posts to handler, which turns the page on the thread
 * that built the view.
 */
package com.am.Health.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.Health.R;
import com.am.Health.bean.BaseBean;
import com.am.Health.bean.ImageBean;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.am.Health.view.HospitalActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：轮播图功能 <br/>
 */
public class HospitalSlideShowView extends FrameLayout {

    // 使用universal-image-loader读取网络图片
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One ImageView per page slot; the adapter reuses these views for every page position that
     * leaves the same remainder.
     */
    private List<ImageView> imageViewsList;
    private List<View> dotViewsList;

    private ViewPager viewPager;

    private Context context;
    DisplayImageOptions options;//图片配置

    /**
     * The URL array that the UI reads. It is set only in GetListTask, as a reference to the array
     * parsed into imageUrls.
     */
    private String[] ImageUrls;
    /**
     * Captions, indexed like the URL arrays; a picture whose pic entry is empty leaves its caption
     * null.
     */
    private String[] contents;
    private String[] imageUrls;

    //只有一张图片时使用onePageImg显示
    private ImageView onePageImg, LeftImg, RightImg;
    private TextView textView;
    /**
     * Hospital id sent to the server as hospitalId; it is read from SPUtil's hospital_id,
     * defaulting to 0.
     */
    private int serveId;
    private HospitalActivity hospitalActivity;


    private static final boolean isAutoPlay = true;//设置默认轮播

    /**
     * Holds only the executor from the latest startPlay call, and that is the one stopPlay shuts
     * down.
     */
    private ScheduledExecutorService scheduledExecutorService;//设置自动轮播

    // 切换当前显示的图片
    private int currentItem = 0;

    private static final int IMAGE_COUNT = 5;//清除图片时最多遍历的数目

    private static final int TIME_INTERVAL = 5;

    FixedSpeedScroller mScroller = null;

    /**
     * Created with the looper of the thread that constructs the view, so a page change posted from
     * the timer thread runs there and not on the executor thread.
     */
    private Handler handler = new Handler() {
        // 覆写handleMessage()方法,接收消息并进行相应的处理
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);//设置选中的项
        }
    };

    public HospitalSlideShowView(Context context) {
        this(context, null);
    }

    public HospitalSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HospitalSlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Throws ClassCastException when the view is inflated with any context that is not a
        // HospitalActivity.
        hospitalActivity = (HospitalActivity) context;
        // serveId has no initializer, so it is still 0 here and the stored hospital_id is always
        // read.
        if (serveId == 0) {
            serveId = SPUtil.getInstance().getInt("hospital_id", 0);
        }

        // ImageLoader is a process-wide singleton, so only the first view that reaches this line
        // configures it.
        if (!imageLoader.isInited()) {
            initImageLoader(context);
        }
        // Starts the network request; the layout is not inflated until a successful response has
        // been parsed.
        initData();

        if (ImageUrls != null && ImageUrls.length < 2) {
            startPlay();//开启轮播功能
        }
    }

    /**
     * Message 0 comes from onLoadDataSuccess; any other what value is ignored.
     */
    Handler getHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    GetListTask getListTask = new GetListTask();
                    getListTask.execute("");
            }
        }
    };

    class GetListTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... arg0) {
            boolean flag = true;
            try {
                // Copies only the array reference. A plain assignment cannot throw, so the task
                // returns true and initUI always follows.
                ImageUrls = imageUrls;
            } catch (Exception e) {
                flag = false;
                e.printStackTrace();
            }
            return flag;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result == true) {
                initUI(context);
            }
        }

    }

    /**
     * 开始轮播图切换
     */
    public void startPlay() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
// 延迟2秒后，每6秒切换一次图片显示
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 2, 6, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    public void stopPlay() {
        // shutdown stops further scheduled runs, and a run already in progress is allowed to
        // finish.
        scheduledExecutorService.shutdown();
    }

    /**
     * 初始化相关Data
     */
    private void initData() {
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
        // imageUrls is null on a newly constructed view, so every construction issues the request.
        if (imageUrls == null) {
            getImageList();
        }

    }

    /**
     * 只有一张图片时的显示方法（空实现）
     */
    public void initImg() {
    }


    /**
     * 初始化Views等UI
     */
    private void initUI(Context context) {

        // With no URLs, two null slots keep the pager populated; the loop then makes four views
        // tagged null, and the timer is not started.
        if (ImageUrls == null || ImageUrls.length == 0) {
            ImageUrls = new String[2];
            contents = new String[2];
        }

        LayoutInflater.from(context).inflate(R.layout.layout_hospital_slideshow, this, true);
        onePageImg = (ImageView) findViewById(R.id.on_page_imageview);
        textView = (TextView) findViewById(R.id.center_slideshow_tv);

        // Slots 0 and 1 get the default background until their image loads; later slots start
        // blank.
        // Two images get two views each: the pages either side of the shown one fold onto the same
        // image, and each page needs a view of its own.
        for (int i = 0; i < (ImageUrls.length == 2 ? 4 : ImageUrls.length); i++) {
            ImageView imageView = new ImageView(context);
            // The tag holds the URL that instantiateItem loads; with two URLs, i % 2 tags the four
            // views as URL 0, 1, 0, 1.
            imageView.setTag(ImageUrls[i % ImageUrls.length]);
            if (i == 0) {// 给一个默认图
                imageView.setBackgroundResource(R.drawable.hospital_head);
            }
            if (i == 1) {// 给一个默认图
                imageView.setBackgroundResource(R.drawable.hospital_head);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(imageView);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        viewPager.setAdapter(new MyPagerAdapter());

        // Installs the slower scroller before the first setCurrentItem call, so every later page
        // change uses it.
        controlViewPagerSpeed();

        // With exactly one URL, the pager is hidden and the single picture and its caption go to
        // onePageImg and textView instead.
        if (imageViewsList.size() == 1) {
            viewPager.setCurrentItem(0);
            viewPager.setVisibility(View.GONE);
            imageLoader.displayImage(ImageUrls[0], onePageImg, options);
            textView.setText(contents[0]);
        } else {
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
            // Starting at 49 leaves 49 pages to swipe left. For example, with three views 49 % 3 =
            // 1, so the second picture shows first.
            viewPager.setCurrentItem(49);//viewPager默认的用户起始位置  用来解决向左滑动
        }

        // Only three or more URLs start the timer; with two URLs, or none, pages change only by
        // swiping.
        if (ImageUrls != null && ImageUrls.length > 2) {
            startPlay();//开启轮播功能
        }

    }

    /**
     * 控制轮播切换速度
     */
    private void controlViewPagerSpeed() {
        Field mField;

        try {
            // Replaces ViewPager's private mScroller by reflection. If the field is absent or
            // cannot be set, the exception is printed and the default scroller stays.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);

            mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());

            mScroller.setmDuration(500); // 500ms
            mField.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从内存中清除图片
     */
    public void destoryBitmaps() {
        // Clears callbacks on at most the first IMAGE_COUNT views; the bitmaps themselves are not
        // recycled here.
        for (int i = 0; i < IMAGE_COUNT && i < imageViewsList.size(); i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                //解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 轮播切换任务
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread. The increment happens here, and the actual page change
            // is handed to handler.
            synchronized (viewPager) {
                currentItem += 1;
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Shadows the class constant. Scroll states set it false while dragging and true while
         * settling.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps currentItem on the swiped page, so the next timed step continues from there.
            currentItem = pos;
            // The caption index uses the URL count, not the view count: with two URLs and four
            // views, page 51 gives 51 % 2 = 1.
            int index = pos % ImageUrls.length;
            textView.setText(contents[index]);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // States 0, 1 and 2 are ViewPager's idle, dragging and settling states.
            switch (arg0) {
                case 1:// 手势滑动中
                    isAutoPlay = false;
                    break;
                case 2:// 界面切换中
                    isAutoPlay = true;
                    break;
                case 0:// 滑动结束，即切换完毕或者加载完毕
// 当前为最后一张
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                    }
// 当前为第一张
                    else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                    }
                    break;
            }
        }

    }

    /**
     * 填充ViewPager的页面适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Views are not removed when they page out; instead, instantiateItem detaches each view
         * from its parent before adding it again.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            // A near-endless count lets the pager keep scrolling right from its start at 49
            // without reaching an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // Maps the page onto a slot. A negative remainder is shifted up, so -1 % 4 = -1
            // becomes 3.
            int i = arg1 % imageViewsList.size();
            if (i < 0) {
                i = i + imageViewsList.size();
            }
            ImageView imageView = imageViewsList.get(i);

            // With few views, the same ImageView can be requested while it is still attached
            // elsewhere. A view can have only one parent, so it is detached first.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            ((ViewPager) arg0).removeView(imageViewsList.get(i));
            // Concatenating with "" turns a null tag into the string null; no DisplayImageOptions
            // are passed here.
            imageLoader.displayImage(imageView.getTag() + "", imageView);
            ((ViewPager) arg0).addView(imageViewsList.get(i));

            return imageViewsList.get(i);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its ImageView itself.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     * 访问网络获得轮播图片的List
     */
    private void getImageList() {
        // Without a network only a toast is shown, so initUI never runs and the view stays empty.
        if (!NetUtils.isNetworkAvaliable(context)) {
            ToastAlone.show("没有网络");
        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("hospitalId", serveId + ""));
            RequestServerTask task = new RequestServerTask(context, "http://server.example/app/hospital-img.html", paramslist,
                    new RequestServerTask.OnRequestServerResultListener() {

                        @Override
                        public BaseBean parseData(String result) {
                            ImageBean imageBean = null;
                            try {
                                JSONObject obj = new JSONObject(result);
                                JSONArray imgarray = obj.getJSONArray("hospitalImgList");
                                // Both arrays are sized to the response, and entries whose pic is
                                // empty stay null in both.
                                imageUrls = new String[imgarray.length()];
                                contents = new String[imgarray.length()];
                                for (int i = 0; i < imgarray.length(); i++) {
                                    JSONObject jSONObject = imgarray.optJSONObject(i);
                                    // getString throws when pic or content is missing; the catch
                                    // below then leaves imageBean null, so parseData returns null.
                                    if (jSONObject.getString("pic") == null || jSONObject.getString("pic").length() == 0) {
                                        //这里应该填上默认图片的地址。 但是就不处理了。   
                                    } else {
                                        // The pic value sits between a fixed prefix and .html to
                                        // form the image URL.
                                        imageUrls[i] = "http://server.example/pic/" + jSONObject.getString("pic") + ".html";
                                        contents[i] = jSONObject.getString("content");
                                    }
                                }
                                Gson mGson = new GsonBuilder().create();
                                // The whole body is also parsed into an ImageBean, and
                                // onLoadDataSuccess checks only that it is a non-null ImageBean.
                                imageBean = mGson.fromJson(result, ImageBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return imageBean;
                        }

                        @Override
                        public void onLoadDataSuccess(BaseBean entity) {

                            if (entity != null && entity instanceof ImageBean) {
                                // Hands off to getHandler, which starts GetListTask and so builds
                                // the UI.
                                getHandler.sendEmptyMessage(0);
                            }
                        }

                        @Override
                        public void onLoadDataFailed(String result) {

                        }
                    });
            task.execute(BaseBean.class);
        }
    }

    /**
     * 初始化图片加载配置
     */
    public static void initImageLoader(Context context) {

        // LIFO loads the most recently requested images first. Download threads run below normal
        // priority, memory keeps one size per image, and disk cache files are named by the MD5 of
        // the URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }

}
