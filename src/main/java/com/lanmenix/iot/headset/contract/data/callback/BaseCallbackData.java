/*
 * Serializable base payload for device data callbacks, recording whether the data was pushed or
 * answers a query.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import java.io.Serializable;

/**
 * 基础push的 数据类，一般继承该类
 */
public class BaseCallbackData implements Serializable {

    /**
     * push 类型
     * 1 为push，2为query
     */
    protected int pushType = 1;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }



    /**
     * 是否是query类型
     * @return
     */
    public boolean isQueryData() {
        // Only 2 counts as a query; the default 1 and any other value return false.
        return pushType == 2;
    }
}
