/*
 * Envelope for server replies, holding a status code, a message and a typed payload, readable by
 * both Gson and fastjson under either of two field names.
 */
package com.lanmenix.iot.common.network;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class NetResult<T> {
    /**
     * Filled from status or resultCode; stays -1 when the reply carries neither.
     */
    @SerializedName(alternate = "resultCode", value ="status")
    @JSONField(name = "status", alternateNames = "resultCode")
    public int  status  = -1;

    @SerializedName(value = "message")
    @JSONField(name = "message")
    public String message;

    /**
     * Filled from result or data, whichever the reply carries.
     */
    @SerializedName(alternate = "data", value ="result")
    @JSONField(name = "result", alternateNames ={"data"})
    public T    data;

    /**
     * Only exactly 200 counts as success, so a reply with status 0 or 201 goes to onFailed in
     * BaseObserver.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    public static <R> NetResult<R> success() {
        NetResult<R> result = new NetResult<>();
        result.status = 200;
        return result;
    }

    public static <R> NetResult<R> failure() {
        NetResult<R> result = new NetResult<>();
        result.status = -1;
        return result;
    }

    public static <R> NetResult<R> withMessage(String errorMessage) {
        NetResult<R> netResult = new NetResult<>();
        netResult.status = -1;
        netResult.message = errorMessage;
        return netResult;
    }

    public static <R> NetResult<R> of(int errorCode, String errorMessage) {
        NetResult<R> netResult = new NetResult<>();
        netResult.status = errorCode;
        netResult.message = errorMessage;
        return netResult;
    }

    public String describe() {
        return "errCode: " + status + ", errMsg: " + message;
    }
}
