package com.lanmenix.aiot.vendor.tuya.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.lanmenix.R;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.home.MainScreens;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * For tests of a Wi-Fi device of the vendor's home, opened from the home list: the data process
 * joined as the start does, the vendor session signed in (as the camera tests do), the device in
 * the session's home and in the device store, and the tap on its row. {@link #end()} undoes it.
 */
public final class TuyaHomeListSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    private final boolean sdkWasInitialized = CommSdkInit.sdkInitialized;
    private final List<String> macs = new ArrayList<>();
    private final MainScreens mainScreens = new MainScreens();
    private boolean logging;
    private HomeBean home;

    /** Joins the data process and the event service, and signs the vendor session in. */
    public TuyaHomeListSupport start() throws Exception {
        logging = DataProcessTestSupport.connect(app);
        // ARouter keeps the application it was initialised with (an earlier test's in this JVM).
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStartedYet) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.lanmenix.androidx-startup");
        }
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
        // the phone is online (the device pages check that before each action)
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        CommSdkInit.sdkInitialized = true;
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "home-list-user", "secret",
                new com.tuya.smart.android.user.api.ILoginCallback() {
                    @Override
                    public void onSuccess(com.tuya.smart.android.user.bean.User user) {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
        // the session takes the account's first home: use it when earlier tests left one
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                home = homes.isEmpty() ? null : homes.get(0);
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
        if (home == null) {
            TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                    new com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            home = bean;
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                        }
                    });
        }
        return this;
    }

    /** A device of the vendor's home (its mac as the vendor writes it), bound in the app under mac. */
    public DeviceBean bind(String devId, String mac, DeviceType type, String name, java.util.Map<String, Object> dps) throws Exception {
        DeviceBean bean = new DeviceBean();
        bean.setDps(dps);
        bean.setDevId(devId);
        bean.setName(name);
        bean.setMac(mac.replace(":", "").toLowerCase());
        bean.setIsOnline(true);
        TuyaHomeSdk.getDataInstance().addDevice(home.getHomeId(), bean);
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(mac);
        domain.setName(name);
        domain.setShowName(name);
        domain.setDeviceType(type.toInt());
        // the device's data notice was accepted when it was bound
        SPUtils.put(GdprUtils.buildDeviceInfoKey(mac), false);
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(domain);
            return true;
        }, 10_000);
        macs.add(mac);
        return bean;
    }

    /** Starts the main screen on its home tab and taps the first device row; answers the device home's start. */
    public Intent tapFirstRow() throws Exception {
        MainActivity main = mainScreens.open();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10_000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        list.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        DataProcessTestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            next[0] = shadowOf(main).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(app).getNextStartedActivity();
            }
            return next[0] != null;
        }, 10_000);
        return next[0];
    }

    public void end() throws Exception {
        mainScreens.closeAll();
        GlobalParas.statisticsEnabled = true;
        for (String mac : macs) {
            SPUtils.removeKey(GdprUtils.buildDeviceInfoKey(mac), false);
            DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(mac).blockingFirst(), 10_000);
        }
        DataProcessTestSupport.restore(logging);
        TuyaHomeSdk.getUserInstance().removeUser();
        CommSdkInit.sdkInitialized = sdkWasInitialized;
        TuyaAccountManager accounts = TuyaAccountManager.getInstance();
        for (String field : new String[] {"user", "deviceManager"}) {
            java.lang.reflect.Field f = TuyaAccountManager.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(accounts, null);
        }
    }
}
