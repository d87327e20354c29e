/*
 * Static entry point for device and health data. Device and health-record writes go straight to
 * the DongHaDao singleton. Reads are handed to four presenter-card objects held in static fields,
 * so every caller shares the same instances. Most read methods first run isCheckParams, which
 * reports an error through the callback and stops the call when an id or date string is empty.
 * getMainData, getMainDataFromLocalByRank and getStepComplatePercent skip that check. Apart from
 * getDevices, results reach the caller only through callbacks.
 */
package com.prinono.app.comm.lib.dao;

import android.text.TextUtils;

import com.prinono.app.comm.lib.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.prinono.app.comm.lib.http.AGException;
import com.prinono.app.comm.lib.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.vo.DongHaMainDataVO;
import com.prinono.app.comm.lib.vo.GoalCompleVo;
import com.prinono.app.comm.lib.vo.HeartRateDetailVO;
import com.prinono.app.comm.lib.vo.SleepDitailVO;
import com.lanmenix.iot.common.vo.StepDetailVO;

import java.util.Arrays;
import java.util.List;

public class DataManager {
    /**
     * Each card is created once when the class loads; step queries for both date ranges and single
     * days go through this one instance.
     */
    static StepDetailPresenterCard detailPresenterCard = new StepDetailPresenterCard();
    static HeartRateDetailPresenterCard heartRateDetailPresenterCard = new HeartRateDetailPresenterCard();
    static SleepDetailPresenterCard sleepDetailPresenterCard = new SleepDetailPresenterCard();
    static DongHaMainPresenterCard mainPresenterCard = new DongHaMainPresenterCard();

    /**
     * Reads the device list from the DAO and logs its contents before returning the same list.
     */
    public static List<DeviceDomain> getDevices() {
        List<DeviceDomain> list = DongHaDao.getInstance().getDevices();
        LogUtil.d("getdevice:", Arrays.toString(list.toArray()));
        return list;
    }

    public static void getMainDataFromLocalByRank(String userId, BaseCallback<DongHaMainDataVO> baseCallback) {
        mainPresenterCard.getMainDataFromLocalByRank(userId, baseCallback);
    }

    public static void saveDevice(DeviceDomain deviceDomain) {
        DongHaDao.getInstance().saveDevice(deviceDomain);
    }

    public static void deleteDevice(DeviceDomain deviceDomain) {
        DongHaDao.getInstance().delete(deviceDomain);
    }

    public static void saveHealthSportDomain(HealthSportDomain healthSportDomain) {
        DongHaDao.getInstance().saveHealthSportDomain(healthSportDomain);
    }

    public static void saveHealthSleepDomain(HealthSleepDomain domains){
        DongHaDao.getInstance().saveHealthSleepDomain(domains);
    }

    public static void saveHealthHeartRateDomain(HealthHeartRateDomain heartRateDomain) {
        DongHaDao.getInstance().saveHealthHeartRateDomain(heartRateDomain);
    }

    public static void getHealthSportDomain(String userId, String start, String end, BaseCallback<List<HealthSportDomain>> baseCallback) {
        // Stops here when any of the three strings is empty; by then the callback has already
        // received the error.
        if (!isCheckParams(userId, start, end, baseCallback)) {
            return;
        }
        detailPresenterCard.getStepDetail(userId, start, end, baseCallback);
    }

    public static void getHealthHeartRateDomain(String userId, String start,String end, BaseCallback<List<HealthHeartRateDomain>> baseCallback) {
        if (!isCheckParams(userId, start, end, baseCallback)) {
            return;
        }
        heartRateDetailPresenterCard.getHeartRateDetail(userId, start, end, baseCallback);
    }

    public static void getHealthSleepDomain(String userId, String start,String end, BaseCallback<List<HealthSleepDomain>> baseCallback) {
        if (!isCheckParams(userId, start, end, baseCallback)) {
            return;
        }
        sleepDetailPresenterCard.getSleepDetail(userId, start, end, baseCallback);
    }

    public static void getStepDetail(String userId, String date, BaseCallback<StepDetailVO> baseCallback) {
        if (!isCheckParams(userId, date, baseCallback)) {
            return;
        }
        detailPresenterCard.getDHStepDetail(userId, date, baseCallback);
    }

    /**
     * No parameter check here, and the SDK takes the end date first, then the user id, then the
     * start date.
     */
    public static void getStepComplatePercent(String userId, String start,String end, AngleFitCallback<List<GoalCompleVo>> baseCallback) {
        AngleFitSdk.getInstance().getStepGoalPersent(end,userId,start,baseCallback);
    }

    public static void getSleepDetail(String userId, String date, BaseCallback<SleepDitailVO> baseCallback) {
        if (!isCheckParams(userId, date, baseCallback)) {
            return;
        }
        sleepDetailPresenterCard.getDhSleepDetail(userId, date, baseCallback);
    }

    public static void getHeartRateDetail(String userId, String date, BaseCallback<HeartRateDetailVO> baseCallback) {
        if (!isCheckParams(userId, date, baseCallback)) {
            return;
        }
        heartRateDetailPresenterCard.getDhHeartRateDetail(userId, date, baseCallback);
    }

    public static void getMainData(String userId, BaseCallback<DongHaMainDataVO> baseCallback) {
        mainPresenterCard.getMainData(userId, baseCallback);
    }

    /**
     * Treats null and zero-length strings alike as empty. On failure it sends error code -1 with a
     * no-data message, but only if a callback was given; with a null callback it just returns
     * false. Example: userId "u1" with date "" calls error once and returns false.
     */
    public static boolean isCheckParams(String userId, String date, BaseCallback baseCallback) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(userId)) {
            if (baseCallback != null) {
                baseCallback.error(new AGException(-1, "暂无数据"));
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Range form of the same check: userId, start and end must all be non-empty, otherwise the
     * same -1 error is sent.
     */
    public static boolean isCheckParams(String userId, String start,String end, BaseCallback baseCallback) {
        if (TextUtils.isEmpty(end) || TextUtils.isEmpty(userId)|| TextUtils.isEmpty(start)) {
            if (baseCallback != null) {
                baseCallback.error(new AGException(-1, "暂无数据"));
            }
            return false;
        } else {
            return true;
        }
    }
}
