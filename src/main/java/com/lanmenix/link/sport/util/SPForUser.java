/*
 * Stores per-user band settings in shared preferences. Most keys start with the user id and the
 * currently bound device MAC, so each user-and-device pair keeps its own message reminder, night
 * brightness and last-sync values. The week start day and the OTA MAC sit under fixed keys that
 * all users share. The prefix is rebuilt on every call, so a value written before a device switch
 * is not read back after it.
 */
package com.lanmenix.link.sport.util;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SharePreferenceUtils;

import java.util.Date;

public class SPForUser {
  /**
   * Built on each call, so the keys follow the current user id and bound MAC.
   */
  private static String subPre() {
    return BusImpl.getInstance().getUserId() + "-" + BandUtil.getCurrentBindDeviceMac() + "-";
  }

  /**
   * Stored under a fixed key through SharePreferenceUtils, without the user-and-MAC prefix, so
   * every user and device sees one shared value; 1 is both the default here and the value reset
   * writes back.
   */
  public static int getWeekStartDay() {
    return SharePreferenceUtils.getInt("WEEK_START_INDEX", 1);
  }

  public static void setWeekStartDay(int day) {
    SharePreferenceUtils.put(LibApp.getAppContext(), "WEEK_START_INDEX", day);
  }


  public static void setIsMsgRemindOnScreenOff(boolean isMsgRemindOnScreenOff) {
    SPUtils.put(subPre() + "IS_MSG_REMINDER_ON_SCREEN_OFF", isMsgRemindOnScreenOff);
  }

  public static boolean getIsMsgRemindOnScreenOff() {
    return (boolean) SPUtils.get(subPre() + "IS_MSG_REMINDER_ON_SCREEN_OFF", true);
  }


  /**
   * Builds the same key that subPre would give and stores the current time in milliseconds;
   * getSynTime returns 0 until this has been called for that user and MAC.
   */
  public static void setSynTime() {
    SPUtils.put(BusImpl.getInstance().getUserId() + "-" + BandUtil.getCurrentBindDeviceMac() + "-SYNC_DEVICE_TIME_KEY", new Date().getTime());
  }

  public static long getSynTime() {
    return (long) SPUtils.get(BusImpl.getInstance().getUserId() + "-" + BandUtil.getCurrentBindDeviceMac() + "-SYNC_DEVICE_TIME_KEY", 0L);
  }


  /**
   * Takes the MAC as a parameter, so the sync time of a device other than the currently bound one
   * can be cleared.
   */
  public static void removeSynTime(String macAddress) {
    SPUtils.removeKey(BusImpl.getInstance().getUserId() + "-" + macAddress + "-SYNC_DEVICE_TIME_KEY", false);
  }

  public static void setCurOTAMac(String mac) {
    SPUtils.put("SAVE_CUR_OTA_MAC", mac);
  }

  public static String getCurOTAMac() {
    return SPUtils.get("SAVE_CUR_OTA_MAC", "");
  }


  public static void setOtherMsgRemind(String otherMsgRemind) {
    SPUtils.put(subPre() + "OTHER_MSG_REMINDER", otherMsgRemind);
  }

  public static String getOtherMsgRemind() {
    return SPUtils.get(subPre() + "OTHER_MSG_REMINDER", "");
  }


  public static void setIsOpenNightBrightness(boolean isOpenNightBrightness) {
    SPUtils.put(subPre() + "IS_OPEN_NIGHT_BRIGHTNESS", isOpenNightBrightness);
  }

  public static boolean getIsOpenNightBrightness() {
    return (boolean) SPUtils.get(subPre() + "IS_OPEN_NIGHT_BRIGHTNESS", false);
  }


  /**
   * Restores defaults only for the shared week start and the current user-and-MAC keys; the sync
   * time and the OTA MAC keep their values.
   */
  public static void reset() {
    setWeekStartDay(1);
    setIsMsgRemindOnScreenOff(true);
    setOtherMsgRemind("");
    setIsOpenNightBrightness(false);
  }

}
