package com.lanmenix.iot.headset.tl.internal.connect.br;

/**
 * 主动关闭还是被动关闭
 */
public enum  EnumCloseType {
    /**
     * 主动关闭
     *
     */
    ACTIVE,
    /**
     * 被动关闭
     *
     */
    INACTIVE,
}
