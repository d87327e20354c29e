/*
 * Routes health data between devices, a local store and callers. Device dp reports arrive through
 * onDpUpdate. Each report is cached per dp in secure preferences, then handed to a store chosen by
 * product id. Bulk channel data from postDataChannel goes to StoreCommon. Callers query through
 * requestApi, which offers the url to each per-domain dispatcher in turn; each dispatcher looks it
 * up in its own enum and forwards params and callback to a parser. Most work runs on the io
 * executor, and the shared lock serialises requestApi, deleteVisitor and the tzc store path
 * against one another.
 */
package com.tuya.smart.health;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.protocol.entity.ChannelDataDps;
import com.tuya.sdk.security.SecuredPreferenceStore;
import com.tuya.smart.android.ble.api.DataCustomChannelListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.health.api.BPGApiEnum;
import com.tuya.smart.health.api.CommonApiEnum;
import com.tuya.smart.health.api.HealthDataService;
import com.tuya.smart.health.api.OxiApiEnum;
import com.tuya.smart.health.api.RopeApiEnum;
import com.tuya.smart.health.api.ScaleApiEnum;
import com.tuya.smart.health.api.UnitApiEnum;
import com.tuya.smart.health.api.UserApiEnum;
import com.tuya.smart.health.api.WatchApiEnum;
import com.tuya.smart.health.atop.bean.LocalConfigBean;
import com.tuya.smart.health.parse.CommonReportParse;
import com.tuya.smart.health.parse.UnitParse;
import com.tuya.smart.health.parse.UserParse;
import com.tuya.smart.health.parse.bpg.BpgReportParse;
import com.tuya.smart.health.parse.bpg.BpgUserParse;
import com.tuya.smart.health.parse.oxi.OxiReportParse;
import com.tuya.smart.health.parse.oxi.OxiUserParse;
import com.tuya.smart.health.parse.rope.RopeReportParse;
import com.tuya.smart.health.parse.rope.RopeUserParse;
import com.tuya.smart.health.parse.scale.ScaleDetailParse;
import com.tuya.smart.health.parse.scale.ScaleReportParse;
import com.tuya.smart.health.parse.watch.WatchReportParse;
import com.tuya.smart.health.parse.watch.WatchUserParse;
import com.tuya.smart.health.store.StoreCommon;
import com.tuya.smart.health.store.StoreTzc;
import com.tuya.smart.health.store.StoreXyj;
import com.tuya.smart.health.utils.Utils;
import com.tuya.smart.sdk.bean.DpsInfoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HealthDataManager {
    private static final String TAG = "health_data_center";
    /**
     * Monitor shared by requestApi, deleteVisitor and the tzc/tzc1 branch of onDpUpdate, so
     * database queries, deletes and those writes never interleave; the xyj and default store paths
     * do not take it.
     */
    private final static Object lock = new Object();

    public static int getApiVersion() {
        return Utils.getApiVersion();
    }

    /**
     * Asks the BLE manager to stream channel data for devId. When the transfer completes, the
     * decoded dp list and the product's local config go to StoreCommon.resolveBigData. Nothing
     * beyond logging happens when no BLE manager exists or the transfer fails.
     */
    public static void postDataChannel(String productId, String devId) {
        L.d(TAG, "postDataChannel productId:" + productId + ", devId:" + devId);
        Map<String, Object> bigData = new HashMap<String, Object>();
        bigData.put("command", "start");
        bigData.put("type", 1);
        bigData.put("devId", devId);
        // The request map is built first but dropped here when no BLE manager is available; the
        // second getBleManager call below relies on it still being non-null.
        if (Utils.getBleManager() == null) {
            return;
        }
        Utils.getBleManager().postDataChannel(bigData, new DataCustomChannelListener() {
            @Override
            public void onDataFinish(Map<String, Object> map) {
                L.d(TAG, "getBigData:" + JSON.toJSONString(map));
                if (map != null) {
                    // The payload under local_processing_dps_data arrives as a generic object, so
                    // it is re-serialised to JSON and parsed again into typed ChannelDataDps
                    // entries.
                    List<ChannelDataDps> dataDpsList = JSONArray.parseArray(JSONObject.toJSONString(map.get("local_processing_dps_data")), ChannelDataDps.class);
                    // The local config is looked up by productId when the transfer finishes, not
                    // when the request was posted.
                    StoreCommon.resolveBigData(devId, dataDpsList, Utils.getLocalConfigBean(productId));
                } else {
                    L.e(TAG, "postDataChannel data is null");
                }
            }

            @Override
            public void onProgress(int i) {
                L.d(TAG, "getBigData onProgress:" + i);
            }

            // Failures are only logged; there is no retry and the caller is never told.
            @Override
            public void onFail(int i, String errorMsg) {
                L.e(TAG, "getBigData onFail:" + errorMsg);
            }
        });
    }

    /**
     * Answers synchronously on the caller's thread, and with a null callback the lookup is skipped
     * entirely. The method is synchronized on the class, a different monitor from lock, so it
     * never waits on requestApi work.
     */
    public static synchronized void isLocalDataDevice(String devId, HealthDataService.LocalCallback callback) {
        L.i(TAG, "isLocalDataDevice devId: " + devId);
        if (callback != null) {
            callback.run(Utils.isLocalDataDevice(devId));
        }
    }

    /**
     * Runs asynchronously on the io executor, so callers return at once and any error is only
     * logged. Each reported dp value is cached first. The values keyed by dp code then go, with
     * the newest report time, to the store chosen by productId.
     */
    public static void onDpUpdate(String devId, String productId, DpsInfoBean dpsInfoBean, LocalConfigBean configBean) {
        ThreadEnv.io().execute(() -> {
            try {
                if (dpsInfoBean != null && dpsInfoBean.getDps() != null) {
                    // getDps is a JSON object string mapping dp ids to their values.
                    JSONObject dps = JSONObject.parseObject(dpsInfoBean.getDps());
                    Map<String, Object> map = new HashMap<String, Object>();
                    for (Map.Entry<String, Object> entry : dps.entrySet()) {
                        // Keys are dp ids and are translated to dp codes for the store map, while
                        // the cache key below keeps the raw id.
                        String dpCode = Utils.getDpToDpCode(devId, entry.getKey());
                        // These two codes are neither cached nor forwarded. A null dpCode is not
                        // skipped: its value is still cached and put into the HashMap under a null
                        // key.
                        if (dpCode != null && (dpCode.equals("realtime_data") || dpCode.equals("data_identification"))) {
                            continue;
                        }
                        L.i(TAG, "update dp:" + dpCode);
                        // requestDeviceDps reads this key, device_dp_local_<devId>_<dpId>, back
                        // for the dp-get url, so both places must build it the same way.
                        TYSecurityPreferenceGlobalUtil.set("device_dp_local_" + devId + "_" + entry.getKey(), String.valueOf(entry.getValue()));
                        map.put(dpCode, entry.getValue());
                    }

                    // Picks the largest positive timestamp across all dps. For times {1:0, 2:120,
                    // 3:95}, the 0 is ignored, 120 replaces the start value 0, and 95 is not
                    // larger, giving 120. With no dpsTime map or no positive entry it stays 0.
                    long dpsTime = 0L;
                    if (dpsInfoBean.getDpsTime() != null) {
                        Iterator<Map.Entry<String, Long>> iterator = dpsInfoBean.getDpsTime().entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Long> entry = iterator.next();
                            if (entry != null && entry.getValue() != null) {
                                if (entry.getValue() > 0 && entry.getValue() > dpsTime) {
                                    dpsTime = entry.getValue();
                                }
                            }
                        }
                    }
                    L.i(TAG, "dps time:" + dpsTime);

                    // A null productId makes this String switch throw NullPointerException, which
                    // the catch below logs.
                    switch (productId) {
                        case "tzc":
                        case "tzc1":
                            // Only this branch holds lock, serialising tzc writes with requestApi
                            // and deleteVisitor.
                            synchronized (lock) {
                                StoreTzc.resolve(devId, map, dpsTime);
                            }
                            break;
                        case "xyj":
                            StoreXyj.resolve(devId, map, dpsTime);
                            break;

                        default:
                            // Any other product id, including unknown ones, goes to the generic
                            // store with the supplied config.
                            StoreCommon.resolve(devId, map, configBean, dpsTime);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.getMessage());
            }
        });
    }

    /**
     * Returns immediately; the callback is invoked later from the io thread. Every dispatcher is
     * tried with the same url, and each returns at once unless its own enum or literal recognises
     * it.
     */
    public static void requestApi(String url, String params, HealthDataService.HealthCallback callback) {
        ThreadEnv.io().execute(() -> {
            try {
                // Held for the whole dispatch, so queries never run alongside tzc writes or
                // deleteVisitor deletes.
                synchronized (lock) {
                    L.i(TAG, url + ": " + params);

                    // Order only matters if a url were recognised by more than one dispatcher;
                    // each would then answer, in this sequence.
                    requestUserApi(url, params, callback);
                    requestUnitApi(url, params, callback);
                    requestScaleApi(url, params, callback);
                    requestBPGApi(url, params, callback);
                    requestWatchApi(url, params, callback);
                    requestCommonApi(url, params, callback);
                    requestOxiApi(url, params, callback);
                    requestRopeApi(url, params, callback);
                    requestDeviceDps(url, params, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.getMessage());
                if (callback != null) {
                    // Any exception from JSON parsing or a handler reaches the caller with code -1
                    // and the exception message, which may be null.
                    callback.onFailure(e.getMessage(), -1);
                }

                //数据库无法打开时，恢复缓存的密钥并重新初始化
                try {
                    // Matching is done on the exception text only. The value saved under
                    // health_data_center_cache_Encrypt is written back to myEncrypt and committed
                    // synchronously before reInit, so reinitialisation sees it. An empty cached
                    // value leaves the store untouched.
                    if (e.toString().contains("file is not a database")) {
                        String data = TYSecurityPreferenceGlobalUtil.getString("health_data_center_cache_Encrypt");
                        if (!TextUtils.isEmpty(data)) {
                            SecuredPreferenceStore.getSharedInstance().edit().putString("myEncrypt", data).commit();
                            HealthDataBase.reInit();
                        }
                    }
                } catch (Exception ex) {
                    // Failures during recovery are only printed; the caller has already received
                    // onFailure.
                    ex.printStackTrace();
                }
            }
        });
    }

    //读取本地缓存的dp值
    private static void requestDeviceDps(String url, String params, HealthDataService.HealthCallback callback) {
        L.i(TAG, "requestDeviceDps");
        // Matches only the exact dp-get url. params must be a JSON object with devId and dp
        // fields, the same dp id that onDpUpdate used in the cache key. Params that are not JSON
        // throw, and requestApi turns that into onFailure.
        if (!TextUtils.isEmpty(url) && url.equals("tuya.device.dp.get")) {
            L.i(TAG, "requestDeviceDps equals TUYA_DEVICE_DP_GET");
            JSONObject jsonObject = JSONObject.parseObject(params);
            String value = TYSecurityPreferenceGlobalUtil.getString("device_dp_local_" + jsonObject.getString("devId") +
                    "_" + jsonObject.getString("dp"));
            L.i(TAG, "tuya.device.dp.get dpValue:" + value);
            if (callback != null) {
                // The value is the String.valueOf text of the last reported dp value, passed back
                // unchanged.
                callback.onSuccess(value);
            }
        }
    }

    /**
     * Enum constants with no case here are silently ignored, and this dispatcher does not call the
     * callback for them.
     */
    private static void requestUserApi(String url, String params, HealthDataService.HealthCallback callback) {
        UserApiEnum apiEnum = UserApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            // USER_ADD_BRAND, USER_ADD_PRODUCT and USER_ADD_OXI all reach the same UserParse.add,
            // so any difference between them has to be carried in params.
            case USER_ADD_BRAND:
                UserParse.add(params, callback);
                break;
            case USER_ADD_PRODUCT:
                UserParse.add(params, callback);
                break;
            case USER_UPDATE:
                UserParse.update(params, callback);
                break;
            case USER_LIST_BRAND:
                UserParse.getList(params, callback);
                break;
            case USER_DELETE:
            // Both delete variants share one handler.
            case USER_DELETE_BPG:
                UserParse.delete(params, callback);
                break;
            case USER_LIST_BPG:
                BpgUserParse.getList(params, callback);
                break;
            case USER_ACCOUNT_GET:
                WatchUserParse.get(params, callback);
                break;
            case USER_LIST_OXI:
                OxiUserParse.getList(params, callback);
                break;
            case USER_INFO_GET:
                RopeUserParse.get(params, callback);
                break;
            case USER_INFO_SAVE:
                RopeUserParse.save(params, callback);
                break;
            case USER_ADD_OXI:
                UserParse.add(params, callback);
                break;
        }
    }

    private static void requestUnitApi(String url, String params, HealthDataService.HealthCallback callback) {
        UnitApiEnum apiEnum = UnitApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            case UNIT_SET:
                UnitParse.set(params, callback);
                break;
            case UNIT_GET:
                UnitParse.get(params, callback);
                break;
        }
    }

    /**
     * Only params and the callback reach the parsers; the url itself is used solely for the enum
     * lookup.
     */
    private static void requestScaleApi(String url, String params, HealthDataService.HealthCallback callback) {
        ScaleApiEnum apiEnum = ScaleApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            case SCALE_DATA_REPORT:
                ScaleReportParse.report(params, callback);
                break;
            case SCALE_DATA_UNALLOCATED:
                ScaleReportParse.getUnallocated(params, callback);
                break;
            case SCALE_DATA_DELETE:
                ScaleReportParse.delete(params, callback);
                break;
            case SCALE_DATA_ALLOCATE:
                ScaleReportParse.allocate(params, callback);
                break;
            case SCALE_VISITOR_MODE_ENABLE:
                // Enable and disable share visitorModel and differ only in the boolean flag. The
                // check case below passes no params.
                ScaleReportParse.visitorModel(params, true, callback);
                break;
            case SCALE_VISITOR_MODE_DISABLE:
                ScaleReportParse.visitorModel(params, false, callback);
                break;
            case SCALE_VISITOR_MODE_CHECK:
                ScaleReportParse.getVisitorModel(callback);
                break;
            case SCALE_VISITOR_REPORT:
                ScaleReportParse.visitorReport(params, callback);
                break;
            case SCALE_DATA_LATEST_CHANGE:
                ScaleDetailParse.getChange(params, callback);
                break;
            case SCALE_DATA_LATEST_DETAIL:
                ScaleDetailParse.getDetail(params, callback);
                break;
            case SCALE_DATA_TREND_DAY:
                ScaleDetailParse.getTrendDay(params, callback);
                break;
            case SCALE_DATA_TREND_WEEK:
                ScaleDetailParse.getTrendWeek(params, callback);
                break;
            case SCALE_DATA_TREND_MONTH:
                ScaleDetailParse.getTrendMonth(params, callback);
                break;
            case SCALE_DATA_HISTORY:
                ScaleDetailParse.getHistory(params, callback);
                break;
        }
    }

    private static void requestBPGApi(String url, String params, HealthDataService.HealthCallback callback) {
        BPGApiEnum apiEnum = BPGApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            case BPG_DATA_ADD:
                BpgReportParse.add(params, callback);
                break;
            case BPG_DATA_ALLOCATED:
                BpgReportParse.allocated(params, callback);
                break;
            case BPG_DATA_DAYS:
                BpgReportParse.days(params, callback);
                break;
            case BPG_DATA_DELETE:
            // Allocated and unallocated deletes share one handler.
            case BPG_DATA_UNALLOCATED_DELETE:
                BpgReportParse.delete(params, callback);
                break;
            case BPG_DATA_DETAIL:
                BpgReportParse.detail(params, callback);
                break;
            case BPG_DATA_HISTORY:
                BpgReportParse.history(params, callback);
                break;
            case BPG_DATA_LATEST:
                BpgReportParse.latest(params, callback);
                break;
            case BPG_DATA_REMARK:
                BpgReportParse.remark(params, callback);
                break;
            case BPG_DATA_REPORT:
                BpgReportParse.report(params, callback);
                break;
            case BPG_DATA_TREND:
                BpgReportParse.trend(params, callback);
                break;
            case BPG_DATA_UNALLOCATED_LIST:
                BpgReportParse.unallocatedList(params, callback);
                break;
        }
    }

    private static void requestCommonApi(String url, String params, HealthDataService.HealthCallback callback) {
        CommonApiEnum apiEnum = CommonApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            case COMMON_COUNT_LIST:
                CommonReportParse.getCountList(params, callback);
                break;
            case COMMON_COUNT_REPORT:
                CommonReportParse.getCountReport(params, callback);
                break;
            case COMMON_DATA_QUERY:
                CommonReportParse.getDataQuery(params, callback);
                break;
            case COMMON_DATA_DAY_HAS:
                CommonReportParse.getDataDayHas(params, callback);
                break;
            case COMMON_DETAIL_LIST:
                CommonReportParse.getDetailList(params, callback);
                break;
            case COMMON_DATA_DELETE:
                CommonReportParse.delete(params, callback);
                break;
        }
    }

    private static void requestWatchApi(String url, String params, HealthDataService.HealthCallback callback) {
        WatchApiEnum apiEnum = WatchApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            case WATCH_HOME_GET:
                WatchReportParse.getHomeSleep(params, callback);
                break;
            case WATCH_SLEEP_GET:
                WatchReportParse.getSleep(params, callback);
                break;
            case WATCH_BP_LIST:
                WatchReportParse.getBPList(params, callback);
                break;
            case WATCH_TREND_GET:
                // Trend, BO, temperature and rate lists all share getHistoryList. The url is not
                // passed on, so params alone must tell them apart.
                WatchReportParse.getHistoryList(params, callback);
                break;
            case WATCH_BO_LIST://血氧
                WatchReportParse.getHistoryList(params, callback);
                break;
            case WATCH_TEMPERATURE_LIST:
                WatchReportParse.getHistoryList(params, callback);
                break;
            case WATCH_RATE_LIST:
                WatchReportParse.getHistoryList(params, callback);
                break;
            case WATCH_DATA_TAB:
                WatchReportParse.getTabData(params, callback);
                break;
            case WATCH_TRAIN_LIST_RECENT:
                WatchReportParse.getTrainListRecent(params, callback);
                break;
            case WATCH_SPORT_LIST:
                // The sport list takes no params.
                WatchReportParse.getSportList(callback);
                break;
        }
    }

    private static void requestOxiApi(String url, String params, HealthDataService.HealthCallback callback) {
        OxiApiEnum apiEnum = OxiApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            case OXI_DATA_REPORT:
                OxiReportParse.report(params, callback);
                break;
            case OXI_DATA_DETAIL:
                OxiReportParse.detail(params, callback);
                break;
            case OXI_DATA_DELETE:
                OxiReportParse.delete(params, callback);
                break;
            case OXI_DATA_EXPORT:
                OxiReportParse.export(params, callback);
                break;
            case OXI_DATA_HIS_CHART:
                OxiReportParse.hisChart(params, callback);
                break;
            case OXI_DATA_LATEST_DETAIL:
                OxiReportParse.latest(params, callback);
                break;
            case OXI_DATA_LIST:
                OxiReportParse.getList(params, callback);
                break;
            case OXI_DATA_TREND_CHART:
                OxiReportParse.trendChart(params, callback);
                break;
        }
    }

    private static void requestRopeApi(String url, String params, HealthDataService.HealthCallback callback) {
        RopeApiEnum apiEnum = RopeApiEnum.getItem(url);
        if (apiEnum == null) {
            return;
        }

        switch (apiEnum) {
            case ROPE_JUMP_DATA_QUERY:
                RopeReportParse.query(params, callback);
                break;
            case ROPE_CALCULATE:
                RopeReportParse.calculate(params, callback);
                break;
        }
    }

    /**
     * Only logs the id on the io executor.
     */
    public static void removeDevice(String devId) {
        ThreadEnv.io().execute(() -> {
            L.d(TAG, "HealthDataManager removeDevice : " + devId);
        });
    }

    public static void exportDataBase() {

    }

    public static void importDataBase() {

    }

    /**
     * Queued on the io executor and run under lock, so it waits for any in-flight requestApi or
     * tzc write. Rows for the fixed id 999999999 are removed from the user, scale day and scale
     * trend DAOs, in that order.
     */
    public static void deleteVisitor() {
        L.d(TAG, "deleteVisitor");
        ThreadEnv.io().execute(() -> {
            synchronized (lock) {
                HealthDataBase.getInstance().getUserDao().deleteUsers("999999999");
                HealthDataBase.getInstance().getScaleDayDao().deleteUser("999999999");
                HealthDataBase.getInstance().getScaleTrendDao().deleteUser("999999999");
            }
        });
    }
}
