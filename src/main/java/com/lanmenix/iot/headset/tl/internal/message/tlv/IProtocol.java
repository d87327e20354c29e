/*
 * Base TLV protocol interface that groups empty TimeFormat and DateFormat nested interfaces.
 */
package com.lanmenix.iot.headset.tl.internal.message.tlv;

/**
 * TLV协议基础接口。
 */
public interface IProtocol {

    interface TimeFormat {

    }

    interface DateFormat {

    }

}
