/*
 * Base presenter for sport screens that keeps a device's sport setting in sync with local storage
 * and sends sport control commands to the device. loadSportSetting reads the stored config row by
 * the device MAC, parses its sport-setting JSON, and caches both the row and the parsed bean in
 * fields. setTarget and updateSportType first trigger that load when no row is cached yet, then
 * call themselves again. State shared across the workout, such as the sport type and the
 * app-started flag, lives in the SportDetailPresenterCard singleton. setDevice must come before
 * loadSportSetting, which reads the device MAC.
 */
package com.lanmenix.link.location.sport.presenter;

import android.os.RemoteException;

import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ParcelableConfig;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;
import com.lanmenix.iot.common.model.sport.SportSettingBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.mvp.IBaseView;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.sport.DeviceSportControlCmd;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.uber.autodispose.ObservableSubscribeProxy;

public class BaseSportPresenter<V extends IBaseView> extends BasePresenter<V> {
    private UserInfoDomain userInfoDomain;
    /**
     * The cached config row and its parsed setting are filled together by cacheSportSetting, and
     * setTarget and updateSportType treat a null row as not yet loaded.
     */
    private DeviceConfigDomain deviceConfigDomain;
    private SportSettingBean sportSetting;

    /**
     * May stay null after setDevice when no proxy exists yet; sendSportCommand then looks it up or
     * creates it.
     */
    protected BaseDeviceManagerProxy deviceManagerProxy;

    protected Device device;

    public void setDevice(final Device device) {
        this.device = device;
        if (device != null) {
            // Only an existing proxy is looked up here, and creation is left to sendSportCommand.
            this.deviceManagerProxy = BaseDeviceManagerProxy.getIfCreated(device.getDeviceType());
        }
    }

    public void setTarget(int targetType, int value) {
        if (deviceConfigDomain == null) {
            // Load the device config first, then apply the target
            loadSportSetting().subscribe(sportSettingBean -> setTarget(targetType, value));
            return;
        }
        // The target goes both to the in-memory detail entity shown on screen and to the setting
        // that is serialized back into the config row.
        SportDetailEntity detailEntity = getSportDetailCard().getDetailEntity();
        detailEntity.setTargetType(targetType);
        detailEntity.setTargetValue(value);
        sportSetting.setTargetType(targetType);
        sportSetting.setTargetValue(value);
        deviceConfigDomain.setSportSetting(GsonUtil.toJson(sportSetting));
        // The upload flag is reset to 0 and the current time is stamped before saving, and the
        // save is subscribed without result or error handlers.
        deviceConfigDomain.setUpload(0);
        deviceConfigDomain.setUpdateTime(DateUtil.getCurrentDateTime());
        DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain).subscribe();
    }

    public void setSportType(SportType sportType) {
        // startRecording later reads this extra to set the record's type, and the numeric value is
        // then persisted.
        getSportDetailCard().putExtra("SPORT_TYPE", sportType);
        updateSportType(sportType.getType());
    }

    /**
     * 更新运动类型
     *
     * @param typeValue 运动类型值
     */
    public void updateSportType(int typeValue) {
        if (deviceConfigDomain == null) {
            // Load the device config first, then apply the sport type
            loadSportSetting().subscribe(sportSettingBean -> updateSportType(typeValue));
            return;
        }
        // Unlike setTarget, only the persisted setting changes here, and the detail entity is left
        // as is.
        sportSetting.setSportType(typeValue);
        deviceConfigDomain.setSportSetting(GsonUtil.toJson(sportSetting));
        deviceConfigDomain.setUpload(0);
        deviceConfigDomain.setUpdateTime(DateUtil.getCurrentDateTime());
        DeviceConfigDataSourceHelper.insertOrReplace(deviceConfigDomain).subscribe();
    }

    public SportSettingBean getSportSetting() {
        return sportSetting;
    }

    public UserInfoDomain getUserInfo() {
        return userInfoDomain;
    }

    public ObservableSubscribeProxy<UserInfoDomain> loadUserInfo() {
        // Each emitted user is cached through cacheUserInfo, and disposal is tied to the view's
        // lifecycle, so a view must be attached when this is called.
        return UserInfoDataSourceHelper.observeCurrentUser().map(entity -> cacheUserInfo(entity))
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()));
    }

    private UserInfoDomain cacheUserInfo(UserInfoDomain entity) throws Exception {
        userInfoDomain = entity;
        return userInfoDomain;
    }

    public ObservableSubscribeProxy<SportSettingBean> loadSportSetting() {
        // Reads the config row for the device MAC and emits its parsed setting, which is disposed
        // with the view lifecycle like loadUserInfo.
        return DeviceConfigDataSourceHelper.getByDeviceId(device.getMac())
                .map(entity -> cacheSportSetting(entity))
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()));
    }

    private SportSettingBean cacheSportSetting(DeviceConfigDomain deviceConfig) throws Exception {
        // The row is cached before parsing, so it is set even if parsing fails. If the JSON parses
        // to null a default is used, and if parsing throws, the error is logged and the previously
        // cached setting is kept, or the default when none exists.
        deviceConfigDomain = deviceConfig;
        try {
            sportSetting =
                    GsonUtil.fromJson(deviceConfigDomain.getSportSetting(), SportSettingBean.class);
            if (sportSetting == null) {
                sportSetting = createDefaultSportSetting();
            }
            return sportSetting;
        } catch (Exception e) {
            LogUtil.errorWithThrowable("BaseSportPresenter", "sport setting", e);
        } finally {
            if (sportSetting == null) {
                sportSetting = createDefaultSportSetting();
            }
        }
        return sportSetting;
    }

    public void pauseSport() {
        // This only removes the SPORT_PAUSE extra; the card's paused flag is not changed and no
        // device command is sent.
        getSportDetailCard().removeExtra("SPORT_PAUSE");
    }

    public SportDetailPresenterCard getSportDetailCard() {
        return SportDetailPresenterCard.getInstance();
    }

    public void sendSportInfo(SportInfoForDevice sportInfoForDevice) {
        // Sport info goes out as command type 2, while startSport sends type 1 with no payload.
        sendSportCommand(2, sportInfoForDevice);
    }

    public void startSport() {
        sendSportCommand(1, null);
    }

    public void sendSportCommand(int cmdType, Object data) {
        // Returns without sending when no device is set. Otherwise it reuses an existing proxy,
        // creates one with the application context only if none exists, and defers the send until
        // the device is connected.
        if (device == null) {
            LogUtil.d("mDevice == null", LogPath.SPORT);
            return;
        }
        if (deviceManagerProxy == null) {
            deviceManagerProxy = BaseDeviceManagerProxy.getIfCreated(device.getDeviceType());
            if (deviceManagerProxy == null) {
                deviceManagerProxy =
                        BaseDeviceManagerProxy.getOrCreate(
                                LibApp.getContext(), device.getDeviceType());
            }
        }
        deviceManagerProxy.runWhenConnected(() -> sendCommandToDevice(cmdType, data));
    }

    private void sendCommandToDevice(int cmdType, Object data) {
        // The device and a DeviceSportControlCmd are wrapped in parcelable forms for the remote
        // delegate call, and a RemoteException is only printed, so callers get no failure signal.
        try {
            deviceManagerProxy
                    .getDelegate()
                    .sendDeviceControlCmd(new ParcelableDevice(device), new ParcelableConfig(new DeviceSportControlCmd(cmdType, data)));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setAppStarted(boolean isAppStart) {
        getSportDetailCard().putExtra("IS_APP_START", isAppStart);
    }

    public boolean isAppStarted() {
        Boolean start = (Boolean) getSportDetailCard().getExtra("IS_APP_START");
        // A missing flag counts as not started.
        return start == null ? false : start;
    }

    public static SportSettingBean createDefaultSportSetting() {
        // The default is running with target type 0, and other fields keep SportSettingBean's own
        // defaults.
        SportSettingBean sportSetting = new SportSettingBean();
        sportSetting.setSportType(SportType.RUN.getType());
        sportSetting.setTargetType(0);
        return sportSetting;
    }

    public boolean isDeviceConnected(final Device device) {
        // The result is false when there is no proxy or delegate or when the remote call throws,
        // and it checks the device passed in, not the device field.
        boolean isConnected = false;
        try {
            isConnected = deviceManagerProxy != null
                    && deviceManagerProxy.getDelegate() != null
                    && deviceManagerProxy.getDelegate().isDeviceConnected(new ParcelableDevice(device));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
