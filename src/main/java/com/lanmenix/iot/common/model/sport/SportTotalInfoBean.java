/*
 * Carries summary totals for sport sessions: a count, calories, time and a per-week average, all
 * plain longs set from outside that nothing here computes or checks.
 */
package com.lanmenix.iot.common.model.sport;

public class SportTotalInfoBean {
  /**
   * Primitive longs start at 0, so an unset total cannot be told apart from a real zero.
   */
  private long numSports;
  private long totalCalories;
  private long totalTime;
  /**
   * Held as a long, so the average must be a whole number and any fraction is lost before it
   * reaches this field.
   */
  private long avgWeekNumSports;

  public long getTotalTime() {
    return totalTime;
  }

  public void setTotalTime(long totalTime) {
    this.totalTime = totalTime;
  }

  public long getNumSports() {
    return numSports;
  }

  public void setNumSports(long numSports) {
    this.numSports = numSports;
  }


  public long getTotalCalories() {
    return totalCalories;
  }

  public void setTotalCalories(long totalCalories) {
    this.totalCalories = totalCalories;
  }

  public long getAvgWeekNumSports() {
    return avgWeekNumSports;
  }

  public void setAvgWeekNumSports(long avgWeekNumSports) {
    this.avgWeekNumSports = avgWeekNumSports;
  }


  @Override
  public String toString() {
    return "SportTotalInfoBean{" +
            "numSports=" + numSports +
            ", totalCalories=" + totalCalories +
            ", totalTime=" + totalTime +
            ", avgWeekNumSports=" + avgWeekNumSports +
            '}';
  }
}
