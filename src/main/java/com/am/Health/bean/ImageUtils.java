/*
 * Sets up the shared Universal Image Loader instance and hands out the display options used when
 * images are shown.
 */
package com.am.Health.bean;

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
     * Created lazily on the first call and reused afterwards, so every later call passes the same
     * hash-code name generator to the disk cache.
     */
    private static FileNameGenerator generator;

    public static void initImageLoader(Context context) {
        if (generator == null) {
            generator = new HashCodeFileNameGenerator();
        }

        StorageUtils.getCacheDirectory(context);
        // Decoded images are capped at 720x1280 for both caches. Loads run at thread priority 3
        // (NORM_PRIORITY 5 minus 2), and the newest queued request runs first. The disk cache
        // stops at 50*1024*1024 = 52,428,800 bytes or 1000 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(720, 1280)
                        // max width, max height，即保存的每个缓存文件的最大长宽
                .diskCacheExtraOptions(720, 1280, null)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                        // 你可以通过自己的内存缓存实现
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSizePercentage(15)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(1000)
                        // 可以自己自定定义命名规则
                .diskCacheFileNameGenerator(generator).writeDebugLogs().build();
        // Registers the built configuration with the singleton; the shared ImageLoader must be
        // initialised this way before it loads images.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 封装的displayImageOptions
     * cacheInMemory ，表示在内存中加入缓存
     * cacheOnDisc ，表示在硬盘中加入缓存
     */
    public static DisplayImageOptions getDisplayImageOptions(){

        // Builds a new options object on each call. RGB_565 stores 2 bytes per pixel, so a
        // 720x1280 bitmap takes 1,843,200 bytes instead of 3,686,400 with ARGB_8888.
        // ImageScaleType.NONE skips downscaling at decode time.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisc(true) // 启用外存缓存
                .displayer(new SimpleBitmapDisplayer()) // 设置显示风格
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return options;
    }
}
