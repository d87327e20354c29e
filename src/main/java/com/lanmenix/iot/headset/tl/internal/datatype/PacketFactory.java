/*
 * Declares a static lock object and a volatile static instance field but has no methods.
 */
package com.lanmenix.iot.headset.tl.internal.datatype;

/**
 * 协议包构建器。
 */
public class PacketFactory {

    private static Object lock = new Object();

    private volatile static PacketFactory instance;

}
