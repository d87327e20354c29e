/*
 * Holds one smart-home scene: its id, type and status codes, an ordered list of action tasks and a
 * list of trigger conditions, serializable so it can be passed between components. Equality and
 * hashing use only the id. The type checks read the type code and, for automatic scenes, only the
 * first condition's display code. mergeTask regroups split device tasks into one task per merge id
 * and entity.
 */
package com.lanmenix.iot.common.scene;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SceneBean implements Serializable {
  private long userId;
  private long id;
  private String supplier;
  /**
   * A SceneType code; the geofence and watch checks branch on it.
   */
  private int type;
  /**
   * Compared against the Status codes; only SCENE_ENABLE makes isEnable true.
   */
  private int status; // 状态
  private String homeId;
  private String name;
  private String location;
  private List<SceneTaskBean> actions; // 联智任务集合
  private List<SceneConditionBean> conditions; // 触发条件集合
  private String thirdDataId;
  private String deviceId;

  public void setId(long id) {
    this.id = id;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public long getId() {
    return id;
  }

  public int getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public String getLocation() {
    return location;
  }

  public List<SceneTaskBean> getActions() {
    return actions;
  }

  public List<SceneConditionBean> getConditions() {
    return conditions;
  }

  public String getThirdDataId() {
    return thirdDataId;
  }

  public int getStatus() {
    return status;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public void setSupplier(String supplier) {
    this.supplier = supplier;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setHomeId(String homeId) {
    this.homeId = homeId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setActions(List<SceneTaskBean> actions) {
    this.actions = actions;
  }

  public void setConditions(List<SceneConditionBean> conditions) {
    this.conditions = conditions;
  }

  public void setThirdDataId(String thirdDataId) {
    this.thirdDataId = thirdDataId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * Two distinct beans are equal only when both ids are non-zero and match. A bean with id 0
   * equals nothing but itself, so unsaved scenes never collide in sets or lists.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }

    if (obj instanceof SceneBean) {
      SceneBean item = (SceneBean) obj;
      if(id != 0 && item.id != 0){
        return Objects.equals(id, item.id);
      }else {
        return false;
      }
    }
    return false;
  }

  /**
   * Folds the 64-bit id into 32 bits the same way Long.hashCode does, which stays consistent with
   * equals because equal beans share the id.
   */
  @Override
  public int hashCode() {
    return (int) (id ^ (id >>> 32));
  }

  @Override
  public String toString() {
    return "SceneBean{" +
        "userId=" + userId +
        ", id=" + id +
        ", supplier='" + supplier + '\'' +
        ", type=" + type +
        ", status=" + status +
        ", homeId='" + homeId + '\'' +
        ", name='" + name + '\'' +
        ", location='" + location + '\'' +
        ", actions=" + actions +
        ", conditions=" + conditions +
        ", thirdDataId='" + thirdDataId + '\'' +
        ", deviceId='" + deviceId + '\'' +
        '}';
  }

  /**
   * Rebuilds actions so that tasks sharing margeTaskId and entity_id become one, keeping
   * first-seen order. For example, [A(5,e1,{switch}), B(5,e1,{bright})] becomes [A with {switch,
   * bright}]. The surviving task's map is changed in place, and actions must be non-null.
   */
  public void mergeTask() {
    List<SceneTaskBean> listActions = new ArrayList<>();
    for (SceneTaskBean taskBean : actions) {
      addOrMargeToList(listActions, taskBean);
    }
    actions = listActions;
  }

  /**
   * 添加或合并Task
   */
  private void addOrMargeToList(List<SceneTaskBean> listActions, SceneTaskBean taskBean) {
    for (int index = 0; index < listActions.size(); index++) {
      SceneTaskBean taskBeanFromList = listActions.get(index);
      // On a match, the later task's properties are copied into the earlier one, so a repeated key
      // takes the later value and the later task is dropped.
      if (taskBeanFromList.margeTaskId == taskBean.margeTaskId && TextUtils.equals(taskBeanFromList.entity_id, taskBean.entity_id)) {
        taskBeanFromList.executor_property.putAll(taskBean.executor_property);
        return;
      }
    }
    listActions.add(taskBean);
  }

  /**
   * Integer codes stored in the type field.
   */
  public interface SceneType {
    // 手动场景
    int CONDITION_MANUAL = 10;

    // 自动场景,联智
    int CONDITION_AUTOMIC = 30;
    // 离家场景
    // 离家模式判断改用isGenfenceScene函数，通过查找当前场景的条件是不是{code: leaveHome}来判断。
    @Deprecated
    int LEAVE_HOME = 20;
    // 回家场景
    // 同样改用查找条件的方式判断
    @Deprecated
    int GET_HOME = 21;
  }

  /**
   * True for the legacy leave or arrive type codes, or for an automatic scene whose first
   * condition's code is leaveHome or goHome; conditions after the first are not examined.
   */
  public boolean isGenfenceScene() {
    if (type == SceneType.GET_HOME || type == SceneType.LEAVE_HOME) {
      return true;
    } else if (type == SceneType.CONDITION_AUTOMIC && getConditions() != null && getConditions().size() > 0) {
      SceneConditionBean conditionBean = getConditions().get(0);
      return conditionBean.isGenfenceArriveCondition() || conditionBean.isGenfenceLeaveCondition();
    }
    return false;
  }

  /**
   * Leave-only variant of isGenfenceScene: the legacy LEAVE_HOME type, or a first condition coded
   * leaveHome.
   */
  public boolean isGenfenceSceneLeave() {
    if (type == SceneType.LEAVE_HOME) {
      return true;
    } else if (type == SceneType.CONDITION_AUTOMIC && getConditions() != null && getConditions().size() > 0) {
      SceneConditionBean conditionBean = getConditions().get(0);
      return conditionBean.isGenfenceLeaveCondition();
    }
    return false;
  }

  /**
   * Arrive-only variant: the legacy GET_HOME type, or a first condition coded goHome.
   */
  public boolean isGenfenceSceneArrive() {
    if (type == SceneType.GET_HOME) {
      return true;
    } else if (type == SceneType.CONDITION_AUTOMIC && getConditions() != null && getConditions().size() > 0) {
      SceneConditionBean conditionBean = getConditions().get(0);
      return conditionBean.isGenfenceArriveCondition();
    }
    return false;
  }

  /**
   * Only automatic scenes qualify, and only when the first condition's display code is
   * "watchCondition".
   */
  public boolean isWatchScene(){
    if(type == SceneType.CONDITION_AUTOMIC && getConditions() != null && getConditions().size() > 0 ){
      return getConditions().get(0).isOutsideCondition("watchCondition");
    }
    return false;
  }

  public boolean isEnable() {
    return status == Status.SCENE_ENABLE;
  }

  /**
   * Status codes; 20 and 40 both make isEnable false.
   */
  public interface Status {
    int SCENE_ENABLE = 10;
    int SCENE_DISENABLE = 20;
    int SCENE_DELETE = 40;
  }
}
