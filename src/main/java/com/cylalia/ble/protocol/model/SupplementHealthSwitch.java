/*
 * Holds the goalachieved_mode setting, whose on and off values are the byte codes SWITCH_ON and
 * SWITCH_OFF.
 */
package com.cylalia.ble.protocol.model;

public class SupplementHealthSwitch {
  public static final int SWITCH_ON = 0xAA;
  public static final int SWITCH_OFF = 0x55;
  public int goalachieved_mode;

  @Override
  public String toString() {
    return "SupplementHealthSwitch{" +
        "goalachieved_mode=" + goalachieved_mode +
        '}';
  }
}
