/*
 * Presenter behind a settings card for a bracelet's health reminders and related switches. Each
 * setter builds or takes a config object and sends it to the device, through
 * ConfigPushWrapper.syncSettings or the device config presenter. Only after the device
 * acknowledges does it write the result into the DeviceConfigDomain from the device config
 * presenter and save it. View calls are guarded by isAttachView because the callbacks arrive later
 * and the view may already be detached. Most successes call showSitReminder and most failures call
 * showTip; the getters just return values held by the device config presenter.
 */
package com.lanmenix.iot.bracelet.setting.healthreminder;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.syncsettings.SyncSettingsManager;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

/**
 * Implements the capability callback so that loadCapability can pass this presenter itself as the
 * listener.
 */
public class LongSitPresent extends CommonCardPresenter<ILongSitView> implements IHealthDeviceDelegate.IDeviceCapabilityCallback {

    public LongSit getLongSit() {
        return getDeviceConfigPresenter().getLongSit();
    }

    /**
     * Pulls the long-sit switch state from the device and stores it when it differs from the given one.
     */
    public void pushLongSit(final LongSit longSit) {
        // Only the data type is set: this request names what to fetch and carries no setting
        // values.
        PullDataConfig config = new PullDataConfig();
        config.setmType(PullDataConfig.DataType.LONG_SIT);
        ConfigPushWrapper.syncSettings(device, config, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                // The ack payload is used only when it is a Boolean; a payload of any other type
                // is ignored without saving.
                if (o instanceof Boolean) {
                    // Equal states return early, so nothing is saved and the view is not touched;
                    // e.g. a local onOff of true and an ack of true skips the save.
                    if (longSit.isOnOff() == (boolean) o) {
                        return;
                    }
                    // The caller's own longSit is changed here, so after a differing ack the
                    // caller's object holds the device value as well.
                    longSit.setOnOff((Boolean) o);
                    DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                    // The whole object is stored as JSON, so every field except onOff keeps the
                    // caller's values and only the switch comes from the device.
                    domain.setLongSit(getDeviceConfigPresenter().getGson().toJson(longSit));
                    // Each saveConfigDomain call in this class is preceded by this same pair:
                    // upload reset to 0 and the update time set to now.
                    domain.setUpload(0);
                    domain.setUpdateTime(DateUtil.getCurrentTime());
                    getDeviceConfigPresenter().saveConfigDomain(domain);
                    if (isAttachView()) {
                        getView().setVibrate((Boolean) o);
                    }
                }
            }

            // A failed pull is dropped: no tip is shown and nothing is saved.
            @Override
            public void onPushError(Object o) {

            }
        });

    }

    /**
     * Builds a fresh LongSit from the picker values instead of editing the cached one, so any
     * field not passed here keeps the LongSit defaults. Times come as separate hour and minute
     * ints, and the noon-rest boolean is stored as 1 or 0.
     */
    public void setLongSitConfig(final int startHour, final int startMinute,
                                 final int endHour, final int endMinute, final boolean onOff,
                                 final boolean[] weeks, final int interval, boolean syncNoonRest,
                                 int startHourNoon, int startMinuteNoon, int endHourNoon, int endMinuteNoon) {
        final LongSit longSit = new LongSit();
        longSit.setWeeks(weeks);
        longSit.setOnOff(onOff);
        longSit.setInterval(interval);
        longSit.setEndMinute(endMinute);
        longSit.setEndHour(endHour);
        longSit.setStartHour(startHour);
        longSit.setStartMinute(startMinute);
        longSit.setNoontimeRestOnOff(syncNoonRest ? 1 : 0);
        longSit.setNoontimeRestStartHour(startHourNoon);
        longSit.setNoontimeRestStartMinute(startMinuteNoon);
        longSit.setNoontimeRestEndHour(endHourNoon);
        longSit.setNoontimeRestEndMinute(endMinuteNoon);

        // Set before the push, so the object sent to the device and the JSON saved on ack both
        // carry needSyncServer true.
        longSit.setNeedSyncServer(true);

        ConfigPushWrapper.syncSettings(device, longSit, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                // Saves only on ack; the error branch writes nothing and shows a tip with a null
                // message.
                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                domain.setLongSit(GsonUtil.toJson(longSit));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                getDeviceConfigPresenter().saveConfigDomain(domain);
                if (isAttachView()) {
                    getView().showSitReminder();
                }
            }

            @Override
            public void onPushError(Object o) {
                if (isAttachView()) {
                    getView().showTip(null);
                }
            }
        });
    }


    public HeartCheckBean getHeartCheck() {
        return getDeviceConfigPresenter().getHeartCheck();
    }

    public void setHeartCheck(final HeartCheckBean heartCheck) {
        // Two stages with one object: setType 1 goes out through pushHeartCheckBean, and only after
        // that ack is it changed to 2 and sent again through syncSettings. The caller's bean is
        // mutated, so it ends at setType 2.
        heartCheck.setSetType(1);
        getDeviceConfigPresenter().pushHeartCheckBean(heartCheck, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                heartCheck.setSetType(2);
                // needSyncServer is set only for this second push, not for the setType 1 push that
                // came before it.
                heartCheck.setNeedSyncServer(true);
                ConfigPushWrapper.syncSettings(device, heartCheck, new IPushCallback() {
                    @Override
                    public void onPushAck(Object o) {
                        // The saved JSON is the bean at setType 2, written only after both pushes
                        // have been acknowledged.
                        DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                        domain.setHeartRateMode(GsonUtil.toJson(heartCheck));
                        domain.setUpload(0);
                        domain.setUpdateTime(DateUtil.getCurrentTime());
                        getDeviceConfigPresenter().saveConfigDomain(domain);
                    }

                    @Override
                    public void onPushError(Object o) {
                        if (isAttachView()) {
                            getView().showTip(null);
                        }
                    }
                });
                // The refresh is scheduled after the first ack, whatever becomes of the second
                // push, so showSitReminder can still run if that push later fails.
                if (isAttachView()) {
                    ThreadUtil.runOnMainThreadDelayed(() -> refreshView(), 3000);
                }
            }

            private void refreshView() {
                // Checked again because the view can detach during the 3000 ms delay.
                if (isAttachView()) {
                    getView().showSitReminder();
                }
            }

            @Override
            public void onPushError(Object o) {
                if (isAttachView()) {
                    getView().showTip(null);
                }
            }
        });
    }

    /**
     * Pushes through the device config presenter and sets no needSyncServer flag itself. The
     * consumer may be null; otherwise it gets true on ack and false on error, in each case after
     * the view call.
     */
    public void setBloodOxygenCheck(final BloodOxygenCheckBen bloodOxygenCheck, Consumer<Boolean> consumer) {
        getDeviceConfigPresenter().pushBloodOxygenCheck(bloodOxygenCheck, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {

                // The domain is read and saved through
                // DeviceConfigPresenterCard.getInstance(device), and the bean is stored as
                // bloodOxygenMode.
                DeviceConfigDomain domain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                domain.setBloodOxygenMode(GsonUtil.toJson(bloodOxygenCheck));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(domain);
                if (isAttachView()) {
                    getView().showSitReminder();
                }
                if (consumer != null) {
                    consumer.accept(true);
                }

            }

            @Override
            public void onPushError(Object o) {
                if (isAttachView()) {
                    getView().showTip(null);
                }
                if (consumer != null) {
                    consumer.accept(false);
                }
            }
        });
    }


    /**
     * Follows the same ack and error pattern as setBloodOxygenCheck, but marks the wear state
     * needSyncServer before pushing and stores it as bloodOxygenState.
     */
    public void setBloodOxygenWearState(final BloodOxygenCheckBen.BloodOxygenWearState wearState, Consumer<Boolean> consumer) {
        wearState.setNeedSyncServer(true);
        getDeviceConfigPresenter().pushBloodOxygenWearState(wearState, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {

                DeviceConfigDomain domain = DeviceConfigPresenterCard.getInstance(device).getConfigDomain();
                domain.setBloodOxygenState(GsonUtil.toJson(wearState));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                DeviceConfigPresenterCard.getInstance(device).saveConfigDomain(domain);
                if (isAttachView()) {
                    getView().showSitReminder();
                }
                if (consumer != null) {
                    consumer.accept(true);
                }

            }

            @Override
            public void onPushError(Object o) {
                if (isAttachView()) {
                    getView().showTip(null);
                }
                if (consumer != null) {
                    consumer.accept(false);
                }
            }
        });
    }

    /**
     * 设置心率时间
     *
     * @param heartCheck HeartCheckBean
     */
    public void resetHeartCheck(final HeartCheckBean heartCheck) {
        // setType -1 goes out in a single push, unlike the two stages of setHeartCheck; on ack the
        // bean is saved with that type and the caller's bean keeps it.
        heartCheck.setSetType(-1);
        heartCheck.setNeedSyncServer(true);
        getDeviceConfigPresenter().pushHeartCheckBean(heartCheck, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                domain.setHeartRateMode(GsonUtil.toJson(heartCheck));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                getDeviceConfigPresenter().saveConfigDomain(domain);
                if (isAttachView()) {

                    // The refresh waits 3000 ms, as in setHeartCheck, and checks again in
                    // refreshView whether the view is still attached.
                    ThreadUtil.runOnMainThreadDelayed(() -> refreshView(), 3000);
                }
            }

            private void refreshView() {
                if (isAttachView()) {
                    getView().showSitReminder();
                }
            }

            @Override
            public void onPushError(Object o) {
                if (isAttachView()) {
                    getView().showTip(null);
                }
            }
        });
    }

    /**
     * Sets the numeric language code on the given Units from the displayed language name, then
     * pushes the whole Units through setUnits. A null units returns before anything is pushed.
     */
    public void setLanguage(Units units, String type) {
        if (units == null) {
            return;
        }
        // The follow-system label comes from a string resource, not a constant, so it cannot be a
        // case label and is tested first; it maps to 0.
        if (type.equals(LibApp.getString2(R.string.setting_followSystem))) {
            units.language = 0;
        } else {
            // Labels are the names as displayed, so a name must match exactly, and the codes do
            // not follow list order, e.g. Português gives 23 and 한국어 gives 21.
            switch (type) {
                case "简体中文":
                    units.language = 1;
                    break;
                case "繁体中文":
                    units.language = 29;
                    break;
                case "English":
                    units.language = 2;
                    break;
                case "Français":
                    units.language = 3;
                    break;
                case "Deutsch":
                    units.language = 4;
                    break;
                case "lingua italiana":
                    units.language = 5;
                    break;
                case "Español":
                    units.language = 6;
                    break;
                case "日本語":
                    units.language = 7;
                    break;
                case "Polski":
                    units.language = 8;
                    break;
                case "Czech":
                    units.language = 9;
                    break;
                case "Rom\u00e2nia":
                    units.language = 10;
                    break;
                case "Lietuva":
                    units.language = 11;
                    break;
                case "Nederlands":
                    units.language = 12;
                    break;
                case "Slovenija":
                    units.language = 13;
                    break;
                case "Magyar":
                    units.language = 14;
                    break;
                case "русский":
                    units.language = 15;
                    break;
                case "Українська":
                    units.language = 16;
                    break;
                case "Slovenského jazyk":
                    units.language = 17;
                    break;
                case "Dansk":
                    units.language = 18;
                    break;
                case "Hrvatski":
                    units.language = 19;
                    break;
                case "Indonesia":
                    units.language = 20;
                    break;
                case "Português":
                    units.language = 23;
                    break;
                case "Tiếng việt":
                    units.language = 26;
                    break;
                case "ไทย":
                    units.language = 25;
                    break;
                case "한국어":
                    units.language = 21;
                    break;
                case "हिन्दी":
                    units.language = 22;
                    break;
                case "عربى":
                    units.language = 31;
                    break;
                case "Pilipino":
                    units.language = 28;
                    break;
                case "ဗမာ":
                    units.language = 27;
                    break;
                // An unmatched name leaves language as it was, yet the units are still pushed
                // below.
                default:
                    break;

            }
        }
        // Unlike the push callbacks, this error path carries an AGException, and its message is
        // shown as the tip.
        getDeviceConfigPresenter().setUnits(units, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (isAttachView()) {
                    getView().showSitReminder();
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    getView().showTip(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取抬手抬手参数
     */

    public UpHandGesture getUpHandGesture() {
        return getDeviceConfigPresenter().getUpHandGesture();
    }

    /**
     * 设置抬手抬手参数
     */
    public void setUpHandGesture(UpHandGesture gesture) {
        // No domain is saved in this method; the callback only reports the outcome to the view.
        getDeviceConfigPresenter().setUpHandGesture(gesture, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (isAttachView()) {
                    getView().showSitReminder();
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    getView().showTip(e.getMessage());
                }
            }
        });
    }

    /**
     * 是否打开“APP查找手机”
     */
    public boolean isFindPhoneOn() {
        return getDeviceConfigPresenter().isFindPhoneOn();
    }

    /**
     * 设置是否打开“APP查找手机”
     */
    public void setFindPhoneOn(final boolean on) {
        // After the ack the flag is saved as 1 or 0, and only after that save is it passed to
        // SyncSettingsManager for this device.
        getDeviceConfigPresenter().setFindPhoneOn(on, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                domain.setFindPhoneOnOff(on ? 1 : 0);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                getDeviceConfigPresenter().saveConfigDomain(domain);
                SyncSettingsManager.getInstance(device).syncFindPhone(on);
                if (isAttachView()) {
                    getView().showSitReminder();
                }
            }

            @Override
            public void onPushError(Object o) {
                if (isAttachView()) {
                    getView().showTip(null);
                }
            }
        });
    }

    /**
     * 是否打开“遥控拍照”
     */
    public boolean isRemoteShooting() {
        return getDeviceConfigPresenter().isRemoteShooting();
    }

    /**
     * 设置是否打开“遥控拍照”
     */
    public void setRemoteShooting(final boolean on) {
        // Sent through setCameraControl; on ack the flag is saved as remoteShooting, 1 or 0.
        getDeviceConfigPresenter().setCameraControl(on, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {

                DeviceConfigDomain domain = getDeviceConfigPresenter().getConfigDomain();
                domain.setRemoteShooting(on ? 1 : 0);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.getCurrentTime());
                getDeviceConfigPresenter().saveConfigDomain(domain);
                if (isAttachView()) {
                    getView().showSitReminder();
                }
            }

            @Override
            public void onPushError(Object o) {
                if (isAttachView()) {
                    getView().showTip(null);
                }
            }
        });
    }

    public void loadCapability(BleDevice device) {
        // The device parameter shadows the presenter's device field, so the device passed in is
        // the one queried; the result comes back to onDeviceCapabilityFetch on this presenter.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchCapability(device, false, this);
    }

    @Override
    public void onDeviceCapabilityFetch(DeviceCapability androidCapability) {
        // A null capability is ignored, leaving the view's enabled state unchanged; otherwise
        // enabling follows alarmNapSupport.
        if (androidCapability != null) {
            if (isAttachView()) {
                getView().setEnabled(androidCapability.alarmNapSupport);
            }
        }
    }
}
