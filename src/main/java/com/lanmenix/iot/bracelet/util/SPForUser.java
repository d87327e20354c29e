/*
 * Reads and writes per-user, per-device settings through two preference helpers. Every key starts
 * with the current user id, a dash, the MAC address and a dash, followed by the setting name. The
 * settings are the week start index, message reminders while the screen is off, extra reminder
 * text, night brightness, a device time-sync timestamp and a JSON menu list. Getters fall back to
 * a default when nothing is stored. resetDeviceDefaults writes defaults back for one device.
 */
package com.lanmenix.iot.bracelet.util;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SharePreferenceUtils;

import java.util.Date;

public class SPForUser {

  /**
   * User id 42 and MAC AA:BB give "42-AA:BB-". The user id is read on every call, so keys follow
   * whichever user is current.
   */
  public static String buildKeyPrefix(String mac) {
    return BusImpl.getInstance().getUserId() + "-" + mac + "-";
  }

  public static int getWeekStartIndex(String mac) {

    // The country is compared with "cn" ignoring case. Country CN defaults to index 0, and any
    // other country defaults to 1.
    boolean isChina = LibApp.getContext().getResources().getConfiguration().locale.getCountry()
        .equalsIgnoreCase("cn");
    int defaultIndex = isChina ? 0 : 1;
    return SharePreferenceUtils.getInt2(buildKeyPrefix(mac) + "WEEK_START_INDEX", defaultIndex);
  }

  public static int getWeekStartIndex(String mac, int defaultIndex) {
    return SharePreferenceUtils.getInt2(buildKeyPrefix(mac) + "WEEK_START_INDEX", defaultIndex);
  }

  public static void setWeekStartIndex(String mac, int weekStartIndex) {
    SharePreferenceUtils
        .put(LibApp.getContext(), buildKeyPrefix(mac) + "WEEK_START_INDEX", weekStartIndex);
  }

  public static void setMsgReminderOnScreenOff(String mac, boolean isMsgRemider) {
    SPUtils.put(buildKeyPrefix(mac) + "IS_MSG_REMINDER_ON_SCREEN_OFF", isMsgRemider);
  }

  public static boolean isMsgReminderOnScreenOff(String mac) {
    return SPUtils.get(
        buildKeyPrefix(mac) + "IS_MSG_REMINDER_ON_SCREEN_OFF", true);
  }

  public static void setSyncDeviceTime(String mac) {
    // Builds the same prefix as buildKeyPrefix inline and stores the current time in epoch
    // milliseconds.
    SPUtils.put(BusImpl.getInstance().getUserId() + "-" + mac + "-" + "SYNC_DEVICE_TIME_KEY",
        new Date().getTime());
  }

  public static void clearSyncDeviceTime(String mac) {
    // Uses the same key text as setSyncDeviceTime, so the two must stay identical.
    SPUtils.remove(BusImpl.getInstance().getUserId() + "-" + mac + "-" + "SYNC_DEVICE_TIME_KEY");
  }

  public static void setOtherMsgReminder(String mac, String otherMsgReminders) {
    SPUtils.put(buildKeyPrefix(mac) + "OTHER_MSG_REMINDER",
        otherMsgReminders);
  }

  public static String getOtherMsgReminder(String mac) {
    return SPUtils.get(buildKeyPrefix(mac) + "OTHER_MSG_REMINDER", "");
  }

  public static void setNightBrightnessOpen(String mac, boolean isNightBrightnessOpen) {
    SPUtils.put(buildKeyPrefix(mac) + "IS_OPEN_NIGHT_BRIGHTNESS", isNightBrightnessOpen);
  }

  public static boolean isNightBrightnessOpen(String mac) {
    return SPUtils.get(buildKeyPrefix(mac) + "IS_OPEN_NIGHT_BRIGHTNESS", false);
  }

  /**
   * 重置到默认值
   */
  public static void resetDeviceDefaults(BleDevice bleDevice) {
    // Writes 1 whatever the locale, so after a reset the week start no longer follows the country
    // default above.
    SPForUser.setWeekStartIndex(bleDevice.getMac(), 1);
    SPForUser.setMsgReminderOnScreenOff(bleDevice.getMac(), true);
    SPForUser.setOtherMsgReminder(bleDevice.getMac(), "");
    SPForUser.setNightBrightnessOpen(bleDevice.getMac(), false);
  }


  public static MenuList getMenuList(String mac) {
    String json = SPUtils.get(buildKeyPrefix(mac) + "MEUNLIST", "");
    MenuList menuList = GsonUtil.fromJson(json, MenuList.class);
    // When parsing yields null, callers get the default list instead, so they never receive null
    // from here.
    if (menuList == null) {
      menuList = getDefaultMenuList();
    }
    return menuList;
  }

  public static MenuList getDefaultMenuList() {
    MenuList menuList = new MenuList();
    // The default menu holds items 7 and 12, in that order.
    menuList.items.add(7);
    menuList.items.add(12);
    return menuList;
  }


  public static void setMenuList(String mac, MenuList menuList) {
    // The key "MEUNLIST" must match getMenuList exactly, spelling included.
    SPUtils.put(buildKeyPrefix(mac) + "MEUNLIST", GsonUtil.toJson(menuList));
  }
}
