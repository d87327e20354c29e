/*
 * Carries one public log path string, null until a caller sets it.
 */
package com.lanmenix.iot.bracelet.contract.ota;

public class FlashLogParam {

  public String logPath;

  public FlashLogParam() {
  }
}
