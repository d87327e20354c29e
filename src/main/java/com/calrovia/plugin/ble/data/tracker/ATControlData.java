/*
 * Decodes a two-byte control packet: a command byte, then a byte that holds either a volume level
 * or a control action, depending on its top bit.
 */
package com.calrovia.plugin.ble.data.tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ATControlData extends ATDeviceData {

    private int volume;
    private ATControlCmd controlCmd;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public ATControlCmd getControlCmd() {
        return controlCmd;
    }

    public void setControlCmd(ATControlCmd controlCmd) {
        this.controlCmd = controlCmd;
    }

    @Override
    public String toString() {
        return "ATControlData{" +
                "，controlCmd=" + controlCmd +
                ", volume=" + volume +
                '}';
    }

    public ATControlData(byte [] value){
        super(value);
    }

    /**
     * Mask for bit 7 of the second byte; when it is set, the low seven bits are a volume from 0 to
     * 127.
     */
    static final int VOLUME_FLAG = 0x80;

    /**
     * bit7：音量标志
     * bit0~bit6：控制动作或者当前音量
     *
     * @param value
     */
    @Override
    public void parse(byte[] value) {
        if(value !=null && value.length>0){
            try{
                ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.BIG_ENDIAN);
                this.cmd = toUnsignedInt(buffer.get());
                int vv = toUnsignedInt(buffer.get());
                // For example, 0x85 has the flag set and gives volume 5 with the Volume command,
                // while 0x05 gives volume 0 and the command looked up from code 5.
                if((vv & VOLUME_FLAG) == VOLUME_FLAG){
                    this.volume = vv & 0x7F;
                    this.controlCmd = ATControlCmd.Volume;
                }else{
                    this.volume = 0;
                    this.controlCmd = ATControlCmd.getControlCmd(vv);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
