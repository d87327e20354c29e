/*
 * Looks up the sport watch entity for a device by its MAC address, and creates and stores one on
 * demand.
 */
package com.lanmenix.link.location.sport;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.link.location.entity.SportWatchEntitiy;
import com.lanmenix.link.location.sport.presenter.WatchSportDetailCard;

import java.util.Map;

public class SportHandler {
    public static SportWatchEntitiy getOrCreateWatchEntity(Map<String, SportWatchEntitiy> watchEntitiyMap,
                                                           Device device, int isCreate) {

        SportWatchEntitiy watchEntitiy = watchEntitiyMap.get(device.getMac());
        // A new entity is created only when none is stored and isCreate is exactly 1; any other
        // value returns null for an unknown MAC. Once stored, the entity is returned by later
        // calls for the same MAC.
        if (watchEntitiy == null && isCreate == 1) {
            watchEntitiy = new SportWatchEntitiy();
            WatchSportDetailCard card = new WatchSportDetailCard(device);
            watchEntitiy.setSportCard(card);
            watchEntitiy.setDeviceMac(device.getMac());
            watchEntitiyMap.put(device.getMac(), watchEntitiy);
        }

        return watchEntitiy;

    }
}
