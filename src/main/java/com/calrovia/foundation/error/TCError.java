/*
 * Carries an error code, an optional message and an optional Bundle of caller data; a new instance
 * starts with code -1, the value of DEFAULT_ERROR, and no message.
 */
package com.calrovia.foundation.error;

import android.os.Bundle;

public class TCError {
    public static final int DEFAULT_ERROR = -1;
    public static final int NO_ERROR = 0;
    
    protected int mErrorCode = -1;  //请求网络错误码
    protected String mErrorMsg = null; //请求网络错误信息
    protected Bundle mUserData = null; //回调用户数据包
    
    public TCError() {
    }

    public TCError(int errCode) {
        // Leaves the message null, as the no-argument constructor does.
        this(errCode, null);
    }

    public TCError(int errCode, String msg) {
        mErrorCode = errCode;
        mErrorMsg = msg;
    }
    
    public int getmErrorCode() {
        return mErrorCode;
    }

    public void setmErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public String getmErrorMsg() {
        return mErrorMsg;
    }

    public void setmErrorMsg(String mErrorMsg) {
        this.mErrorMsg = mErrorMsg;
    }

    public Bundle getmUserData() {
        return mUserData;
    }

    public void setmUserData(Bundle mUserData) {
        this.mUserData = mUserData;
    }

    @Override
    public String toString() {
        // With code 0 and no message this yields "errcode:0, msg:null".
        return String.format("errcode:%s, msg:%s", String.valueOf(getmErrorCode()), getmErrorMsg());
    }
}
