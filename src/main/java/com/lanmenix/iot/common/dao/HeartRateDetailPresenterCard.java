/*
 * Loads heart-rate data for a detail card, either for one day or for a week, month or year range.
 * A single day is always answered from the local database. When a remote fetch is allowed, the
 * server result is saved locally first and the local query then runs, whether the fetch succeeded
 * or not. Ranges come from the server through RecoverDataPresenterCard when the network is up, and
 * from the local detail table otherwise, within the window set by updateRange.
 */
package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.api.homecard.HeartRateApiHelp;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDetailSourceHelper;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ObjectTranslateUtil;
import com.lanmenix.iot.common.vo.HeartRateDetailVO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HeartRateDetailPresenterCard extends DetailPresenterCard {

    void loadHeartRateDetail(String compactDate, String deviceMac, BaseCallback<HeartRateDetailVO> baseCallback) {


        long date = DateUtil.parseCompactDate(compactDate);
        // Today is never fetched from the server. Other days go remote only when the network is
        // available and BusImpl.analyticsEnabled is set.
        if (date == DateUtil.getTodayLong()) {
            loadLocal(date, deviceMac, baseCallback);
        } else if (!NetworkUtil.isNetworkAvailable(LibApp.getContext()) || !BusImpl.analyticsEnabled) {
            loadLocal(date, deviceMac, baseCallback);
        } else {
            loadRemote(date, deviceMac, baseCallback);
        }
    }

    private void loadLocal(long date, String currentDeviceMac, BaseCallback<HeartRateDetailVO> baseCallback) {

        HeartRateDateSourceHelper.queryByDateDeviceType(date, currentDeviceMac, HeartRateDateSourceHelper.HeartType.DAILY_HEART
        ).subscribe(optional -> {
            if (optional.isPresent()) {
                HeartRateDetailVO data = ObjectTranslateUtil.toHeartRateDetailVO(optional.get());
                // A present row whose translation is null or has no items counts as an error,
                // reported with the same message as a missing row.
                if (data != null && data.getItemList() != null && data.getItemList().size() > 0) {
                    baseCallback.onSuccess2(data);
                } else {
                    baseCallback.onError2(new AGException(-1, "data.getItemList() is null"));
                }
            } else {
                baseCallback.onError2(new AGException(-1, "data.getItemList() is null"));
            }
        });
    }

    private void loadRemote(long dateTime, String currentDeviceMac, BaseCallback<HeartRateDetailVO> baseCallback) {
        HeartRateApiHelp.queryHeartRateByDate(
                DateUtil.formatCompactDate(dateTime)
        ).observeOn(Schedulers.computation())
                .concatMap(heartRateNetResult -> {
                    if (heartRateNetResult.isSuccess()) {
                        LogUtil.debugAndSave("findHeartRate--->Success:" + heartRateNetResult.data, LogPath.homeCardDir);
                        // An empty payload, including items equal to the string "[]", becomes an
                        // error and so ends in the local read below.
                        if (heartRateNetResult.data == null || heartRateNetResult.data.getItems() == null || "[]".equals(heartRateNetResult.data.getItems())) {
                            return Observable.error(new Exception("result.data is error"));
                        }
                        return HeartRateDateSourceHelper
                                .save(ObjectTranslateUtil.toHeartRateDomain(
                                        heartRateNetResult.data,
                                        currentDeviceMac))
                                .observeOn(Schedulers.computation())
                                .map(optional -> Observable.just(optional));
                    } else {
                        LogUtil.debugAndSave("findHeartRate--->Fail:" + heartRateNetResult.status + heartRateNetResult.describe(), LogPath.homeCardDir);
                        return Observable.error(new Exception(heartRateNetResult.describe()));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        observable -> {
                            // The success and error paths both answer from the local database on
                            // the main thread, so the callback reflects what is stored after any
                            // save.
                            loadLocal(dateTime, currentDeviceMac, baseCallback);
                        },
                        throwable -> {
                            loadLocal(dateTime, currentDeviceMac, baseCallback);
                        }

                );
    }


    public void loadRange(String currentDeviceMac, int currentMode, int year, int month, BaseCallback<HeartRateDetailDomain> baseCallback) {
        // Cleared first so that a mode outside 1 to 3, which updateRange leaves untouched, does
        // not reuse the previous window.
        startDate = "";
        endDate = "";
        // The year argument becomes updateRange's offset: it is the year in mode 1, a week offset
        // in mode 2, and is added to the current year in mode 3.
        updateRange(currentMode, year, month);

        if (NetworkUtil.isNetworkAvailable(LibApp.getContext())) {
            LogUtil.saveVerbose("当周、当月、当年的心率详情数据从服务器获取");
            // Mode 3 is the year window, recovered month by month; the week and month windows use
            // the plain range recovery.
            if (currentMode == 3) {
                RecoverDataPresenterCard.recoverHeartRateByMonth(currentDeviceMac, startDate, endDate, baseCallback);
            } else {
                RecoverDataPresenterCard.recoverHeartRate(currentDeviceMac, startDate, endDate, baseCallback);
            }
        } else {
            loadLocalRange(currentDeviceMac, baseCallback);
        }
    }

    private void loadLocalRange(String currentDeviceMac, BaseCallback<HeartRateDetailDomain> baseCallback) {
        // The compact date strings set by updateRange are parsed back to milliseconds for the
        // range query.
        HeartRateDetailSourceHelper.queryByDeviceAndRange(
                currentDeviceMac, DateUtil.parseCompactDate(startDate), DateUtil.parseCompactDate(endDate)
        ).subscribe(optional -> {
            if (optional.isPresent()) {
                if (baseCallback != null) {
                    baseCallback.onSuccess2(optional.get());
                }
            } else {
                // No stored detail for the device and window is reported as an error with code -1.
                baseCallback.onError2(new AGException(-1, "HeartRateDetailDomain is not found"));
            }
        });
    }
}
