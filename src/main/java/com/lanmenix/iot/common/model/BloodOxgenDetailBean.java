package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * Detail entry of an SpO2 view (BloodOxgenDetailVO.detailBeans); nothing reads members of it yet.
 */
public class BloodOxgenDetailBean implements Serializable {
}
