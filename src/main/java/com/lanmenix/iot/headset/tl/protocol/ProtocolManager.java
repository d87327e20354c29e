/*
 * Process-wide registry of which command ids each device supports, filled by putCapabilities and
 * cleared by removeCapabilities. supportsCommand returns true for any id in Protocol.reservedIds
 * regardless of the device. Otherwise it returns true only when the device has a stored set
 * containing the id.
 */
package com.lanmenix.iot.headset.tl.protocol;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.protocol.device.DeviceInfoManager;
import com.lanmenix.iot.headset.tl.protocol.packet.Protocol;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class ProtocolManager {

    private static volatile ProtocolManager instance;
    private static Object lock = new Object();

    private ConcurrentHashMap<String, HashSet<Integer>> capabilityMap = new ConcurrentHashMap<>();
    private DeviceInfoManager deviceInfoManager;

    public static ProtocolManager getInstance() {
        // Double-checked locking. The volatile field ensures that a thread which sees a non-null
        // instance also sees it fully constructed.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ProtocolManager();
                }
            }
        }
        return instance;
    }
    private ProtocolManager() {
        deviceInfoManager = DeviceInfoManager.getInstance();
    }

    public void removeCapabilities(String Id) {
        capabilityMap.remove(Id);
    }

    public HashSet<Integer> putCapabilities(String deviceId, HashSet<Integer> capabilitySet) {
        // Replaces any earlier set for the device and returns that earlier set, or null if there
        // was none.
        return capabilityMap.put(deviceId, capabilitySet);
    }

    public boolean supportsCommand(String deviceId, int command) {
        if (deviceId == null) {
            return false;
        }
        if(Protocol.reservedIds.contains(command)) {
            LogUtil.debug("ProtocolManager","DEFAULT_COMMAND_SUPPORT");
            return true;
        }

        HashSet<Integer> capabilitySet = capabilityMap.get(deviceId);
        // A device whose capabilities were never stored, or were removed, supports only the
        // reserved ids.
        if(capabilitySet == null) {
            LogUtil.debug("ProtocolManager","capabilitySet == null");
            return false;
        }
        LogUtil.debug("ProtocolManager","capabilitySet.contains:" + capabilitySet.contains(command));
        return capabilitySet.contains(command);
    }
}
