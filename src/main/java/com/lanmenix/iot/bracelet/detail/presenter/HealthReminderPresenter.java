/*
 * Reads stored health reminder settings from the device config manager: the heart rate interval,
 * long-sit, drink-water, meditation and goal-achieve values. It also changes the meditation switch
 * on the device. The reads return stored values directly. The single write goes through
 * ConfigUploader and updates the stored config only on success.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.view.HealthReminderView;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;

public class HealthReminderPresenter extends CommonCardPresenter<HealthReminderView> {

    public int getHeartRateInterval() {
        return getDeviceConfigManager().getHeartRateMode().getInterval();
    }

    public boolean isLongSitOn() {
        return getDeviceConfigManager().getLongsit().isOnOff();
    }

    public DrinkWaterReminderBean getDrinkWaterReminder4() {
        return getDeviceConfigManager()
                .getDrinkWaterReminder();
    }

    /**
     * Query meditation switch status.
     */
    public int getMeditationOnOff2() {
        // setMeditationOnOff writes 1 for on and 0 for off.
        return getDeviceConfigManager().getDeviceConfigDoman().getMeditationOnOff();
    }

    /**
     * meditation switch .
     *
     * @param isOpen meditation update enable.
     */
    public void setMeditationOnOff(final boolean isOpen) {
        final SwitchConfig config = new SwitchConfig();
        config.setEnabled(isOpen);
        config.setSwitchType(SwitchConfig.SwitchType.MEDITATION);
        ConfigUploader.upload(config, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object o) {
                // The stored config is changed and persisted only after the upload succeeds, so a
                // failed upload leaves the local flag at its old value.
                DeviceConfigDomain domain = getDeviceConfigManager().getDeviceConfigDoman();
                domain.setMeditationOnOff(isOpen ? 1 : 0);
                getDeviceConfigManager().insertOrReplace(domain);
                if (isAttachView()) {
                    getView().onSettingSuccess();
                }
            }

            @Override
            public void onError(Object o) {
                // Failures are logged only while a view is attached; otherwise the error is
                // dropped.
                if (isAttachView()) {
                    Logger.writeLog(o + "setMeditationOnOff", LogTag.DEVICE_SETTING);
                    getView().onSettingFailed();
                }
            }
        });
    }

    /**
     * Whether to achieve goal reminder
     */
    public int getGoalAchieveRemind2() {
        return getDeviceConfigManager().getDeviceConfigDoman().getGoalAchieveRemind();
    }
}
