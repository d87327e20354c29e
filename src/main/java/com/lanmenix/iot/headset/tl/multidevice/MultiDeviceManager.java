/*
 * Keeps one process-wide table per kind of device report, each keyed by device address. Setters
 * store the latest list for an address, getters read it back, and removeDeviceInfo drops that
 * address from every table. All tables are concurrent collections, which reject null keys and
 * values, so every entry point turns a null address into a no-op or a null result.
 */
package com.lanmenix.iot.headset.tl.multidevice;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.KeyFunctionInfo;
import com.lanmenix.iot.headset.tl.sdk.BatteryInfo;
import com.lanmenix.iot.headset.tl.sdk.UpgradeInfo;
import com.lanmenix.iot.headset.tl.sdk.VersionInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of what each connected TL device last reported, keyed by address: battery,
 * firmware versions, upgrade properties and key functions. The upgrade code reads it back.
 */
public class MultiDeviceManager {
    /**
     * Created eagerly with the class, so getInstance needs no locking and every caller shares the
     * same tables.
     */
    private static final MultiDeviceManager INSTANCE = new MultiDeviceManager();

    /**
     * Filled only by addDevice and emptied by removeDeviceInfo; addDeviceInfo does not add to it,
     * so an address can be in deviceInfos without being here.
     */
    private final Set<String> addresses = ConcurrentHashMap.newKeySet();
    private final Map<String, DeviceInfo> deviceInfos = new ConcurrentHashMap<>();
    private final Map<String, List<BatteryInfo>> batteryInfos = new ConcurrentHashMap<>();
    private final Map<String, List<VersionInfo>> versionInfos = new ConcurrentHashMap<>();
    private final Map<String, List<UpgradeInfo>> upgradeInfos = new ConcurrentHashMap<>();
    private final Map<String, List<KeyFunctionInfo>> keyFunctionInfos = new ConcurrentHashMap<>();

    private MultiDeviceManager() {
    }

    public static MultiDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * A repeated address leaves the set unchanged.
     */
    public void addDevice(String address) {
        if (address != null) {
            addresses.add(address);
        }
    }

    public void addDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null && deviceInfo.getDeviceAddress() != null) {
            // A later DeviceInfo with the same address replaces the earlier one.
            deviceInfos.put(deviceInfo.getDeviceAddress(), deviceInfo);
        }
    }

    /** Forgets the device and everything it reported. */
    public void removeDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.getDeviceAddress() == null) {
            return;
        }
        String address = deviceInfo.getDeviceAddress();
        addresses.remove(address);
        deviceInfos.remove(address);
        batteryInfos.remove(address);
        versionInfos.remove(address);
        upgradeInfos.remove(address);
        keyFunctionInfos.remove(address);
    }

    public void setBatteryInfos(String address, List<BatteryInfo> infos) {
        put(batteryInfos, address, infos);
    }

    public List<BatteryInfo> getBatteryInfos(String address) {
        return address == null ? null : batteryInfos.get(address);
    }

    public void setVersionInfos(String address, List<VersionInfo> infos) {
        put(versionInfos, address, infos);
    }

    public List<VersionInfo> getVersionInfos(String address) {
        return address == null ? null : versionInfos.get(address);
    }

    /**
     * The raw List is cast without checking its elements, so a list of another type is stored as
     * is and fails only when a reader takes an element as UpgradeInfo.
     */
    @SuppressWarnings("unchecked")
    public void setUpgradeInfos(String address, List infos) {
        put(upgradeInfos, address, (List<UpgradeInfo>) infos);
    }

    public List<UpgradeInfo> getUpgradeInfos(String address) {
        return address == null ? null : upgradeInfos.get(address);
    }

    public void setKeyFunctionInfos(String address, List<KeyFunctionInfo> infos) {
        put(keyFunctionInfos, address, infos);
    }

    /**
     * A null list removes the entry rather than storing it, so the matching getter then returns
     * null; otherwise the caller's own list object is stored, not a copy.
     */
    private static <T> void put(Map<String, List<T>> map, String address, List<T> infos) {
        if (address == null) {
            return;
        }
        if (infos == null) {
            map.remove(address);
        } else {
            map.put(address, infos);
        }
    }
}
