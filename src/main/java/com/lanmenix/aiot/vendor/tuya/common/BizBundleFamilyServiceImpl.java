/*
 * Passes home switches on to the SDK base class, then records the id and name so getCurrentHomeId
 * returns the last id switched to, or 0 before any switch.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;

class BizBundleFamilyServiceImpl extends AbsBizBundleFamilyService {

  private long currentHomeId;
  private String currentFamilyName;

  @Override
  public long getCurrentHomeId() {
    return currentHomeId;
  }

  @Override
  public void shiftCurrentFamily(long homeId, String name) {
    super.shiftCurrentFamily(homeId, name);
    this.currentHomeId = homeId;
    this.currentFamilyName = name;
  }
}
