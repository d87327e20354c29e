/*
 * Service interface that holds only an empty DeviceManagementService nested interface.
 */
package com.lanmenix.iot.headset.tl.internal.message.tlv;

/**
 * 业务接口层。
 */
public interface ProtocolService {

    interface DeviceManagementService {

    }

}
