/*
 * Configures Glide with an LRU disk cache in an "img" folder under the app cache directory, an LRU
 * memory cache, and default error and placeholder images taken from AppLib.
 */
package cn.syritra.applib.img;

import android.content.Context;

import cn.syritra.applib.AppLib;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * 实现AppGlideModule相关方法进行Glide缓存配置
 */
@GlideModule
public class InitGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The path comes from AppLib's application, not the passed context; sizes are
        // 100*1024*1024 = 104857600 bytes on disk and 20971520 bytes in memory.
        String dir = AppLib.getApp().getCacheDir().getPath() + "/img";
        builder
                .setDiskCache(new DiskLruCacheFactory(dir, 100 * 1024 * 1024))//硬盘缓存大小100M
                .setMemoryCache(new LruResourceCache(20 * 1024 * 1024))//内存缓存大小20M
                .setDefaultRequestOptions(new RequestOptions().error(AppLib.imgError).placeholder(AppLib.imgPlaceHold));
    }
}
