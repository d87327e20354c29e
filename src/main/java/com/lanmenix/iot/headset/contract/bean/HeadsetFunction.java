/*
 * Works out the numeric function ids a headset supports. getFunctionList looks up the firmware
 * version by MAC, using an empty string when none is stored, then checks a cache keyed by device
 * name and version. On a miss it walks the config's view items. Key groups map straight to an id,
 * container groups are expanded by getSubItemFunctionList, and each id is kept only when
 * isItemSupported accepts the firmware version. An OTA-capable config adds id 0, and the finished
 * list is cached.
 */
package com.lanmenix.iot.headset.contract.bean;

import android.text.TextUtils;

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetViewItem;
import com.lanmenix.iot.headset.contract.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HeadsetFunction {

  /**
   * Marker annotation with no members and default CLASS retention, used to tag function id
   * parameters.
   */
  public @interface FunctionList {

  }

  /**
   * Cache keyed by device name plus firmware version. The cached list itself is returned, so every
   * caller shares the same instance.
   */
  private static final ConcurrentHashMap<DeviceVersion, List<Integer>> functionCache = new ConcurrentHashMap<>();

  /**
   * contains boxes the int and scans the list, so any duplicate ids do not change the answer.
   */
  public static boolean isFunctionSupported(Device device, @FunctionList int function) {
    List<Integer> list = getFunctionList(device);
    return list.contains(function);
  }

  public static List<Integer> getFunctionList(Device device) {
    String deviceName = device.getName();
    DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance()
        .getDeviceByMac(device.getMac());
    String firmwareVersion = "";
    if (deviceDomain != null && !TextUtils.isEmpty(deviceDomain.getFirmwareVersion())) {
      firmwareVersion = deviceDomain.getFirmwareVersion();
    }

    // A firmware change produces a different key, so the list is rebuilt for the new version.
    List<Integer> fromCache = functionCache.get(new DeviceVersion(deviceName, firmwareVersion));
    if (fromCache!=null){
      return fromCache;
    }

    List<Integer> functionList = new ArrayList<>();

    HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(deviceName);
    // The early returns skip the cache, so a missing config or item list is looked up again on the
    // next call.
    if (headsetRusConfig == null) {
      return functionList;
    }
    List<HeadsetViewItem> viewItems = headsetRusConfig.viewItems;
    if (viewItems == null) {
      return functionList;
    }

    //view item
    for (HeadsetViewItem viewItem : viewItems) {
      String itemType = viewItem.getItemType();
      //function id of the group, -1 if none
      int function;
      // A switch on a null String throws NullPointerException, so itemType must be non-null.
      switch (itemType) {
        case "GROUP_KEY_LEFT":
          function = 9;
          break;
        case "GROUP_KEY_LEFT_RIGHT":
          function = 11;
          break;
        case "GROUP_FK_KEY":
          function = 12;
          break;
        case "GROUP_KEY_NOISE":
          function = 13;
          break;
        case "GROUP_KEY_RIGHT":
          function = 10;
          break;
        case "GROUP_OTHER":
        case "GROUP_NOISE_CONTROL":
        case "GROUP_SOUND_EFFECT":
        case "GROUP_MODE":
          // With no break this falls into default, which sets -1. The container group therefore
          // contributes only its sub-item ids, never an id of its own.
          functionList.addAll(getSubItemFunctionList(viewItem,firmwareVersion));
        default:
          function = -1;
      }
      if (function != -1) {
        if (isItemSupported(viewItem,firmwareVersion)) {
          functionList.add(function);
        }
      }
    }

    // The OTA id 0 is appended after all view-item ids.
    if (headsetRusConfig.headsetOtaConfig!=null&&headsetRusConfig.headsetOtaConfig.canOta()){
      functionList.add(0);
    }

    functionCache.put(new DeviceVersion(deviceName,firmwareVersion),functionList);
    return functionList;
  }

  /**
   * Maps sub-item types to ids, gating each one by firmware version. Some ids pull in extras: 16
   * adds 6, 7 and 8; 27 adds 28 to 31; and 21 adds 40 and 41. ITEM_MORE is expanded recursively.
   * Duplicates are kept; for example, ITEM_LOW_SOUND_ENHANCE and a supported
   * GROUP_SOUND_EFFECT_MODE both add 6.
   */
  private static List<Integer> getSubItemFunctionList(HeadsetViewItem viewItem,String firmwareVersion) {

    List<Integer> result = new ArrayList<>();

    if (viewItem == null || viewItem.getSubItems() == null) {
      return  result;
    }

    List<HeadsetViewItem> subItems = viewItem.getSubItems();

    //view item
    HeadsetViewItem subItemNoiseMode = null;
    // When several noise-mode groups appear, the last one seen is kept.
    for (HeadsetViewItem subItem : subItems) {
      String subItemType = subItem.getItemType();
      //function id of the sub item, -1 if none
      int function;
      switch (subItemType) {
        case "ITEM_AUTO_ANSWER":
          function = 17;
          break;
        case "ITEM_AUTO_POWER_OFF":
          function = 18;
          break;
        case "ITEM_COMPACTNESS_DETECT":
          function = 19;
          break;
        case "GROUP_NOISE_LEVEL":
          function = 21;
          break;
        case "ITEM_GAME_MODE":
          function = 2;
          break;
        case "ITEM_HEAR_ID":
          function = 20;
          break;
        case "ITEM_PARTY_MODE":

          function = 14;
          break;
        case "ITEM_SMART_PLAY_PAUSE":
        case "ITEM_WEAR_DETECT":
          function = 1;
          break;
        case "ITEM_LOW_SOUND_ENHANCE":
          function = 6;
          break;
        case "ITEM_SOUND_ENHANCE":
          function = 5;
          break;

        case "ITEM_SOUND_EFFECT_CONFIG":
          function = 32;
          break;
        case "GROUP_SOUND_EFFECT_MODE":
          function = 16;
          break;
        case "ITEM_NOISE_CONTROL_WIND_NOISE":
          function = 22;
          break;
        case "ITEM_NOISE_CONTROL_STRENGTHEN_VOICE":
          function = 25;
          break;
        case "ITEM_NOISE_CONTROL_PERSONALIZATION":
          function = 23;
          break;
        case "GROUP_NOISE_CONTROL_MODE_LIST":
          function = 24;
          break;
        case "GROUP_NOISE_CONTROL_CYCLE":
          function = 4;
          break;
        case "GROUP_NOISE_CONTROL_MODE":
          subItemNoiseMode = subItem;
          function = 3;
          break;
        case "ITEM_DOUBLE_DEVICE_CONNECT_CONFIG":
          function = 26;
          break;
        case "GROUP_SOUND_EFFECT_MODE_GRID":
          function = 27;
          break;
        case "ITEM_GOLDEN_HEARING":
          function = 46;
          break;
        case "ITEM_MORE":
          LogUtil.saveDebug("getSubItemFunctionList reach item more --- ");
          // The recursion gates the nested ids by version. ITEM_MORE then falls through to
          // default, so it adds no id of its own.
          List<Integer> functionList = getSubItemFunctionList(subItem,firmwareVersion);
          LogUtil.saveDebug("getSubItemFunctionList reach item more functionList = "+functionList);
          if (functionList != null && functionList.size() > 0) {
            result.addAll(functionList);
          }
        default:
          function = -1;
          break;
      }
      if (function != -1) {
        if (isItemSupported(subItem,firmwareVersion)) {
          result.add(function);
          // Example: a supported GROUP_SOUND_EFFECT_MODE appends 16, 6, 7, 8 in that order.
          if (function == 16) {
            result.add(6);
            result.add(7);
            result.add(8);
          }
          if (function == 27){
            result.add(28);
            result.add(29);
            result.add(30);
            result.add(31);
          }
          if (function == 21){
            result.add(40);
            result.add(41);
          }
        }
      }
    }
    // The mode children are added only when id 3 passed the version check. They themselves are not
    // version-checked; for example, a mode group holding ITEM_NOISE_REDUCTION and ITEM_NOISE_CLOSE
    // adds 42 and then 44.
    if (result.contains(3) && subItemNoiseMode != null) {
      List<HeadsetViewItem> subItemLists = subItemNoiseMode.getSubItems();
      if (subItemLists != null) {
        for (HeadsetViewItem item : subItemLists) {
          String subItemType = item.getItemType();
          switch (subItemType) {
            case "ITEM_NOISE_REDUCTION":
              //加入默认值，第一通道降噪
              result.add(42);
              break;
            case "ITEM_NOISE_NORMAL":
              //加入默认值，第一声音模式
              result.add(43);
              break;
            case "ITEM_NOISE_TRANSPARENT":
              //加入默认值，第二通道透传
              result.add(45);
              break;
            case "ITEM_NOISE_CLOSE":
              //加入默认值，第二声音模式
              result.add(44);
              break;
            default:
              break;
          }
        }
      }

    }
    return result;
  }

  /**
   * A non-empty minimum support version decides on its own, and the unsupport bound is then
   * ignored. Example: min "1.2.0" accepts firmware only when compareVersions(firmware, "1.2.0") is
   * non-negative; with only an unsupport bound, the comparison must be negative.
   */
  private static boolean isItemSupported(HeadsetViewItem item, String firmwareVersion) {
    if (!TextUtils.isEmpty(item.getMinSupportVersion())) {
      return VersionUtils.compareVersions(firmwareVersion, item.getMinSupportVersion()) >= 0;
    }
    if (!TextUtils.isEmpty(item.getMinUnSupportVersion())) {
      return VersionUtils.compareVersions(firmwareVersion, item.getMinUnSupportVersion()) < 0;
    }
    return true;
  }

  /**
   * Applies the same precedence as isItemSupported, but to plain version strings.
   */
  public static boolean isVersionSupported(String minSupport, String minUnSupport,
      String firmwareVersion) {
    if (!TextUtils.isEmpty(minSupport)) {
      return VersionUtils.compareVersions(firmwareVersion, minSupport) >= 0;
    }
    if (!TextUtils.isEmpty(minUnSupport)) {
      return VersionUtils.compareVersions(firmwareVersion, minUnSupport) < 0;
    }
    return true;
  }

}
