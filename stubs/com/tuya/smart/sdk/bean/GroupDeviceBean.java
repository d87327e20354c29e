// Stand-in for the Tuya device SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean;

/** A device of a home offered for a group, with whether it is already in it. */
public class GroupDeviceBean {
    private DeviceBean deviceBean;
    private boolean checked;

    public GroupDeviceBean() {
    }

    public GroupDeviceBean(DeviceBean deviceBean, boolean checked) {
        this.deviceBean = deviceBean;
        this.checked = checked;
    }

    public DeviceBean getDeviceBean() { return deviceBean; }
    public void setDeviceBean(DeviceBean deviceBean) { this.deviceBean = deviceBean; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
