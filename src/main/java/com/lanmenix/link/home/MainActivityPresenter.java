/*
 * Presenter for the main screen's IMainActivityView, which it reads through the attached view. It
 * does five jobs. It switches the view's loading state from a remote region setting. It reports
 * whether any device has call notices on, using a lazily built cache. It runs an OTA check off the
 * calling thread and delivers the result through ThreadUtil. It turns BLE command codes into
 * EventBus messages or scene actions. It uploads a main device id for a watch or band, or a
 * placeholder id when there are no wearables, with the uploading flag allowing only one upload at
 * a time.
 */
package com.lanmenix.link.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.api.store.StoreInfo;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.scene.ISceneManager;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StoreUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.push.PushManager;
import com.lanmenix.iot.push.pushMode.IRequestState;
import com.lanmenix.iot.push.pushMode.ITokenState;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.api.container.ContainerApiHelper;
import com.lanmenix.link.bean.ConfigBean;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.deviceauth.DeviceAuthHelper;
import com.lanmenix.link.devices.ota.OtaUpdateUtils;
import com.lanmenix.link.settings.usersettings.UserSettingsManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainActivityPresenter extends BasePresenter {
    /**
     * Device id to parsed notice settings. hasCallNoticeEnabled fills it only while it is empty,
     * so once it holds entries, later database changes are not read.
     */
    Map<String, NoticeDomain> noticeDomains = new ConcurrentHashMap<>();
    /**
     * True from the moment an upload starts until uploadDeviceId clears it in a callback or on an
     * empty mac; both upload entry points return early while it is set.
     */
    private boolean uploading = false;

    @Override
    public void attachView(Object view) {
        // The cast makes attaching anything other than an IMainActivityView fail with
        // ClassCastException.
        super.attachView((IMainActivityView)view);
    }

    public void checkSportRegionsFromNetwork(){
        ContainerApiHelper.fetchCommonConfig("rus_com.lanmenix.link").subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String result) {
                // The region saved under local_region defaults to an empty string when nothing was
                // stored.
                String localRegion = SPUtils.get(((IMainActivityView)mView).getContext(),"local_region","");
                LogUtil.debugCallerAndSave("getAccountSecurityConfig--result--"+result,LogPath.logDir);
                List<ConfigBean> list = GsonUtil.jsonToList(result, ConfigBean.class);
                // An unparseable or empty response leaves the view's loading state unchanged.
                if(list == null) {
                    return;
                }
                for(ConfigBean configBean:list){
                    // Only entries keyed tab_sport_regions, compared ignoring case, count; if
                    // several match, the last one decides the loading state.
                    if("tab_sport_regions".equalsIgnoreCase(configBean.getKey())){
                        String regionList = configBean.getValue();
                        // This is a substring test: with value "RU,KZ" and region "KZ", contains
                        // is true, so setLoading(true) is called.
                        if(regionList.contains(localRegion)){
                            if(isAttachView()) {
                                ((IMainActivityView) getView()).setLoading(true);
                            }
                        }else{
                            if(isAttachView()) {
                                ((IMainActivityView) getView()).setLoading(false);
                            }
                        }
                    }
                }
            }
            // Network or server failures are ignored and the view keeps its current state.
            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }


    /**
     * Typed entry point that skips the cast in attachView.
     */
    public void attachMainView(IMainActivityView view) {
        super.attachView(view);
    }

    public void showStoreInfo() {
        StoreInfo storeInfo = StoreUtil.storeInfo;
        // StoreUtil.storeInfo is static and shared; nothing is shown while it is null or no view
        // is attached.
        if (isAttachView() && storeInfo != null) {
            ((IMainActivityView) getView()).showStoreInfo(storeInfo);
        }
    }

    public boolean hasCallNoticeEnabled() {
        if(noticeDomains.isEmpty()) {
            // blockingFirst blocks the calling thread until the device config source emits its
            // first list.
            List<DeviceConfigDomain> deviceConfigDomains = DeviceConfigDataSourceHelper.listAll().blockingFirst();
            for (DeviceConfigDomain deviceConfigDomain : deviceConfigDomains) {
                // Configs with an empty notice string are skipped; if one device id has several
                // configs, the last one parsed wins.
                if (!TextUtils.isEmpty(deviceConfigDomain.getNoticeOnOff())) {
                    NoticeDomain domain = GsonUtil.fromJson(deviceConfigDomain.getNoticeOnOff(), NoticeDomain.class);
                    noticeDomains.put(deviceConfigDomain.getDeviceId(), domain);
                }
            }
        }
        // Returns true on the first cached device with call notices on, and false when the cache
        // is empty.
        for(Map.Entry<String,NoticeDomain> data : noticeDomains.entrySet()){
            NoticeDomain domain = data.getValue();
            if(domain.isCallonOff()){
                return true;
            }
        }
        return false;
    }

    public void reportFirmwareUpdate(String macAddress, String version) {
        Bundle bundle = new Bundle();
        // The mac address goes in as device_id and the source is always "push".
        bundle.putString("device_id", macAddress);
        bundle.putString("source", "push");
        bundle.putString("version", version);
        StatisticsHelper.Companion.getApi().onEvent("main_container", "firmware_update", bundle);

    }

    public void registerPush() {
        // 已有token时直接注册，否则先等待token回调
        if(TextUtils.isEmpty(PushManager.getInstance().getToken())){
            PushManager.getInstance().setTokenListener(new ITokenState<String>() {
                @Override
                public void onSuccess(String token) {
                    LogUtil.debugCallerAndSave("ITokenState --->token:"+token,LogPath.logDir);
                    // Once the token arrives, this registers through setPushListener with a null
                    // listener, the same call the else branch makes right away; a token error is
                    // only logged.
                    PushManager.getInstance().setPushListener((IRequestState) null);
                }

                @Override
                public void onError(int code, String message) {
                    LogUtil.debugCallerAndSave("ITokenState --->onError:code:"+code+"     message:"+message,LogPath.logDir);
                }
            });
        }else{
            PushManager.getInstance().setPushListener((IRequestState) null);
        }
    }

    public void checkOtaUpdate(Context context,int notifyType, Consumer<Boolean> consumer) {
        // When offline, the consumer gets false at once on the calling thread, and no OTA work is
        // scheduled.
        if(!NetworkUtil.isNetworkAvailable(context)) {
            consumer.accept(false);
            return;
        }
        ThreadUtil.runOnComputation(() -> doCheckOta(context, notifyType, consumer));
    }

    private static void doCheckOta(Context context, int notifyType, Consumer<Boolean> consumer) {
        // Raw list of every stored device except scales, handed to the OTA utility together with a
        // caller tag.
        final List deviceDomains = DeviceDomainDataSourceHelper.getInstance().getDevicesExceptScale();
        OtaUpdateUtils.OtaUtils.INSTANCE.getUpdateUtils().startOtaUpdate(context, notifyType, deviceDomains, "MainActivityPresenter", result -> postResult(consumer, result));
    }

    private static void postResult(Consumer<Boolean> consumer, Boolean result) {
        // The OTA result is not passed to the consumer directly but resubmitted through
        // ThreadUtil.execute.
        ThreadUtil.execute(() -> acceptResult(consumer, result));
    }

    private static void acceptResult(Consumer<Boolean> consumer, Boolean result) {
        consumer.accept(result);
    }

    public void handleRemoteCommand(int cmd, BleDevice device) {
        // 0x13EE posts RemoteMessage 127 and 0x13F0 posts 130; any other code does nothing.
        if (cmd == 0x13EE) {
            EventBusHelper.post(new RemoteMessage(127,device));
        }else if(cmd == 0x13F0){
            EventBusHelper.post(new RemoteMessage(130,device));
        }
    }

    /**
     * Synchronized on the presenter. The checks run in order: busy, null device, not logged in,
     * wrong device type.
     */
    public synchronized void uploadDeviceData(BleDevice bleDevice) {
        if (uploading) {
            LogUtil.debugAndSave("uploading in progress return", LogPath.healthDir);
            return;
        }
        if (bleDevice == null) {
            LogUtil.debugAndSave("bleDevice is null return", LogPath.healthDir);
            return;
        }
        boolean isLogin = CacheHelper.isLoggedIn();
        if (!isLogin) {
            LogUtil.debugAndSave("user is not login return", LogPath.healthDir);
            return;
        }

        DeviceType deviceType = bleDevice.getDeviceType();
        if (deviceType == DeviceType.WATCH || deviceType == DeviceType.BAND) {
            // The flag is set before the upload starts so checkEmptyDeviceList sees it and backs
            // off.
            uploading = true;
            uploadDeviceId(bleDevice.getMac());
        } else {
            LogUtil.debugAndSave("device not watch or band return", LogPath.healthDir);
        }
    }

    /**
     * 设备列表为空时，上报88:88:88:88:88:88为主设备
     */
    synchronized void checkEmptyDeviceList() {
        // This first check runs under the method lock, but the subscriber can run after the method
        // returns. So it rechecks and sets the flag inside its own synchronized(this) block.
        if (uploading) {
            LogUtil.debugAndSave("checkIsEmptyBraceLetDevice in progress return", LogPath.syncDir);
            return;
        }
        DeviceDomainDataSourceHelper.getInstance().loadWearableDevices().subscribe(deviceDomainList -> {
                    // Only a null or empty wearable list triggers the placeholder upload; any
                    // non-empty list does nothing.
                    if (deviceDomainList == null || deviceDomainList.size() == 0) {
                        LogUtil.debugAndSave("Empty Device List upload Phone main Device", LogPath.syncDir);
                        synchronized (this) {
                            if (uploading) {
                                return;
                            }
                            uploading = true;
                        }
                        uploadDeviceId("88:88:88:88:88:88");
                    }
                },
                throwable -> LogUtil.debugAndSave("checkIsEmptyBraceLetDevice exception:" + throwable.getMessage(), LogPath.syncDir));
    }

    void delayAuthCheck() {
        // Schedules DeviceAuthHelper.checkDeviceAuthCode on the main thread with a delay argument
        // of 2 * 1000 = 2000.
        ThreadUtil.runOnMainThreadDelayed(DeviceAuthHelper::checkDeviceAuthCode,2 * 1000);
    }

    private void uploadDeviceId(String mac) {
        // An empty mac must clear the flag here, or every later upload would be refused.
        if (TextUtils.isEmpty(mac)) {
            LogUtil.debugAndSave("upload deviceId is null or empty return", LogPath.syncDir);
            uploading = false;
            return;
        }
        // Uploads with the current date; success and failure both clear the flag, so a failed
        // upload can be retried on the next call.
        UserSettingsManager.uploadMainDeviceSettings(mac, DateUtil.getCurrentDate(), new IResultCallback() {
            @Override
            public void onSuccess() {
                uploading = false;
            }
            @Override
            public void onFailure(String code, String message) {
                uploading = false;
            }
        });
    }

    /**
     * Code 0x13F0 is also matched by handleRemoteCommand, so a caller passing it to both gets a
     * RemoteMessage and a watch_wakeup scene action.
     */
    public void handleWatchSleepWake(int cmd, BleDevice device) {
        if (cmd == 0x13EF) { //睡眠
            sendSceneAction(device,"watch_sleep");
        }else if(cmd == 0x13F0){ //唤醒
            sendSceneAction(device,"watch_wakeup");
        }
    }

    /**
     * 根据蓝牙设备和设备动作，给场景管理发送一个事件，该事件携带该蓝牙设备和触发的动作
     * @param device
     * @param action
     */
    private void sendSceneAction(Device device,String action){
        LogUtil.debugAndSave("sendSceneAction--->device:"+device + "\n  action:"+action,LogPath.logDir);
        // The scene manager is looked up through ARouter on every call; if the lookup gives null,
        // the action is dropped after the log line.
        ISceneManager sceneManager  = (ISceneManager) ARouter.getInstance().build("/smartHome/SceneManagerImpl").navigation();
        if (sceneManager == null) {
            return;
        }
        sceneManager.onDeviceAction(device,action);
    }

    /**
     * Observer that passes a successful string result to handleResponse, which does nothing here;
     * failures are ignored.
     */
    private static class ResponseObserver extends BaseObserver<String> {
        /**
         * failed.
         *
         * @param code    the code
         * @param message the msg
         */
        @Override
        public void onFailed(final int code, final String message) {

        }

        @Override
        public void onSuccess(String result) {
            handleResponse(result);
        }

        public void handleResponse(String result) {
        }
    }
}
