/*
 * Describes one scene action: a device property send (dpIssue), a delay, or triggering another
 * scene (ruleTrigger), with its parameters kept in executor_property in insertion order.
 * Constructors and factories stamp margeTaskId with the creation time. getSplitTaskList breaks a
 * multi-property device task into one clone per property, all keeping that id, so
 * SceneBean.mergeTask can join them again by margeTaskId and entity_id. Device fields are copied
 * from a Device at construction, and a taskType of 0 marks a task that was not custom-selected.
 */
package com.lanmenix.iot.common.scene;

import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SceneTaskBean implements Serializable, Cloneable {
  public interface ActionExecutor {
    /**
     * 设备dp下发
     */
    String dpIssue = "dpIssue";

    /**
     * 延时任务
     */
    String delay = "delay";

    /**
     * 手动任务
     */
    String ruleTrigger = "ruleTrigger";
  }

  /**
   * Grouping key for splitting and merging; it is equal on a task and all of its split clones.
   */
  public long margeTaskId;

  public String action_executor;   // 任务类型
  public LinkedHashMap<String, Object> executor_property;    // 动作依赖
  public String entity_id;   // 被执行的实体在平台的唯一id
  public String mac;
  public String deviceName;
  public String icon;
  public String actionName;

  public String statisticsId;

  public String description;

  /**
   * Transient, so it reads back as false after deserialization.
   */
  public transient boolean isDevDelMask;

  private SceneTaskBean() {

  }

  /**
   * Same as the constructor below but without a statistics id; the device must be non-null.
   */
  @Deprecated
  public SceneTaskBean(String entity_id, String action_desc, Device device, String executorType, Object... property) {
    this.entity_id = entity_id;
    this.action_executor = executorType;
    this.actionName = action_desc;

    mac = device.getMac();
    deviceName = device.getShowName();
    icon = device.imageUrl;

    setActionExecutorData(property);

    // The creation time in milliseconds becomes the merge group id.
    this.margeTaskId = System.currentTimeMillis();
  }

  public SceneTaskBean(String entity_id, String action_desc, Device device, String executorType, String statisticsId, Object... property) {
    this.entity_id = entity_id;
    this.action_executor = executorType;
    this.actionName = action_desc;
    this.statisticsId = statisticsId;

    mac = device.getMac();
    deviceName = device.getShowName();
    icon = device.imageUrl;

    setActionExecutorData(property);

    this.margeTaskId = System.currentTimeMillis();
  }

  /**
   * Uses the scene's own name as deviceName.
   */
  @Deprecated
  public static SceneTaskBean createBySceneBean(SceneBean sceneBean) {
    return createBySceneBean(sceneBean.getName(), sceneBean);
  }

  /**
   * Builds a ruleTrigger task whose entity_id is the scene's thirdDataId. executor_property stays
   * null, so isMargeTask returns false and getSplitTaskList must not be called on this task.
   */
  public static SceneTaskBean createBySceneBean(String deviceName,SceneBean sceneBean) {
    // 手动场景
    SceneTaskBean sceneTaskBean = new SceneTaskBean();
    sceneTaskBean.actionName = sceneBean.getName();
    sceneTaskBean.deviceName = deviceName;
    sceneTaskBean.statisticsId = "RSD1";
    sceneTaskBean.entity_id = sceneBean.getThirdDataId();
    sceneTaskBean.action_executor = ActionExecutor.ruleTrigger;
    sceneTaskBean.margeTaskId = System.currentTimeMillis();
    return sceneTaskBean;
  }

  public static SceneTaskBean createByDelayTime(String deviceName, int hour, int minute, int second){
    SceneTaskBean sceneTaskBean = new SceneTaskBean();
    // For example, 1, 30, 0 gives "1 hour 30 min 0 s"; the property map holds the same numbers as
    // strings under hours, minutes and seconds.
    sceneTaskBean.actionName = String.format("%d hour %d min %d s",hour,minute
        ,second);
    sceneTaskBean.deviceName = deviceName;
    sceneTaskBean.action_executor = ActionExecutor.delay;
    sceneTaskBean.statisticsId = "RYS1";
    LinkedHashMap<String, Object> property = new LinkedHashMap<>();
    property.put("hours", String.valueOf(hour));
    property.put("minutes", String.valueOf(minute));
    property.put("seconds", String.valueOf(second));
    sceneTaskBean.executor_property = property;
    sceneTaskBean.margeTaskId = System.currentTimeMillis();
    return sceneTaskBean;
  }

  /**
   * Same pair parsing as SceneConditionBean.setConditionData, but into a LinkedHashMap so split
   * order follows pair order. A null array leaves the map unchanged, and an odd count throws.
   */
  public void setActionExecutorData(Object... datas) {
    if (datas == null) {
      return;
    }
    if (datas.length % 2 != 0) {
      throw new IllegalArgumentException("data is error");
    }
    LinkedHashMap<String, Object> dataMap = new LinkedHashMap<>();
    int length = datas.length / 2;
    for (int i = 0; i < length; i++) {
      String key = (String) datas[i * 2];
      Object value = datas[i * 2 + 1];
      dataMap.put(key, value);
    }
    executor_property = dataMap;
  }

  /**
   * Zero means not custom-selected; both setCustomSelectType and setTaskType write this field.
   */
  public int taskType;

  public void setCustomSelectType(int taskType) {
    this.taskType = taskType;
  }

  public boolean isCustomSelectTaskType() {
    return taskType != 0;
  }

  /**
   * True only for a dpIssue task with two or more property keys, such as {switch=true, bright=50};
   * null properties give false.
   */
  public boolean isMargeTask() {
    if (executor_property == null) {
      return false;
    }
    return TextUtils.equals(action_executor, ActionExecutor.dpIssue) && executor_property.keySet().size() > 1;
  }

  /**
   * Returns one shallow clone per key, each given a fresh single-entry map, so the original's map
   * is untouched. The {switch, bright} example yields two tasks that share margeTaskId and
   * entity_id. executor_property must be non-null. Because the class implements Cloneable,
   * Object.clone does not throw here.
   */
  public List<SceneTaskBean> getSplitTaskList() {
    List<SceneTaskBean> splitTaskList = new ArrayList<>();

    for (String key : executor_property.keySet()) {
      try {
        SceneTaskBean taskBean = (SceneTaskBean) this.clone();
        taskBean.setActionExecutorData(key, executor_property.get(key));
        splitTaskList.add(taskBean);
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
    }

    return splitTaskList;
  }

  public boolean isDelayTimeTask() {
    return TextUtils.equals(action_executor, ActionExecutor.delay);
  }

  public boolean isDeviceTask() {
    return TextUtils.equals(action_executor, ActionExecutor.dpIssue);
  }

  public boolean isManualSceneTask() {
    return TextUtils.equals(action_executor, ActionExecutor.ruleTrigger);
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public void setMargeTaskId(long margeTaskId) {
    this.margeTaskId = margeTaskId;
  }

  public void setTaskType(int taskType) {
    this.taskType = taskType;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setActionName(String actionName) {
    this.actionName = actionName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setEntity_id(String entity_id) {
    this.entity_id = entity_id;
  }

  public void setExecutor_property(LinkedHashMap<String, Object> executor_property) {
    this.executor_property = executor_property;
  }

  public void setAction_executor(String action_executor) {
    this.action_executor = action_executor;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setStatisticsId(String statisticsId) {
    this.statisticsId = statisticsId;
  }
}
