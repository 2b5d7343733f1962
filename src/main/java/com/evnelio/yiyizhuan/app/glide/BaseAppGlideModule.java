/*
 * Configures Glide's caches and network loading. applyOptions sets a 500 MB disk cache under the
 * app's cache folder and RGB_565 decoding. It also sets memory-cache and bitmap-pool sizes 30%
 * above Glide's computed defaults, and logs the chosen values. registerComponents sends GlideUrl
 * loads through the OkHttp-based loader.
 */
package com.evnelio.yiyizhuan.app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.evnelio.yiyizhuan.app.glide.https.OkHttpUrlLoader;
import com.evnelio.yiyizhuan.app.utils.FileUtils;
import com.evnelio.yiyizhuan.app.utils.Logger;

import java.io.File;
import java.io.InputStream;

import okhttp.impl.SizeFormatUtil;

public class BaseAppGlideModule implements GlideModule {

    public final String TAG = BaseAppGlideModule.class.getSimpleName();

    //缓存大小500M
    public static final int DISK_CACHE_SIZE = 1024 * 1024 * 500;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        String storageDir = GlideFileUtil.obtainPhoneMemoryPath(context) + File.separator + FileUtils.APP_NAME + File.separator + "cache";
        //修改缓存路径
        builder.setDiskCache(new DiskLruCacheFactory(
                storageDir, DISK_CACHE_SIZE));


        //使用低质量加载方式，只是色版采用RGB_565，节约资源，图片大小较低（非透明图适用）
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);

        //设置内存缓存大小 此种只针对此应用的内存
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Each size is scaled by 1.3 and truncated, so a computed default of 10,000,000 bytes
        // becomes 13,000,000.
        defaultMemoryCacheSize = (int) (defaultMemoryCacheSize * 1.3);
        defaultBitmapPoolSize = (int) (defaultBitmapPoolSize * 1.3);
        //最大内存
        int max = (int) Runtime.getRuntime().maxMemory();
        String format = SizeFormatUtil.formatSize(max);
        String formatMB = SizeFormatUtil.formatSizeMB(max);
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize)); //内存缓存
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize)); //BitmapPool缓存

        Logger.i(TAG + "================================");
        Logger.i(TAG + "最大可用内存|" + format);
        Logger.i(TAG + "最大可用内存|" + format);
        Logger.i(TAG + "最大可用内存|" + formatMB);
        Logger.i(TAG + "内存缓存|" + SizeFormatUtil.formatSize(defaultMemoryCacheSize));
        Logger.i(TAG + "图片缓存池|" + SizeFormatUtil.formatSize(defaultBitmapPoolSize));
        // The disk size is logged as a raw byte count, unlike the formatted values above.
        Logger.i(TAG + "缓存大小|" + DISK_CACHE_SIZE);
        Logger.i(TAG + "================================");

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        //使用OkHttp请求URL
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
