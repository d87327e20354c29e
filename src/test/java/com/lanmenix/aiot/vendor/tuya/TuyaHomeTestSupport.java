package com.lanmenix.aiot.vendor.tuya;

import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.iot.common.GlobalParas;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A lamp in the Wi-Fi vendor session's home, as the signed-in app finds it; and the session's end. */
public final class TuyaHomeTestSupport {
    private static boolean signedIn;
    private static boolean sdkWasInitialized;
    /** The home's "Wi-Fi home still loading" flag, which the session clears once it loads the home. */
    private static boolean wifiHomeWasLoading;
    /** The lamp lampInHome put in the home, which the home keeps for the whole process. */
    private static String lampId;

    private TuyaHomeTestSupport() {
    }

    /** Signs the vendor session in and puts an online lamp, off and white, in its first home. */
    public static DeviceBean lampInHome(String mac, String devId) throws Exception {
        sdkWasInitialized = CommSdkInit.sdkInitialized;
        wifiHomeWasLoading = GlobalParas.statisticsEnabled;
        signedIn = true;
        CommSdkInit.sdkInitialized = true;
        endSession();
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "lamp-user", "secret",
                new com.tuya.smart.android.user.api.ILoginCallback() {
                    @Override public void onSuccess(com.tuya.smart.android.user.bean.User user) { }
                    @Override public void onError(String code, String message) { }
                });
        HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback() {
            @Override public void onSuccess(List<HomeBean> homes) { home[0] = homes.isEmpty() ? null : homes.get(0); }
            @Override public void onError(String errorCode, String error) { }
        });
        if (home[0] == null) {
            TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                    new com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback() {
                        @Override public void onSuccess(HomeBean bean) { home[0] = bean; }
                        @Override public void onError(String errorCode, String errorMsg) { }
                    });
        }
        DeviceBean bean = new DeviceBean();
        bean.setDevId(devId);
        bean.setMac(mac.replace(":", "").toLowerCase());
        bean.setIsOnline(true);
        Map<String, Object> dps = new HashMap<>();
        dps.put("20", false);
        dps.put("21", "white");
        dps.put("22", 500);
        bean.setDps(dps);
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), bean);
        lampId = devId;
        return bean;
    }

    /**
     * Takes the lamp out of the home, signs the vendor user out, forgets the session's device manager and puts back
     * the flags lampInHome found (after it only).
     */
    public static void signOut() throws Exception {
        if (!signedIn) {
            return;
        }
        signedIn = false;
        TuyaHomeSdk.newDeviceInstance(lampId).removeDevice(null);
        TuyaHomeSdk.getUserInstance().removeUser();
        CommSdkInit.sdkInitialized = sdkWasInitialized;
        GlobalParas.statisticsEnabled = wifiHomeWasLoading;
        endSession();
    }

    /** Forgets the vendor session's user and device manager, so the next use loads the home anew. */
    private static void endSession() throws Exception {
        Class<?> accounts = Class.forName("com.lanmenix.aiot.vendor.tuya.common.TuyaAccountManager");
        Method getInstance = accounts.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object manager = getInstance.invoke(null);
        for (String name : new String[]{"user", "deviceManager"}) {
            Field field = accounts.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, null);
        }
    }
}
