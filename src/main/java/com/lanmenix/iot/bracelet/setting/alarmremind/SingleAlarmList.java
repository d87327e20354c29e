/*
 * Holds one process-wide AlarmListData shared by the alarm screens. The holder class creates the
 * single instance when getInstance is first called. The list is built lazily, and release drops it
 * so the next getAlarmList call starts empty.
 */
package com.lanmenix.iot.bracelet.setting.alarmremind;

public class SingleAlarmList {
  private AlarmListData alarmListData;

  private SingleAlarmList() { }

  /**
   * 在调用方法的时候 SingleClass.instance 才加载，又保证了单例
   *
   * @return SingleAlarmList
   */
  public static SingleAlarmList getInstance() {
    return SingleClass.instance;
  }

  private static class SingleClass {
    private static final SingleAlarmList instance = new SingleAlarmList();
  }


  public AlarmListData getAlarmList() {
    if (alarmListData == null) {
      alarmListData = new AlarmListData();
    }
    return alarmListData;
  }

  public void release() {
    if (alarmListData != null) {
      alarmListData.release();
      alarmListData = null;
    }
  }

}
