/*
 * Holds goal targets for steps, calories, stand count and sport time, plus an on flag, each a
 * nullable Integer that is stored and returned unchanged.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;

public class GoalReachReminderBean implements Serializable {

  private Integer open;
  private Integer steps;
  private Integer calories;
  private Integer standCount;
  private Integer sportTime;

  /**
   * Leaves every field null, so a caller can create the bean empty and fill it through setters.
   */
  public GoalReachReminderBean() {
  }

  /**
   * Sets only open, so steps, calories, standCount and sportTime stay null until they are set.
   */
  public GoalReachReminderBean(Integer open) {
    this.open = open;
  }

  public void setOpen(Integer open) {
    this.open = open;
  }

  public Integer getOpen() {
    return open;
  }

  public void setSteps(Integer steps) {
    this.steps = steps;
  }

  public Integer getSteps() {
    return steps;
  }

  public void setCalories(Integer calories) {
    this.calories = calories;
  }

  public Integer getCalories() {
    return calories;
  }

  public void setStandCount(Integer standCount) {
    this.standCount = standCount;
  }

  public Integer getStandCount() {
    return standCount;
  }

  public void setSportTime(Integer sportTime) {
    this.sportTime = sportTime;
  }

  public Integer getSportTime() {
    return sportTime;
  }

  @Override
  public String toString() {
    return "GoalReachReminderBean{" +
            "open=" + open +
            ", steps=" + steps +
            ", calories=" + calories +
            ", standCount=" + standCount +
            ", sportTime=" + sportTime +
            '}';
  }
}
