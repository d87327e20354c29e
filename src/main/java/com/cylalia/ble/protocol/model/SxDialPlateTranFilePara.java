/*
 * Describes a dial plate file transfer by the combined length of all files, held as a long, and
 * the number of files.
 */
package com.cylalia.ble.protocol.model;

// 表盘传输
public class SxDialPlateTranFilePara {
  public long all_file_len;
  public int file_num;

  @Override
  public String toString() {
    return "SxDialPlateTranFilePara{" +
        "all_file_len=" + all_file_len +
        ", file_num=" + file_num +
        '}';
  }
}
