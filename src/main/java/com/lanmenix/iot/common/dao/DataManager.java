/*
 * Static entry point for device records and health-data loads. Each metric has one presenter held
 * in a static field, so every caller shares that instance and any state it keeps. Device records
 * go through the DeviceDomainDataSourceHelper singleton. The load methods pass their arguments to
 * a presenter, which reports back through a BaseCallback. The deprecated by-date loaders first
 * pass through checkParamsValid.
 */
package com.lanmenix.iot.common.dao;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.api.step.StepDataApiHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.iot.common.vo.HeartRateDetailVO;
import com.lanmenix.iot.common.vo.MainDataVO;
import com.lanmenix.iot.common.vo.SleepDetailVO;
import com.lanmenix.iot.common.vo.StepDetailVO;

import io.reactivex.Observable;

import java.util.List;

public class DataManager {
    /**
     * The presenters are created once, when the class loads, and never replaced, so overlapping
     * loads of the same metric run on one presenter.
     */
    static StepDetailPresenterCard stepPresenter = new StepDetailPresenterCard();
    static HeartRateDetailPresenterCard heartRatePresenter = new HeartRateDetailPresenterCard();
    static SleepDetailPresenterCard sleepPresenter = new SleepDetailPresenterCard();
    static DongHaMainPresenterCard mainPresenter = new DongHaMainPresenterCard();
    static BloodOxygenDetailPresenterCard bloodOxygenPresenter = new BloodOxygenDetailPresenterCard();
    static StressIndexDetailPersentCard stressIndexPresenter = new StressIndexDetailPersentCard();
    static RelaxDetailPresentCard relaxPresenter = new RelaxDetailPresentCard();

    public static DeviceDomain getDevice(String macAddress) {
        // blockingFirst waits on the calling thread for the first emission, so a call from the
        // main thread blocks it until the query returns. When no record matches the MAC, the
        // method returns null rather than an empty Optional.
        Optional<DeviceDomain> optional = DeviceDomainDataSourceHelper.getInstance().queryOptionalByMac(macAddress).blockingFirst();
        if (optional.isPresent()) {
            return optional.get();
        }

        return null;
    }

    public static void loadMainData(String macAddress, BaseCallback<MainDataVO> callback) {
        mainPresenter.getMainData(macAddress, callback);
    }

    /**
     * This method does not subscribe; the caller must subscribe to get the answer.
     */
    public static Observable<Boolean> queryDeviceExists(DeviceDomain deviceDomain) {
        return DeviceDomainDataSourceHelper.getInstance().isDevicePresent(deviceDomain.getMacAddress());
    }

    public static void saveDevice(DeviceDomain deviceDomain, Consumer<Boolean> callback) {
        // The record is logged before the save starts, so the log line does not mean the save
        // succeeded.
        LogUtil.saveObjectToFile("DataManager saveDevice " + deviceDomain);
        DeviceDomainDataSourceHelper.getInstance().saveDevice(deviceDomain).subscribe(isSaved -> notifySaveResult(callback, isSaved));
    }

    /**
     * Passes the save flag and the caller's consumer to CallbackUtils.notifyResult.
     */
    private static void notifySaveResult(Consumer<Boolean> callback, Boolean isSaved) throws Exception {
        CallbackUtils.notifyResult(callback, isSaved);
    }

    public static void deleteDevice(DeviceDomain deviceDomain) {
        // Subscribes with no consumers, so the caller receives no result or completion signal.
        DeviceDomainDataSourceHelper.getInstance().saveDeviceAndNotify(deviceDomain).subscribe();
    }

    @Deprecated
    public static void loadStepDetailVo(String macAddress, String date, BaseCallback<StepDetailVO> callback, boolean isFromCache) {
        // When validation fails, the presenter is never called, and checkParamsValid has already
        // sent onError2 to any non-null callback.
        if (checkParamsValid(macAddress, date, callback)) {
            stepPresenter.getStepDetail(macAddress, date, callback, isFromCache);
        }
    }

    public static void loadStepDetail(String macAddress, int type, int year, int month, BaseCallback<StepDetailDomain> callback) {
        stepPresenter.getStepDetailByPeriod(macAddress, type, year, month, callback);
    }

    public static void loadBloodOxgen(String date, String macAddress, BaseCallback<BloodOxgenDomain> callback) {
        bloodOxygenPresenter.loadBloodOxgenData(date, macAddress, callback);
    }

    public static void loadBloodOxgenDetail(String macAddress, int type, int year, int month, BaseCallback<BloodOxgenDetailDomain> callback) {
        bloodOxygenPresenter.loadBloodOxgenDetail(macAddress, type, year, month, callback);
    }

    public static void loadStressIndexDetail(String macAddress, int type, int year, int month, BaseCallback<StressIndexDetailDomain> callback) {
        stressIndexPresenter.getStressIndexDetailByPeriod(macAddress, type, year, month, callback);
    }

    public static void loadStressIndex(String macAddress, String date, BaseCallback<StressIndexDomain> callback) {
        stressIndexPresenter.getStressIndexData(macAddress, date, callback);
    }

    public static void loadRelax(String macAddress, String date, BaseCallback<RelaxDomain> callback) {
        relaxPresenter.getRelaxData(macAddress, date, callback);
    }

    public static void loadGoalCompletion(String deviceMac, String startTs, String endTs, AngleFitCallback<List<GoalCompleVo>> angleCallback) {
        // The goals are fetched for deviceMac from startTs. Each outcome is passed on only when
        // angleCallback is non-null. Failures are wrapped in an AGException that carries the
        // returned code and description.
        StepDataApiHelper.Companion.getStepGoals(deviceMac, startTs).subscribe(new BaseObserver<List<GoalCompleVo>>() {
            @Override
            public void onSuccess(List<GoalCompleVo> goalCompleVos) {
                onGoalList(goalCompleVos);
            }

            public void onGoalList(List<GoalCompleVo> goalCompleVos) {
                if (angleCallback != null) {
                    angleCallback.success(goalCompleVos);
                }
            }

            @Override
            public void onFailed(int errcode, String errDesc) {
                if (angleCallback != null) {
                    angleCallback.error(new AGException(errcode, errDesc));
                }
            }
        });
    }

    @Deprecated
    public static void loadSleepDetailVo(String macAddress, String date, BaseCallback<SleepDetailVO> callback) {
        // Same guard as the step loader: invalid arguments end here after onError2.
        if (checkParamsValid(macAddress, date, callback)) {
            sleepPresenter.loadSleepDetailByDate(macAddress, date, callback);
        }
    }

    public static void loadSleepDetail(String macAddress, int type, int year, int month, BaseCallback<SleepDetailDomain> callback) {
        sleepPresenter.loadSleepDetailByType(macAddress, type, year, month, callback);
    }

    @Deprecated
    public static void loadHeartRateDetailVo(String macAddress, String date, BaseCallback<HeartRateDetailVO> callback) {
        // Same guard as the step loader: invalid arguments end here after onError2.
        if (checkParamsValid(macAddress, date, callback)) {
            heartRatePresenter.loadHeartRateDetail(macAddress, date, callback);
        }
    }

    public static void loadHeartRateDetail(String macAddress, int type, int year, int month, BaseCallback<HeartRateDetailDomain> callback) {
        heartRatePresenter.loadRange(macAddress, type, year, month, callback);
    }

    public static void loadDongHaMainData(String macAddress, BaseCallback<MainDataVO> callback) {
        // Calls getMainDataFromLocal, whereas loadMainData calls getMainData on the same
        // presenter.
        mainPresenter.getMainDataFromLocal(macAddress, callback);
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so a missing MAC or date sends onError2 with
     * code -1 and returns false. A null callback only skips the notification. The raw BaseCallback
     * type lets any callback type be passed.
     */
    public static boolean checkParamsValid(String macAddress, String date, BaseCallback callback) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(macAddress)) {
            if (callback != null) {
                AGException exception = new AGException(-1, "暂无数据");
                callback.onError2(exception);
            }
            return false;
        } else {
            return true;
        }
    }
}
