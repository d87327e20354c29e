/*
 * Describes a flash region by type, start address and end address, and encodes it as a 9-byte
 * big-endian payload with no command byte. A null flash, or a start or end address of zero or
 * below, yields null.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.tracker.ATFlashData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * transfer data by MCU.
 *
 */
public class ATFlashSetting extends LSDeviceSyncSetting {

    /**
     * Data within flash
     */
    private ATFlashData flash;


    public ATFlashData getFlash() {
        return flash;
    }

    public void setFlash(ATFlashData flash) {
        this.flash = flash;
    }


    @Override
    public String toString() {
        return "ATFlashSetting{" +
                "flash=" + flash +
                '}';
    }

    public ATFlashSetting(ATFlashData flash) {
        this.flash = flash;
    }

    /**
     * Builds the flash data from an MD5 value through the ATFlashData constructor.
     */
    public ATFlashSetting(byte[] md5Value) {
        this.flash = new ATFlashData(md5Value);
    }

    @Override
    public byte[] encodeCmdBytes() {

        if (this.flash == null) {
            return null;
        }

        if (this.flash.getStartAddress() <= 0 || this.flash.getEndAddress() <= 0) {
            return null;
        }

        //type, start address, end address
        ByteBuffer byteBuffer = ByteBuffer.allocate(1 + 4 + 4).order(ByteOrder.BIG_ENDIAN);
        byteBuffer.put((byte) this.flash.getType());
        byteBuffer.putInt(this.flash.getStartAddress());
        byteBuffer.putInt(this.flash.getEndAddress());
        return Arrays.copyOf(byteBuffer.array(), byteBuffer.position());
    }

    /***
     * Invalid CMD
     * @return
     */
    @Override
    public int getCmd() {
        return 0;
    }

}
