/*
 * Drives an infrared air-conditioner remote for one bound Device. Button methods turn a key type
 * into a compressed pulse string taken from the AirConditionerConfig singleton, then hand it to
 * the control contract's infrared manager. Query and listener callbacks push their results into
 * the attached view. bindDevice must run before any other method, because every call reads the
 * device and contract fields it sets. Each send uses either a stored pulse with an empty head and
 * the flag set to true, or a config-built pulse with the remote key's head and the flag set to
 * false, and may carry a JSON map of numeric keys to state. Asynchronous results are dropped while
 * no view is attached.
 */
package com.lanmenix.iot.airconditionercontrol.activity.main.presenter;

import android.text.TextUtils;

import com.lanmenix.aiot.contract.accontroller.IAirConditionerControlContract;
import com.lanmenix.aiot.contract.accontroller.IAirConditionerDeviceContract;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredLearnedBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlInfraredSubDevBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlPulseBean;
import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.iot.airconditionercontrol.activity.BaseAirconPresenter;
import com.lanmenix.iot.airconditionercontrol.activity.main.view.IAirconMainView;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AirconMainPresenter extends BaseAirconPresenter<IAirconMainView> {

  /**
   * Set by bindDevice and passed to every contract call.
   */
  private Device device;
  /**
   * This field and the one below both hold the same AirConditionerControlManager singleton, used
   * through two interfaces.
   */
  private IAirConditionerControlContract controlContract;
  private IAirConditionerDeviceContract deviceContract;
  /**
   * Handle of the polling stream; it is non-null only between startStatusPolling and
   * stopStatusPolling.
   */
  private Disposable statusSubscription;

  public void bindDevice(Device device) {
    this.device = device;
    this.controlContract = AirConditionerControlManager.getInstance();
    this.deviceContract = AirConditionerControlManager.getInstance();
  }

  public boolean isPowerOn() {
    return controlContract.isDevicePowerOn(device);
  }

  /**
   * Returns false only when no pulse could be built, in which case nothing is sent. True means the
   * command was handed off, not that it worked, since the callback ignores both outcomes. It first
   * tries a stored pulse for "power_on" or "power_off" and otherwise builds one from the config.
   */
  public boolean sendPower(boolean isOn) {
    AirConditionerConfig config = AirConditionerConfig.getInstance();
    String pulse = config.findCompressPulse(isOn ? "power_on" : "power_off");

    List<String> pa = new ArrayList<>();
    String head;
    boolean head2 = true;

    // With no stored pulse, the remote key is needed for its head, so a null remoteKey ends the
    // call with false.
    if (TextUtils.isEmpty(pulse)) {
      head = "";

      if (config.remoteKey == null) {
        return false;
      }

      if (isOn) {
        int brandId = config.subDev.getBrandId();
        int remoteId = config.remoteKey.getRemoteId();
        boolean spotPulseSupported = AirConditionerConfig.getInstance().isSupported(brandId, remoteId);

        // When this brand and remote are supported, a separate power pulse is queued first, so pa
        // becomes [powerPulse(true), currentCompressPulse()].
        if (spotPulseSupported) {
          String powerPulse = config.powerPulse(true);
          pa.add(powerPulse);
        }
        pulse = config.currentCompressPulse();
      } else {
        pulse = config.powerPulse(false);
      }
      // An empty built pulse returns false here even if pa already holds the power pulse, so
      // nothing at all is sent.
      if (TextUtils.isEmpty(pulse)) {
        return false;
      } else {
        head = config.remoteKey.getHead();
        pa.add(pulse);
        // Config-built pulses go out with the remote key's head and the flag set to false, while
        // stored pulses keep an empty head and true.
        head2 = false;
      }
    } else {
      pa.add(pulse);
      head = "";
    }

    // The new power state travels as JSON under key "101", for example {"101":true}.
    Map<String, Object> ma = new HashMap<>();
    ma.put("101", isOn);
    String diyMap = new JSONObject(ma).toString();
    controlContract.getInframedManager(device).sendInfraredCommand(device, pa, head, head2, diyMap, new IResultCallback() {
      @Override
      public void onSuccess() {
      }

      @Override
      public void onFailure(String errorCode, String errorMsg) {

      }
    });

    return true;
  }

  public boolean swingLeftRight() {
    return sendConfigKey("lr_wind_mode_swing");
  }

  public boolean swingUpDown() {
    return sendConfigKey("ud_wind_mode_swing");
  }

  public boolean temperatureUp() {
    return sendConfigKey("temperature_up");
  }

  public boolean temperatureDown() {
    return sendConfigKey("temperature_down");
  }

  /**
   * A stored pulse for the key type wins. Otherwise pulseByKey builds one, and false is returned
   * only when neither yields a pulse.
   */
  private boolean sendConfigKey(String stdKeyType) {
    if (sendStoredKey(stdKeyType)) {
      return true;
    }
    String pulse = AirConditionerConfig.getInstance().pulseByKey(stdKeyType);
    if (TextUtils.isEmpty(pulse)) {
      return false;
    }
    List<String> pulses = new ArrayList<>();
    pulses.add(pulse);
    controlContract.getInframedManager(device).sendInfraredCommand(device, pulses,
            AirConditionerConfig.getInstance().remoteKey.getHead(), false, null, new IResultCallback() {
              @Override
              public void onSuccess() {

              }

              @Override
              public void onFailure(String errCode, String errorMsg) {

              }

            });
    return true;
  }

  /**
   * Sends the single stored pulse for keyType with an empty head and the flag set to true. It
   * returns false when none is stored, and then nothing is sent.
   */
  public boolean sendStoredKey(String keyType) {

    AirConditionerConfig config = AirConditionerConfig.getInstance();
    String pulse = config.findCompressPulse(keyType);
    if (TextUtils.isEmpty(pulse)) {
      return false;
    }
    List<String> pul = new ArrayList<>();
    pul.add(pulse);
    controlContract.getInframedManager(device).sendInfraredCommand(device, pul, "", true, null, new IResultCallback() {
      @Override
      public void onSuccess() {

      }

      @Override
      public void onFailure(String s, String s1) {

      }
    });
    return true;
  }

  public boolean isConnected() {
    return deviceContract.isDeviceConnected(device);
  }

  public boolean isSubDeviceOnline() {
    return controlContract.getControlManager(device).isFeatureSupported(device);
  }

  public float getCurrentTemperature() {
    return controlContract.getControlManager(device).getTemperature(device);
  }

  public int getMode() {
    return controlContract.getControlManager(device).getFanSpeed(device);
  }

  public int getFanSpeed() {
    return controlContract.getControlManager(device).getWindMode(device);
  }

  public int getSwingMode() {
    return controlContract.getControlManager(device).getSwingMode(device);
  }


  public void startListening(Device device) {
    AirConditionerControlManager.getInstance().listenStatus(device, null);
    AirConditionerControlManager.getInstance().removeDevStatusListener(device, this);
  }

  public void registerListener(Device device) {
    AirConditionerControlManager.getInstance().addDevStatusListener(device, this);
  }

  public void releaseDevice(Device device) {
    AirConditionerControlManager.getInstance().refreshStatus(device);
  }


  @Override
  public void onPowerChanged(boolean isOn) {
    if (!isAttachView()) {
      return;
    }
    getView().setLoadingVisible(isOn);
  }

  @Override
  public void onLockChanged(boolean isLocked) {
    if (!isAttachView()) {
      return;
    }

    if (isLocked) {
      getView().hideLoading();
    }
  }

  @Override
  public void onProgress(float value) {
    if (!isAttachView()) {
      return;
    }
    getView().showProgress(value);
  }

  @Override
  public void onError(String ex1, String ex2) {
    if (!isAttachView()) {
      return;
    }
    // Error code "3" triggers syncDeviceTime, and every other code is ignored.
    if ("3".equals(ex1)) {
      syncDeviceTime();
    }
  }

  @Override
  public void onReady() {
    if (!isAttachView()) {
      return;
    }
    // The config state is seeded from the control manager's current values before flags are
    // refreshed and learned keys are scanned.
    AirConditionerConfig.getInstance().setState(getMode(), getSwingMode(), getFanSpeed());
    AirConditionerConfig.getInstance().refreshFlags();
    AirConditionerConfig.getInstance().scanLearnedKeys();
    getView().showLoading();
  }

  public boolean sendModePulse() {
    AirConditionerConfig config = AirConditionerConfig.getInstance();
    // DIY sub-devices go through sendConfigKey("mode"). Others advance to the config's next mode
    // pulse, and false is returned when there is none.
    if (config.subDev != null && config.subDev.isDiySubDev()) {
      return sendConfigKey("mode");
    }

    RlPulseBean pulse = config.nextModePulse();
    if (pulse == null) {
      return false;
    }
    sendCompressPulse(pulse.getCompressPulse());
    return true;
  }

  public boolean sendWindSpeedPulse() {
    AirConditionerConfig config = AirConditionerConfig.getInstance();
    if (config.subDev != null && config.subDev.isDiySubDev()) {
      return sendConfigKey("wind_speed");
    }

    RlPulseBean pulse = AirConditionerConfig.getInstance().nextSpeedPulse();
    if (pulse == null) {
      return false;
    }
    // With speedEnable off, the next speed pulse is still taken from the config but not sent, and
    // true is still returned.
    if (config.speedEnable) {
      sendCompressPulse(pulse.getCompressPulse());
    }
    return true;
  }

  public void sendPulseByIndex(int tempIndex) {
    // A null pulse for this index sends nothing and gives the caller no signal.
    RlPulseBean pulse = AirConditionerConfig.getInstance().temperaturePulse(tempIndex);
    if (pulse == null) {
      return;
    }
    sendCompressPulse(pulse.getCompressPulse());
  }

  /**
   * Sends one config-built pulse with the remote key's head and the flag set to false. The map
   * carries mode, temperature and speed as strings under "102", "103" and "104", for example mode
   * 1, speed 2 and temper 26 give the values "1", "2" and "26".
   */
  private void sendCompressPulse(String pulse) {
    AirConditionerConfig config = AirConditionerConfig.getInstance();
    Map<String, String> ma = new HashMap<>();
    ma.put("102",String.valueOf(config.mode));
    ma.put("104",String.valueOf(config.speed));
    ma.put("103",String.valueOf(config.temper));
    String diyMap = new JSONObject(ma).toString();

    List<String> pul = new ArrayList<>();
    pul.add(pulse);

    controlContract.getInframedManager(device).sendInfraredCommand(device, pul,
        config.remoteKey.getHead(), false, diyMap, new IResultCallback() {
          @Override
          public void onSuccess() {
          }

          @Override
          public void onFailure(String errCode, String errMsg) {
          }
        });
  }


  public void sendRemoteKey(String netId) {
    // Integer.valueOf throws NumberFormatException for a netId that is not a whole number, before
    // any query is made.
    controlContract.getInframedManager(device).queryRemoteKey(device, Integer.valueOf(netId), new IRlResultCallback<RlRemoteKeyBean>() {

      @Override
      public void onResult(RlRemoteKeyBean info) {
        if (isAttachView()) {
          getView().showRemoteKey(info);
        }
      }

      @Override
      public void onFail(String errCode, String errMsg) {
        if (isAttachView()) {
          getView().showStatusText(errCode, errMsg);
        }
      }

    });
  }

  /**
   * The result appears about 2 seconds after the query started, or 500 ms after a slow reply.
   */
  public void loadSubDevices() {
    long startTime = System.currentTimeMillis();
    controlContract.getInframedManager(device).querySubDevices(device, new IRlResultCallback<List<RlInfraredSubDevBean>>() {
      @Override
      public void onResult(List<RlInfraredSubDevBean> rlInfraredSubDevBeans) {
        if (!isAttachView()) {
          return;
        }

        long duration = System.currentTimeMillis() - startTime;
        long delay;
        // For example, a reply after 600 ms waits 1400 ms more, while a reply after 1800 ms waits
        // 500 ms more.
        if (duration > 1500) {
          delay = 500;
        } else {
          delay = 2000 - duration;
        }
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long aLong) throws Exception {
                if (!isAttachView()) {
                  return;
                }
                RlInfraredSubDevBean subDevInfo;
                if (rlInfraredSubDevBeans != null && rlInfraredSubDevBeans.size() != 0) {
                  // The last entry of the list is shown, and a null or empty list falls back to
                  // showDeviceInfo(null, null).
                  subDevInfo = rlInfraredSubDevBeans.get(rlInfraredSubDevBeans.size() - 1);
                  getView().showSubDevice(subDevInfo);
                } else {
                  getView().showDeviceInfo(null, null);
                }
              }
            });
      }

      @Override
      public void onFail(String errCode, String errMsg) {
        if (!isAttachView()) {
          return;
        }

        // Failures use the same delay rule before clearing the device info.
        long duration = System.currentTimeMillis() - startTime;
        long delay;
        if (duration > 1500) {
          delay = 500;
        } else {
          delay = 2000 - duration;
        }
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long aLong) throws Exception {
                if (!isAttachView()) {
                  return;
                }
                getView().showDeviceInfo(null, null);
              }
            });
      }
    });
  }


  public void loadLearnedCodes(String subDevId) {
    // The learned-key list, or the error, is forwarded to the view unchanged.
    controlContract.getInframedManager(device).queryLearnedKeys(
        device, subDevId, new IRlResultCallback<List<RlInfraredLearnedBean>>() {
          @Override
          public void onResult(List<RlInfraredLearnedBean> list) {
            if (isAttachView()) {
              getView().showLearnedKeys(list);
            }
          }

          @Override
          public void onFail(String errCode, String errMsg) {
            if (isAttachView()) {
              getView().showErrorInfo(errCode, errMsg);
            }
          }
        });
  }

  public void syncDeviceTime() {
    // Sends the current date in DateUtil's compact form and shows either the reply message or the
    // error on the view.
    controlContract.getControlManager(device).fetchRemoteKey(device, DateUtil.getCurrentDateCompact(), new IRlResultCallback<String>() {
      @Override
      public void onResult(String msg) {
        if (isAttachView()) {
          getView().showMessage(msg);
        }
      }

      @Override
      public void onFail(String errCode, String errMsg) {
        if (isAttachView()) {
          getView().showTipInfo(errCode, errMsg);
        }
      }
    });
  }


  public void loadFirmwareInfo() {
    // Registers a callback for OTA info. An empty list is ignored, and only the first entry is
    // used.
    deviceContract.addOtaInfoCallback(device, new IDeviceOtaInfoCallback() {
      @Override
      public void onOtaInfoReceived(List<OtaInfoBean> list) {
        if (!isAttachView() || list.isEmpty()) {
          return;
        }

        DfuFirmwareBeanRes res = new DfuFirmwareBeanRes();
        res.setDescription(list.get(0).getDesc());
        res.setDeviceName(device.getName());
        res.setFileUrl(list.get(0).getDownloadingDesc());
        res.setVersion(list.get(0).getVersion());
        res.setId(device.getDeviceId());
        boolean isForce;
        // An upgradeType of 2 marks the update as forced, and an upgradeStatus of 1 sets hasNew.
        if (list.get(0).getUpgradeType() == 2) {
          isForce = true;
        } else {
          isForce = false;
        }
        res.setForced(isForce);
        boolean hasNew;
        if (list.get(0).getUpgradeStatus() == 1) {
          hasNew = true;
        } else {
          hasNew = false;
        }

        getView().showFirmwareUpdate(res, hasNew);
      }

      @Override
      public void onError(String code, String msg) {

      }
    });
  }

  public boolean isShared() {
    return deviceContract.getDeviceShareManager(device).isShared(device);
  }

  public void startStatusPolling() {
    // The first tick fires at once and then every 5 seconds on RxJava's default computation
    // scheduler. It runs until stopStatusPolling is called.
    statusSubscription = Observable.interval(0, 5, TimeUnit.SECONDS)
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            queryStatus();
          }


        });

  }

  private void queryStatus() {
    // After a successful sync, the temperature is read and handed to onProgress through
    // ThreadUtil.execute. onProgress checks for an attached view again.
    controlContract.getControlManager(device).syncState(device, new IResultCallback() {
      @Override
      public void onSuccess() {
        if (!isAttachView()) {
          return;
        }

        // update temper
        float progress = getCurrentTemperature();
        ThreadUtil.execute(new Runnable() {
          @Override
          public void run() {
            onProgress(progress);
          }
        });

      }

      @Override
      public void onFailure(String errCode, String errMsg) {
      }
    });
  }

  /**
   * Calling this before polling starts, or more than once, does nothing because a null field is
   * skipped.
   */
  public void stopStatusPolling() {
    if (statusSubscription != null) {
      if (!statusSubscription.isDisposed()) {
        statusSubscription.dispose();
      }
      statusSubscription = null;
    }
  }
}
