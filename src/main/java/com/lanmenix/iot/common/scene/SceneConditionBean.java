/*
 * Describes one trigger condition of a scene: an entity type and id, display text, the source
 * device's mac, name and icon, and a display map of expression parts such as code, operator and
 * value. Constructors and factories turn alternating key/value varargs into that map through
 * setConditionData. SceneBean's geofence and watch checks then read only the map's code entry. A
 * conditionType of 0 marks a condition that was not custom-selected.
 */
package com.lanmenix.iot.common.scene;

import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SceneConditionBean implements Serializable {
  public int entity_type;
  public String entity_id;
  public int order_num;
  public Map<String, Object> display;
  /**
   * Transient, so it is not serialized and reads back as false after deserialization.
   */
  public transient boolean isDevDelMask;

  public String conditionName;
  public String conditionDescription;
  public int conditionType;

  public String mac;
  public String deviceName;
  public String icon;

  public String statisticsId;

  /**
   * Used by the factories, which fill the fields directly.
   */
  private SceneConditionBean(){}

  /**
   * Builds display from alternating key/value pairs; statisticsId stays null.
   */
  public SceneConditionBean(int entityId, String conditionName, int conditionType, String conditionDescription, Object... datas){
    this.entity_type = entityId;
    this.conditionName = conditionName;
    this.conditionType = conditionType;
    this.conditionDescription = conditionDescription;
    setConditionData(datas);
  }

  public SceneConditionBean(int entityId, String conditionName, int conditionType, String conditionDescription, String statisticsId, Object... datas){
    this.entity_type = entityId;
    this.conditionName = conditionName;
    this.conditionType = conditionType;
    this.conditionDescription = conditionDescription;
    if (datas != null && datas.length % 2 != 0) {
      // An odd remainder means statisticsId is really the first key of the key/value data.
      Object[] allDatas = new Object[datas.length + 1];
      // For example, the arguments "code", "leaveHome", "operator", "==" bind "code" to
      // statisticsId and leave three datas. The array is rebuilt as the four-item pair list, and
      // statisticsId stays null.
      allDatas[0] = statisticsId;
      System.arraycopy(datas, 0, allDatas, 1, datas.length);
      setConditionData(allDatas);
    } else {
      // An even count, including zero, means statisticsId is a real id.
      this.statisticsId = statisticsId;
      setConditionData(datas);
    }
  }

  /**
   * Copies mac, icon and name from the device, which must be non-null, and reuses conditionName as
   * the description; entity_id stays null.
   */
  public static SceneConditionBean createByDevCondition(int entityId,Device device, String conditionName, String statisticsId, Object... datas){
    SceneConditionBean conditionBean = new SceneConditionBean();
    conditionBean.entity_type = entityId;
    conditionBean.statisticsId = statisticsId;
    conditionBean.conditionName = conditionName;
    conditionBean.conditionDescription = conditionName;
    conditionBean.mac = device.getMac();
    conditionBean.icon = device.imageUrl;
    conditionBean.deviceName = device.getShowName();
    conditionBean.setConditionData(datas);
    return conditionBean;
  }

  /**
   * Fixes entity_type to device_condition (1) and sets entity_id, but leaves conditionDescription
   * null, unlike the int overload.
   */
  public static SceneConditionBean createByDevCondition(String entity_id,Device device, String conditionName, String statisticsId, Object... datas){
    SceneConditionBean conditionBean = new SceneConditionBean();
    conditionBean.entity_type = ConditionType.device_condition;
    conditionBean.entity_id = entity_id;
    conditionBean.statisticsId = statisticsId;
    conditionBean.conditionName = conditionName;
    conditionBean.mac = device.getMac();
    conditionBean.icon = device.imageUrl;
    conditionBean.deviceName = device.getShowName();
    conditionBean.setConditionData(datas);
    return conditionBean;
  }

  public static SceneConditionBean createByGeofence(String code, String deviceName, String scene_desc, String statisticsId){
    // Produces display {code=code, operator="==", value=true} with entity type outside_condition
    // (15) and conditionType 0. Six data items keep statisticsId as an id. Passing
    // OutsideCondition.LEAVE_HOME or GO_HOME makes the geofence checks below return true.
    SceneConditionBean conditionBean = new SceneConditionBean(ConditionType.outside_condition, scene_desc,0,"",statisticsId,DisplayType.code, code,DisplayType.operator,"==",DisplayType.value, true);
    conditionBean.deviceName = deviceName;
    return conditionBean;
  }

  /**
   * Reads the items as key, value, key, value; for example, ("code","goHome","value",true) gives
   * {code=goHome, value=true}. A null array leaves display unchanged, and an odd count throws
   * IllegalArgumentException. A non-String key throws ClassCastException, and a repeated key keeps
   * its last value. The HashMap does not keep pair order.
   */
  public void setConditionData(Object... datas){
    if(datas == null){
      return;
    }
    if (datas.length % 2 != 0) {
      throw new IllegalArgumentException("data is error");
    }
    Map<String, Object> dataMap = new HashMap<>();
    int length = datas.length / 2;
    for (int i = 0; i < length; i++) {
      String key = (String) datas[i * 2];
      Object value = datas[i * 2 + 1];
      dataMap.put(key, value);
    }
    display = dataMap;
  }

  public interface ConditionType{
    // 设备条件
    int device_condition = 1;
    // 天气条件
    int weather_condition = 3;
    // 时间条件
    int time_condition = 6;
    // 在家外条件
    int outside_condition = 15;
  }

  public interface DisplayType{
    String code = "code";//一些常量key
    String operator = "operator";//运算符
    String value = "value";//表达式的值
    String loops = "loops";// 每周重复
    String time = "time";// 时间
    String date = "date";// 日期
    String timezone_id = "timezone_id";//时区
  }

  public interface OutsideCondition{
    // 离家条件
    String LEAVE_HOME = "leaveHome";
    // 回家条件
    String GO_HOME = "goHome";
  }

  /**
   * A missing code gives false because the constant is non-null; a non-String code value would
   * fail the cast.
   */
  public boolean isGenfenceLeaveCondition() {
    if (display == null) return false;
    return TextUtils.equals((String) display.get(DisplayType.code), OutsideCondition.LEAVE_HOME);
  }

  public boolean isGenfenceArriveCondition() {
    if (display == null) return false;
    return TextUtils.equals((String) display.get(DisplayType.code), OutsideCondition.GO_HOME);
  }

  /**
   * Compares the code entry with any given string. Passing null matches a display with no code,
   * because TextUtils.equals treats two nulls as equal.
   */
  public boolean isOutsideCondition(String condition){
    if(display == null) return false;
    return TextUtils.equals((String) display.get(DisplayType.code), condition);
  }

  public String getEntity_id() {
    return entity_id;
  }

  public void setEntity_id(String entity_id) {
    this.entity_id = entity_id;
  }

  public int getOrder_num() {
    return order_num;
  }

  public void setOrder_num(int order_num) {
    this.order_num = order_num;
  }

  public void setCustomSelectType(int type) {
    this.conditionType = type;
  }

  /**
   * Zero is the unselected default, as set by createByGeofence.
   */
  public boolean isCustomSelectConditionType() {
    return conditionType != 0;
  }

  public void setEntity_type(int entity_type) {
    this.entity_type = entity_type;
  }

  public void setDisplay(Map<String, Object> display) {
    this.display = display;
  }

  public void setConditionName(String conditionName) {
    this.conditionName = conditionName;
  }

  public void setConditionDescription(String conditionDescription) {
    this.conditionDescription = conditionDescription;
  }

  public void setConditionType(int conditionType) {
    this.conditionType = conditionType;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setStatisticsId(String statisticsId) {
    this.statisticsId = statisticsId;
  }
}
