/*
 * A plain greenDAO entity that mirrors the DEVICE table; DeviceDao builds it from a row through
 * the six-argument constructor and writes it back through the getters.
 */
package com.calrovia.component.devicemanager.infrastructure.entity;

/** A scale bound to a user: the vendor's device id, its MAC, name, model and firmware. */
public class Device {
    /**
     * Primary key; DeviceDao treats a null id as no key, and DeviceRepository.get tries this
     * before it falls back to the MAC.
     */
    private String id;
    /**
     * Kept in whatever form the caller gives; DeviceRepository compares MACs without colons and
     * case, so "AA:BB:CC:DD:EE:FF" matches "aabbccddeeff".
     */
    private String mac;
    private String name;
    private String model;
    private String otaVersion;
    private String userId;

    public Device() {
    }

    public Device(String id, String mac, String name, String model, String otaVersion, String userId) {
        this.id = id;
        this.mac = mac;
        this.name = name;
        this.model = model;
        this.otaVersion = otaVersion;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public void setOtaVersion(String otaVersion) {
        this.otaVersion = otaVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
