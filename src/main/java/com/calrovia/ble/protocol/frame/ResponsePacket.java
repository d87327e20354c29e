/*
 * Holds one outgoing write as mutable state: the hex text to send, the service and characteristic
 * it targets, and the write type. BluetoothGattProcessor.write reads these fields, looks up the
 * characteristic under the service, applies writeMode as the write type, and decodes the hex text
 * back to bytes.
 */
package com.calrovia.ble.protocol.frame;

import com.calrovia.ble.bean.constant.PacketProfile;

import java.util.UUID;

/** One chunk (hex text) of a packet to write to a characteristic, with how to write it. */
public class ResponsePacket {
    /**
     * cmdCode and responseType start as UNKNOWN, so a packet built without them reports an unknown
     * kind rather than null.
     */
    private PacketProfile cmdCode = PacketProfile.UNKNOWN;
    private String responseData;
    private UUID serviceUUID;
    private UUID writeCharacter;
    /**
     * Passed unchanged to BluetoothGattCharacteristic.setWriteType by the processor; it is zero
     * until set.
     */
    private int writeMode;
    private ResponseType responseType = ResponseType.UNKNOWN;
    private int oid;
    private int sid;

    public PacketProfile getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(PacketProfile cmdCode) {
        this.cmdCode = cmdCode;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(UUID serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public UUID getWriteCharacter() {
        return writeCharacter;
    }

    public void setWriteCharacter(UUID writeCharacter) {
        this.writeCharacter = writeCharacter;
    }

    public int getWriteMode() {
        return writeMode;
    }

    public void setWriteMode(int writeMode) {
        this.writeMode = writeMode;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String toString() {
        // Only the kind, the data and the target characteristic show in logs; the service, mode,
        // response type and the two ints are left out.
        return "ResponsePacket{" + cmdCode + ", data=" + responseData + ", to=" + writeCharacter + "}";
    }
}
