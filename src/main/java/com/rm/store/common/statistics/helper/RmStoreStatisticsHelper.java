/*
 * Routes all store statistics through one lazily created singleton. Each event goes to the wrapped
 * analytics util only when RmStoreManager reports isStore() as false, and separately to an
 * optional OnStatisticsEventListener, so either path, both or neither may fire. init sets up the
 * analytics util on the same isStore() condition and has to run before events can reach TrackApi.
 * Product views are buffered as "|"-joined ids and sent in batches of 50 as a single PDExposureV2
 * event.
 */
package com.rm.store.common.statistics.helper;

import android.text.TextUtils;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.base.rule.statistics.OnStatisticsEventListener;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.statistics.StoreOppoAnalyticsUtil;

import java.util.Map;

/**
 * 数据统计相关的帮助类
 */
public class RmStoreStatisticsHelper {
    /**
     * Holds the buffered product ids, each one followed by a "|".
     */
    private StringBuilder mProductIdBuilder = new StringBuilder();
    /**
     * Counts the ids now in mProductIdBuilder; it runs from 1 to 50 once the first id arrives.
     */
    private int mProductIdCount = 0;
    /**
     * Optional second receiver of every event; it is called whether or not the analytics util is
     * used.
     */
    private OnStatisticsEventListener mListener;
    /**
     * Created once in the constructor and never replaced, so it is never null after construction.
     */
    private final StoreOppoAnalyticsUtil mStoreStatisticsUtil;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static RmStoreStatisticsHelper mInstance;

    public static RmStoreStatisticsHelper getInstance() {
        if (mInstance == null) {
            synchronized (RmStoreStatisticsHelper.class) {
                if (mInstance == null) {
                    mInstance = new RmStoreStatisticsHelper();
                }
            }
        }
        return mInstance;
    }

    private RmStoreStatisticsHelper() {
        mStoreStatisticsUtil = new StoreOppoAnalyticsUtil();
    }

    /**
     * In store mode the analytics util is never initialised, which matches onEvent skipping it in
     * that mode.
     */
    public void init() {
        if (!RmStoreManager.getInstance().isStore()) {
            mStoreStatisticsUtil.initAnalytics();
        }
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setListener(OnStatisticsEventListener listener) {
        // A null listener is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (listener == null) {
            return;
        }
        mListener = listener;
    }

    /**
     * 上报统计数据带参数
     *
     * @param eventId 统计唯一的id
     * @param logTag  事件标签
     * @param logMap  上报数据
     */
    public void onEvent(final String eventId, final String logTag, final Map<String, String> logMap) {
        // The analytics util takes its arguments as tag then event id, which is the reverse of
        // this method's order.
        if (!RmStoreManager.getInstance().isStore()) {
            mStoreStatisticsUtil.trackEventWithParams(logTag, eventId, logMap);
        }
        if (mListener != null) {
            mListener.onEventWithParams(eventId, logTag, logMap);
        }
    }

    /**
     * 上报统计数据,无参数
     *
     * @param eventId 统计唯一的id
     * @param label   事件标签
     */
    public void onEvent(String eventId, String label) {
        // Without parameters, the util's trackEvent sends a placeholder map instead of an empty
        // one.
        if (!RmStoreManager.getInstance().isStore()) {
            mStoreStatisticsUtil.trackEvent(label, eventId);
        }
        if (mListener != null) {
            mListener.onEvent(eventId, label);
        }
    }

    /**
     * 记录产品曝光
     *
     * @param productId 产品id
     */
    public void onStatisticsProductViews(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // The first 50 ids are appended. The 51st call sends those 50, resets the buffer, and
        // then buffers the id passed on that call.
        if (mProductIdCount < 50) {
            mProductIdCount = mProductIdCount + 1;
            mProductIdBuilder.append(productId).append("|");
        } else {
            // Guards against building the string from an empty buffer before substring is taken.
            if (mProductIdBuilder.length() - 1 <= 0) {
                return;
            }
            // Drops only the trailing "|": with ids "a" and "b" buffered, "a|b|" becomes "a|b".
            String spu = mProductIdBuilder.substring(0, mProductIdBuilder.length() - 1);
            // The batch is sent as a click-style event built by RsPathManager with the "empty"
            // source and the user's login state, and the joined ids are added under "spu".
            Map<String, String> logMap = RsPathManager.getInstance().buildClickEvent("empty", RmStoreUser.getInstance().isLoggedIn()).toMap();
            logMap.put("spu", spu);
            getInstance().onEvent("PDExposureV2", "product_detail", logMap);
            // The count restarts at 1, not 0, because the id of the current call is buffered right
            // after the reset.
            mProductIdCount = 1;
            mProductIdBuilder.setLength(0);
            mProductIdBuilder.append(productId).append("|");
        }
    }

    /**
     * Does nothing in store mode or for an empty id; otherwise the id is passed on to the
     * analytics util.
     */
    public void setCustomClientId(String id) {
        if (RmStoreManager.getInstance().isStore()) {
            return;
        }
        if (mStoreStatisticsUtil != null && !TextUtils.isEmpty(id)) {
            mStoreStatisticsUtil.setCustomClientId(id);
        }
    }
}
