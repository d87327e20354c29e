/*
 * Presenter for the drink-water reminder screen. It passes capability results to the view, reads
 * the cached reminder from the device config presenter, and pulls or pushes reminder settings
 * through ConfigPushWrapper. Both sync paths store the reminder as JSON in the DeviceConfigDomain
 * with upload set to 0 and the current time. They notify the view only while it is still attached.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.IDiaPlatView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.utils.DateUtil;

public class CoolDrinkPresent extends CommonCardPresenter<IDiaPlatView> implements IHealthDeviceDelegate.IDeviceCapabilityCallback {
    public void fetchCapability(final BleDevice device) {
        // Passes itself as the callback, so the result comes back in onDeviceCapabilityFetch.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchCapability(device, false, this);
    }

    @Override
    public void onDeviceCapabilityFetch(DeviceCapability capability) {
        // A null capability is ignored, and the nap setting keeps its current visibility.
        if (capability != null) {
            if (isAttachView()) {
                getView().setNapSettingVisible(capability.alarmNapSupport);
            }
        }
    }

    public DrinkWaterReminderBean getDrinkReminder() {
        return getDeviceConfigPresenter().getDrinkWaterReminder();
    }

    /**
     * Asks the device for its current drink-water switch. Only a Boolean ack that differs from
     * bean's onOff is applied. For example, with the bean off and an ack of true, the bean is
     * turned on, saved, and the view is selected. An equal value or a non-Boolean ack changes
     * nothing.
     */
    public void syncOnOffSetting(final DrinkWaterReminderBean bean) {
        PullDataConfig pullDataConfig = new PullDataConfig();
        pullDataConfig.setmType(PullDataConfig.DataType.DRINK_WATER);
        ConfigPushWrapper.syncSettings(device, pullDataConfig, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                if (o instanceof Boolean) {
                    if (bean.isOnOff() == (boolean) o) {
                        return;
                    }
                    boolean onOff = (boolean) o;
                    bean.setOnOff(onOff);
                    DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                    domain.setDrinkWaterReminder(getDeviceConfigPresenter().getGson().toJson(bean));
                    domain.setUpload(0);
                    domain.setUpdateTime(DateUtil.getCurrentDateTime());
                    getDeviceConfigPresenter().saveConfigDomain(domain);
                    if (isAttachView()) {
                        getView().setSelected(onOff);
                    }
                }
            }

            @Override
            public void onPushError(Object errorCode) {
                // Failures are only logged; the bean, the stored config and the view stay as they
                // were.
                LogUtil.debug("pushSyncSetting fail:" + errorCode, LogPath.syncDir);
            }
        });
    }

    /**
     * Pushes the full reminder, flagged with needSyncServer set to true. The local copy is saved
     * only after the device acks, and showProgress then reports success. On error nothing is saved
     * and hideProgress reports failure.
     */
    public void syncDrinkReminder(final DrinkWaterReminderBean bean) {
        bean.setNeedSyncServer(true);
        ConfigPushWrapper.syncSettings(device, bean, new IPushCallback() {
            @Override
            public void onPushAck(Object data) {
                // Serialised after the ack, so the stored JSON carries the needSyncServer flag set
                // above.
                String content = getDeviceConfigPresenter().getGson().toJson(bean);
                LogUtil.debug("syncDrinkDataConfig push success begin save local:" + content, LogPath.syncDir);
                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                domain.setDrinkWaterReminder(content);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentDateTime());
                getDeviceConfigPresenter().saveConfigDomain(domain);
                if (isAttachView()) {
                    getView().showProgress();
                }
            }

            @Override
            public void onPushError(Object error) {
                LogUtil.debug("push drinkWaterReminderBean onFail:" + error, LogPath.syncDir);
                if (isAttachView()) {
                    getView().hideProgress();
                }
            }
        });
    }
}
