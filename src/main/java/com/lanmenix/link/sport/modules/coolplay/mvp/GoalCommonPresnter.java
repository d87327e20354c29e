/*
 * Holds the goal limits and defaults and the calls that load and save a user's activity goal.
 * Loading asks the cloud for the bound device's goal, stores a non-null result in the local
 * StepDao, and hands either that result or the local copy to getGoalInfo. Saving uploads the goal
 * first; only after the upload succeeds is it stored locally and sent to the device. View
 * callbacks run only while a view is attached.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.http.ResultCallback;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;

public abstract class GoalCommonPresnter<V> extends CommonCardPresenter<V> {

    public static final int DEFAULT_STEP = 8000;
    public static final int DEFAULT_CAL = 1000;
    public static final int DEFAULT_DISTANCE_KM = 5;
    public static final int DEFAULT_DISTANCE_MI = 3;
    public static final double DEFAULT_SLEEP = 8;
    public static final int STEP_SCALE = 500;
    public static final int CAL_SCALE = 100;
    public static final int DISTANCE_SCALE = 1;
    public static final double SLEEP_SCALE = 0.5;

    // sleep goal value range  4-12 小时
    public static final int SLEEP_MIN = 4;
    public static final int SLEEP_MAX = 12;

    // calarie goal value range  100-5000
    public static final int CAL_MIN = 100;
    public static final int CAL_MAX = 5000;

    //步行/跑步目标 3000 30000
    public static final int STEP_MIN = 3000;
    public static final int STEP_MAX = 30000;

    //步行/跑步距离目标 3 30  2 18
    public static final int DISTANCE_KM_MIN = 3;
    public static final int DISTANCE_KM_MAX = 30;
    public static final int DISTANCE_MI_MIN = 2;
    public static final int DISTANCE_MI_MAX = 18;

    public static final int WEIGHT_SCALE = 1;
    public static final int DEFAULT_WEIGHT_KG = 65;
    public static final int WEIGHT_KG_MIN = 20;
    public static final int WEIGHT_KG_MAX = 200;

    /**
     * The pound values follow from the kg values at about 2.2046 lb/kg: 65 kg ≈ 143 lb, 20 kg ≈ 44
     * lb, 200 kg ≈ 441 lb.
     */
    public static final int DEFAULT_WEIGHT_LB = 143;
    public static final int WEIGHT_LB_MIN = 44;
    public static final int WEIGHT_LB_MAX = 441;

    /**
     * 云端获取运动目标
     */
    public void getGoalData() {

        // The bound device's mac is the key both for the cloud request and for the local goal
        // lookup.
        final String deviceId = BandUtil.getCurrentBindDeviceMac();
        AngleFitSdk.getInstance().getGoal(deviceId,
            new ResultCallback<GoalDomain>() {
                @Override
                public void success(GoalDomain data) {
                    // A server goal is stamped with the mac, the user id and today's date before
                    // saving, so the local fallback can find it later.
                    if (data != null) {
                        data.setSourceMac(deviceId);
                        data.setUserId(BusImpl.getInstance().getUserId());
                        data.setDate(DateUtil.getCurrentFormtDate());
                        StepDao.getInstance().saveGoal(data);
                    }
                    if (isAttachView()) {
                        // A null reply falls back to the goal stored locally for this mac.
                        getGoalInfo(data == null?StepDao.getInstance().getGoal(deviceId): data);
                    }
                }

                @Override
                public void error(AGException e) {
                    if (isAttachView()) {
                        // When the request fails, the view still gets the locally stored goal.
                        getGoalInfo(StepDao.getInstance().getGoal(deviceId));
                    }
                }
            });

    }

    protected abstract void getGoalInfo(GoalDomain goalDomain);

    /**
     * 云端设置储存目标
     * @param goalDomain domain
     */
    public void setSaveGoal(final GoalDomain goalDomain) {
        // The local save and the device push happen only after a successful upload; if the upload
        // fails, nothing is stored.
        AngleFitSdk.getInstance().uploadGoal(goalDomain, new ResultCallback<String>() {
            @Override
            public void success(String data) {
                goalDomain.setUserId(BusImpl.getInstance().getUserId());
                goalDomain.setSourceMac(BandUtil.getCurrentBindDeviceMac());
                StepDao.getInstance().saveGoal(goalDomain);
                sendGoalToBind(goalDomain);
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    setSaveGoalFailed(e);
                }
            }
        });
    }

    /**
     * 设置手环目标
     *
     */
    public void sendGoalToBind(final GoalDomain goalDomain) {
        // With no bound device the save counts as a success, since the cloud and local copies are
        // already written.
        if (!ProtocolUtils.getIsBind()) {
            if (isAttachView()) {
                setSaveGoalSuccess();
            }
            return;
        }

        // The device result decides whether the view hears success or failure.
        getDeviceConfigPresenterCard().setSendGoal(goalDomain, new BaseCallback() {
            @Override
            public void success(Object o) {
                if (isAttachView()) {
                    setSaveGoalSuccess();
                }
            }

            @Override
            public void error(AGException e) {
                if (isAttachView()) {
                    setSaveGoalFailed(e);
                }
            }
        });
    }

    protected abstract void setSaveGoalSuccess();

    protected abstract void setSaveGoalFailed(AGException e);

}
