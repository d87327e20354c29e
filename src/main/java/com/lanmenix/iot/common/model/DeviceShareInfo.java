package com.lanmenix.iot.common.model;

/**
 * One shared device in ShareDeviceDetailBean's device list. No code reads its fields, so it holds
 * none; a parser fills only what is declared.
 */
public class DeviceShareInfo {
}
