/*
 * Describes which sports are supported and which are selected, with lower and upper counts for the
 * selection. Values are stored as given, and nothing here checks selectIndex against supportIndex
 * or against the counts.
 */
package com.lanmenix.iot.common.model.sport;

import com.lanmenix.iot.common.model.IData;

import java.util.List;

/**
 * 运动设置
 */
public class SportListConfig implements IData {

  private int minSupportCount; //最小支持的运动数
  private int maxSupportCount;
  /**
   * Both lists are null, not empty, until a setter runs, and the setters keep the caller's list
   * reference.
   */
  private List<Integer> selectIndex;
  private List<Integer> supportIndex;

  public int getMinSupportCount() {
    return minSupportCount;
  }

  public void setMinSupportCount(int minSupportCount) {
    this.minSupportCount = minSupportCount;
  }

  public int getMaxSupportCount() {
    return maxSupportCount;
  }

  public void setMaxSupportCount(int maxSupportCount) {
    this.maxSupportCount = maxSupportCount;
  }

  public List<Integer> getSelectIndex() {
    return selectIndex;
  }

  public void setSelectIndex(List<Integer> selectIndex) {
    this.selectIndex = selectIndex;
  }

  public List<Integer> getSupportIndex() {
    return supportIndex;
  }

  public void setSupportIndex(List<Integer> supportIndex) {
    this.supportIndex = supportIndex;
  }
}
