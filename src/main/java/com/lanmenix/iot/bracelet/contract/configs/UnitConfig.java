/*
 * Pairs a unit category from UnitType with an int value for that category, using setters that
 * return this for chaining.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;

public class UnitConfig implements IConfig {
    protected int mValue;
    protected UnitType mType;

    public int getValue() {
        return mValue;
    }

    public UnitConfig setValue(int value) {
        mValue = value;
        return this;
    }

    public UnitType getType() {
        return mType;
    }

    public UnitConfig setType(UnitType type) {
        mType = type;
        return this;
    }

    public enum UnitType {
        UNKNOWN(0),
        DISTANCE(1),
        WEIGHT(2),
        TEMPERATURE(3),
        LANGUAGE(4),
        TIME_MODE(5),
        STRITE(6),
        STRIDE_RUN(7),
        STRIDE_GPS_CAL(8),
        /**
         * Code 9 is skipped, so getUnitType(9), like any other unlisted code, returns UNKNOWN.
         */
        WEEK_START_DATE(10);
        int mType;

        UnitType(int type) {
            mType = type;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code matches.
         */
        public static UnitType getUnitType(int value) {
            for (UnitType type : values()) {
                if (type.mType == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
