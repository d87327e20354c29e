/*
 * Bridges the Tuya home SDK to the app's air-conditioner contracts. One shared device listener is
 * attached to each device and sub device, and it turns data-point updates and online or network
 * changes into event-bus posts, control-callback calls and calls on the registered status
 * listeners. Infrared sub-device updates are parsed on a background thread and forwarded to
 * listeners on the UI thread. Updates from other devices reach listeners only when their MAC
 * matches the device last passed to addDevStatusListener, so that method must run before they are
 * delivered. Power switching picks an infrared pulse from learned keys, from the remote's power
 * keys, or from the current fan, swing and wind settings, and sends it through the infrared
 * manager. Unbinding, OTA queries and Wi-Fi setup wrap SDK calls and translate the results into
 * the app's callbacks.
 */
package com.lanmenix.aiot.vendor.tuya.accontrol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.accontroller.IAirConditionerControlContract;
import com.lanmenix.aiot.contract.accontroller.IAirConditionerDeviceContract;
import com.lanmenix.aiot.contract.accontroller.IAirconControlManager;
import com.lanmenix.aiot.contract.accontroller.IAirconDataControl;
import com.lanmenix.aiot.contract.accontroller.IAirconDataManager;
import com.lanmenix.aiot.contract.accontroller.IAirconTimerManager;
import com.lanmenix.aiot.contract.accontroller.IInframedManager;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.contract.accontroller.callback.IDevStatusListener;
import com.lanmenix.aiot.contract.accontroller.callback.IIotControlCallback;
import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TuyaAirConditionerControlManagerImpl extends TuyaBaseManager implements
    IAirConditionerControlContract,
    IAirConditionerDeviceContract {

  private static final Class<?> managerClass = TuyaAirConditionerControlManagerImpl.class;

  /**
   * Single slot: addControlCallback replaces any earlier value. It receives onWarning on online
   * and network changes, onSuccess or onFailure after infrared data-point updates, and
   * onDeviceUpdated when isDeviceConnected finds no bean.
   */
  private IIotControlCallback controlCallback;

  /**
   * Plain list with no duplicate check. It is read on the SDK callback thread, on a background
   * thread and inside UI-thread runnables.
   */
  private List<IDevStatusListener> statusListeners = new ArrayList<>();
  /**
   * Last device passed to addDevStatusListener, used as the MAC filter for non-infrared data-point
   * updates; refreshStatus sets it back to null.
   */
  private Device device;
  /**
   * One instance is registered on every device and sub device by listenStatus and
   * registerDevListener, so each callback must identify its device from devId.
   */
  private IDevListener devListener = new IDevListener() {
    @Override
    public void onDpUpdate(final String devId, final String dpStr) {
      LogUtil.e(hashCode() + "----aircon IDevListener onDpUpdate , devId = " + devId + " , dpStr = " + dpStr,
          LogPath.AIRCON);
      // The devId is resolved through the SDK's data cache; updates for devices it does not know
      // are dropped.
      DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
      if (deviceBean == null) {
        return;
      }
      // Infrared sub-device updates skip the MAC filter below and are parsed off the callback
      // thread.
      if (deviceBean.isInfraredSubDev()) {
        ThreadUtil.runInBackground(new Runnable() {
          @Override
          public void run() {
            dispatchDpStatus(devId, dpStr);
          }
        });

        return;
      }

      // The comparison below uses the formatted MAC, so device.getMac() must be in the same form
      // for an update to pass.
      String mac = MacUtils.formatMac(deviceBean.getMac());
      if (device == null) {
        LogUtil.e("---- IDevListener onDpUpdate but no device listener dpupdate", LogPath.AIRCON);
        return;
      }

      // With no listeners there is nobody to notify, so the JSON is not parsed.
      if (statusListeners.size() == 0) {
        return;
      }

      // Only updates for the device stored by addDevStatusListener reach the listeners.
      if (!TextUtils.equals(mac, device.getMac())) {
        return;
      }

      notifyDpValues(dpStr);
    }

    @Override
    public void onRemoved(String devId) {
      // Only shared devices post event 97, carrying the local record found by formatted MAC;
      // removals of owned devices are ignored here.
      DeviceBean bean = FamilyManager.getInstance().getDeviceByUuid(devId);
      if (bean != null && bean.isShare) {
        String mac = MacUtils.formatMac(bean.getMac());
        EventBusHelper.post(97, DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac));
      }
    }

    @Override
    public void onStatusChanged(final String devId, final boolean online) {
      LogUtil.e("----aircon IDevListener onStatusChanged , devId = " + devId + " , online = " + online, LogPath.AIRCON);

      DeviceBean bean = FamilyManager.getInstance().getDeviceByUuid(devId);
      // Sub devices are skipped, so their online state is never reported through this path.
      if (bean == null || bean.isInfraredSubDev()) {
        LogUtil.e("---- IDevListener deviceBean == null  , return ", LogPath.AIRCON);
        return;
      }

      LogUtil.e("----aircon IDevListener onStatusChanged "
          + online
          + bean.getIsOnline() + " " + bean.isCloudOnline(), LogPath.AIRCON);
      // The formatted MAC and the new online flag are written onto the bean returned by
      // FamilyManager before the event Device is built from it.
      bean.setMac(MacUtils.formatMac(bean.getMac()));
      bean.setIsOnline(online);
      // A local Device that carries only a name and MAC; it shadows the field. Event 108 is posted
      // when online, 10910 otherwise.
      Device device = new Device();
      String devName = "Breeze Climate Socket";
      device.setName(devName);
      device.setMac(bean.getMac());
      EventBusHelper.post(online ? 108 : 10910, device);
      if (controlCallback != null) {
        controlCallback.onWarning(bean.getMac());
      }
    }

    @Override
    public void onNetworkStatusChanged(final String devId, final boolean isNet) {
      final DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
      if (deviceBean == null || deviceBean.isInfraredSubDev()) {
        LogUtil.e("---- IDevListener deviceBean == null aircon , return " + devId, LogPath.AIRCON);
        return;
      }

      deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
      // The SDK's isNet argument is not read; the phone's own connectivity decides. When that
      // reports no network, a reachability check runs on a background thread before reporting,
      // otherwise the result is reported at once with true.
      boolean booleanValue = NetworkUtil.isNetworkConnected();
      if (!booleanValue) {
        ThreadUtil.runInBackground(new Runnable() {
          @Override
          public void run() {
            boolean b = NetworkUtil.isInternetReachable(LibApp.getContext());
            notifyNetworkStatus(b, deviceBean);
          }
        });
      } else {
        notifyNetworkStatus(booleanValue, deviceBean);
      }
    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }
  };

  /**
   * The Tuya SDK is initialized when this manager is constructed, before any of its other calls.
   */
  public TuyaAirConditionerControlManagerImpl() {
    CommSdkInit.initTuyaSdk();
  }

  /**
   * The device counts as online only when the network is available and the bean reports online;
   * for example isNet true with an offline bean posts 10910.
   */
  private void notifyNetworkStatus(boolean isNet, DeviceBean bean) {
    boolean isOnline;
    if (isNet) {
      isOnline = bean.getIsOnline();
    } else {
      isOnline = false;
    }
    LogUtil.e("---- IDevListener onNetworkStatusChanged aircon, devId = " + bean.getDevId() + " , isNet = " + isNet
        + " isOnline:" + isOnline, LogPath.AIRCON);
    Device device = new Device();
    String devName = "Breeze Climate Socket";
    device.setName(devName);
    device.setMac(bean.getMac());
    EventBusHelper.post(isOnline ? 108 : 10910, device);
    if (controlCallback != null) {
      controlCallback.onWarning(bean.getMac());
    }
  }

  /**
   * Runs on a background thread for infrared sub devices. Control-callback and event steps come
   * first and run even when no listener is registered.
   */
  private void dispatchDpStatus(String devId, String dpStr) {
    JSONObject obj = JSONObject.parseObject(dpStr);
    // A payload that fastjson parses to null is dropped without any notification.
    if (obj == null) {
      return;
    }
    Set<String> keys = obj.keySet();
    Iterator<String> iterator = keys.iterator();
    // The control is found by devId. Data point 101 posts event 112, and 102 or 103 post it again,
    // so an update holding both 101 and 102 posts it twice.
    AirconDataControl control = AirconDataManager.getInstance().findControlByDevId(devId);
    boolean isControlPower = false;
    if (control != null) {
      if (keys.contains("101")) {
        isControlPower = true;
        EventBusHelper.post(112, control.getMac());
      }

      if (keys.contains("102") || keys.contains("103")) {
        EventBusHelper.post(112, control.getMac());
      }

      if (controlCallback != null) {
        // An update holding only 101, e.g. {"101":true}, reports onFailure;
        // {"101":true,"102":false} or {"104":1} reports onSuccess.
        if (isControlPower && keys.size() == 1) {
          controlCallback.onFailure(control.getMac());
        } else {
          controlCallback.onSuccess(control.getMac());
        }
      }
    }

    // Listeners are checked only after the control step, which runs regardless of whether a
    // control was found.
    if (statusListeners.size() == 0) {
      return;
    }

    // Ensures onReady fires at most once per update even when 102, 103 and 104 all appear.
    boolean hasWorkModeControl = false;
    while (iterator.hasNext()) {
      String dpCode = iterator.next();
      String action = obj.getString(dpCode);
      switch (dpCode) {
        case "101":
          // fastjson's getString turns a boolean true into "true", so both boolean and string
          // values match.
          final boolean isOn = "true".equals(action);
          // The runnable iterates the shared list when it runs on the UI thread, so listeners
          // added or removed before then change who is notified.
          ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              for (Iterator iterator = statusListeners.iterator(); iterator.hasNext(); ) {
                IDevStatusListener statusListener = (IDevStatusListener) iterator.next();
                statusListener.onPowerChanged(isOn);
              }
            }
          });

          break;

        case "102":
        case "103":
        case "104":
          if (hasWorkModeControl) {
            break;
          }

          // Data points 102, 103 and 104 carry no value to listeners; they only trigger onReady.
          ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              for (Iterator iterator = statusListeners.iterator(); iterator.hasNext(); ) {
                IDevStatusListener statusListener = (IDevStatusListener) iterator.next();
                statusListener.onReady();
              }
            }
          });
          hasWorkModeControl = true;
          break;

        default:
          break;
      }
    }
  }

  /**
   * Runs on the thread that delivered onDpUpdate, not the UI thread. Each data point maps to one
   * listener call, and any point not listed, including 101, goes to onError with its code and raw
   * value.
   */
  private void notifyDpValues(String dpStr) {
    JSONObject obj = JSONObject.parseObject(dpStr);
    if (obj == null) {
      return;
    }
    Set<String> keys = obj.keySet();
    for (String dpCode : keys) {
      String action = obj.getString(dpCode);
      switch (dpCode) {
        case "102":
          for (IDevStatusListener statusListener : statusListeners) {
            statusListener.onSwitchChanged("true".equals(action));
          }

          break;

        case "12":
          for (IDevStatusListener statusListener : statusListeners) {
            // Lock is on for any value except "0", so "1" and "2" both report true.
            statusListener.onLockChanged(!"0".equals(action));
          }

          break;

        case "5":
          for (IDevStatusListener statusListener : statusListeners) {
            // Data point 5 must hold an integer string, and it is divided by ten, e.g. "235"
            // reports 23.5.
            statusListener.onProgress((float) Integer.valueOf(action).intValue() / 10.0F);
          }

          break;

        default:
          for (IDevStatusListener deviceStatusListener : statusListeners) {
            deviceStatusListener.onError(dpCode, action);
          }

          break;
      }
    }
  }

  @Override
  public void init(String appKey, Context context) {

  }

  /**
   * Nothing is connected and the callback is never called. After checking that both the bean and
   * the Tuya device exist, the method returns the cached online flag.
   */
  @Override
  public boolean connectDevice(Device device, IConnectCallback callback) {
    DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
    if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
      LogUtil.logToFile(" - connectDevice , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.AIRCON);
      return false;
    }

    ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
    if (tuyaDevice == null) {
      LogUtil.logToFile(" - connectDevice , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.AIRCON);
      return false;
    }

    boolean isOnline = bean.getIsOnline();

    return isOnline;
  }

  @Override
  public void listenStatus(Device device, IStatusCallback callback) {
    DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
    if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
      LogUtil.logToFile("---- listenStatus , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.AIRCON);
      return;
    }

    ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
    if (tuyaDevice == null) {
      LogUtil.logToFile("---- listenStatus , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.AIRCON);
      return;
    }

    // Unregistering first leaves the device with only devListener attached. The status callback
    // argument is not used.
    tuyaDevice.unRegisterDevListener();
    tuyaDevice.registerDevListener(devListener);

    // Also attaches the listener to the bean FamilyManager.getDeviceByName returns for this devId,
    // so sub-device updates arrive through the same listener.
    DeviceBean subDeviceBean = FamilyManager.getInstance().getDeviceByName(bean.devId);
    if (subDeviceBean != null) {
      registerDevListener(subDeviceBean.getDevId());
    }

    LogUtil.e(tuyaDevice.hashCode() + "---- listenStatus , devId = " + bean.getDevId(), LogPath.AIRCON);
  }

  /**
   * Replaces any listener on the given device with devListener; an unknown devId is ignored
   * silently.
   */
  public void registerDevListener(String devId) {
    ITuyaDevice subTuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(devId);
    if (subTuyaDevice != null) {
      subTuyaDevice.unRegisterDevListener();
      subTuyaDevice.registerDevListener(devListener);
      LogUtil.e("---- listenStatus , sub devId = " + devId, LogPath.AIRCON);
    }
  }

  /**
   * With the device cleared, non-infrared data-point updates stop at the null check in onDpUpdate
   * until addDevStatusListener runs again.
   */
  @Override
  public void refreshStatus(Device device) {
    this.device = null;
  }

  @Override
  public void unbindDevice3(Device device, IUnbindCallback callback) {
    // Without a current home the unbind fails at once. A missing Tuya device or bean below counts
    // as success, since nothing is left to remove.
    if (FamilyManager.getInstance().getCurrentHome() == null) {
      if (callback != null) {
        callback.onUnbindFailed(device);
      }
      return;
    }

    ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
    if (tuyaDevice == null) {
      if (callback != null) {
        callback.onUnbindSuccess(device);
      }
      LogUtil.logToFile("tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.AIRCON);
      return;
    }
    DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
    if (deviceBean == null) {
      if (callback != null) {
        callback.onUnbindSuccess(device);
      }
      LogUtil.logToFile("tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.AIRCON);
      return;
    }

    // Shared devices are removed through the share manager, which then owns the callback.
    if (deviceBean.isShare) {
      TuyaDeviceShareManager.getInstance().unbindDevice(device, callback);
      return;
    }

    tuyaDevice.removeDevice(new IResultCallback() {
      @Override
      public void onError(String errorCode, String errorMessage) {
        LogUtil.logToFile("tuya unbindDevice fail , code = " + errorCode
            + " , error = " + errorMessage
            + " , device = " + device.getMac(), LogPath.AIRCON);

        // With a null callback this returns before the 11002 branch, so no cleanup runs in that
        // case.
        if (callback == null) {
          return;
        }

        // Error code 11002 is handled exactly like success, including the cleanup and listener
        // removal.
        if ("11002".equals(errorCode)) {
          onSuccess();
        } else {
          callback.onUnbindFailed(device);
        }
      }

      @Override
      public void onSuccess() {
        LogUtil.logToFile("tuya unBind succ , device = " + device.getMac(), LogPath.AIRCON);
        // The parent is looked up by parent devId; its listener is detached and its bean saved
        // before the removed device's bean is saved and its own listener detached.
        DeviceBean parentBean = FamilyManager.getInstance().getDeviceByName(deviceBean.getParentDevId());
        if (parentBean != null) {
          ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(parentBean.getDevId());
          if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
          }

          FamilyManager.getInstance().saveDevice(parentBean);
        }

        FamilyManager.getInstance().saveDevice(deviceBean);
        tuyaDevice.unRegisterDevListener();

        if (callback == null) {
          return;
        }

        callback.onUnbindSuccess(device);
      }
    });
  }

  /**
   * Each sub-manager is a singleton, and the device argument is ignored.
   */
  @Override
  public IAirconControlManager getControlManager(Device device) {
    return TuyaAirconControlManager.getInstance();
  }

  @Override
  public IInframedManager getInframedManager(Device device) {
    return TuyaInframedManager.getInstance();
  }

  @Override
  public IAirconTimerManager getTimerManager2(Device device) {
    return TuyaAirconDeviceTimerManager.getInstance();
  }

  @Override
  public IAirconDataManager getDataControl(Device device) {
    return AirconDataManager.getInstance();
  }

  /**
   * Only attaches devListener to the given devId; the device argument is not used.
   */
  @Override
  public void sendCommand(Device device, String devId) {
    registerDevListener(devId);
  }

  @Override
  public void removeDevStatusListener(Device device, IDevStatusListener statusListener) {
    statusListeners.remove(statusListener);
  }

  @Override
  public void addDevStatusListener(Device device, IDevStatusListener statusListener) {
    // The list accepts duplicates, and the device filter is overwritten, so every listener follows
    // the most recently added device.
    statusListeners.add(statusListener);
    this.device = device;
    LogUtil.info("---- addDevStatusListener" + GsonUtil.toJson(device), LogPath.AIRCON);
  }

  @Override
  public boolean isDevicePowerOn(Device device) {
    DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
    if (deviceBean == null) {
      return false;
    }

    // Power state is read from data point 101, with false as the default when the value is absent.
    boolean isOn = TuyaAirconDeviceHelper.getDeviceValue(device, "101", false);
    return isOn;
  }

  @Override
  public boolean isDevicePowerEnable(Device device) {
    IAirconDataControl dataControl = AirconDataManager.getInstance().getControl(device.getMac());
    if (dataControl != null) {
      // Returns the control's study-mode flag, and false when no control exists for the MAC.
      return dataControl.isStudyMode();
    }

    return false;
  }

  /**
   * Without a control and sub device, or with nothing to send, the method returns and the callback
   * is never called.
   */
  @Override
  public void turnDevicePowerOn(final Device device, final boolean powerOn, final IPowerOnStateChangeCallBack callback) {
    final IAirconDataControl control = AirconDataManager.getInstance().getControl(device.getMac());
    if (control == null || control.getSubDevice() == null) {
      return;
    }

    RlInfraredSubDevBean subDevBean = control.getSubDevice();
    RlRemoteKeyBean remoteKey = control.getRemoteKey();
    String compressPulse = null;
    List<RlInfraredLearnedBean> learnedBeans = control.getLearnedKeys();
    // A learned key wins: a case-insensitive match on "power_on" or "power_off" is sent compressed
    // with an empty head.
    if (learnedBeans != null) {
      String key = powerOn ?
          "power_on" : "power_off";
      for (RlInfraredLearnedBean bean : learnedBeans) {
        if (bean.getKey().equalsIgnoreCase(key)) {
          compressPulse = bean.getCompressPulse();
          break;
        }
      }
    }

    String head;
    List<String> pulseList = new ArrayList<>();
    boolean isCompress;
    // Without a learned pulse a remote key is required.
    if (TextUtils.isEmpty(compressPulse)) {
      if (remoteKey == null) {
        return;
      }
      String pulse = null;
      if (powerOn) {
        // For brands or remotes in the lists, the power-on pulse goes first, then the state pulse;
        // e.g. brand 32 sends both, an unlisted pair sends only the state pulse.
        if (isSupportedRemote(subDevBean.getBrandId(), remoteKey.getRemoteId())) {
          String powerOnPulse = getPowerPulse(remoteKey, true);
          if (!TextUtils.isEmpty(powerOnPulse)) {
            pulseList.add(powerOnPulse);
          }
        }
        IAirconControlManager controlManager = getControlManager(device);
        // The state pulse is built from the current fan speed, swing mode and wind mode held by
        // the control manager.
        RlPulseBean bean = control.buildPulse(
            controlManager.getFanSpeed(device),
            controlManager.getSwingMode(device),
            controlManager.getWindMode(device));
        if (bean != null) {
          pulse = bean.getCompressPulse();
        }
      } else {
        pulse = getPowerPulse(remoteKey, false);
      }
      // The state or power-off pulse is required; when it is empty, nothing is sent, even if a
      // power-on pulse was already queued.
      if (TextUtils.isEmpty(pulse)) {
        return;
      }
      head = remoteKey.getHead();
      pulseList.add(pulse);
      // Remote pulses are sent with the remote's head and isCompress false, learned pulses with an
      // empty head and true.
      isCompress = false;
    } else {
      head = "";
      isCompress = true;
      pulseList.add(compressPulse);
    }

    // The payload sent along with the pulses is the desired power state, e.g. {"101":true} when
    // powering on.
    Map<String, Object> data = new HashMap();
    data.put("101", powerOn);
    String payload = new org.json.JSONObject(data).toString();
    getInframedManager(device).sendInfraredCommand(device, pulseList, head, isCompress, payload,
        new com.lanmenix.iot.common.callback.IResultCallback() {
      @Override
      public void onFailure(String errorCode, String errorMsg) {
        if (callback != null) {
          callback.onDevicePowerOnChange(!powerOn);
        }
      }

      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onDevicePowerOnChange(powerOn);
        }
      }
    });
  }

  /**
   * Both arrays must stay in ascending order, because isSupportedRemote searches them with
   * binarySearch.
   */
  public final int[] brandIds = new int[]{7, 32, 187, 577, 3532, 5008};
  public final int[] remoteIds = new int[]{7421, 1001770, 1553000083};

  /**
   * 是否是支持的品牌或遥控器
   */
  public boolean isSupportedRemote(int brandId, int remoteId) {
    // Brand is checked first, then remote; e.g. brand 7 is supported with any remote, brand 8 only
    // with remote 7421, 1001770 or 1553000083.
    int index = Arrays.binarySearch(brandIds, brandId);
    if (index >= 0) {
      return true;
    }

    index = Arrays.binarySearch(remoteIds, remoteId);
    if (index >= 0) {
      return true;
    }

    return false;
  }

  /**
   * 获取开关机红外码
   */
  public String getPowerPulse(RlRemoteKeyBean remoteKey, boolean powerOn) {
    if (remoteKey == null) {
      return null;
    }
    // When the specific power_on or power_off key is missing, the generic "power" key is used;
    // with neither, null is returned.
    RlPulseBean pulseBean = remoteKey.getPulseByKey(
        powerOn ? "power_on" : "power_off");
    if (pulseBean == null) {
      pulseBean = remoteKey.getPulseByKey("power");
    }

    if (pulseBean == null) {
      return null;
    }

    return pulseBean.getCompressPulse();
  }

  @Override
  public boolean isDeviceConnected(Device device) {
    // Groups count as connected without any lookup.
    if (device.isGroup()) {
      return true;
    }

    DeviceBean deviceBean = TuyaDeviceHelper.getDeviceBean2(device);
    // A missing bean also tells the control callback that the device was updated, then reports not
    // connected.
    if (deviceBean == null ||  TextUtils.isEmpty(deviceBean.getDevId())) {
      LogUtil.logToFile(" - isDeviceConnected , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.AIRCON);
      if (controlCallback != null) {
        controlCallback.onDeviceUpdated(device);
      }
      return false;
    }

    boolean isNet = NetworkUtil.isNetworkConnected();
    LogUtil.d(" - isDeviceConnected , " + device.getShowName() + deviceBean.getMac() + " isNet:" + isNet + " isOnline:" + deviceBean.getIsOnline(), LogPath.AIRCON);
    // Connected means the phone has a network and the cached bean is online; unlike
    // onNetworkStatusChanged, no reachability check is made here.
    if (!isNet) {
      return false;
    }

    return deviceBean.getIsOnline();
  }

  @Override
  public IDeviceShareManager getDeviceShareManager(Device device) {
    return TuyaDeviceShareManager.getInstance();
  }

  @Override
  public void addControlCallback(Device device, IIotControlCallback callback) {
    // One callback serves every device; the device argument is ignored.
    this.controlCallback = callback;
  }

  @Override
  public String getDeviceModel(Device device) {
    // Returns the bean's formatted MAC as the model, or an empty string when no bean is found.
    DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
    if (deviceBean == null) {
      return "";
    }
    return MacUtils.formatMac(deviceBean.getMac());
  }

  @Override
  public void addOtaInfoCallback(Device device, final IDeviceOtaInfoCallback callback) {
    DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
    // A missing bean fails synchronously with "-1"; the callback must not be null.
    if (deviceBean == null) {
      callback.onError("-1", "device_bean_error");
      return;
    }
    TuyaHomeSdk.newOTAInstance(deviceBean.getDevId()).getOtaInfo(new IGetOtaInfoCallback() {
      @Override
      public void onSuccess(List<UpgradeInfoBean> list) {
        List<OtaInfoBean> infos = new ArrayList<>();
        // Each UpgradeInfoBean is copied field by field into an OtaInfoBean, keeping the SDK's
        // order.
        for (int i = 0; i < list.size(); i++) {
          UpgradeInfoBean bean = list.get(i);
          OtaInfoBean infoBean = new OtaInfoBean();
          infoBean.setControlType(bean.getControlType());
          infoBean.setCurrentVersion(bean.getCurrentVersion());
          infoBean.setDesc(bean.getDesc());
          infoBean.setDownloadingDesc(bean.getDownloadingDesc());
          infoBean.setFileSize(bean.getFileSize());
          infoBean.setFirmwareDeployTime(bean.getFirmwareDeployTime());
          infoBean.setLastUpgradeTime(bean.getLastUpgradeTime());
          infoBean.setTimeout(bean.getTimeout());
          infoBean.setType(bean.getType());
          infoBean.setTypeDesc(bean.getTypeDesc());
          infoBean.setUpgradeStatus(bean.getUpgradeStatus());
          infoBean.setUpgradingDesc(bean.getUpgradingDesc());
          infoBean.setUpgradeType(bean.getUpgradeType());
          infoBean.setVersion(bean.getVersion());
          infos.add(infoBean);
        }

        callback.onOtaInfoReceived(infos);
      }

      @Override
      public void onFailure(String errorCode, String errorMsg) {
        LogUtil.logToFile("ota getinfo error  " + errorCode + errorMsg, LogPath.AIRCON);
        callback.onError(errorCode, errorMsg);
      }
    });
  }

  @Override
  public void configDeviceWifi(final Device targetDevice, final IBindDeviceCallback callback, Object... extras) {
    // Steps and failures are forwarded unchanged; success is forwarded first, then the new device
    // is prepared.
    super.configDeviceWifi(targetDevice, new IBindDeviceCallback() {
      @Override
      public void onStep(int step, Object... extras) {
        callback.onStep(step, extras);
      }

      @Override
      public void onFail(int code, String msg, Object... extras) {
        callback.onFail(code, msg, extras);
      }

      @Override
      public void onSuccess(Object... extras) {
        callback.onSuccess(extras);
        // Success extras must hold the devId and MAC as Strings at index 0 and 1.
        String devId = (String) extras[0];
        String mac = (String) extras[1];
        AirconDataManager.getInstance().getControl(mac);
        Device device = targetDevice;
        if (device != null) {
          // The freshly configured device is switched on with no callback, using the current fan,
          // swing and wind settings.
          getControlManager(device).setPower(targetDevice, true, null);
        }
      }
    }, extras);
  }
}
