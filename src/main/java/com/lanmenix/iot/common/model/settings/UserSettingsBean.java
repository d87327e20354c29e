/*
 * Holds a user's length, weight and temperature unit choices, a noSettings value and deviceConfig.
 * All are stored and returned as given, with no conversion between units.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;

public class UserSettingsBean implements Serializable {

  /**
   * Nullable like the other fields, so null means never set, which is distinct from any numeric
   * value.
   */
  private Integer noSettings;

  private Integer lengthUnit;
  private Integer weightUnit;
  private Integer temperatureUnit;
  /**
   * Device settings are held here as one String and not as a DevicesConfigBean, and nothing in
   * this class converts between the two.
   */
  private String deviceConfig;


  public Integer getNoSettings() {
    return noSettings;
  }

  public void setNoSettings(Integer noSettings) {
    this.noSettings = noSettings;
  }

  public Integer getLengthUnit() {
    return lengthUnit;
  }

  public void setLengthUnit(Integer lengthUnit) {
    this.lengthUnit = lengthUnit;
  }

  public Integer getWeightUnit() {
    return weightUnit;
  }

  public void setWeightUnit(Integer weightUnit) {
    this.weightUnit = weightUnit;
  }

  public Integer getTemperatureUnit() {
    return temperatureUnit;
  }

  public void setTemperatureUnit(Integer temperatureUnit) {
    this.temperatureUnit = temperatureUnit;
  }

  public String getDeviceConfig() {
    return deviceConfig;
  }

  public void setDeviceConfig(String deviceConfig) {
    this.deviceConfig = deviceConfig;
  }

  @Override
  public String toString() {
    return "AlarmReminderBean{" +
            "noSettings=" + noSettings +
            ", lengthUnit=" + lengthUnit +
            ", weightUnit=" + weightUnit +
            ", temperatureUnit=" + temperatureUnit +
            ", deviceConfig=" + deviceConfig +
            '}';
  }
}
