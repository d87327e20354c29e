/*
 * Holds a sport type, a target type and a target value as raw ints, with setters that return this
 * for chaining.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;

public class SportConfig implements IConfig {
    /**
     * A plain int, unlike SportTargetConfig, which uses an enum for its target type. Nothing here
     * checks the value.
     */
    protected int mSportType;
    /**
     * 目标类型
     */
    protected int mTargetType;
    protected int mTarget;

    public int getSportType() {
        return mSportType;
    }

    public SportConfig setSportType(int sportType) {
        mSportType = sportType;
        return this;
    }

    public int getTargetType() {
        return mTargetType;
    }

    public SportConfig setTargetType(int targetType) {
        mTargetType = targetType;
        return this;
    }

    public int getTarget() {
        return mTarget;
    }

    public SportConfig setTarget(int target) {
        mTarget = target;
        return this;
    }
}
