/*
 * Serializable holder for the breathing-training rate, where 0 means training is off. toString
 * prints only the frequency.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

public class BreatheTrain implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 呼吸频率，单位次/分钟，范围值：6，8，10（默认），12；为 0 表示 关闭。
     */
    public int frequency;

    @Override
    public String toString() {
        return "BreatheTrain{" +
                "frequency=" + frequency +
                '}';
    }
}
