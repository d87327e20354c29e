/*
 * Serves GetThirdPartyData through ARouter and forwards each call to a GetThirdPartyDataImpl built
 * around the MainActivity found among the application's tracked activities. init() stores the
 * context and runs that search, and delegate() repeats it lazily while no delegate exists. stop()
 * is the entry point used by upload(): for a logged-in user it queries wearable devices and calls
 * start() only when none exist, while each other outcome sends an empty string to the status
 * listener. That listener is kept here too, so it must be set before stop() for those empty
 * results to be delivered.
 */
package com.lanmenix.link.home.health.thirdhealthdata;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.home.MainActivity;
import com.lanmenix.link.location.GetThirdPartyData;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.List;

/**
 * Must match the path built in upload(); ARouter creates this provider and calls init() with a
 * context before returning it.
 */
@Route(path = "/link/THIRD_PART_DATA_PROXY")
public class GetThirdPartyDataProxy implements IProvider, GetThirdPartyData {
    /**
     * Stays null unless init() finds a live MainActivity; the forwarding methods retry init() while
     * it is null, and all but start() then require it to be set.
     */
    private GetThirdPartyData delegate;
    private Context appContext;
    private Consumer<String> statusListener;

    @Override
    public void setStepDetailListener(Consumer<StepDetailVO> consumer){
        delegate().setStepDetailListener(consumer);
    }
    @Override
    public void setStatusListener(Consumer<String> consumer) {
        // Stored before forwarding so sendResult can reach the listener even when no delegate
        // exists.
        statusListener = consumer;
        delegate().setStatusListener(consumer);
    }
    @Override
    public void start() {
        if (delegate() == null) {
            // No MainActivity was found, so an empty result is reported instead of starting.
            sendResult("");
            return;
        }
        delegate.start();
    }
    @Override
    public boolean isConnected() {
        return delegate().isConnected();
    }

    private GetThirdPartyData delegate() {
        // appContext is null until init() has run, so no retry happens before that.
        if (delegate == null && appContext != null) {
            init(appContext);
        }
        return delegate;
    }

    /**
     * 已登录且没有穿戴设备时获取第三方数据，否则回调空结果
     */
    @Override
    public void stop() {
        if (!CacheHelper.isLoggedIn()) {
            sendResult("");
            LogUtil.debugAndSave("!CacheHelper.isLogin()", LogPath.homeCardDir);
        } else {
            // The device list is reduced to an isEmpty flag; a query error is only logged, so the
            // status listener then gets no callback.
            DeviceDomainDataSourceHelper.getInstance().loadWearableDevices().map(List::isEmpty).subscribe(this::onDeviceQueried, GetThirdPartyDataProxy::logQueryError);
        }
    }

    private void onDeviceQueried(Boolean empty) throws Exception {
        if (empty) {
            LogUtil.debugAndSave("showOwnData", LogPath.homeCardDir);
            start();
        } else {
            sendResult("");
            LogUtil.debugAndSave("!showOwnData", LogPath.homeCardDir);
        }
    }

    private static void logQueryError(Throwable e) throws Exception {
        LogUtil.debugAndSave("查询穿戴设备发生异常DBFF："+e.getMessage(), LogPath.homeCardDir);
    }

    private void sendResult(String connName) {
        if (statusListener != null) {
            statusListener.accept(connName);
        }
    }

    @Override
    public void init(Context context) {
        appContext = context;
        // Throws ClassCastException unless the context is a LinkApplication. Cleared soft
        // references give null, which fails the instanceof test and is skipped; the first
        // MainActivity wins, and if none is found delegate keeps its previous value.
        Collection<SoftReference<Activity>> acts = ((LinkApplication) context).getActivities();
        for (SoftReference<Activity> actRef: acts) {
            Activity act = actRef.get();
            if (act instanceof MainActivity) {
                delegate = new GetThirdPartyDataImpl(act);
                return;
            }
        }

    }

    /**
     * 通过路由获取代理并上传第三方今日活动数据
     */
    public static void upload(Context context) {
        ((GetThirdPartyData) ARouter.getInstance().build("/link/THIRD_PART_DATA_PROXY").navigation(context)).stop();
        // Logged once stop() returns; it does not show whether start() has run yet.
        LogUtil.debugAndSave("上传第三方今日活动数据到服务器upDataToServer", LogPath.sportDir);
    }
}
