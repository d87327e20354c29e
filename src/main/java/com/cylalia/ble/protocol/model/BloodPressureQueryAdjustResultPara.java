/*
 * Carries no values of its own. The constructor sets the inherited flag to 2, which marks a
 * calibration-status query.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 查询血压校准状态类
 */
public class BloodPressureQueryAdjustResultPara extends BloodPressureBasePara implements Serializable {
    private static final long serialVersionUID = 1L;

    public BloodPressureQueryAdjustResultPara() {
        this.flag = FLAG_GET_CMD ;
    }

}
