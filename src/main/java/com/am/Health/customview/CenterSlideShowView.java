/*
 * Builds an image carousel inside ServeCenterActivity, driven by a station image list fetched over
 * the network. On construction it reads a serve id from the activity, falling back to a stored
 * preference when that id is zero, and requests the list. The parser fills the URL, content and id
 * arrays; on success a message to getHandler starts GetListTask, which copies the URLs into
 * ImageUrls and then calls initUI on the main thread to inflate the layout and build the pager.
 * The pager's adapter reports Integer.MAX_VALUE pages and folds each position onto a reused
 * ImageView by remainder. A scheduler thread advances currentItem and posts to a handler, so page
 * changes run on the main thread; with a single image the pager is hidden and a fixed ImageView
 * shows it instead.
 */
package com.am.Health.customview;

import android.content.Context;
import android.content.Intent;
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
import com.am.Health.bean.ImageUtils;
import com.am.Health.http.RequestServerTask;
import com.am.Health.utils.NetUtils;
import com.am.Health.utils.SPUtil;
import com.am.Health.utils.ToastAlone;
import com.am.Health.view.ServeCenterActivity;
import com.am.Health.view.WebViewActivity;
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
 * 首页图片轮播
 */
public class CenterSlideShowView extends FrameLayout {
    // 轮播图图片数量
    private static final int IMAGE_COUNT = 5;

    // 自动轮播的时间间隔
    private static final int TIME_INTERVAL = 5;

    // 自动轮播启用开关
    private static final boolean isAutoPlay = true;

    // 自定义轮播图的资源
    private String[] imageUrls;

    // 放轮播图片的ImageView 的list
    private List<ImageView> imageViewsList;

    // 放圆点的View的list
    private List<View> dotViewsList;


    private TextView textView;

    private ViewPager viewPager;

    // 当前轮播页
    private int currentItem = 0;

    // 定时任务
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Also cast to ServeCenterActivity in the constructor, so this view can only be created with
     * that activity as its context; any other context throws ClassCastException.
     */
    private Context context;

    /**
     * Sized to the response's item count by parseData; initUI replaces it with a one-element array
     * when no URLs arrived, so onPageSelected can still index it.
     */
    private String[] contents;

    /**
     * The URLs actually displayed. It stays null until GetListTask copies imageUrls into it, and
     * every pager index is folded by its length.
     */
    private String[]  ImageUrls;

    DisplayImageOptions options;

    /**
     * Refers to the process-wide loader singleton, so configuration done by initImageLoader is
     * shared with every other user of it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Installed into the ViewPager by reflection in controlViewPagerSpeed; it stays null if that
     * fails.
     */
    FixedSpeedScroller mScroller = null;
    private boolean canSlide = true;

    private ImageView LeftImg;
    private ImageView RightImg;
    private ImageView onePageImg;
    /**
     * Parallel to imageUrls: entry i is the id sent with the tap on image i. Skipped entries keep
     * the default 0.
     */
    private int[] ImageViewIdS;
    /**
     * Sent to the server as the stationId request parameter.
     */
    private int serveId;
    private ServeCenterActivity serveCenterActivity;

    public CenterSlideShowView(Context context) {
        this(context, null);
    }

    public CenterSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterSlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // The cast and the getServeId call run before any view setup, so a wrong context fails
        // here at once.
        serveCenterActivity = (ServeCenterActivity) context;
        serveId = serveCenterActivity.getServeId();

        // Zero is treated as "no id from the activity", so the value saved under "serve_id" is
        // used; it defaults to 0 as well.
        if(serveId ==0){
            serveId = SPUtil.getInstance().getInt("serve_id",0);
        }

        imageLoader = ImageLoader.getInstance();

        // The singleton is only configured once; later instances reuse the existing setup.
        if (!imageLoader.isInited())
            initImageLoader(context);
        options = ImageUtils.getDisplayImageOptions();

        // Starts the network request; the layout is not inflated here but later, in initUI.
        initData();

            // ImageUrls is still null at this point, because it is only set by GetListTask, which
            // is reached through a queued handler message. Playback is therefore started from
            // initUI instead.
            if (ImageUrls!=null&&ImageUrls.length>2)
            {
                if (isAutoPlay) {
                    startPlay();
                }
            }


    }

    /**
     * 开始轮播图切换
     */
    public void startPlay() {
        // Each call creates a new executor and keeps only the latest reference. The first tick
        // comes after 2 seconds, then one every TIME_INTERVAL + 1 = 6 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 2,
                TIME_INTERVAL + 1, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    public void stopPlay() {
        // Requires startPlay to have run first; otherwise the field is null and this throws.
        // Shutdown lets no further ticks be scheduled.
        scheduledExecutorService.shutdown();

    }

    /**
     * 初始化相关Data
     */
    public void initData() {
        // Both lists are recreated, so any views built by an earlier initUI are dropped from them.
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();

        // imageUrls is only filled by parseData, so on the first call the request is always sent.
        if (imageUrls == null) {
            getImageList(serveId);

        }
    }

    public void initImg() {

    }


    /**
     * 初始化Views等UI
     */
    private void initUI(Context context) {

        // One-element arrays with null entries keep the index arithmetic below valid and lead into
        // the single-image branch; the fixed ImageView is then asked to show a null URL.
        if(ImageUrls ==null ||ImageUrls.length ==0 ){
            ImageUrls = new String[1];
            contents = new String[1];
        }
        // Attaches the inflated children to this FrameLayout, which is why the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_center_slideshow,
                this, true);

        LeftImg = (ImageView) findViewById(R.id.silde_left_img);
        RightImg = (ImageView) findViewById(R.id.silde_right_img);

        textView = (TextView) findViewById(R.id.center_slideshow_tv);
        onePageImg = (ImageView) findViewById(R.id.on_page_imageview);
        
        if (ImageUrls == null && ImageUrls.length == 1)
            imageViewsList.clear();

        // Every page gets the same placeholder background, whatever its index; the real image
        // comes from the URL stored in the tag.
        // Two images get two views each: the pages either side of the shown one fold onto the same
        // image, and each page needs a view of its own.
        for (int i = 0; i < (ImageUrls.length == 2 ? 4 : ImageUrls.length); i++) {
            ImageView view = new ImageView(context);
            // For example, with 2 URLs the four views carry the tags url0, url1, url0, url1; with
            // 3 URLs there are three views tagged url0 to url2.
            view.setTag(ImageUrls[i % ImageUrls.length]);

                view.setBackgroundResource(R.drawable.serve_center);
            if(i==0){
                view.setBackgroundResource(R.drawable.serve_center);
            }if(i==1){
                view.setBackgroundResource(R.drawable.serve_center);
            }

            // FIT_XY stretches the loaded image to the page size, ignoring its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewsList.add(view);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);

        viewPager.setAdapter(new MyPagerAdapter());
        // Must run after viewPager is found, because it reads the pager's context and writes into
        // that pager.
        controlViewPagerSpeed();
        // Only one view exists when ImageUrls has length 1, including the empty-response case set
        // up above.
        if (imageViewsList.size() == 1) {
            viewPager.setCurrentItem(0);
            viewPager.setVisibility(View.GONE);
            imageLoader.displayImage(ImageUrls[0], onePageImg, options);

        } else {
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
            canSlide = true;
            // Starting well above zero leaves earlier pages to move back to. With 3 images, page
            // 49 shows view 49 % 3 = 1.
            viewPager.setCurrentItem(49);
        }


        LeftImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both arrows step relative to currentItem, which onPageSelected and SlideShowTask
                // keep up to date.
                viewPager.setCurrentItem(currentItem - 1);
            }
        });
        RightImg.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(currentItem + 1);
            }
        });


        onePageImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In single-image mode the tap opens the first id, which matches the only image
                // shown.
                if (ImageViewIdS != null && ImageViewIdS.length != 0) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("id", ImageViewIdS[0]);
                    intent.putExtra("from", "imageview");
                    context.startActivity(intent);

                }

            }
        });


        // In single-image mode the arrows are disabled and hidden, since there is no other page to
        // move to.
        if (imageViewsList != null && imageViewsList.size() != 0){
            int size = imageViewsList.size();
            if (size == 1) {
                LeftImg.setClickable(false);
                RightImg.setClickable(false);
            LeftImg.setVisibility(View.GONE);
            RightImg.setVisibility(View.GONE);
             }
        }


        // Automatic sliding only runs with three or more images; with two, only the arrows and
        // swipes change the page.
        if (ImageUrls!=null&&ImageUrls.length>2) {

            startPlay();
        }
    }

    /**
     * 控制ViewPager页面切换速度
     */
    private void controlViewPagerSpeed() {
        try {
            Field mField;
            // Reaches the pager's private scroller field, so that programmatic page changes use
            // FixedSpeedScroller with a 500 ms duration.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.setmDuration(500);

            mField.set(viewPager, mScroller);

        } catch (Exception e) {
            // On any reflection failure the pager keeps its default scroller and only a stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * 回收Bitmap
     */
    public void destoryBitmaps() {

        // Detaches each view's current drawable from its view by clearing the callback; views with
        // no drawable are skipped.
        for (int i = 0; i < imageViewsList.size(); i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();

            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 轮播图切换任务
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread, so it only bumps the counter and hands the actual page
            // change to handler.
            synchronized (viewPager) {
                currentItem = currentItem + 1;
                handler.obtainMessage().sendToTarget();
            }

        }

    }

    /**
     * 切换当前显示的图片
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler is created while the view is being built, on the thread that constructs
            // it, so the pager is touched from that thread rather than from the scheduler.
            viewPager.setCurrentItem(currentItem);
        }

    };
    /*
        handler得到主线程

     */
    Handler getHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // what 0 is sent only by onLoadDataSuccess, so the UI is built once per
                    // successful, parsed response.
                    new GetListTask().execute("");

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 轮播控件的监听事件
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * This field shadows the outer constant of the same name; here it only records whether the
         * last scroll state was a drag (false) or a settle (true).
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                case 1:// 手势滑动
                    isAutoPlay = false;

                    break;
                case 2:// 界面切换
                    isAutoPlay = true;

                    break;
                case 0:// 滑动结束
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {


                    }
                    else if (viewPager.getCurrentItem() == 0 && isAutoPlay) {

                    }
                    break;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps currentItem equal to the page the user landed on, so arrows and autoplay
            // continue from there instead of from a stale count.
            currentItem = pos;

            // pos is never negative here, so the remainder is a valid index into contents, which
            // has one entry per image.
            int index = pos % ImageUrls.length;
            if (contents[index] != null && contents[index].length() != 0) {

            }
        }
    }


    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class MyPagerAdapter extends PagerAdapter {


        /**
         * Nothing is removed here; instantiateItem detaches and re-adds the shared views itself.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, final int position) {

            // Folds the huge page index onto the reused views. With 2 images and 4 views, position
            // 50 gives view 2 and image index 2 % 2 = 0.
            int i = position % imageViewsList.size();

            if (i < 0) {
                i = i + imageViewsList.size();
            }
            ImageView imageView = imageViewsList.get(i);
            final int finalPosition = i % ImageUrls.length;

            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(ImageViewIdS!= null && ImageViewIdS.length !=0){
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // finalPosition is the folded image index, so the id matches the image that
                        // was tapped.
                        intent.putExtra("id", ImageViewIdS[finalPosition]);
                        intent.putExtra("from","imageview");
                        context.startActivity(intent);
                    }

                }
            });

            // A view may have only one parent. Since pages share views, a view still attached from
            // another position is detached before being added again.
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }

            ((ViewPager) container).removeView(imageViewsList.get(i));
            // Reloads from the URL stored in the tag on every instantiation, without the display
            // options used for the single image.
            imageLoader.displayImage(imageView.getTag() + "", imageView);

            ((ViewPager) container).addView(imageViewsList.get(i));


            // The returned view is the key that isViewFromObject compares against.
            return imageViewsList.get(i);
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Reporting Integer.MAX_VALUE pages gives the look of an endless loop; real content
            // repeats every ImageUrls.length pages.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means nothing is restored after a configuration change; the pager
            // starts over from initUI's state.
            return null;
        }

    }

    /**
     * 加载后台网址数据；
     */
    private void getImageList(final int serveId) {

        // Without a network a toast is shown and no request is made, so initUI never runs and the
        // layout stays empty.
        if (!NetUtils.isNetworkAvaliable(context)) {
            ToastAlone.show("没有网络");
            return;

        } else {
            List<NameValuePair> paramslist = new ArrayList<NameValuePair>();
            paramslist.add(new BasicNameValuePair("stationId", "" + serveId));

            RequestServerTask task = new RequestServerTask(context,
                    "http://www.server.example/healthynestnew/app/station-img.html",
                    paramslist,
                    new RequestServerTask.OnRequestServerResultListener() {
                        @Override
                        public void onLoadDataFailed(String tag) {

                        }

                        @Override
                        public void onLoadDataSuccess(BaseBean baseBean) {
                            // The Gson result is used only as a success signal: any exception in
                            // parseData yields null, and then no UI is built.
                            if (baseBean != null && baseBean instanceof ImageBean) {
                                getHandler.sendEmptyMessage(0);
                            }
                        }

                        @Override
                        public BaseBean parseData(String data) {
                            ImageBean bean = null;
                            try {

                                JSONObject obj = new JSONObject(data);
                                JSONArray array = obj.getJSONArray("stationImgList");
                                // All three arrays are sized to the JSON array, so indexes stay
                                // aligned with the server's order even when entries are skipped.
                                imageUrls = new String[array.length()];
                                contents = new String[array.length()];
                                ImageViewIdS = new int[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject tem = array.optJSONObject(i);

                                    // An entry with an empty "pic" leaves a null URL and a 0 id at
                                    // its index. A missing key makes getString throw, which aborts
                                    // the whole parse.
                                    if (tem.getString("pic") == null || tem.getString("pic").length() == 0) {
                                        continue;
                                    }
                                    imageUrls[i] = "http://www.server.example/healthynestnew/pic/" + tem.getString("pic") + ".html";
                                    ImageViewIdS[i] = tem.getInt("id");
                                }
                                Gson gson = new GsonBuilder().create();
                                bean = gson.fromJson(data, ImageBean.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return bean;
                        }
                    }
            );
            task.execute(BaseBean.class);
        }
    }

    /**
     * Configures the shared loader: lower thread priority, one cached size per image in memory,
     * MD5-based disk file names, last-in-first-out loading so the newest requests go first, and
     * debug logging.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    /**
     * 给viewPager加载数据
     */
    class GetListTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... arg0) {
            try {

                // The only work is copying the parsed array reference; the background step exists
                // so that initUI follows in onPostExecute.
                ImageUrls = imageUrls;

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // onPostExecute runs on the main thread, where inflating views and starting the
                // pager is allowed.
                initUI(context);
            }
        }

    }


}
