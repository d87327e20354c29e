package com.lanmenix.iot.headset.tl.internal.message.tlv;

/**
 * TLV协议。
 * 结构为: TAG + LENGTH + VALUE
 */
public class TLVProtocol implements IProtocol {

}
