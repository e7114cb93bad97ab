/*
 * Setup that runs once in each process of the app. onCreate stores this instance and the starting
 * network state in static fields, prepares the session and a base directory, then sets up HTTP,
 * the LitePal database, two image loaders, push, Bugly, analytics and ARouter, and last registers
 * two broadcast receivers. Fresco's memory trimming runs through this class: the registry built in
 * initFresco keeps Fresco's trimmables in memoryTrimmables, and onTrimMemory and onLowMemory turn
 * system levels into MemoryTrimType values for them. The order in onCreate matters, since
 * initFresco needs sharedInstance and ARouter needs its route groups before init.
 */
package com.torvolio.app02.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.tencent.bugly.Bugly;
import com.torvolio.app02.broadcast.NetworkBroadCast;
import com.torvolio.app02.common.analytics.EAEngineFatory;
import com.torvolio.app02.common.http.FrescoRequestListener;
import com.torvolio.app02.common.http.OKHttpManager;
import com.torvolio.app02.common.utils.CrashHandler;
import com.torvolio.app02.common.utils.LolipopBitmapMemoryCacheSupplier;
import com.torvolio.app02.common.utils.NetUtil;
import com.torvolio.app02.common.utils.Session;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGRouteUtil;
import com.torvolio.app02.data.local.UGMessage;
import com.torvolio.app02.module.bindphone.BindPhoneActiviity;
import com.torvolio.app02.recevier.UGBackgroundReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.litepal.LitePal;


public class UGirlApplication extends Application {
    private File baseDir;
    public static boolean isScokpuppet2 = true;
    /**
     * Seeded from NetUtil in onCreate; public and non-final, so code elsewhere can change it
     * later.
     */
    public static boolean mNetWorkState = true;
    /**
     * Set in onCreate, so getInstance returns null before that, including during
     * attachBaseContext.
     */
    private static UGirlApplication sharedInstance;
    private static Session session;
    public static boolean isShowUpdate = false;
    /**
     * Filled through the registry built in initFresco; copy-on-write lets dispatchTrim iterate
     * while another thread adds or removes entries, with no ConcurrentModificationException.
     */
    private final Set<MemoryTrimmable> memoryTrimmables = new CopyOnWriteArraySet<>();


    public static UGirlApplication getInstance() {
        return sharedInstance;
    }

    public static Session getSession() {
        return session;
    }

    public File getBaseDir() {
        return baseDir;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load once the init steps
        // start.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Log.e("time_test", "application onCreate start");
        super.onCreate();
        // Assigned before any init step because initFresco passes getInstance() to
        // Fresco.initialize.
        sharedInstance = this;
        mNetWorkState = NetUtil.isNetConnected(this);
        // Runs first so the session and base directory exist before the later steps.
        initOther();

        initOkHttp();
        initLitePal();
        initImageLoader();
        initFresco();
        initXiaomi();

        initBugly();
        initAnalytics();
        initPushService();
        initRouter();

        SystemUtil.enableComponents();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver receiver = new UGBackgroundReceiver();
        // Registered on the application context and never unregistered, so both receivers stay
        // active for the life of the process.
        registerReceiver(receiver, filter);
        registerReceiver(new NetworkBroadCast(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Log.e("time_test", "application onCreate end");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels are ordered ints: BACKGROUND (40), MODERATE (60) and COMPLETE (80) take the first
        // branch; RUNNING_MODERATE (5) and UI_HIDDEN (20) match neither branch and trim nothing.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            dispatchTrim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        } else if (level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            dispatchTrim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Treated like foreground pressure, so Fresco gets the same type as for RUNNING_LOW or
        // RUNNING_CRITICAL.
        dispatchTrim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
    }

    private void dispatchTrim(MemoryTrimType trimType) {
        // Every registered trimmable gets the same type; before initFresco the set is empty and
        // nothing happens.
        for (MemoryTrimmable trimmable : memoryTrimmables) {
            trimmable.trim(trimType);
        }
    }

    private void initBugly() {
        //初始化
        /**
         * 第三参数 true为debug模式，上线的时候一定不要设为true
         */
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        //标记为非开发设备
        Bugly.setIsDevelopmentDevice(getApplicationContext(), false);
    }


    private void initOkHttp() {
        // The returned client is discarded; the call only touches the OKHttpManager singleton at
        // startup.
        OKHttpManager.getInstance().getUrlClient();
    }

    private void initLitePal() {
        LitePal.initialize(this);
        UGMessage.get(0, 0);     //保证系统消息数据库创建
    }

    private void initImageLoader() {
        // Create global configuration and initialize ImageLoader with this configuration
        //构建图片加载配置对象
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();

        // The memory cache limit is set twice, through the LruMemoryCache size and
        // memoryCacheSize. The disk cache holds at most 200 MB or 1000 files. The downloader uses
        // 10 s connect and 20 s read timeouts (in ms). LIFO loads the most recently requested
        // image first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new LruMemoryCache(12 * 1024 * 1024))   //12M
                .memoryCacheSize(12 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(200 * 1024 * 1024)
                .diskCacheFileCount(1000)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 10000, 20000))
                .threadPoolSize(5)
                .build();
        // Has to finish before any screen loads images through ImageLoader.
        ImageLoader.getInstance().init(configuration);
    }

    private void initFresco() {
        // initialize the memorytrimmable to obtain the call backs for system state
        MemoryTrimmableRegistry memoryTrimmableRegistry = new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                // Stores into the class's own set, which is how dispatchTrim reaches Fresco's
                // caches.
                memoryTrimmables.add(trimmable);
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
                memoryTrimmables.remove(trimmable);
            }
        };
        // The app-level trimmable clears all Fresco memory caches when the trim ratio matches any
        // of the three listed types. For example, OnSystemLowMemoryWhileAppInBackground from
        // onTrimMemory(40) matches the second comparison and clears the caches.
        memoryTrimmableRegistry.registerMemoryTrimmable(
                new MemoryTrimmable() {
                    @Override
                    public void trim(MemoryTrimType trimType) {
                        final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();

                        Log.e("Fresco", String.format("onCreate suggestedTrimRatio : %f",
                                suggestedTrimRatio));

                        if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() ==
                                suggestedTrimRatio ||
                                MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.
                                        getSuggestedTrimRatio() == suggestedTrimRatio ||
                                MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.
                                        getSuggestedTrimRatio() == suggestedTrimRatio
                                ) {
                            // This callback fires only on later trim events, after
                            // Fresco.initialize below has run.
                            Fresco.getImagePipeline().clearMemoryCaches();
                        }
                    }
                });

// Use DiskCacheConfig to set the config of the diskCache, like below:
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .build();
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new FrescoRequestListener());
        // Fresco downloads through OKHttpManager's image client. Downsampling plus RGB_565 (2
        // bytes per pixel) keeps a 1000×1000 bitmap at about 2 MB instead of 4 MB with ARGB_8888.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(UGirlApplication.this, OKHttpManager.getInstance().getImgClient())
                .setDownsampleEnabled(true)
                .setRequestListeners(listeners)
                /**
                 * 添加默认内存缓存的设定
                 */
                .setBitmapMemoryCacheParamsSupplier(new
                        LolipopBitmapMemoryCacheSupplier(((ActivityManager)
                        this.getSystemService(Context.ACTIVITY_SERVICE))))
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                 .setSmallImageDiskCacheConfig(diskCacheConfig)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .build();

        // getInstance() is already this here, because onCreate assigned it before calling
        // initFresco.
        Fresco.initialize(UGirlApplication.getInstance(), config);

        FLog.setMinimumLoggingLevel(FLog.VERBOSE);
    }

    /**
     * ARouter opens the screens named in UGRouteUtil. Neither arouter-compiler nor the register
     * plugin runs in this build, so the route groups they would list are added here by hand before
     * init: ARouter's own (its interceptor service, looked up during init) and the app's.
     */
    private void initRouter() {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            // The lambda puts one route into the group's atlas: BINDING_PHONE maps to
            // BindPhoneActiviity as an ACTIVITY in group bindphone, with no param types, priority
            // -1 and extra Integer.MIN_VALUE.
            LogisticsCenter.addRouteGroupDynamic("bindphone", atlas -> atlas.put(UGRouteUtil.BINDING_PHONE, RouteMeta.build(
                    RouteType.ACTIVITY, BindPhoneActiviity.class, UGRouteUtil.BINDING_PHONE, "bindphone", null, -1, Integer.MIN_VALUE)));
        } catch (ReflectiveOperationException e) {
            // The exception is only printed and init still runs below, so any group not added yet
            // has no routes.
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    private void initPushService() {

    }

    private void initAnalytics() {
        // The returned engine is discarded, and the crash handler is set up after Bugly.
        EAEngineFatory.getInstance().getEAEngine(18);

        //初始化崩溃统计
        CrashHandler.getInstance().init();
    }


    private void initOther() {
        // A new Session for each process; getSession returns null until this line runs.
        session = new Session();
        // 优先使用外部存储目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            try {
                // A null result or a swallowed exception both leave baseDir null, which falls back
                // to the cache directory below.
                baseDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            } catch (Exception e) {
            }
        }
        if (baseDir == null) {
            baseDir = getCacheDir();
        }
        if (!baseDir.exists()) {
            // mkdirs also creates any missing parent directories.
            baseDir.mkdirs();
        }
    }

    private void initXiaomi() {
        // Application.onCreate runs in every process of the app, so without this check each extra
        // process would register push again.
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    // 只在主进程中注册推送
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Only the entry for this pid whose name equals the package name counts; a secondary
            // process named like "package:remote" returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
