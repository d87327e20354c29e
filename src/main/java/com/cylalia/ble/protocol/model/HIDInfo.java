/*
 * Serializable holder of one sport state flag: 1 when sport starts and 0 when it ends. toString
 * prints only that flag.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 判断运动类结果类
 */
public class HIDInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 运动状态
     * 1： 运动开始
     * 0：运动结束
     */
    public int is_start; // 1： 运动开始； 0：运动结束

    @Override
    public String toString() {
        return "HIDInfo{" +
                "is_start=" + is_start +
                '}';
    }
}
