package com.lanmenix.iot.bracelet.entity;

/**
 * 解绑消息
 */
public class DeviceUnbindEvent {
}
