package com.calrovia.ble.protocol.frame;

import com.calrovia.ble.bean.constant.PacketProfile;

import java.util.Arrays;
import java.util.UUID;

/** A framed A6 command waiting for the scale's ACK: its bytes and where and how they are written. */
public class DataPackageA6 {
    private final byte[] content;
    private final UUID service;
    private final UUID characteristic;
    private final int writeMode;
    private final PacketProfile cmdCode;
    private final ResponseType responseType;

    public DataPackageA6(byte[] content, UUID service, UUID characteristic, int writeMode, PacketProfile cmdCode, ResponseType responseType) {
        this.content = content;
        this.service = service;
        this.characteristic = characteristic;
        this.writeMode = writeMode;
        this.cmdCode = cmdCode;
        this.responseType = responseType;
    }

    /**
     * The packet goes out in chunks; the write of its last chunk (the tail of the content) completes it.
     */
    public boolean isWriteAllCommandCompleted(byte[] written) {
        if (content == null || written == null || written.length == 0 || written.length > content.length) {
            return false;
        }
        return Arrays.equals(Arrays.copyOfRange(content, content.length - written.length, content.length), written);
    }

    public byte[] getContent() {
        return content;
    }

    public UUID getService() {
        return service;
    }

    public UUID getCharacteristic() {
        return characteristic;
    }

    public int getWriteMode() {
        return writeMode;
    }

    public PacketProfile getCmdCode() {
        return cmdCode;
    }

    public ResponseType getResponseType() {
        return responseType;
    }
}
