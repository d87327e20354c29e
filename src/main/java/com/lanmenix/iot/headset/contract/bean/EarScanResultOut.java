/*
 * Serializable record of one ear scan result: Bluetooth address, action, total data length, unique
 * id and result bytes. The bytes are never held as an array. The setter and the full constructor
 * encode them with HexUtil.bytesToHex, and getResultData decodes them with HexUtil.hexToBytes on
 * every call.
 */
package com.lanmenix.iot.headset.contract.bean;

import com.lanmenix.iot.headset.contract.utils.HexUtil;

import java.io.Serializable;

public class EarScanResultOut implements Serializable {

  //Bluetooth Mac address
  private String mAddress;

  private int mAction;

  //total data length
  private int mDataLength;

  //unique id
  private int mUniqueId;

  /**
   * The hex string is the only stored form of the result bytes, so it is what Java serialization
   * writes.
   */
  private String mResultDataHexStr;

  public String getAddress() {
    return mAddress;
  }

  public void setAddress(String address) {
    mAddress = address;
  }

  public int getAction() {
    return mAction;
  }

  public void setAction(int action) {
    mAction = action;
  }

  public int getDataLength() {
    return mDataLength;
  }

  public void setDataLength(int dataLength) {
    mDataLength = dataLength;
  }

  public int getUniqueId() {
    return mUniqueId;
  }

  public void setUniqueId(int uniqueId) {
    mUniqueId = uniqueId;
  }

  /**
   * Decodes on every call instead of returning a stored array.
   */
  public byte[] getResultData() {
    return HexUtil.hexToBytes(mResultDataHexStr);
  }

  public void setResultData(byte[] resultData) {
    mResultDataHexStr = HexUtil.bytesToHex(resultData);
  }

  public EarScanResultOut() {
  }

  /**
   * dataLength is stored as given and is not checked against resultData's length.
   */
  public EarScanResultOut(String address, int action, int dataLength, int uniqueId,
      byte[] resultData) {
    mAddress = address;
    mAction = action;
    mDataLength = dataLength;
    mUniqueId = uniqueId;
    mResultDataHexStr = HexUtil.bytesToHex(resultData);
  }

}
