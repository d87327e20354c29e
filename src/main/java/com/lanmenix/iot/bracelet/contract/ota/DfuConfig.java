/*
 * Holds three integers named bootloader, dfu and flash, reachable both as public fields and
 * through getters and setters.
 */
package com.lanmenix.iot.bracelet.contract.ota;

public class DfuConfig {

  public int bootloader;
  public int dfu;
  public int flash;

  /**
   * @return bootloader
   */
  public int getBootloader() {
    return bootloader;
  }

  public void setBootloader(int bootloader) {
    this.bootloader = bootloader;
  }

  /**
   * @return dfu
   */
  public int getDfu() {
    return dfu;
  }

  public void setDfu(int dfu) {
    this.dfu = dfu;
  }

  /**
   * @return flash
   */
  public int getFlash() {
    return flash;
  }

  public void setFlash(int flash) {
    this.flash = flash;
  }

  @Override
  public String toString() {
    // For values 1, 2 and 3 this yields DfuConfig{bootloader=1, dfu=2, flash=3}.
    return "DfuConfig{" +
        "bootloader=" + bootloader +
        ", dfu=" + dfu +
        ", flash=" + flash +
        '}';
  }
}
