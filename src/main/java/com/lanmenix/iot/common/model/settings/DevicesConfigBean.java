/*
 * Holds one set of device settings as a plain serializable bean. Each field is set and read back
 * through its own setter and getter, with no checks, no defaults and no links between fields.
 * Nested settings come from the sibling beans, such as DrinkOrSedentaryReminderBean (used twice),
 * HeartRateSettingsBean and SPO2Bean. Serializing an instance through java.io therefore needs
 * every non-null nested value to be serializable as well.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;
import java.util.List;

public class DevicesConfigBean implements Serializable{

  /**
   * sport, appQuick and appCenter are kept as raw strings, and nothing here parses or validates
   * them.
   */
  private String sport;
  private String appQuick;
  private String appCenter;
  /**
   * The setters store the list reference as given, so later changes to the caller's list show
   * through getAlarm and getEvent, and null stays null.
   */
  private List<AlarmReminderBean> alarm;
  private List<EventReminderBean> event;
  private GoalReachReminderBean goal;
  /**
   * Single options such as meditation are boxed Integers, so null (never set) stays distinct from
   * 0.
   */
  private Integer meditation;
  private Integer callReminder;
  /**
   * Both reminders use the same type and may be set to the same instance, in which case a change
   * made through one shows through the other.
   */
  private DrinkOrSedentaryReminderBean sedentaryReminder;
  private DrinkOrSedentaryReminderBean drinkReminder;
  /**
   * HeartRateSettingsBean converts its values on the way in and out, so the heart-rate values held
   * here follow that class's rules.
   */
  private HeartRateSettingsBean heartRate;
  /**
   * The upper-case field name gives the accessors getSPO2 and setSPO2, and JavaBeans naming keeps
   * the property name as SPO2 because its first two letters are capitals.
   */
  private SPO2Bean SPO2;
  private Integer findPhone;
  private Integer pressure;
  private HandUpSettingsBean handUp;
  private Integer camera;
  private Integer weather;
  private Integer music;

  public Integer getCallReminder() {
    return callReminder;
  }

  public void setCallReminder(Integer callReminder) {
    this.callReminder = callReminder;
  }


  public String getAppQuick() {
    return appQuick;
  }

  public void setAppQuick(String appQuick) {
    this.appQuick = appQuick;
  }

  public String getAppCenter() {
    return appCenter;
  }

  public void setAppCenter(String appCenter) {
    this.appCenter = appCenter;
  }


  public String getSport() {
    return sport;
  }

  public void setSport(String sport) {
    this.sport = sport;
  }

  public List<AlarmReminderBean> getAlarm() {
    return alarm;
  }

  public void setAlarm(List<AlarmReminderBean> alarm) {
    this.alarm = alarm;
  }

  public List<EventReminderBean> getEvent() {
    return event;
  }

  public void setEvent(List<EventReminderBean> event) {
    this.event = event;
  }

  public GoalReachReminderBean getGoal() {
    return goal;
  }

  public void setGoal(GoalReachReminderBean goal) {
    this.goal = goal;
  }

  public Integer getMeditation() {
    return meditation;
  }

  public void setMeditation(Integer meditation) {
    this.meditation = meditation;
  }

  public DrinkOrSedentaryReminderBean getSedentaryReminder() {
    return sedentaryReminder;
  }

  public void setSedentaryReminder(
      DrinkOrSedentaryReminderBean sedentaryReminder) {
    this.sedentaryReminder = sedentaryReminder;
  }

  public DrinkOrSedentaryReminderBean getDrinkReminder() {
    return drinkReminder;
  }

  public void setDrinkReminder(
      DrinkOrSedentaryReminderBean drinkReminder) {
    this.drinkReminder = drinkReminder;
  }

  public HeartRateSettingsBean getHeartRate() {
    return heartRate;
  }

  public void setHeartRate(HeartRateSettingsBean heartRate) {
    this.heartRate = heartRate;
  }

  public SPO2Bean getSPO2() {
    return SPO2;
  }

  public void setSPO2(SPO2Bean SPO2Bean) {
    SPO2 = SPO2Bean;
  }

  public Integer getFindPhone() {
    return findPhone;
  }

  public void setFindPhone(Integer findPhone) {
    this.findPhone = findPhone;
  }

  public Integer getPressure() {
    return pressure;
  }

  public void setPressure(Integer pressure) {
    this.pressure = pressure;
  }

  public HandUpSettingsBean getHandUp() {
    return handUp;
  }

  public void setHandUp(HandUpSettingsBean handUp) {
    this.handUp = handUp;
  }

  public Integer getCamera() {
    return camera;
  }

  public void setCamera(Integer camera) {
    this.camera = camera;
  }

  public Integer getWeather() {
    return weather;
  }

  public void setWeather(Integer weather) {
    this.weather = weather;
  }

  public Integer getMusic() {
    return music;
  }

  public void setMusic(Integer music) {
    this.music = music;
  }

  /**
   * Builds one line of text from all eighteen fields for logging, with nested beans and lists
   * printed through their own toString and null fields printed as null.
   */
  @Override
  public String toString() {
    return "BraceletSettingsBean{" +
            "sport=" + sport +
            ", app_quick=" + appQuick +
            ", app_center=" + appCenter +
            ", alarm=" + alarm +
            ", event=" + event +
            ", goal=" + goal +
            ", meditation=" + meditation +
            ", sedentaryReminder=" + sedentaryReminder +
            ", drinkReminder=" + drinkReminder +
            ", heartRate=" + heartRate +
            ", SPO2Bean=" + SPO2 +
            ", findPhone=" + findPhone +
            ", pressure=" + pressure +
            ", handUp=" + handUp +
            ", camera=" + camera +
            ", weather=" + weather +
            ", callReminder=" + callReminder +
            ", music=" + music +
            '}';
  }

}
