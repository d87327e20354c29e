package com.calrovia.plugin.ble.device.logic.control.push;

/**
 * One message queued to a device: its push type (the setting's command), the encoded bytes, the device MAC and the setting object it came from.
 */
public class IPushMessage {

    private int pushType;
    private byte[] pushData;
    private String pushMacAddress;
    private Object object;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public byte[] getPushData() {
        return pushData;
    }

    public void setPushData(byte[] pushData) {
        this.pushData = pushData;
    }

    public String getPushMacAddress() {
        return pushMacAddress;
    }

    public void setPushMacAddress(String pushMacAddress) {
        this.pushMacAddress = pushMacAddress;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
