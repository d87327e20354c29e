/*
 * Carries one recommended scene template: display text and image resource ids, a list of suggested
 * tasks, one suggested condition, a manual flag and tips.
 */
package com.lanmenix.iot.common.scene;

import java.io.Serializable;
import java.util.List;

public class SceneRecommendBean implements Serializable {
  public String name;
  public int thumbRes;
  public int iconRes;
  public String desc;
  public boolean isNew;
  public List<SceneRecommendTaskBean> tasks;
  public SceneRecommendTaskBean condition;
  public boolean isManual;
  public String tips;
  public String statisticsId;
}
