/*
 * Represents one on/off phone position setting with config type 0x32. It can be decoded from a
 * received payload or built from a flag, then encoded as a three-byte type-length-value command.
 */
package com.calrovia.plugin.ble.data.tracker.config;

import com.calrovia.plugin.ble.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ATPhonePosition extends ATConfigItem{

  private boolean enable;

  public boolean isEnable() {
    return enable;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  @Override
  public String toString() {
    return "ATPhonePosition{" +
        "enable=" + enable +
        '}';
  }

  public ATPhonePosition(byte[] data) {
    this.type = 0x32;
    try{
      ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
      // Only a first byte of exactly 1 means enabled. Empty or null data throws inside the try,
      // the exception is printed, and enable stays false.
      enable = 1 == ByteUtils.toUnsignedInt(buffer.get());
    }catch (Exception exception){
      exception.printStackTrace();
    }
  }

  public ATPhonePosition(boolean enable) {
    this.enable = enable;
    this.type = 0x32;
  }

  @Override
  public int countOfItem() {
    return 1;
  }

  @Override
  public byte[] encodeCmdBytes() {
    // Twenty bytes are allocated but only three are written, so the copy up to the position
    // returns [0x32, 1, flag].
    ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.BIG_ENDIAN);
    buffer.put((byte) type);
    buffer.put((byte) 1);
    buffer.put((byte) (enable ? 1 : 0));
    return Arrays.copyOf(buffer.array(), buffer.position());
  }

  @Override
  public int getCmd() {
    return 0;
  }
}
