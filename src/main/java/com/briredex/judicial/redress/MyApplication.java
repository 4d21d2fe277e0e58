/*
 * Runs once when the app process starts. onCreate first lets the framework finish its own setup,
 * then brings up the Baidu map SDK, JPush with debug logging off, the shared Universal Image
 * Loader and the ActiveAndroid database, in that order. onTerminate releases the database again.
 * Later screens that load images, receive pushes or touch the database rely on this setup having
 * run first.
 */
package com.briredex.judicial.redress;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initMain();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    private void initMain() {
        initBaiduSDK();
        initJPush();
        initImageLoader();
        initDB();
    }

    private void initBaiduSDK() {
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initImageLoader() {
        // The disk cache holds at most 50 MB and 100 files, each named by the MD5 of its key.
        // Three loader threads run one step below normal priority and take tasks first in, first
        // out.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCacheSize(50 * 1024 * 1024) // 50M
                .diskCacheFileCount(100)
                .threadPoolSize(3)
                .memoryCacheExtraOptions(320, 480)
                .memoryCacheSize(2 * 1024 * 1024) // 2M
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory() // 防止内存中同一张图缓存多份
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new WeakMemoryCache())
                .build();
        // ImageLoader.getInstance() returns a singleton, so this one configuration serves every
        // caller.
        ImageLoader.getInstance().init(configuration);
    }

    private void initDB() {
        ActiveAndroid.initialize(this);
    }
}
