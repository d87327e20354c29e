/*
 * Decodes an image request header from the bytes passed to parse, reading eight big-endian
 * unsigned fields in order, 12 bytes in all: a 2-byte packet length, four single bytes for
 * command, type, color and algorithm, then 2-byte horizontal and vertical pixel counts and a
 * 2-byte package size. The values are only stored; getters and setters read and replace them.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATImageReq extends ATDeviceData {

    private int lenOfPacket;
    /**
     * getCmd and setCmd are overridden to read and write this field rather than the inherited one.
     */
    private int cmd;
    private int typeId;
    private int color;
    private int algorithm;
    private int horizontalPx;
    private int verticalPx;
    private int pkgSize;

    public ATImageReq(byte[] data) {
        super(data);
    }

    @Override
    public void parse(byte[] data) {
        // Null or empty input skips parsing and leaves the fields as they were.
        if(null != data && data.length>0){
            try{
                ByteBuffer dataBuffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
                // Each short is read as unsigned, so values run from 0 to 65535; for example,
                // package size bytes 0x01 0x00 give 256.
                this.lenOfPacket = toUnsignedInt(dataBuffer.getShort());
                this.cmd = toUnsignedInt(dataBuffer.get());
                this.typeId = toUnsignedInt(dataBuffer.get());
                this.color = toUnsignedInt(dataBuffer.get());
                this.algorithm = toUnsignedInt(dataBuffer.get());
                this.horizontalPx = toUnsignedInt(dataBuffer.getShort());
                this.verticalPx = toUnsignedInt(dataBuffer.getShort());
                this.pkgSize = toUnsignedInt(dataBuffer.getShort());
            }catch (Exception ex){
                // Input shorter than 12 bytes throws partway through, and fields read before that
                // point keep their new values.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "AncsImageReq{" +
                "lenOfPacket=" + lenOfPacket +
                ", cmd=" + cmd +
                ", typeId=" + typeId +
                ", color=" + color +
                ", algorithm=" + algorithm +
                ", horizontalPx=" + horizontalPx +
                ", verticalPx=" + verticalPx +
                ", pkgSize=" + pkgSize +
                '}';
    }

    public int getLenOfPacket() {
        return lenOfPacket;
    }

    public void setLenOfPacket(int lenOfPacket) {
        this.lenOfPacket = lenOfPacket;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getHorizontalPx() {
        return horizontalPx;
    }

    public void setHorizontalPx(int horizontalPx) {
        this.horizontalPx = horizontalPx;
    }

    public int getVerticalPx() {
        return verticalPx;
    }

    public void setVerticalPx(int verticalPx) {
        this.verticalPx = verticalPx;
    }

    public int getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(int pkgSize) {
        this.pkgSize = pkgSize;
    }
}
