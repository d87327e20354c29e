package com.ralvalia.watch.adapter.model.entity;

import java.util.List;

/**
 * One smart-home device added to, updated on or removed from the watch.
 */
public class IotConfig {
    private Status status;
    private IotDevice iotDevice;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public IotDevice getIotDevice() {
        return iotDevice;
    }

    public void setIotDevice(IotDevice iotDevice) {
        this.iotDevice = iotDevice;
    }

    public enum Status {
        ADD,
        UPDATE,
        REMOVE
    }

    /** The kind of device, which picks its icon on the watch. */
    public enum DeviceType {
        UNKNOWN,
        HEADSET,
        BAND,
        WATCH,
        SMART_SCALE,
        LAMP,
        SMART_OUTLET,
        AC_CONTROL,
        CAMERA
    }

    /**
     * The device: id, name, kind, icon and functions.
     */
    public static class IotDevice {
        private String id;
        private String name;
        private DeviceType type;
        private String iconName;
        /** Unset is the protocol's empty string (the message builder takes no null). */
        private String iconMd5 = "";
        private List<IotFunction> functions;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public DeviceType getType() {
            return type;
        }

        public void setType(DeviceType type) {
            this.type = type;
        }

        public String getIconName() {
            return iconName;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public String getIconMd5() {
            return iconMd5;
        }

        public void setIconMd5(String iconMd5) {
            this.iconMd5 = iconMd5;
        }

        public List<IotFunction> getFunctions() {
            return functions;
        }

        public void setFunctions(List<IotFunction> functions) {
            this.functions = functions;
        }
    }
}
