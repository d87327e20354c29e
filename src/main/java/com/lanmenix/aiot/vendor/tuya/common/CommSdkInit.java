/*
 * Starts the Tuya SDK once per process for a logged-in account, then sets up Fresco image loading.
 * initTuyaSdk runs initSdk, which, under a class lock, starts the "tuya-sdk" handler thread, posts
 * the SDK setup to it and blocks for up to three seconds. appContext doubles as the "already
 * started" marker. realInitTuyaSdk initializes the SDK, registers a URL interceptor, the family
 * and OTA services and a re-login listener, and sets sdkInitialized. Fresco is then initialized on
 * a background thread with an OkHttp-backed pipeline whose cache is sized from the filesystem's
 * capacity.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.lanmenix.aiot.vendor.tuya.common.push.TuyaPushManager;
import com.lanmenix.aiot.vendor.tuya.router.RlRouterEventListener;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.imagepipeline.okhttp3.OkHttpImagePipelineConfigFactory;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class CommSdkInit {
  /**
   * Stays null until initSdk starts sdkThread and wraps its looper.
   */
  public static Handler sdkHandler;
  private static Context appContext;
  /**
   * Created at class load but started only in initSdk. A HandlerThread can be started only once,
   * and the appContext check guards against a second start.
   */
  public static HandlerThread sdkThread = new HandlerThread("tuya-sdk");

  public static boolean isLoggedIn() {
    return AccountManagerWrapper.isLoggedIn();
  }

  public static void initTuyaSdk() {
    Application app = LibApp.getApplication();
    boolean isAsyncInit = LibApp.isAsyncInit();
    initSdk(app, isAsyncInit);
  }

  /**
   * Volatile so that threads other than the SDK thread, which sets it, see the change.
   */
  public static volatile boolean sdkInitialized;
  private static void initSdk(Application application, boolean isAsyncInit) {

    // No Tuya setup happens without an app account login. A later call after login can still
    // initialize, because appContext stays null.
    if (!isLoggedIn()) {
      LogUtil.errorAndSave(" not login realme, not init tuya , return", LogPath.tuyaDir);
      return;
    }

    // Unlocked fast check. The same condition is repeated under the lock so two racing callers
    // start the thread only once.
    if (appContext != null) {
      LogUtil.errorAndSave(" tuya has login , return", LogPath.tuyaDir);
      return;
    }
    LogUtil.errorAndSave(" initTuyaSdk " + AppUtil.getCurrentProcessName(), LogPath.tuyaDir);
    synchronized (CommSdkInit.class) {
      if (appContext == null) {
        sdkThread.start();
        sdkHandler = new Handler(sdkThread.getLooper());
        awaitTuyaInit(application, isAsyncInit);
      }

      // Set only after awaitTuyaInit returns, so a caller blocked on the lock then sees it
      // non-null and skips the thread start. It is set even if SDK setup timed out or returned
      // early.
      appContext = application.getApplicationContext();
    }
    // Must come after appContext is set, because initFresco reads it.
    initFrescoAsync();
  }

  private static void initFrescoAsync() {
    ThreadUtil.runWithTag(CommSdkInit::initFresco, "initTuyaFresco");
  }

  private static void initFresco() {
    // Skips Fresco setup if something else in the app already initialized it.
    if (!Fresco.hasBeenInitialized()) {
      Fresco.initialize(appContext, buildImagePipelineConfig(appContext, null));
    }
  }

  private static ImagePipelineConfig buildImagePipelineConfig(Context context, DiskCacheConfig mainDiskCacheConfig) {
    Set<RequestListener> requestListeners = new HashSet<RequestListener>();
    File file = new File(context.getCacheDir(), "okhttp3");
    // The OkHttp cache lives in the app cache dir under "okhttp3", and getImageCacheSize keeps its
    // size between 5 and 10 MB.
    long capacity = getImageCacheSize(file);


    // Zero timeouts tell OkHttp never to time out connects, reads or writes for image downloads.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .cache(new Cache(file, capacity))
            .connectTimeout(0, TimeUnit.MILLISECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .writeTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory
            .newBuilder(context.getApplicationContext(), okHttpClient);

    builder.setDownsampleEnabled(false)
            .setRequestListeners(requestListeners);

    // Applied only when a config is passed. initFresco passes null, so Fresco keeps its default
    // main disk cache.
    if (null != mainDiskCacheConfig) {
      builder.setMainDiskCacheConfig(mainDiskCacheConfig);
    }

    // Every kind of Fresco task runs on the same Tuya executor service; only delayed work gets its
    // own scheduler.
    builder.setExecutorSupplier(new ExecutorSupplier() {
      @Override
      public Executor forLocalStorageRead() {
        return TuyaExecutor.getInstance().getTuyaExecutorService();
      }

      @Override
      public Executor forLocalStorageWrite() {
        return TuyaExecutor.getInstance().getTuyaExecutorService();
      }

      @Override
      public Executor forDecode() {
        return TuyaExecutor.getInstance().getTuyaExecutorService();
      }

      @Override
      public Executor forBackgroundTasks() {
        return TuyaExecutor.getInstance().getTuyaExecutorService();
      }

      @Override
      public Executor forLightweightBackgroundTasks() {
        return TuyaExecutor.getInstance().getTuyaExecutorService();
      }

      @Override
      public Executor forThumbnailProducer() {
        return TuyaExecutor.getInstance().getTuyaExecutorService();
      }

      // Fresco 2.5 also asks for a scheduler for delayed background work.
      private final ScheduledExecutorService scheduled = Executors.newSingleThreadScheduledExecutor();

      // Returns the same single-thread scheduler on every call, created once per supplier.
      @Override
      public ScheduledExecutorService scheduledExecutorServiceForBackgroundTasks() {
        return scheduled;
      }
    });

    return builder.build();
  }

  private static long getImageCacheSize(File cachePath) {
    // Stays 5 MB when StatFs rejects the path.
    long defaultSize = 5 * ByteConstants.MB;
    long maxSize = 10 * ByteConstants.MB;
    long minSize = 5 * ByteConstants.MB;
    try {
      StatFs statFs = new StatFs(cachePath.getAbsolutePath());
      // Takes 2% of the filesystem's total size. Casting the block size to long makes the product
      // 64-bit, so large disks do not overflow int.
      defaultSize = statFs.getBlockCount() * (long) statFs.getBlockSize() / 50;
    } catch (IllegalArgumentException ignored) {
    }

    // Clamps to 5–10 MB. A 64 GB disk gives about 1.28 GB, which is cut to 10 MB; a 200 MB disk
    // gives 4 MB, which is raised to 5 MB.
    long size = Math.max(Math.min(defaultSize, maxSize), minSize);
    return size;
  }

  private static void awaitTuyaInit(Application application, boolean isAsyncInit) {
    if (!isLoggedIn()) {
      LogUtil.debugCallerAndSave("init tuya return not login ", LogPath.tuyaDir);
      return;
    }

    // The latch lets the caller wait only until the SDK itself is ready, not for push setup.
    CountDownLatch countDownLatch = new CountDownLatch(1);

    LogUtil.saveVerbose("initTuya begin --" + Thread.currentThread().getName());
    sdkHandler.post(() -> {
        initTuyaOnHandler(application, isAsyncInit, countDownLatch);
    });
    try {
      LogUtil.saveVerbose("initTuya await --");
      // The boolean result is ignored, so after three seconds the caller moves on even if setup is
      // still running on the SDK thread.
      countDownLatch.await(3, TimeUnit.SECONDS);
      LogUtil.saveVerbose("initTuya end --");
    } catch (Exception e) {
      LogUtil.saveVerbose("initTuya await Exception --" + e.getMessage());
    }
  }

  private static void initTuyaOnHandler(Application app, boolean isAsyncInit, CountDownLatch countDownLatch) {
    // The count-down comes right after SDK init, so the waiting thread resumes before push is
    // enabled and the AP preference is written; both still run afterwards on the SDK thread.
    realInitTuyaSdk(app, isAsyncInit);
    LogUtil.saveVerbose("initTuya countDown --");
    countDownLatch.countDown();
    initPush(app);

    // AP模式配网加密
    PreferencesUtil.set("is_ap_config_encrypt", true);
  }

  public static RlRouterEventListener routerEventListener;

  public static void realInitTuyaSdk(Application application, boolean isAsyncInit) {
    LogUtil.debugCallerAndSave("realInitTuyaSdk start "+Thread.currentThread().getName(), LogPath.tuyaDir);
    // App 进入后台进行标识
    TuyaUtil.setAppForeground(AppUtil.isAppProcessForeground(application));

    try {
      // A failure to load the native library is only printed, and setup continues.
      System.loadLibrary("tuyammkv");
    } catch (Throwable e) {
      e.printStackTrace();
    }
    TuyaHomeSdk.init(application, "YOUR_TUYA_APP_KEY", "YOUR_TUYA_APP_SECRET");

    TuyaWrapper.init(application);

    LogUtil.debugCallerAndSave("realInitTuyaSdk TuyaHomeSdk init success ", LogPath.tuyaDir);

    // Set before the interceptor, Optimus and service registrations, so isSdkInitialized can
    // already be true while those are still running.
    sdkInitialized = true;

    RedirectService redirectService = (RedirectService) MicroContext.getServiceManager().findServiceByInterface(RedirectService.class.getName());
    redirectService.registerUrlInterceptor(new RedirectService.UrlInterceptor() {
      @Override
      public void forUrlBuilder(UrlBuilder urlBuilder, RedirectService.InterceptorCallback callback) {
        LogUtil.debugCallerAndSave("router not implement --- " + urlBuilder.target + urlBuilder.params.toString(), LogPath.logDir);
        // Only a panelAction request whose "action" param is gotoPanelMore is intercepted and
        // forwarded to routerEventListener with code -1. Every other URL continues through normal
        // routing.
        if (urlBuilder.target.equals("panelAction") && "gotoPanelMore".equals(urlBuilder.params.getString("action"))) {
          callback.interceptor("interceptor");
          Log.e("interceptor", urlBuilder.params.toString());
          if (routerEventListener != null) {
            routerEventListener.onRouterEvent(-1, urlBuilder);
          }
        } else {
          callback.onContinue(urlBuilder);
        }
      }
    });

    TuyaOptimusSdk.init(application);

    TuyaWrapper.registerService(AbsBizBundleFamilyService.class, new BizBundleFamilyServiceImpl());
    // Of the OTA hooks, only the two-argument autoCheck acts, forwarding to routerEventListener
    // when one is set.
    TuyaWrapper.registerService(AbsOTACheckService.class, new AbsOTACheckService() {
      @Override
      public void autoCheck(Context context, String devId) {
        LogUtil.debugCallerAndSave("Tuya autoCheck  "+devId, LogPath.tuyaDir);
        if (routerEventListener != null) {
          routerEventListener.autoCheckOta(context, devId);
        }
      }

      @Override
      public void check(Context context, String devId) {

      }

      @Override
      public void check(Context context, String devId, boolean b) {

      }

      @Override
      public void autoCheck(Context context, String devId, IOTACheckResult iotaCheckResult) {

      }

      @Override
      public void autoCheck(Context context, String devId, IOTACheckResult iotaCheckResult, boolean b) {

      }

      @Override
      public void check(Context context, String devId, IOTACheckResult iotaCheckResult) {

      }
    });

    /**
     * 设置调试模式
     */
    TuyaHomeSdk.setDebugMode((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
      @Override
      public void onNeedLogin(Context context) {
        String msg = "---- isLoginRealme , tuya need login again "+ TuyaHomeSdk.getUserInstance().isLogin();
        LogUtil.debugCallerAndSave(msg, LogPath.tuyaDir);
        // The Tuya session is reset and marked for forced login first. Home setup and push are
        // redone only while the app account is still logged in.
        TuyaBindOperator.getInstance().resetInitHome();
        TuyaAccountManager.getInstance().setForceLogin(true);
        if (isLoggedIn()) {
          TuyaBindOperator.getInstance().ensureHome(); // 重新初始化一下，因为会话过期需要登录
          initPush(application);
        }

      }
    });

    LogUtil.debugCallerAndSave("realInitTuyaSdk finish ", LogPath.tuyaDir);
  }

  private static void initPush(Application app) {
    TuyaPushManager.enablePushStatus();
  }

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * The interceptor and the OTA hook both check it for null, so passing null simply stops
   * forwarding.
   */
  public static void setRouterEventListener(RlRouterEventListener routerEventListener) {
    CommSdkInit.routerEventListener = routerEventListener;

  }

  /**
   * Returns true only once TuyaHomeSdk.init and TuyaWrapper.init have completed on the SDK thread.
   */
  public static boolean isSdkInitialized() {
    return sdkInitialized;
  }
}
