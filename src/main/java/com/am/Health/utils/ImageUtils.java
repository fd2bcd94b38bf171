/*
 * Configures the global Universal Image Loader singleton with memory and disk cache limits and
 * supplies shared display options. The static file-name generator is created once and reused by
 * every later setup call.
 */
package com.am.Health.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ImageUtils {
    /**
     * Created eagerly and holding no state, it is what getInstance returns.
     */
    private static ImageUtils instance = new ImageUtils();

    /**
     * Created on the first initImageLoader call and kept for later ones, so disk cache names stay
     * consistent.
     */
    private static FileNameGenerator generator;

    public static void initImageLoader(Context context) {


        if (generator == null) {
            generator = new HashCodeFileNameGenerator();
        }

        StorageUtils.getCacheDirectory(context);

        // Decoded images are capped at 720x1280 for both caches. Loader threads run at
        // NORM_PRIORITY - 2 (3), and LIFO serves the newest request first. The disk cache is
        // limited to 50 * 1024 * 1024 = 52,428,800 bytes and 1000 files. This setup must run
        // before the loader displays any image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).memoryCacheExtraOptions(720, 1280) // width, height
                .diskCacheExtraOptions(720, 1280, null).threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache()).memoryCacheSizePercentage(15)
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(1000)
                .diskCacheFileNameGenerator(generator)
                // 配置磁盘存储文件命名规则
                .writeDebugLogs() // Remove for release versions
                .build();

        //Initialize ImageLoader with configuration.

        ImageLoader.getInstance().init(config);
    }

    /**
     * 图片加载配置
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        // A new options object is built on each call. RGB_565 stores 2 bytes per pixel instead of
        // 4 and has no alpha channel, and ImageScaleType.NONE keeps images at full size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//缓存内存
                .cacheOnDisc(true)//缓存硬盘
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }


    public static ImageUtils getInstance() {
        return instance;
    }

}
