/*
 * Backs a device settings screen: the long-sit reminder, heart-rate mode and warning, band
 * language, raise-hand gesture, find-phone and remote shooting, plus a device capability fetch.
 * Getters read the current value straight from the contract, with no device round trip. Save
 * methods send the change through ConfigUploader or the contract. Several of them then write the
 * result into the shared DeviceConfigDomain from getContract() and persist it with
 * insertOrReplace. Every view call is wrapped in isAttachView(), because callbacks can arrive
 * after the screen has detached.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.detail.view.LongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

/**
 * Also acts as the capability callback that connectDevice passes to the device manager.
 */
public class LongSitPresent extends CommonCardPresenter<LongSitView> implements DeviceConfigContract.CapabilityCallback {


    public LongSit getLongSit() {
        return getContract().getLongsit();
    }

    /**
     * Sends a LONG_SIT pull-data request rather than the longSit object itself. The device's reply
     * then decides whether the local copy changes.
     */
    public void saveLongSit(final LongSit longSit) {
        PullDataConfig config = new PullDataConfig();
        config.setDataType(PullDataConfig.DataType.LONG_SIT);
        ConfigUploader.upload(config, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object object) {
                // Only a Boolean reply that differs from the current switch state goes on. For
                // example, with longSit on, a reply of true returns at once, while a reply of
                // false turns it off and persists it.
                if (!(object instanceof Boolean) || (longSit.isOnOff() == ((Boolean) object))) {
                    return;
                }
                longSit.setOnOff((Boolean) object);
                // The whole longSit object is stored as JSON in the shared config row. The upload
                // field is set to 0 and a fresh update time is stamped before insertOrReplace
                // writes the row.
                DeviceConfigDomain domain = getContract().getDeviceConfigDoman();
                domain.setLongSit(getContract().getGson().toJson(longSit));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.now());
                getContract().insertOrReplace(domain);
                // Calls updateOnOff instead of onSaveSuccess, so the view only flips its switch.
                if(isAttachView()) getView().updateOnOff((Boolean) object);
            }

            @Override
            public void onError(Object object) {

            }
        });
    }



    /**
     * Builds a new LongSit from the arguments and uploads it. Nothing is stored locally until the
     * upload succeeds. The boolean noon-rest flag is kept as the int 1 or 0.
     */
    public void saveLongSitSchedule(int startHour, int startMin, int endHour, int endMin, boolean onOff, boolean[] weeks, int interval, boolean noontimeRestOnOff,
                                    int noonTimeStartHour, int noontimeStartMinute, int noontimeEndHour, int noontimeEndMinute) {
        final LongSit longSit = new LongSit();
        longSit.setWeeks(weeks);
        longSit.setOnOff(onOff);
        longSit.setInterval(interval);
        longSit.setEndMinute(endMin);
        longSit.setEndHour(endHour);
        longSit.setStartHour(startHour);
        longSit.setStartMinute(startMin);

        longSit.setNoontimeRestOnOff(noontimeRestOnOff ? 1 : 0);
        longSit.setNoontimeRestStartHour(noonTimeStartHour);
        longSit.setNoontimeRestStartMinute(noontimeStartMinute);
        longSit.setNoontimeRestEndHour(noontimeEndHour);
        longSit.setNoontimeRestEndMinute(noontimeEndMinute);


        // On success, does the same JSON, upload-field and timestamp write as saveLongSit, then
        // reports success. On error, the view gets a null message and must supply its own text.
        ConfigUploader.upload(longSit, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object object) {
                DeviceConfigDomain domain = getContract().getDeviceConfigDoman();
                domain.setLongSit(getContract().getGson().toJson(longSit));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.now());
                getContract().insertOrReplace(domain);
                if(isAttachView()) getView().onSaveSuccess();
            }

            @Override
            public void onError(Object object) {
                if(isAttachView()) getView().onSaveError(null);
            }
        });
    }

    public HeartCheckBean getHeartCheckBean() {
        return getContract().getHeartRateMode();
    }

    /**
     * Works in two steps and mutates the caller's heartRate in place. It sets type 1 and calls the
     * contract. Only if that succeeds does it set type 2 and upload. The config row is written
     * only when that upload succeeds.
     */
    public void saveHeartRateMode(final HeartCheckBean heartRate) {
        heartRate.setSetType(1);
        getContract().setHeartRateMode(heartRate, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object object) {
                heartRate.setSetType(2);
                ConfigUploader.upload(heartRate, new DeviceConfigContract.ConfigCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        DeviceConfigDomain domain = getContract().getDeviceConfigDoman();
                        // Serialises with GsonUtil here, not with the contract's Gson instance.
                        domain.setHeartRateMode(GsonUtil.toJson(heartRate));
                        domain.setUpload(0);
                        domain.setUpdateTime(DateUtil.now());
                        getContract().insertOrReplace(domain);
                    }

                    @Override
                    public void onError(Object object) {
                        if(isAttachView()) getView().onSaveError(null);
                    }
                });
                // Runs right after the upload starts, before its result is known. So an upload
                // failure can still produce onSaveError after this success.
                if(isAttachView()) getView().onSaveSuccess();
            }

            @Override
            public void onError(Object object) {
                if(isAttachView()) getView().onSaveError(null);
            }
        });
    }

    /**
     * Uses set type -1 and a single contract call. The result goes into the same heartRateMode
     * column as saveHeartRateMode, so whichever of the two saves last is what stays stored.
     */
    public void saveHeartRateWarn(final HeartCheckBean heartRate) {
        heartRate.setSetType(-1);
        getContract().setHeartRateWarn(heartRate, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object object) {
                DeviceConfigDomain domain = getContract().getDeviceConfigDoman();
                domain.setHeartRateMode(GsonUtil.toJson(heartRate));
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.now());
                getContract().insertOrReplace(domain);
                if(isAttachView()) getView().onSaveSuccess();
            }

            @Override
            public void onError(Object object) {
                if(isAttachView()) getView().onSaveError(null);
            }
        });
    }

    /**
     * Turns the chosen display name into a numeric language code on unit, then saves it with
     * setUnit. A null unit returns with no callback. text must be non-null, because equals is
     * called on it.
     */
    public void updateLanguage(Units unit, String text) {
        if(unit == null) return;
        // Checked first, against the localised "follow system" string, so it matches whatever the
        // UI language is; it maps to code 0.
        if(text.equals(AppContext.getString(R.string.setting_followSystem))){
            unit.language = 0;
        } else {
            // A name not listed here leaves unit.language as it was, and setUnit still runs with
            // that old value. The codes are not contiguous; for example, 24 and 30 are never
            // assigned.
            switch (text) {
                case "English":
                    unit.language = 2;
                    break;
                case "简体中文":
                    unit.language = 1;
                    break;
                case "繁体中文":
                    unit.language = 29;
                    break;
                case "Español":
                    unit.language = 6;
                    break;
                case "Français":
                    unit.language = 3;
                    break;
                case "Deutsch":
                    unit.language = 4;
                    break;
                case "lingua italiana":
                    unit.language = 5;
                    break;
                case "日本語":
                    unit.language = 7;
                    break;
                case "Polski":
                    unit.language = 8;
                    break;
                case "Czech":
                    unit.language = 9;
                    break;
                case "România":
                    unit.language = 10;
                    break;
                case "Lietuva":
                    unit.language = 11;
                    break;
                case "Nederlands":
                    unit.language = 12;
                    break;
                case "Slovenija":
                    unit.language = 13;
                    break;
                case "Magyar":
                    unit.language = 14;
                    break;
                case "русский":
                    unit.language = 15;
                    break;
                case "Українська":
                    unit.language = 16;
                    break;
                case "Slovenského jazyk":
                    unit.language = 17;
                    break;
                case "Dansk":
                    unit.language = 18;
                    break;
                case "Hrvatski":
                    unit.language = 19;
                    break;
                case "Indonesia":
                    unit.language = 20;
                    break;
                case "한국어":
                    unit.language = 21;
                    break;
                case "हिन्दी":
                    unit.language = 22;
                    break;
                case "Português":
                    unit.language = 23;
                    break;
                case "ไทย":
                    unit.language = 25;
                    break;
                case "Tiếng việt":
                    unit.language = 26;
                    break;
                case "ဗမာ":
                    unit.language = 27;
                    break;
                case "Pilipino":
                    unit.language = 28;
                    break;
                case "عربى":
                    unit.language = 31;
                    break;
            }
        }

        // Failures from DataCallback pass the exception message to the view, whereas the
        // ConfigCallback paths pass null.
        getContract().setUnit(unit, new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if(isAttachView()) getView().onSaveSuccess();
            }

            @Override
            public void onFailure(AGException e) {
                if(isAttachView()) getView().onSaveError(e.getMessage());
            }
        });
    }

    public UpHandGesture getUpHandGesture() {
        return getContract().getUpHand();
    }

    /**
     * Only notifies the view. No config-row write happens here.
     */
    public void saveUpHandGesture(UpHandGesture upHand) {
        getContract().setUpHand(upHand, new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                if(isAttachView()) getView().onSaveSuccess();
            }

            @Override
            public void onFailure(AGException e) {
                if(isAttachView()) getView().onSaveError(e.getMessage());
            }
        });
    }

    public boolean isFindPhoneOff() {
        return getContract().getFindPhoneOff();
    }

    /**
     * After the device accepts the change, stores 1 when on is true and 0 otherwise in
     * findPhoneOnOff, with the same upload-field and timestamp handling as the other saves.
     */
    public void setFindPhoneOff(final boolean on) {
        getContract().setFindPhone(on, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object object) {
                DeviceConfigDomain domain = getContract().getDeviceConfigDoman();
                domain.setFindPhoneOnOff(on ? 1 : 0);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.now());
                getContract().insertOrReplace(domain);
                if(isAttachView()) getView().onSaveSuccess();
            }

            @Override
            public void onError(Object object) {
                if(isAttachView()) getView().onSaveError(null);
            }
        });
    }

    public boolean isRemoteShootingOff() {
        return getContract().getRemoteShootingOff();
    }

    /**
     * Same flow as setFindPhoneOff, written to the remoteShooting column.
     */
    public void updateRemoteShooting(final boolean on) {
        getContract().setRemoteShootingOff(on, new DeviceConfigContract.ConfigCallback() {
            @Override
            public void onSuccess(Object object) {
                DeviceConfigDomain domain = getContract().getDeviceConfigDoman();
                domain.setRemoteShooting(on ? 1 : 0);
                domain.setUpload(0);
                domain.setUpdateTime(DateUtil.now());
                getContract().insertOrReplace(domain);
                if(isAttachView()) getView().onSaveSuccess();
            }

            @Override
            public void onError(Object object) {
                if(isAttachView()) getView().onSaveError(null);
            }
        });
    }

    /**
     * The result arrives later in onDeviceCapabilityFetch on this presenter.
     */
    public void connectDevice(BleDevice bleDevice) {
        BraceLetDeviceManager.getInstance().fetchDeviceInfo(bleDevice, this);
    }

    @Override
    public void onDeviceCapabilityFetch(DeviceCapability capability) {
        // A null capability is ignored, and a detached view is never touched.
        if (capability != null) {
            if (!isAttachView()) return;
            getView().showAlarmNapSupport(capability.alarmNapSupport);
        }
    }

}
