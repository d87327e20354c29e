/*
 * Base contract for protocol parsers: subclasses build framed response bytes and decode incoming
 * characteristic data; encodePackage returns null unless overridden.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.plugin.ble.log.BaseDebugLogger;

import java.util.UUID;

public abstract class BaseProtocolParser extends BaseDebugLogger {

    public abstract byte[] generateResponsePackage(String version, byte[] originData);

    public abstract void decodePackage(String version, UUID characteristicUUID, byte[] originData);

    public byte[] encodePackage(String mac, String version, byte[] packageData, String encryptKey) {
        return null;
    }

}
