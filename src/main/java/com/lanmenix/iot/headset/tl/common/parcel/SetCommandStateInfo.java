package com.lanmenix.iot.headset.tl.common.parcel;

/**
 * The result of one set command as the device answered it: status 0 is success.
 */
public class SetCommandStateInfo {
    /** Response id of the set-EQ-info command (0x0418 with the response bit). */
    private static final int SET_EQ_INFO_RSP = 0x8418;

    public String mAddress;
    public int mSetStatus;
    public int mResponseCommand;
    public int mRspValue;

    public boolean isSuccess() {
        return mSetStatus == 0;
    }

    public boolean isSetEqInfoRsp() {
        return mResponseCommand == SET_EQ_INFO_RSP;
    }
}
