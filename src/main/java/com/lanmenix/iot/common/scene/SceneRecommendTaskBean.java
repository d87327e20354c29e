/*
 * Pairs a device with goods data and text for one recommended task; clone uses Object.clone, so
 * copies share the same device and goods objects.
 */
package com.lanmenix.iot.common.scene;

import com.lanmenix.iot.common.devices.Device;

import java.io.Serializable;

public class SceneRecommendTaskBean implements Serializable, Cloneable {
  public Device device;
  public SceneDeviceGoodsBean goodsBean;
  public String desc;
  public String conditionName;

  public String tips;
  public String statisticsId;

  @Override
  public SceneRecommendTaskBean clone() throws CloneNotSupportedException {
    return (SceneRecommendTaskBean)super.clone();
  }
}
