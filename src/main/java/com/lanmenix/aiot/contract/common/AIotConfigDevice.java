/*
 * Serializable description of a device found during setup, built either from a Wi-Fi access point
 * with config type 0 or from a name, UUID and product ID with config type 2. The config type
 * decides identity. Types 2 and 3 are keyed by the name, UUID and product triple, and any other
 * type by the access point. getUnioStr, equals and hashCode all branch on that same test, so they
 * stay consistent.
 */
package com.lanmenix.aiot.contract.common;

import com.lanmenix.iot.common.domain.AccessPoint;

import java.io.Serializable;
import java.util.Objects;

public class AIotConfigDevice implements Serializable {
    /**
     * Zero is used by the access-point constructor and two by the identity constructor. Type 3 is
     * treated like 2 but can only be set through setConfigType.
     */
    private int configType = 0;
    private AccessPoint accessPoint;
    /**
     * This public field takes no part in equals or hashCode.
     */
    public String address;
    private String name;
    private String uuid;
    private String pruductId;
    private int deviceType;

    public AIotConfigDevice(AccessPoint accessPoint) {
        this.configType = 0;
        this.accessPoint = accessPoint;
    }

    public AIotConfigDevice(String name, String uuid, String pruductId) {
        this.configType = 2;
        this.name = name;
        this.uuid = uuid;
        this.pruductId = pruductId;
    }


    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    public void setAccessPoint(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPruductId() {
        return pruductId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Gives the UUID for types 2 and 3 and the access point's BSSID otherwise. For example, an
     * object built from an access point gives its BSSID. A non-2/3 object whose accessPoint is
     * null throws NullPointerException here.
     */
    public String getUnioStr() {
        if (configType == 2 || configType == 3) {
            return uuid;
        }
        return accessPoint.getBssid();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AIotConfigDevice that = (AIotConfigDevice) o;
        // Only this object's config type picks the branch. For types 2 and 3, two objects with
        // equal name, UUID and product ID are equal even if their access points differ. Device
        // type and address are never compared.
        if (configType == 2 || configType == 3) {
            return Objects.equals(name, that.name)
                    && Objects.equals(uuid, that.uuid)
                    && Objects.equals(pruductId, that.pruductId);
        }
        return Objects.equals(accessPoint, that.accessPoint);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares in each branch, so equal objects get equal
        // hashes in hash-based collections.
        if (configType == 2 || configType == 3) {
            return Objects.hash(name, uuid, pruductId);
        }
        return Objects.hash(accessPoint);
    }
}
