/*
 * Presenter behind the band's device management screen. It reads and writes switches such as
 * calls, music, display mode and alerts through the config helper. It sends restart, music-control
 * and alarm requests through BraceLetDeviceManager, and it runs unbinding. Most actions use the
 * device field, which is set from DeviceContract at construction and can be replaced with
 * setDevice; restartDevice and requestUnbind read DeviceContract.getDevice() again instead.
 * Unpairing goes through the manager in requestUnbind, while a type 101 message in handleMessage
 * clears cached data and the current MAC.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.DisplayMode;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.view.BandDeviceView;
import com.lanmenix.iot.bracelet.entity.DeviceUnbindEvent;
import com.lanmenix.iot.bracelet.entity.DfuRedEvent;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.config.BaseConfig;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.listener.DeviceCallback;
import com.lanmenix.iot.common.listener.DeviceDataListener;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.utils.BluetoothUtils;
import com.lanmenix.iot.common.utils.DeviceMacStore;
import com.lanmenix.iot.common.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class BandDeviceManagerPresenter extends CommonCardPresenter<BandDeviceView> {

    /**
     * Read once at construction. When it is null, requestData reports -1, and listener
     * registration, music switch sending and alarm requests do nothing.
     */
    private BleDevice device = DeviceContract.getDevice();

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    /**
     * Device info is requested only when the given device is already connected; otherwise the view
     * gets no reply. The equals check drops info that belongs to a different device, so it cannot
     * overwrite what is shown.
     */
    public void connectDevice(BleDevice bleDevice) {
        if(BraceLetDeviceManager.getInstance().isConnected(bleDevice)) {
            BraceLetDeviceManager.getInstance().fetchDeviceInfo(bleDevice, new DeviceConfigContract.DeviceInfoCallback() {
                @Override
                public void onDeviceInfo(DeviceInfo deviceInfo) {
                    Logger.logDeviceInfo(deviceInfo);
                    if (!isAttachView()) {
                        return;
                    }

                    if (!bleDevice.equals(deviceInfo.getDevice())) {
                        return;
                    }

                    getView().showDeviceInfo(deviceInfo);

                }
            });
        }
    }


    /**
     * Returns -1 through the callback when there is no device, Bluetooth is off, or the device is
     * not connected, checked in that order. Only when all three checks pass is the command
     * forwarded with the same callback.
     */
    public void requestData(final DeviceConfigContract.OperationCallback callback) {
        if(device == null) {
            callback.onResult(-1);
            return;
        }

        if(!BluetoothUtils.isEnabled()) {
            callback.onResult(-1);
            return;
        }

        if(!BraceLetDeviceManager.getInstance().isConnected(device)) {
            callback.onResult(-1);
            return;
        }

        BraceLetDeviceManager.getInstance().executeCommand(device, callback);
    }

    public boolean isCallOn () {
        NoticeDomain domain = getNoticeDomain2();
        return domain.CallonOff;
    }

    public boolean isMusicOn() {
        return getConfigHelper().getMusicOnoff();
    }

    /**
     * Saves the whole notice domain with only CallonOff changed and no callback, so a failed save
     * is not reported. Remote message 210 is posted only when switching on while the view is
     * attached. The attached view is told of success without waiting for the save.
     */
    public void setCallOn(boolean callOn) {
        NoticeDomain domain = getNoticeDomain2();
        domain.CallonOff = callOn;
        getConfigHelper().setNoticeDomain(domain, null);

        if(isAttachView()){
            if(callOn){
                EventBusHelper.post(new RemoteMessage(210));
            }
            getView().onCallSwitchResult(true, null);
        }
    }

    public boolean isLongSitOn() {
        return getConfigHelper().getLongsit().isOnOff();
    }

    public void setDisplayMode2(int displayMode) {
        getConfigHelper().setDisplayMode(displayMode, new DataCallback() {
            @Override
            public void onSuccess(Object entity) {
                if(isAttachView()) {
                    getView().onDisplayModeResult(true, null);
                }
            }

            @Override
            public void onFailure(AGException e) {
                if(isAttachView()) {
                    getView().onDisplayModeResult(false, e);
                }
            }

        });
    }

    public boolean isDefaultDisplayMode() {
        return getConfigHelper().getDisplayMode() == DisplayMode.DEFAULT;
    }

    public void restartDevice() {

        // Reads the device from DeviceContract rather than the field, so a device passed to
        // setDevice has no effect here.
        BleDevice device = DeviceContract.getDevice();
        if (BraceLetDeviceManager.getInstance().isConnected(device)) {
            getConfigHelper().reStartDevice(new DataCallback() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onFailure(AGException e) {

                }
            });
            // The view is told of the restart as soon as the command is issued; the callback's
            // outcome never reaches it. A disconnected device instead gets onRestartFailed with
            // code -1.
            if(isAttachView()) {
                getView().onRestartSent();
            }
        } else {
            if(isAttachView()) {
                getView().onRestartFailed(new AGException(-1));
            }
        }
    }


    private void clearDeviceData(String mac) {
        // Step records go by the given MAC, but the per-device cache is cleared by
        // DeviceContract.getMac(), so this has to run before the current MAC is reset.
        StepDao.getInstance().deleteByMac(mac);
        CacheStore.clearCache(DeviceContract.getMac());
        CacheStore.clearAll();
    }

    public void unbind() {
        unbindDevice();
    }

    public void unbindDevice() {
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(DeviceContract.getMac());
        requestUnbind();
    }

    private void requestUnbind() {

        // On success, the stored MAC entry is cleared only when the returned device carries a
        // non-empty MAC. The view hears of success or failure only while it is attached.
        BraceLetDeviceManager.getInstance().unpairDevice(DeviceContract.getDevice(), new DeviceCallback() {
            @Override
            public void onSuccess(Device device) {
                if (device != null && !TextUtils.isEmpty(device.getMac())) {
                    DeviceMacStore.clearMac(device.getMac());
                }

                if (isAttachView()) {
                    getView().onUnbindSuccess();
                }
            }

            @Override
            public void onFailure(Device device) {
                if (isAttachView()) {
                    getView().onUnbindFailed();
                }
            }
        });
    }

    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        // Type 101 clears local state: the update red-dot flag and the pending version are reset,
        // the red-dot and unbind events are posted, and cached data is cleared. The order matters:
        // clearDeviceData reads DeviceContract.getMac(), and saveMac stores the MAC, both before
        // setMac("") empties it.
        if (msg.getType() == 101) {
            Device device = (Device) msg.getData();

            EventBus.getDefault().post(new DfuRedEvent(false));
            EventBus.getDefault().post(new DeviceUnbindEvent());

            SpUtil.put("LX_DFU_RED_POINT", false);
            SpUtil.put("LX_DFU_UPDATE_VERSION", (Object) "");

            clearDeviceData(device.getMac());
            DeviceContract.saveMac(device.getMac());
            DeviceContract.setMac("");
        }
    }


    public NoticeDomain getNoticeDomain2() {
        return getConfigHelper().getNoticeDomain();
    }

    public DrinkWaterReminderBean getDrinkWaterReminder2() {
        return getConfigHelper().getDrinkWaterReminder();
    }

    public boolean isDisturbOn() {
        return getConfigHelper().getDisturbOnoff();
    }

    public boolean isUpHandOn() {
        // The switch is on only when the stored onOff equals exactly 170; any other value reads as
        // off.
        return getConfigHelper().getUpHand().onOff == 170;
    }

    public int getHeartRateInterval() {
        return getConfigHelper().getHeartRateMode().getInterval();
    }

    public List<DongHaAlarm> getDonghaAlarm2() {
        return getConfigHelper().getDonghaAlarm();
    }

    public void setMusicOn(boolean musicOn) {
        // Saved locally with no callback, then sent to the device so the band's music control
        // switch matches.
        getConfigHelper().setMusicOnoff(musicOn, null);
        //此处需同时设置相应的音乐控制开关
        sendMusicSwitch(musicOn);
    }

    public void sendMusicSwitch(boolean musicOn) {
        // Logged before the null check, so a missing device still leaves a log line. Posts remote
        // message 206 carrying the device MAC, then sends a MUSIC_CONTROL SwitchConfig with no
        // callback, so failures to deliver it are not reported.
        Logger.log("set music = " + musicOn + " for device " + device, LogTag.DEVICE_CONFIG);
        if(device != null){
            BaseMessage msg = new RemoteMessage<>(206);
            msg.setData(device.mac);
            EventBusHelper.post(msg);

            SwitchConfig config = new SwitchConfig();
            config.setOnOff(musicOn);
            config.setSwitchType(SwitchConfig.SwitchType.MUSIC_CONTROL);
            BraceLetDeviceManager.getInstance().sendConfig(device, (BaseConfig) config, (DeviceConfigContract.ConfigCallback) null);
        }
    }


    /**
     * Subscribes to every DataCmd value and, while the view is attached, forwards each command and
     * its payload unchanged.
     */
    private final DeviceDataListener deviceListener = new DeviceDataListener() {

        @Override
        public <T> void onData(Device device, DataCmd dataCmd, T data) {
            if(!isAttachView()) {
                return;
            }

            getView().onDeviceData(dataCmd, data);
        }

        @Override
        public List<DataCmd> getCmds() {
            return Arrays.asList(DataCmd.values());
        }
    };

    public void registerListener() {
        if(device == null) {
            return;
        }

        BraceLetDeviceManager.getInstance().registerDataCallBack(device, deviceListener);
    }

    public void unregisterListener() {
        if(device == null) {
            return;
        }

        BraceLetDeviceManager.getInstance().unRegisterDataCallBack(device, deviceListener);
    }

    public void requestAlarm() {
        if(device == null) {
            return;
        }

        // Sent with no callback, so a reply can reach the view only through a registered listener
        // such as deviceListener, which covers DataCmd.ALARM.
        BraceLetDeviceManager.getInstance().requestData(device, DataCmd.ALARM, null);
    }


}
