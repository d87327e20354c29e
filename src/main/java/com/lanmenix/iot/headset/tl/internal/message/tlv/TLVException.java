package com.lanmenix.iot.headset.tl.internal.message.tlv;

/**
 * TLV自定义异常。
 */
public class TLVException extends Exception {

}
