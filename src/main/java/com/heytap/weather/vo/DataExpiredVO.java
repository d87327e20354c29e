package com.heytap.weather.vo;

/** A cached answer and when it was made. */
public class DataExpiredVO {

    private Object object;
    private long createTime;

    public DataExpiredVO(Object object, long createTime) {
        this.object = object;
        this.createTime = createTime;
    }

    public Object getObject() {
        return object;
    }

    public long getCreateTime() {
        return createTime;
    }
}
