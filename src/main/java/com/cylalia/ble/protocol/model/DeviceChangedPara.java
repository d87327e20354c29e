package com.cylalia.ble.protocol.model;

/**
 * A parameter change the band reports on its own (command 577), read from its JSON: what kind of
 * data changed, the do-not-disturb value it carries, and the band's MAC as text.
 */
public class DeviceChangedPara {

    public int dataType;
    public int doNotDisturb;
    public String macAddr;

    @Override
    public String toString() {
        return "DeviceChangedPara{dataType=" + dataType + ", doNotDisturb=" + doNotDisturb
                + ", macAddr='" + macAddr + "'}";
    }
}
