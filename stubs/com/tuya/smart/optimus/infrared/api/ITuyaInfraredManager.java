// Stand-in for the Tuya infrared remote SDK (not served by any registry): called members only.
package com.tuya.smart.optimus.infrared.api;

public interface ITuyaInfraredManager {
    ITuyaInfraredAddNormalDeviceManager getInfraredAddDeviceManager();

    ITuyaInfraredDevice newInfraredDeviceInstance(String devId);

    ITuyaInfraredGateway newInfraredGatewayInstance(String gwId);
}
