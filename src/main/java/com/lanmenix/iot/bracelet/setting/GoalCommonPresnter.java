/*
 * Base presenter for goal screens that keeps the goal in step between the server, the local
 * database and the band. Reading prefers the server copy and falls back to the database, while
 * saving goes to the server first, then the database, then the band. Subclasses receive outcomes
 * through three abstract hooks, which are called only while a view is attached.
 */
package com.lanmenix.iot.bracelet.setting;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.api.goal.GoalApiHelper;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.DateUtil;

public abstract class GoalCommonPresnter<V> extends CommonCardPresenter<V> {

    public void syncGoal() {
        String deviceMac = device.getMac();
        // A server goal is stamped with the device mac, user id and today's date and written to
        // the database before it is shown; a null result shows the stored goal instead.
        GoalApiHelper.Companion.getGoal2(deviceMac).subscribe(new BaseObserver<GoalDomain>() {
            @Override
            public void onSuccess(GoalDomain data) {
                if (data != null) {
                    data.setSourceMac(deviceMac);
                    data.setUserId(BusImpl.getInstance().getUserId());
                    data.setDate(DateUtil.getCurrentDate());
                    // 服务器返回，直接更新本地数据库，然后显示
                    GoalDataSourceHelper.replace(data).blockingFirst();
                }
                if (isAttachView()) {
                    showGoal(data == null ? GoalDataSourceHelper.getGoalBlocking(deviceMac) : data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // 显示本地数据
                if (isAttachView()) {
                    showGoal(GoalDataSourceHelper.getGoalBlocking(deviceMac));
                }
            }
        });
    }

    public void saveGoal(GoalDomain data) {
        // The goal is saved locally and pushed to the band only after the server accepts it, so a
        // server failure leaves both untouched and reports onGoalError.
        GoalApiHelper.Companion.setGoal2(data).subscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(String response) {
                data.setUserId(BusImpl.getInstance().getUserId());
                data.setSourceMac(device.getMac());
                //保存本地数据
                GoalDataSourceHelper.replace(data).blockingFirst();
                // 更新数据到手表
                uploadGoal(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (isAttachView()) {
                    onGoalError(new AGException(code, msg));
                }
            }
        });
    }

    /**
     * 上传目标
     */
    public void uploadGoal(GoalDomain data) {
        // Pushes the goal to the band only, without contacting the server.
        getDeviceConfigPresenter().setGoal(data, new BaseCallback() {
            @Override
            public void onSuccess2(Object object) {
                if (isAttachView()) {
                    onGoalUpdated();
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    onGoalError(e);
                }
            }
        });
    }

    /**
     * Receives the goal to display, taken either from the server or from the database.
     */
    protected abstract void showGoal(GoalDomain data);

    protected abstract void onGoalError(AGException exception);

    protected abstract void onGoalUpdated();
}
