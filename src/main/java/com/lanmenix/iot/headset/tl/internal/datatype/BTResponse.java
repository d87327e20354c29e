/*
 * Holds the result that IMessageWrapper.parse returns for received data: the data bytes, an
 * integer status, and success, retry and completion flags, each read and set through plain
 * accessors.
 */
package com.lanmenix.iot.headset.tl.internal.datatype;

/**
 * 响应
 */
public class BTResponse {

    /**
     * 响应中的数据
     */
    private byte[] data;
    private int retryCount = 0;
    private int status;

    private int timeout = 0;

    /**
     * 响应解析是否成功
     */
    private boolean success = true;
    
    /**
     * A new response counts as successful and complete with no retry until a setter changes these
     * defaults.
     */
    private boolean retry = false;
    
    private boolean complete = true;

    private boolean extraFlag = false;
    
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Despite its parameter name, this sets the success flag, not the status field.
     */
    public void setSuccess(boolean status) {
        this.success = status;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
    
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
