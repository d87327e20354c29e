/*
 * Base holder for one IoT device shown on the tracker. When built from bytes it relies on
 * ATDeviceData.parse, which this class does not override, so only the command byte is read and the
 * other fields come from setters. At this level toNewBytes returns null, so callers get null
 * unless a subclass overrides it.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import com.calrovia.plugin.ble.data.tracker.ATDeviceData;

import java.util.List;

/**
 * An IoT device as the tracker lists it: address, category, name, states and functions. The
 * device kinds fill controlCode (one bit per function) and controlBytes, and encode them in
 * toNewBytes.
 */
public class ATIotDevice extends ATDeviceData {

    protected String name;
    protected String iotMac;
    protected ATIotCategory iotCategory;
    protected ATIotWorkingState workingState;
    protected ATIotSyncState syncState;
    protected int index;
    protected int nodeState;
    protected int feature;
    /**
     * controlCode and controlBytes, like feature, have getters but no setters, so only subclasses
     * or code in this package can assign them.
     */
    protected int controlCode;
    protected byte[] controlBytes;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through getIotFunctions.
     */
    protected List<ATIotFunctions> iotFunctions;

    /**
     * Leaves srcData null and cmd 0; the settable fields are then filled through setters.
     */
    public ATIotDevice() {
    }

    public ATIotDevice(byte[] srcData) {
        super(srcData);
    }

    /** The bytes that describe this device to the tracker; plain devices have none. */
    public byte[] toNewBytes() {
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIotMac() {
        return iotMac;
    }

    public void setIotMac(String iotMac) {
        this.iotMac = iotMac;
    }

    public ATIotCategory getIotCategory() {
        return iotCategory;
    }

    public void setIotCategory(ATIotCategory iotCategory) {
        this.iotCategory = iotCategory;
    }

    public ATIotWorkingState getWorkingState() {
        return workingState;
    }

    public void setWorkingState(ATIotWorkingState workingState) {
        this.workingState = workingState;
    }

    public ATIotSyncState getSyncState() {
        return syncState;
    }

    public void setSyncState(ATIotSyncState syncState) {
        this.syncState = syncState;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getNodeState() {
        return nodeState;
    }

    public void setNodeState(int nodeState) {
        this.nodeState = nodeState;
    }

    public int getFeature() {
        return feature;
    }

    public int getControlCode() {
        return controlCode;
    }

    public byte[] getControlBytes() {
        return controlBytes;
    }

    public List<ATIotFunctions> getIotFunctions() {
        return iotFunctions;
    }

    public void setIotFunctions(List<ATIotFunctions> iotFunctions) {
        this.iotFunctions = iotFunctions;
    }
}
