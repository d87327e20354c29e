package com.lanmenix.aiot.contract.accontroller;

/**
 * Cached data of the ACs paired to IR blasters: one IAirconDataControl per blaster mac.
 */
public interface IAirconDataManager {
    IAirconDataControl getControl(String mac);
}
