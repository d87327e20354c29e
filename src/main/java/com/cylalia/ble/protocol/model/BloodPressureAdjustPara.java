/*
 * Serializable calibration request that carries the target systolic and diastolic values. The
 * constructor sets the inherited flag to 1, so the request goes out as a set command.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 设备校准血压基准值参数
 */
public class BloodPressureAdjustPara extends BloodPressureBasePara  implements Serializable{
    public BloodPressureAdjustPara() {
        this.flag = FLAG_SET_CMD ;
    }

    private static final long serialVersionUID = 1L;

    /**
     * 设置高压
     */
    public int systolic;
    /**
     * 设置低压
     */
    public int diastolic;

    @Override
    public String toString() {
        return "BloodPressureAdjustPara{" +
                "systolic=" + systolic +
                ", diastolic=" + diastolic +
                '}';
    }
}
