/*
 * Loads the region site list from the server and keeps the last good list in a static field and in
 * shared preferences. parseRegionResult turns each response into a SiteBean list and stores it.
 * getLocalRegions serves the stored copy, from memory first and preferences second, whenever the
 * request fails or returns nothing usable.
 */
package com.lanmenix.aiot.activity.share.util;

import android.text.TextUtils;

import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.region.RegionApiHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class RegionUtil {

    /**
     * In-memory copy of the last stored list; null until cacheRegions runs or getLocalRegions
     * loads it from preferences.
     */
    private static List<SiteBean> regionCache;

    public static Observable<List<SiteBean>> fetchRegions(String prefixId) {
        // Read before the request starts, so a network error falls back to the list stored at call
        // time; with none stored, the error reaches the subscriber.
        List<SiteBean> localRegions = getLocalRegions();
        return RegionApiHelper.Companion.getRegionList(prefixId)
                .concatMap(RegionUtil::parseRegionResult)
                .onErrorResumeNext((Throwable throwable) -> localRegions != null
                        ? Observable.just(localRegions) : Observable.<List<SiteBean>>error(throwable))
                .as(ObservableUtils.ioToMainConverter());
    }

    private static ObservableSource<List<SiteBean>> parseRegionResult(NetResult<String> netResult) throws Exception {
        List<SiteBean> data;

        if (netResult.isSuccess()) {
            LogUtil.d(netResult.data, LogPath.serverDir);
            data = GsonUtil.jsonToList(netResult.data, SiteBean.class);
            // JSON that does not parse leaves data null, so the stored list is served and the
            // cache is not overwritten.
            if (data == null) {
                data = getLocalRegions();
            } else {
                cacheRegions(data);
            }
            return Observable.just(data);
        } else {
            return Observable.just(getLocalRegions());
        }
    }

    private static void cacheRegions(List<SiteBean> data) {
        regionCache = data;
        SPUtils.put(LibApp.getContext(), "LOCAL_REGION_SITE_LIST", GsonUtil.toJson(data));
    }

    public static List<SiteBean> getLocalRegions() {
        if (regionCache != null) {
            return regionCache;
        }
        // Reached only while the static field is empty; an empty string means nothing has been
        // saved yet.
        String json = SPUtils.get(LibApp.getContext(), "LOCAL_REGION_SITE_LIST", "");
        if (!TextUtils.isEmpty(json)) {
            regionCache = GsonUtil.jsonToList(json, SiteBean.class);
        }
        return regionCache;
    }

}
