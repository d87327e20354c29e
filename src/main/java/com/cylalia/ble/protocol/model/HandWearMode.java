/*
 * Serializable wearing-hand setting. hand is 0 for left or 1 for right, matching the two static
 * constants, and toString prints only the hand value.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 手的佩戴类
 */
public class HandWearMode implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 手的方向
     */
    public static  int HAND_MODE_LEFT = 0; // 等于 0，左手
    public static  int HAND_MODE_RIGHT = 1;// 等于 1，右手
    /**
     * 手类型
     */
    public int hand; // 0: 左手 1：右手

    @Override
    public String toString() {
        return "HandWearMode{" +
                "hand=" + hand +
                '}';
    }
}
