/*
 * Application subclass that sets up process-wide services when the app process starts. onCreate
 * first clears the stored first-open flag. In the main process only, it then publishes the
 * context, a cached thread pool and this instance through static getters, registers activity
 * lifecycle and foreground/background callbacks, and starts JPush and Urban Airship. It also
 * configures Universal Image Loader and gives WsManager a listener that only logs. The crash
 * handler is installed in every process, so the static getters stay null in other processes and
 * before onCreate runs.
 */
package com.calvonex.sens8;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.calvonex.sens8.analytics.AnalyticsManager;
import com.calvonex.sens8.callbacks.AppLifecycleCallbacks;
import com.calvonex.sens8.callbacks.ForegroundCallbacks;
import com.calvonex.sens8.util.CrashHandler;
import com.calvonex.sens8.util.DebugLog;
import com.calvonex.sens8.util.PrefUtil;
import com.calvonex.sens8.util.RxBusUtil;
import com.calvonex.sens8.wsmanager.WsManager;
import com.calvonex.sens8.wsmanager.listener.WsStatusListener;
import com.squareup.leakcanary.RefWatcher;
import com.urbanairship.UAirship;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import okio.ByteString;

/**
 * Custom Application.
 */
public class SensApp extends MultiDexApplication {
    public static final String TAG = "SensApp";
    private static Context appContext;
    private static ExecutorService sThreadPool;
    private static SensApp mInstance;
    private SharedPreferences sharedPreferences;
    private RefWatcher refWatcher;

    public static Context getContext() {
        return appContext;
    }


    public static ExecutorService getsThreadPool() {
        return sThreadPool;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtil prefUtil = PrefUtil.getInstance(this);
        // The flag is read and then cleared at once, so only the first start after install logs
        // true; every later start logs false.
        boolean firstRun = prefUtil.getFirstOpen();
        DebugLog.i(TAG + "first run =" + firstRun);
        if (firstRun)
            prefUtil.saveFirstOpen(false);
        // Other processes of the same app also run this onCreate, so the SDKs, the thread pool and
        // the image loader are set up only where the process name equals the package name.
        if (isMainProcess()) {
            // Assigned before any SDK starts, so callbacks that call getContext(), such as the
            // Urban Airship one below, see a non-null context.
            appContext = this;
            // A cached pool creates threads on demand and reuses idle ones, so getsThreadPool()
            // has no fixed limit on concurrent tasks.
            sThreadPool = Executors.newCachedThreadPool();
            mInstance = this;
            // Init analytics
            AnalyticsManager.getInstance().init(this);
            // activity process-monitor
            registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
            // app foreground-background callback
            ForegroundCallbacks foregroundCallbacks = new ForegroundCallbacks();
            foregroundCallbacks.addListener(new ForegroundCallbacks.AppStatusListener() {
                @Override
                public void onBecameForeground() {
                    DebugLog.i(TAG + "onBecameForeground");
                    // Each return to the foreground posts this tag on the Rx bus with an empty
                    // payload, for whatever subscribers are listening.
                    RxBusUtil.post("bug_tag_events_refresh", "");
                }

                @Override
                public void onBecameBackground() {
                    DebugLog.i(TAG + "onBecameBackground");
                }
            });
            // The listener is added before registration, so the first foreground change is already
            // reported.
            registerActivityLifecycleCallbacks(foregroundCallbacks);
            JPushInterface.setDebugMode(false);
            // initialize JPush service
            JPushInterface.init(this);
            // Urbanairship Init
            UAirship.takeOff(this, new UAirship.OnReadyCallback() {
                	/**
                	 * Callback once airship is ready.
                	 */
                    @Override
                    public void onAirshipReady(UAirship airship) {
                    	// To enable user notifications
                        airship.getPushManager().setUserNotificationsEnabled(true);
                        // Save registered channel ID
                        final String registerid = airship.getPushManager().getChannelId();
                        // Only a non-empty channel ID is stored, so an empty value never
                        // overwrites an ID saved by an earlier launch.
                        if (!TextUtils.isEmpty(registerid)) {
                            PrefUtil.getInstance(SensApp.getContext()).setUrbanAirshipRegisterid(registerid);
                        }
                    }
            });
            // Init ImageConfiguration
            initImagerLoaderConfig();
            // wsStatusListener is built by a field initializer when the object is constructed, so
            // it is already non-null here.
            WsManager.setWsStatusListener(wsStatusListener);
        }
        // init Crash Handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    public RefWatcher getRefWatcher() {

        return refWatcher;
    }

    public static SensApp get() {
        return mInstance;
    }


    public boolean isMainProcess() {
        // TextUtils.equals treats null safely, so a null process name simply gives false.
        return TextUtils.equals(getCurrentProcessName(), getPackageName());
    }

    /**
     * Finds the name of the running process by matching this process's pid against the
     * ActivityManager's list of running app processes.
     */
    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        // Stays null if no entry matches the pid; isMainProcess then returns false.
        return processName;
    }

    /**
     * Init Config by ImageLoader.
     */
    private void initImagerLoaderConfig() {
        // The cache sits in an "imageloader" folder under the app-specific external files
        // directory; mkdir creates only that last folder.
        File cacheDir = new File(getExternalFilesDir(null).getAbsolutePath() + "/imageloader/");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.defaultDisplayImageOptions(displayOption());
        // Three loader threads run at priority 3, which is below Thread.NORM_PRIORITY (5), so
        // decoding yields to the UI thread.
        builder.threadPoolSize(3);
        builder.memoryCache(new WeakMemoryCache());
        builder.memoryCacheSizePercentage(20);
        builder.threadPriority(3);
        // Keeps only one decoded size of each image in memory instead of one bitmap per target
        // view size.
        builder.denyCacheImageMultipleSizesInMemory();
        try {
            // Disk cache of at most 50 * 1024 * 1024 = 52,428,800 bytes and 100 files, with each
            // file named by the MD5 of its image URI and no reserve directory.
            builder.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100));
        } catch (IOException e) {
            // On failure only a log line is written. The file count, name generator and 50 MB size
            // set next still give the builder the same limits.
            DebugLog.i(TAG + "disk cache init failed, using default: " + e.getMessage());
        }
        builder.diskCacheFileCount(100);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.diskCacheSize(50 * 1024 * 1024);
        // LIFO runs the most recently queued display task first, so images for rows now on screen
        // load before ones that were scrolled past.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration configuration = builder.build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Set DisplayImageOptions.
     */
    private DisplayImageOptions displayOption() {
        // Default options for display calls that pass none: images are also cached on disk.
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();
    }


    /**
     * Every callback only writes a debug log line; incoming text is logged in full, binary frames
     * are not.
     */
    private WsStatusListener wsStatusListener=new WsStatusListener(){

        @Override
        public void onOpen(Response response) {
            DebugLog.d("SensAppWsManager-----onOpen");
        }

        @Override
        public void onMessage(String text) {
            DebugLog.d("SensAppWsManager-----onMessage"+text);
        }

        @Override
        public void onMessage(ByteString bytes) {
            DebugLog.d("SensAppWsManager-----onMessage");
        }

        @Override
        public void onReconnect() {
            DebugLog.d("SensAppWsManager-----onReconnect");

        }

        @Override
        public void onClosing(int code, String reason) {
            DebugLog.d("SensAppWsManager-----onClosing");

        }

        @Override
        public void onClosed(int code, String reason) {
            DebugLog.d("SensAppWsManager-----onClosed");

        }

        @Override
        public void onFailure(Throwable t, Response response) {
            DebugLog.d("SensAppWsManager-----onFailure");

        }
    };
}
