/*
 * Names which kind of recorded data to pull, drinking water or long sitting. mType stays null
 * until setmType runs.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;

public class PullDataConfig implements IConfig {
    /**
     * 要拉取的数据类型
     */
    protected DataType mType;

    public DataType getmType() {
        return mType;
    }

    public void setmType(DataType mType) {
        this.mType = mType;
    }

    public enum DataType {
        DRINK_WATER,
        LONG_SIT;
    }
}
