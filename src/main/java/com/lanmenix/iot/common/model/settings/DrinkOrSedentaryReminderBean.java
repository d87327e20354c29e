/*
 * Holds the settings for a timed reminder, and DevicesConfigBean uses it for both the drink and
 * the sedentary reminder. It has an on flag, a frequency, an active window, and a second window
 * with its own flag. Every field is nullable and stored as given, so null means the caller never
 * set it.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;

public class DrinkOrSedentaryReminderBean implements Serializable {

  private Integer open;
  private Integer frequency;
  /**
   * Window bounds are plain strings with no format, parsing or start-before-end check here, so
   * writers and readers must agree on the format.
   */
  private String startTime;
  private String endTime;
  private String startTimeOfForbind;
  private String endTimeOfForbind;
  /**
   * forbindOpen is a flag separate from open, and nothing here makes one depend on the other.
   */
  private Integer forbindOpen;


  public void setOpen(Integer open) {
    this.open = open;
  }

  public Integer getOpen() {
    return open;
  }

  public void setFrequency(Integer frequency) {
    this.frequency = frequency;
  }

  public Integer getFrequency() {
    return frequency;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setForbindOpen(Integer forbindOpen) {
    this.forbindOpen = forbindOpen;
  }

  public Integer getForbindOpen() {
    return forbindOpen;
  }

  public void setStartTimeOfForbind(String startTimeOfForbind) {
    this.startTimeOfForbind = startTimeOfForbind;
  }

  public String getStartTimeOfForbind() {
    return startTimeOfForbind;
  }

  public void setEndTimeOfForbind(String endTimeOfForbind) {
    this.endTimeOfForbind = endTimeOfForbind;
  }

  public String getEndTimeOfForbind() {
    return endTimeOfForbind;
  }

  @Override
  public String toString() {
    return "DrinkReminderBean{" +
            "open=" + open +
            ", frequency=" + frequency +
            ", startTime=" + startTime +
            ", endTime=" + endTime +
            ", startTimeOfForbind=" + startTimeOfForbind +
            ", endTimeOfForbind=" + endTimeOfForbind +
            '}';
  }
}
