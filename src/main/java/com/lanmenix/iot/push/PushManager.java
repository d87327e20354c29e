/*
 * Entry point that forwards push calls to an IBasePushBean. The implementation is looked up
 * through ARouter at "/PUSH_MANAGER/PATH" once, when the singleton is first created. Token and
 * push-id requests, push type and token queries, and unregister all pass straight through.
 * getToken returns null, and unregister does nothing, when the lookup found no implementation.
 */
package com.lanmenix.iot.push;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.push.pushMode.IBasePushBean;
import com.lanmenix.iot.push.pushMode.IRequestState;
import com.lanmenix.iot.push.pushMode.ITokenState;

/**
 * 推送入口
 */

public class PushManager {

    private static volatile PushManager instance;

    /**
     * Static and assigned together with instance inside the lock, so the lookup runs once per
     * process.
     */
    private static IBasePushBean pushBean;


    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    LogUtil.debugCallerAndSave("PushManager--->getInit()", LogPath.pushDir);
                    instance = new PushManager();
                    pushBean = (IBasePushBean) ARouter.getInstance().build("/PUSH_MANAGER/PATH").navigation();
                }
            }
        }
        return instance;
    }

    /**
     * Maps to requestToken; the listener receives the device token, or an error with each failed
     * attempt.
     */
    public void setTokenListener(ITokenState<String> iTokenState) {
        LogUtil.debugCallerAndSave("PushManager--->setTokenListener()", LogPath.pushDir);
        pushBean.requestToken(iTokenState);
    }

    /**
     * Maps to requestPushId, which returns silently without calling the listener when no token
     * exists yet.
     */
    public void setPushListener(IRequestState<String> iRequestState) {
        LogUtil.debugCallerAndSave("PushManager--->setPushListener()", LogPath.pushDir);
        pushBean.requestPushId(iRequestState);
    }

    public String getPushType() {
        LogUtil.debugCallerAndSave("PushManager--->getPushType()", LogPath.pushDir);
        return pushBean.getPushId();
    }

    public String getToken() {
        LogUtil.debugCallerAndSave("PushManager--->getToken()", LogPath.pushDir);
        if (pushBean == null) {
            return null;
        }
        return pushBean.getToken();
    }

    public void unregister() {
        if (pushBean != null) {
            // Unregistering maps to the implementation's register(), which clears its token and
            // alias.
            pushBean.register();
        }
    }
}
