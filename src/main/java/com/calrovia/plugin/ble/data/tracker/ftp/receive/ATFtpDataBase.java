/*
 * Common base for every transfer message here: it keeps an optional IProtoPacket beside the
 * decoded fields and gives an empty parse for subclasses to override.
 */
package com.calrovia.plugin.ble.data.tracker.ftp.receive;

import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.device.proto.IProtoPacket;

public class ATFtpDataBase extends ATDeviceData {

    private IProtoPacket dataPackage;

    public IProtoPacket getDataPackage() {
        return dataPackage;
    }

    public void setDataPackage(IProtoPacket dataPackage) {
        this.dataPackage = dataPackage;
    }

    /**
     * Only forwards source to ATDeviceData; all field decoding shown lives in the subclass parse
     * overrides.
     */
    public ATFtpDataBase(byte[] source) {
        super(source);
    }

    @Override
    public void parse(byte[] source) {

    }
}
