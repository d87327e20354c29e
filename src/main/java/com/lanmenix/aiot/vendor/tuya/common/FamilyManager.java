/*
 * Provides a thin facade over the account's TuyaDeviceManager for device lists, single-device
 * lookups, the current home and user, and device refresh actions. Each method fetches the manager
 * from TuyaAccountManager on every call, so it follows account changes. While no manager exists,
 * methods return null or do nothing. getInstance supplies the shared instance with double-checked
 * locking.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class FamilyManager {
  public static final String TAG="FamilyManager";
  private static volatile FamilyManager instance = null;

  public List<DeviceBean> getDeviceList() {
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return null;
    }
    return deviceManager.getDeviceList();
  }

  public List<DeviceBean> getAllDeviceList() {
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return null;
    }
    // Unlike getDeviceList, this asks the manager for its shared-device list.
    return deviceManager.getSharedDeviceList();
  }

  public DeviceBean getDeviceById(String deviceId) {
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      // Only this lookup logs a missing manager. The given id is matched as a MAC through
      // queryDeviceByMac.
      LogUtil.debugCallerAndSave("deviceManager is null ", LogPath.tuyaDir);
      return null;
    }
    return deviceManager.queryDeviceByMac(deviceId);
  }

  public DeviceBean getDeviceByUuid(String uuid) {
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return null;
    }
    return deviceManager.queryDeviceById(uuid);
  }

  public DeviceBean getDeviceByName(String deviceName) {
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return null;
    }
    // The argument goes to queryDeviceByParentId, so it is matched as a parent id.
    return deviceManager.queryDeviceByParentId(deviceName);
  }

  public User getCurrentUser() {
    return TuyaAccountManager.getInstance().getUser2();
  }

  private FamilyManager() {
  }

  public static FamilyManager getInstance() {
    if (instance == null) {
      synchronized (FamilyManager.class) {
        if (instance == null) {
          instance = new FamilyManager();
        }
      }
    }
    return instance;
  }

  public HomeBean getCurrentHome() {
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return null;
    }
    return deviceManager.getHomeBean();
  }

  public void clearAccount() {
    // Logs out through logout2 with no callback, so the caller gets no notice when logout
    // finishes.
    TuyaAccountManager.getInstance().logout2(null);
  }

  public void saveDevice(DeviceBean deviceBean) {
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return;
    }
    // Hands the bean to the manager's removeDevice2; this class keeps no copy.
    deviceManager.removeDevice2(deviceBean);

  }

  public void loadDevices(){
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return;
    }
    // Delegates to onBleStateChanged, as syncDevices delegates to connectBleDevices. Neither
    // returns anything, so callers get no completion signal.
    deviceManager.onBleStateChanged();
  }

  public void syncDevices(){
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return;
    }
    deviceManager.connectBleDevices();
  }

  public void refreshDevices(){
    TuyaDeviceManager deviceManager = TuyaAccountManager.getInstance().getDeviceManager();
    if (deviceManager == null) {
      return;
    }
    // The cast selects the Consumer overload of loadCurrentHome, and null means no completion
    // callback is supplied.
    deviceManager.loadCurrentHome((Consumer) null);
  }
}
