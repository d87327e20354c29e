package com.lanmenix.iot.headset.tl.internal.message.tlv;

/**
 * 临时结构体。
 */
public class TLVTemp {

}
