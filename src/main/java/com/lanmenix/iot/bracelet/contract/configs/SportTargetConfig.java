/*
 * A switch that starts on and carries a goal kind from TargetType plus the goal amount to reach.
 */
package com.lanmenix.iot.bracelet.contract.configs;

public class SportTargetConfig extends SwitchConfig {
    /**
     * 目标类型
     */
    protected TargetType mTargetType;
    /**
     * 达成目标
     */
    protected int mTarget;

    /**
     * Turns the switch on but leaves the switch type null until setType is called.
     */
    public SportTargetConfig() {
        setON(true);
    }

    public TargetType getTargetType() {
        return mTargetType;
    }

    public SportTargetConfig setTargetType(TargetType targetType) {
        mTargetType = targetType;
        return this;
    }

    public int getTarget() {
        return mTarget;
    }

    public SportTargetConfig setTarget(int target) {
        mTarget = target;
        return this;
    }

    public enum TargetType {
        UNKNOWN(0),
        STEP(1),
        CALORIES(2),
        DISTANCE(3),
        SLEEP(4),
        STANDINGTIME(5),
        EXERCISETIME(6);
        int mTargetTypeInt;

        TargetType(int targetTypeInt) {
            mTargetTypeInt = targetTypeInt;
        }

        public int getTargetTypeInt() {
            return mTargetTypeInt;
        }

        /**
         * Searches the constants in order for a matching code. An unmatched code falls back to
         * UNKNOWN, so both 7 and 0 give UNKNOWN.
         */
        public static TargetType getTargetType(int targetTypeInt) {
            for (TargetType targetType : TargetType.values()) {
                if (targetType.getTargetTypeInt() == targetTypeInt) {
                    return targetType;
                }
            }
            return UNKNOWN;
        }
    }
}
