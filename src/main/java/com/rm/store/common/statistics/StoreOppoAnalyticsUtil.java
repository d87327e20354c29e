/*
 * Wraps the TrackApi tracking library for the store: initAnalytics configures it for the current
 * region, and the track methods send events to the TrackApi instance picked by
 * RmStoreRegionHelper's getAmount value. Every event passes the enabled flag and checks for an
 * empty tag, an empty id and a missing application before it is logged. Its source id is then
 * handed to RsPathManager, and only after that is the event sent.
 */
package com.rm.store.common.statistics;

import android.text.TextUtils;

import com.oplus.nearx.track.TrackApi;
import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.LogUtils;
import com.rm.base.util.Utils;
import com.rm.store.common.other.RmStoreRegionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description Store统计跟踪
 */
public class StoreOppoAnalyticsUtil {
    /**
     * Tag for the debug log line that trackEventWithParams writes before each event it sends.
     */
    private static final String TAG = "StoreOppoAnalyticsUtil";
    /**
     * Starts true and is never changed in this class; when it is false, trackEventWithParams drops
     * every event.
     */
    private boolean enabled = true;

    /**
     * 初始化
     */
    public void initAnalytics() {
        // Upper-cased so the static config always gets a region code in capitals whatever case
        // RegionHelper returns.
        String regionCode = RegionHelper.get().getRegionCode().toUpperCase();
        // Debug mode, test-device mode and crash collection are all turned off for this static
        // config.
        TrackApi.StaticConfig config = new TrackApi.StaticConfig.Builder(regionCode).setDebug(false).setTestDevice(false).setCollectCrash(false).build();
        TrackApi.init(Utils.getApp(), config);
        // The second config is built from the zone code and config key and applied to the instance
        // keyed by getAmount, the same key every track call uses, so events go to the configured
        // instance.
        TrackApi.Config config1 = new TrackApi.Config.Builder(RmStoreRegionHelper.getInstance().getZoneCode(), RmStoreRegionHelper.getInstance().getConfigKey()).build();
        TrackApi.getInstance((RmStoreRegionHelper.getInstance().getAmount())).setConfig(config1);
    }

    /**
     * 设置客户id
     * @param clientId 客户id
     */
    public void setCustomClientId(String clientId) {
        // An empty or null id is ignored, so a client id that is already set is never overwritten
        // with a blank one.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }

        TrackApi.getInstance(RmStoreRegionHelper.getInstance().getAmount()).setCustomClientId(clientId);
    }

    /**
     * 上报统计数据,无参数
     *
     * @param logTag  事件标签
     * @param eventId 统计唯一的id
     */
    public void trackEvent(String logTag, String eventId) {
        Map<String, String> logMap = new HashMap<>();
        // A single placeholder entry means even events without parameters reach
        // trackEventWithParams with a non-empty map.
        logMap.put("default", "default");
        trackEventWithParams(logTag, eventId, logMap);
    }

    /**
     * 上报统计数据带参数
     *
     * @param logTag  事件标签
     * @param eventId 统计唯一的id
     * @param logMap  上报数据
     */
    public void trackEventWithParams(String logTag, String eventId, Map<String, String> logMap) {
        // The checks run in order: the enabled flag, an empty tag or event id, then a missing
        // application, and any of them drops the event silently.
        if(!enabled){
            return;
        }

        if (TextUtils.isEmpty(logTag) || TextUtils.isEmpty(eventId)) {
            return;
        }
        if (Utils.getApp() == null) {
            return;
        }

        // The event is written to the debug log only when LogUtils logging is on, so the map is
        // not turned into a string otherwise.
        if (LogUtils.isLogEnabled()) {
            LogUtils.log(TAG, "eventID:" + eventId + ",logTag:" + logTag + ",logMap:" + logMap.toString());
        }
        // The event id is recorded as RsPathManager's pending source before the event is sent.
        RsPathManager.getInstance().setPendingSource(eventId);
        TrackApi.getInstance(RmStoreRegionHelper.getInstance().getAmount()).track(logTag, eventId, logMap);
    }
}
