/*
 * Any call within 500 ms of the last accepted call counts as a fast click, and only accepted calls
 * move the shared timestamp.
 */
package com.lanmenix.iot.common.utils;

public class ClickUtil {

  private static long lastClickTime;

  public static boolean isFastClick() {
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    if (timeD < 500) // 500毫秒内按钮无效，这样可以控制快速点击，自己调整频率
    {
      return true;
    } else {
      lastClickTime = time;
    }
    return false;
  }
}
