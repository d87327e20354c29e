package com.lanmenix.iot.headset.tl.internal.message.tlv;

/**
 * 一个数据单元。
 */
public class TLV {
}
