/*
 * Push implementation of IBasePushBean built on PushHelper and the Umeng SDK. init stores the
 * context and tries to start the SDK, but only in the main process (on a computation thread) or in
 * the process named after the package plus ":channel", and only when isInitSatisfy accepts the
 * account and its devices. Once started, requestToken registers through PushHelper, keeps the
 * returned device token in `token` and retries every second on failure. requestPushId uploads that
 * token to the server. If the SDK has not started, requestToken retries the start instead of
 * registering, and register() clears the token and the alias.
 */
package com.lanmenix.iot.push;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.push.api.PushMsgApiHelp;
import com.lanmenix.iot.push.pushMode.IBasePushBean;
import com.lanmenix.iot.push.pushMode.IRequestState;
import com.lanmenix.iot.push.pushMode.ITokenState;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.List;

/**
 * 国内
 */

public class PushCNManager implements IBasePushBean {

    /**
     * The device token from the last successful registration. It is null before that, after a
     * failure and after register().
     */
    private String token;
    private final String logTag = "Push_cn--->";
    private final String channelSuffix = "channel";
    /**
     * Returned by getPushId as this implementation's identifier.
     */
    private String pushType = "umeng";
    private Context context;

    private PushHelper pushHelper;

    @Override
    public void init(Context context) {
        this.context = context;
        tryInitSdk(context);
    }

    private void tryInitSdk(Context context) {
        boolean isMainProcess = UMUtils.isMainProgress(context);
        LogUtil.debugCallerAndSave("tryInitSDK isMainProcess = " + isMainProcess + " " + AppUtil.getProcessInfo() + " , mPushHelper = " + pushHelper, LogPath.pushDir);
        // A non-null pushHelper means setup has already run, so later calls do nothing; a null
        // context does nothing as well.
        if (context != null && pushHelper == null) {
            if (isMainProcess) {
                ThreadUtil.runOnComputation(() -> initInMainProcess(context));
            } else {
                String current = AppUtil.getProcessNameByPid(context, android.os.Process.myPid());
                LogUtil.debugAndSave(logTag + " processName--->" + current, LogPath.bugDir);
                // For a package named a.b this matches only the process named a.b:channel; any
                // other secondary process skips initialisation.
                if (TextUtils.equals(LibApp.getContext().getPackageName() + ":" + channelSuffix, current)) {
                    LogUtil.debugCallerAndSave("tryInitSDK in " + current, LogPath.pushDir);
                    if (isInitSatisfy()) {
                        initPushHelper(context);
                        // Passing null means the token is only stored in `token`, with no caller
                        // notified.
                        requestToken(null);
                    }
                }
            }
        }
    }


    private void initInMainProcess(Context context) {
        LogUtil.debugCallerAndSave("tryInitSDK in mainProcess", LogPath.pushDir);
        if (isInitSatisfy()) {
            initPushHelper(context);
            requestToken(null);
        }
    }

    private void initPushHelper(Context context) {
        // PushHelper is a process-wide singleton. setupPush runs before initUmeng, the same order
        // used for both process cases.
        pushHelper = PushHelper.getInstance();
        UMConfigure.setLogEnabled(true);
        pushHelper.setupPush(context);
        pushHelper.initUmeng(context);
    }

    /**
     * Returns true only when the user is logged in, the local device list is not empty, and either
     * the phone-family check fails or at least one device is not type 3. An empty list or no login
     * gives false.
     */
    private boolean isInitSatisfy() {
        //未登录则直接结束
        if (AccountManagerWrapper.isLoggedIn()) {
            //获取本地设备列表
            List<DeviceDomain> deviceDomains = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
            if (deviceDomains.size() > 0) {

                if (AppUtil.isOppoFamilyDevice()) {
                    for (DeviceDomain domain : deviceDomains) {
                        // A device of unknown type gets its type from its name first, so a headset
                        // stored as unknown is not counted as a non-headset. The new type is
                        // written back into the domain object.
                        if (domain.getDeviceType() == DeviceType.UNKNOWN.toInt()) {
                            domain.setDeviceType(IotVendorManager.getDeviceType(domain.getName()).toInt());
                        }
                        // 3 为耳机类型
                        if (domain.getDeviceType() != 3) {
                            LogUtil.debugCallerAndSave("isInitSatisfy device size  " + deviceDomains.size() + " , isOPlusBrand not only headset , return true ", LogPath.pushDir);
                            return true;
                        }
                    }
                    // Every device is a headset on this phone family, so the method falls through
                    // to false.
                    LogUtil.debugCallerAndSave("isInitSatisfy device size  " + deviceDomains.size() + " , isOPlusBrand  only headset , return false ", LogPath.pushDir);
                } else {
                    LogUtil.debugCallerAndSave("isInitSatisfy device size  " + deviceDomains.size() + " , not isOPlusBrand , return true ", LogPath.pushDir);
                    return true;
                }
            }
        } else {
            LogUtil.debugCallerAndSave("isInitSatisfy not login , return false ", LogPath.pushDir);
        }
        return false;
    }

    @Override
    public String getPushId() {
        return pushType;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void requestToken(ITokenState<String> callback) {
        // Each call registers a new listener, and PushHelper keeps only the latest one.
        LogUtil.debugAndSave(logTag + "addTokenListener " + pushHelper + ", " + AppUtil.getProcessInfo(), LogPath.pushDir);
        if (pushHelper != null) {
            pushHelper.register(LibApp.getContext(), new PushHelper.ListenerState() {
                @Override
                public void onSuccess(String s) {
                    token = s;
                    if (callback != null) {
                        callback.onSuccess(token);
                    }
                }

                @Override
                public void onFailure(String s) {
                    // Each failure clears the token, reports code -2 to the callback and tries
                    // again after 1000 ms on the main thread with the same callback. No retry
                    // limit is applied here, so the callback may receive several errors before a
                    // success.
                    token = null;
                    if (callback != null) {
                        callback.onError(-2, s);
                    }
                    ThreadUtil.runOnMainThreadDelayed(() -> {
                        retryRequestToken(callback);
                    }, 1000);
                }

                private void retryRequestToken(ITokenState state) {
                    requestToken(state);
                }
            });
        } else {
            // Only a new start attempt happens here. If it succeeds, tryInitSdk requests the token
            // with a null callback, and the callback passed to this call is not kept.
            tryInitSdk(context);
        }
    }

    @Override
    public void requestPushId(IRequestState<String> callback) {
        // Without a token this returns at once and the callback is never called.
        if (TextUtils.isEmpty(token)) return;
        // Uploads the token with mapper type 5. The result object is cast to String before being
        // passed to the callback.
        PushMsgApiHelp.updatePushId(PushMsgApiHelp.MAPPER_TYPE_5, token).subscribe(
                new BaseObserver() {

                    @Override
                    public void onSuccess(Object o) {
                        onRegistered((String) o);
                    }

                    public void onRegistered(String user) {
                        if (callback != null) {
                            callback.onSuccess(user);
                        }
                        LogUtil.debugAndSave(logTag + "push register success fcm " + user, LogPath.pushDir);
                    }

                    @Override
                    public void onFailed(int code, String errorResponse) {
                        if (callback != null) {
                            callback.onError(code, errorResponse);
                        }
                        LogUtil.debugAndSave(logTag + "puch register fcm " + "  " + "code:" + code + " error :" + errorResponse, LogPath.pushDir);
                    }
                }
        );
    }

    @Override
    public void register() {
        // The token is cleared even when the helper has not been set up, so getToken returns null
        // afterwards.
        token = null;
        if (pushHelper != null) {
            pushHelper.deleteAlias();
        }
    }

}
