/*
 * Passes log text to LogUtil.debugAndSave, and each method picks the LogPath directory for its
 * category. writeUpSynSportLogInfotoFile uses a sport subfolder of syncDir, writeSportDetail adds
 * a prefix to the text, and homeData_log and locationData_log discard their input.
 */
package com.lanmenix.link.sport.odmframework.util;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogPath;

public class LogWriteUtil {

  public final static String DEBUGLOG = " debug_log ";


  /**
   * 日志保存到文件
   */
  public static void writeUpSynLogInfotoFile(String log) {
    LogUtil.debugAndSave(log, LogPath.syncDir);
  }

  /**
   * 日志保存到文件
   */
  public static void writeUpSynSportLogInfotoFile(String log) {
    LogUtil.debugAndSave(log, LogPath.syncDir + "/sport/");
  }

  /**
   * 日志保存到文件
   */
  public static void writeBindLogInfotoFile(String log) {
    LogUtil.debugAndSave(log, LogPath.bindDir);
  }

  /**
   * 日志保存到文件
   */
  public static void writeDfuLogInfotoFile(String log) {
    LogUtil.debugAndSave(log, LogPath.dfuDir);
  }

  /**
   * 日志保存到文件
   */
  public static void writeGoogleMapLogInfotoFile(String TAG, String log) {
    LogUtil.debugAndSave(log, LogPath.googleMapDir);
  }

  /**
   * 日志保存到文件
   */
  public static void writeSportDetail(String log) {
    LogUtil.debugAndSave("上传运动数据:" + log, LogPath.sportDir);
  }

  public static void notification_log(String log) {
    LogUtil.debugAndSave(log, LogPath.notificationDir);

  }

  public static void homeData_log(String log) {
  }

  public static void locationData_log(String log) {
  }


}
