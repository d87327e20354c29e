/*
 * Sets up the app when the process starts and then tracks its activities and foreground state.
 * onCreate applies APKEnvConfig first, then runs initApp only in the main process. initApp wires
 * the message bus, SDKs, broadcast receivers, the device list and the lifecycle callbacks. The
 * callbacks keep a stack of live activities for exit and a started-activity count that drives
 * GlobalParas.isForeground. The getRes helpers throw resource errors in debug builds but return
 * empty defaults in release builds.
 */
package com.lanmenix;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.stetho.Stetho;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.scan.BleScanTool;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.prinono.app.comm.lib.firebase.FirebaseManager;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.ReflectUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.common.blockmonitor.BlockDetectByPrinter;
import com.lanmenix.util.Util;
import com.squareup.leakcanary.LeakCanary;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Stack;

public class LinkApplication extends Application {

    /**
     * Holds activities from creation to destruction in opening order, so exit can finish them
     * newest first.
     */
    private List<Activity> activities = new Stack<>();
    private static LinkApplication app;
    private String selectMac;
    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * Application. It is registered with MessageBus in initApp, and each device-connected message
     * carrying a DeviceDomain replaces selectMac.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constant.BUS_TYPE_DEVICE_CONNECTED
                    && msg.obj instanceof DeviceDomain) {
                setSelectMac(((DeviceDomain) msg.obj).getMacAddress());
            }
        }
    };

    public long startTime;

    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtil.d("[" + activity.toString() + "] Created");
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Going from 0 to 1 started activity marks the app as foreground. If A starts (1), B
            // starts (2) and A stops (1), the app stays foreground.
            if (count == 0) {
                LogUtil.d(">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                GlobalParas.isForeground = true;
            }
            count++;

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            count--;
            // Going back to 0 started activities marks the app as background.
            if (count == 0) {
                LogUtil.d(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle" + activity);
                GlobalParas.isForeground = false;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtil.d("[" + activity.toString() + "] Destroyed");
            activities.remove(activity);
        }
    };
    /**
     * The number of started activities that have not yet stopped; it is changed only by the start
     * and stop callbacks.
     */
    int count;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the process check, so every process gets the BusImpl environment flags.
        APKEnvConfig.init();
        app = this;
        String currentProcessName = AppUtil.getProcessName(this, android.os.Process.myPid());
        TimeUtil.startTime();
        startTime = SystemClock.elapsedRealtime();

        // Secondary processes of the app skip initApp, so they get no receivers, lifecycle
        // tracking or SDK setup.
        if (getPackageName().equals(currentProcessName)) {
            //主进程初始化
            initApp();
        }
        TimeUtil.completTime();
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void exit() {
        // Goes from the top of the stack down, so the newest activity is finished first.
        for (int i = activities.size() - 1; i >= 0; i--) {
            LogUtil.d("[" + String.valueOf(activities.get(i)) + "] finish");
            activities.get(i).finish();
        }
    }

    public String getSelectMac() {
        return selectMac;
    }

    public void setSelectMac(String mac) {
        selectMac = mac;
    }

    private void initApp() {
        BusImpl.isFilter = true;
        BlockDetectByPrinter.start();
        MessageBus.getDefault().add(handler);
        // LibApp and Firebase are set up here, before the BLE scan tool and the later library
        // setup.
        intLibAppSDK();
        initBleReceive();
        initHtms();
        BleScanTool.getInstance().init(this);
        Util.sendBroadcast("ACTION_INIT");
        registerReceiver(systemReceiver, addIntentFilter());
        registerActivityLifecycleCallbacks(callbacks);
        // Seeds the device list before initLib runs the optional module's init.
        initWhite();
        init7_0_Camera();
        // Registers a new LogoutReceiver for the account logout actions; a logout is then sent on
        // MessageBus.
        LogoutReceiver.resigter(this, new LogoutReceiver());
        initLib();
        // Registered only in the main process, for the system connectivity change broadcast.
        registerReceiver(new NetBroadcastReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        initLeakCanary();

        initGooglePlay();

    }

    void initGooglePlay() {
        BusImpl.isGooglePlay = false;
    }

    void initLeakCanary() {
        if (!APKEnvConfig.isProductEnv() && LeakCanary.isInAnalyzerProcess(this)) {
        }
    }

    private void initLib() {

        try {
            // The class is looked up by name, so when it is not on the classpath the exception is
            // caught and startup goes on.
            Class cls = Class.forName("com.lanmenix.link.sport.BandAarInit");
            ReflectUtil.invokeMethod(cls, "init", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init7_0_Camera() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    void initWhite() {
        String whiteListStr = (String) SPUtils.get(Constants.SPKey.DEVICE_LIST, "");
        // Only when nothing is stored is the device list read from the bundled device.dat asset.
        // An existing list is never overwritten, and a failed read leaves the key empty so the
        // asset is tried again on the next start.
        if (TextUtils.isEmpty(whiteListStr)) {
            try {
                InputStream inputStream = getAssets().open("device.dat");
                String st = IOUtil.readStr(inputStream);
                SPUtils.put(Constants.SPKey.DEVICE_LIST, st);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void intLibAppSDK() {

        LibApp.init(this);

        // Firebase gets true in non-product builds and false in product builds.
        FirebaseManager.init(this, !APKEnvConfig.isProductEnv());

    }

    private void initBleReceive() {
        BleReceiver bleReceiver = new BleReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bleReceiver, intentFilter);
        if (!APKEnvConfig.isProductEnv()) {
            // Stetho is started only when APKEnvConfig reports a non-product build.
            Stetho.initializeWithDefaults(this);
        }

    }

    private void initHtms() {
    }

    /**
     * The two actions here are the ones systemReceiver turns into bus messages.
     */
    private IntentFilter addIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

        return intentFilter;
    }

    public static LinkApplication getApp() {
        return app;
    }

    public String getResStr(int res) {
        // Debug builds let a bad resource id throw, so it is found early; release builds log the
        // error and return "".
        if (GlobalParas.isDebug()) {
            return getResources().getString(res);
        } else {
            try {
                return getResources().getString(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public String getResStr(int res, Object... formatArgs) {
        if (GlobalParas.isDebug()) {
            return getResources().getString(res, formatArgs);
        } else {
            try {
                return getResources().getString(res, formatArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public int getResColor(int res) {
        if (GlobalParas.isDebug()) {
            return getResources().getColor(res);
        } else {
            try {
                return getResources().getColor(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In release builds a lookup failure returns 0, which is fully transparent as an ARGB
            // color.
            return 0;
        }
    }

    public String[] getResStrArray(int res) {
        if (GlobalParas.isDebug()) {
            return getResources().getStringArray(res);
        } else {
            try {
                return getResources().getStringArray(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In release builds a lookup failure returns an empty array instead of null.
            return new String[]{};
        }

    }

    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // A time change is sent as BUS_TYPE_CHANGE_TIME; a configuration change is sent as
            // BUS_TYPE_CHANGE_LANGUAGE.
            if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                MessageBus.getDefault().send(Constant.BUS_TYPE_CHANGE_TIME);
            } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                MessageBus.getDefault().send(Constant.BUS_TYPE_CHANGE_LANGUAGE);
            }

        }
    };

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Only systemReceiver is unregistered here; the other receivers registered in initApp are
        // not.
        unregisterReceiver(systemReceiver);

    }

}
