/*
 * Backs the health reminder screen: getters read the device's cached settings through
 * getDeviceConfigPresenter(), and push methods send a single setting to the device, store it in
 * the DeviceConfigDomain only after the device acknowledges it, and then tell the view. Pressure
 * and meditation results go to showEmptyReminders or onReminderLoaded, goal results to
 * onReminderSaved or onReminderDeleted, and blood oxygen results both to the view and to a
 * Consumer from the caller. If the view has detached by the time a result arrives, the setting is
 * still saved but the view is not called.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.detail.view.HealthReminderView;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

public class HealthReminderPresenter extends CommonCardPresenter<HealthReminderView> {


    public int getHeartCheckInterval() {
        // The activity compares this interval with HeartCheckBean.OFF to decide between "not open"
        // and a minute count.
        return getDeviceConfigPresenter().getHeartCheck().getInterval();
    }

    public LongSit getLongSit() {
        return getDeviceConfigPresenter().getLongSit();
    }

    public DrinkWaterReminderBean getDrinkWaterReminder() {
        return getDeviceConfigPresenter().getDrinkWaterReminder();
    }

    public int getMeditationOnOff() {
        return getDeviceConfigPresenter().getConfigDomain().getMeditationOnOff();
    }

    public int getGoalAchieveRemind() {
        return getDeviceConfigPresenter().getConfigDomain().getGoalAchieveRemind();
    }

    public int getContinuedPressureMode() {
        return getDeviceConfigPresenter().getConfigDomain().getContinuedPressureMode();
    }

    public void pushContinuousPressure(boolean isOpen) {
        // A disconnected device returns here with no view callback, so a loading dialog would stay
        // up; the activity checks checkConnected itself before showing one.
        if (!checkConnected()) return;
        SwitchConfig switchConfig = new SwitchConfig();
        switchConfig.setON(isOpen);
        switchConfig.setType(SwitchConfig.SwitchType.CONTINUOUS_PRESSURE);
        // Pressure and goal pushes ask for a server sync as well; meditation does not set this
        // flag.
        switchConfig.setNeedSyncServer(true);
        ConfigPushWrapper.syncSettings(device, switchConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                LogUtil.debugCallerAndSave("压力连续测量同步给手表成功，开关状态isOpen是：" + isOpen, LogPath.healthDir);
                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                // Stored as 1 or 0, matching the activity's "== 1" checks; saved only after the
                // device acknowledges the push.
                domain.setContinuedPressureMode(isOpen ? 1 : 0);
                getDeviceConfigPresenter().saveConfigDomain(domain);

                if (isAttachView()) {
                    getView().showEmptyReminders();
                }
            }

            @Override
            public void onPushError(Object error) {
                if (isAttachView()) {
                    LogUtil.debugCallerAndSave("压力连续测量同步给手表失败", LogPath.healthDir);
                    getView().onReminderLoaded();
                }
            }
        });
    }

    /**
     * The activity sets its syncing flag around this call; both callbacks below lead to view
     * methods that clear it when the view is attached.
     */
    public void pushMeditation(boolean isOpen) {
        if (!checkConnected()) return;
        SwitchConfig refreshConfig = new SwitchConfig();
        refreshConfig.setON(isOpen);
        refreshConfig.setType(SwitchConfig.SwitchType.MEDITATION);

        ConfigPushWrapper.syncSettings(device, refreshConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                domain.setMeditationOnOff(isOpen ? 1 : 0);
                getDeviceConfigPresenter().saveConfigDomain(domain);

                if (isAttachView()) {
                    getView().showEmptyReminders();
                }
            }

            @Override
            public void onPushError(Object error) {
                if (isAttachView()) {
                    LogUtil.debugAndSave(error + "setMeditationOnOff", LogPath.healthDir);
                    getView().onReminderLoaded();
                }
            }
        });
    }

    public void pushGoalAchieveRemind(boolean isOpen) {
        if (!checkConnected()) return;
        SwitchConfig refreshConfig = new SwitchConfig();
        refreshConfig.setON(isOpen);
        refreshConfig.setType(SwitchConfig.SwitchType.GOAL_ACHIEVE_REMIND);
        refreshConfig.setNeedSyncServer(true);

        // Unlike pressure and meditation, goal results go to onReminderSaved and
        // onReminderDeleted, which only toast.
        ConfigPushWrapper.syncSettings(device, refreshConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                domain.setGoalAchieveRemind(isOpen ? 1 : 0);
                getDeviceConfigPresenter().saveConfigDomain(domain);

                if (isAttachView()) {
                    getView().onReminderSaved();
                    LogUtil.debugCallerAndSave("目标达成提醒同步给手表成功，开关状态isOpen是：" + isOpen, LogPath.healthDir);
                }
            }

            @Override
            public void onPushError(Object error) {
                if (isAttachView()) {
                    LogUtil.debugAndSave("setGoalAchieveRemind fail: " + error, LogPath.healthDir);
                    getView().onReminderDeleted();
                }
            }
        });
    }

    /**
     * No connection check here; the push is marked for server sync and sent through
     * pushBloodOxygenCheck.
     */
    public void pushBloodOxygen(BloodOxygenCheckBen bloodOxygenCheck, Consumer<Boolean> callback) {
        bloodOxygenCheck.setNeedSyncServer(true);
        getDeviceConfigPresenter().pushBloodOxygenCheck(bloodOxygenCheck, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                // On acknowledgement the whole settings object is stored as JSON in the blood
                // oxygen mode field, with the upload flag set to 0 and the update time refreshed.
                DeviceConfigDomain domain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                domain.setBloodOxygenMode(GsonUtil.toJson(bloodOxygenCheck));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(domain);

                if (isAttachView()) {
                    getView().showEmptyReminders();
                }
                // The callback may be null and runs whether or not the view is attached, so the
                // activity's switch update follows every result.
                if (callback != null) {
                    callback.accept(true);
                }
            }

            @Override
            public void onPushError(Object error) {
                if (isAttachView()) {
                    getView().onReminderLoaded();
                }
                if (callback != null) {
                    callback.accept(false);
                }
            }
        });
    }
}
