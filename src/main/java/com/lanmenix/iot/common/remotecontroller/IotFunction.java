/*
 * Describes one function a device offers another: how to show it, a display name, a name used to
 * match functions between devices, an icon and a current value. The value can only be changed
 * while isModifyEnable is true; otherwise setCurrentValue throws. Equality and hashing depend only
 * on the type and the matching name, so two functions with different values or display names count
 * as the same function.
 */
package com.lanmenix.iot.common.remotecontroller;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Objects;

/**
 * @Desc iot设备功能基类.
 */
public class IotFunction implements Serializable {
    /**
     * @Desc 功能表现形式.
     * @see FunctionType
     */
    protected FunctionType mType;
    /**
     * @Desc 功能名称.
     */
    protected String mFunctionName;
    /**
     * @Desc 功能名称,此字段用于两个设备之间功能的传递.
     */
    protected String mFunctionNameEnum;
    /**
     * @Desc 功能图标.
     */
    protected Bitmap mFunctionIcon;
    /**
     * @Desc 功能值.
     */
    protected int currentValue;
    /**
     * @Desc 功能中设置项是否可修改.
     */
    protected boolean isModifyEnable;

    public FunctionType getType() {
        return mType;
    }

    public void setType(FunctionType mType) {
        this.mType = mType;
    }

    public String getFunctionName() {
        return mFunctionName;
    }

    public void setFunctionName(String mFunctionName) {
        this.mFunctionName = mFunctionName;
    }

    public String getFunctionNameEnum() {
        return mFunctionNameEnum;
    }

    public void setFunctionNameEnum(String mFunctionNameEnum) {
        this.mFunctionNameEnum = mFunctionNameEnum;
    }

    public Bitmap getFunctionIcon() {
        return mFunctionIcon;
    }

    public void setFunctionIcon(Bitmap mFunctionIcon) {
        this.mFunctionIcon = mFunctionIcon;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Since isModifyEnable starts false, a new instance rejects every value until
     * setModifyEnable(true) is called; IotTextFunction sets it false, so its setCurrentValue
     * throws.
     */
    public void setCurrentValue(int value) {
        if (!isModifyEnable) {
            //功能中设置项不可被修改
            throw new RuntimeException(mFunctionName + " can not setCurrentValue," +
                    "this IotFunction field \"isModifyEnable\" is false");
        }
        currentValue = value;
    }

    public boolean isModifyEnable() {
        return isModifyEnable;
    }

    public void setModifyEnable(boolean modifyEnable) {
        isModifyEnable = modifyEnable;
    }

    /**
     * Using getClass() rather than instanceof means an IotFunction never equals a subclass such as
     * IotTextFunction with the same fields; when the types match, mFunctionNameEnum must be
     * non-null on this side or a NullPointerException follows.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IotFunction functionObject = (IotFunction) o;
        return mType == functionObject.mType && this.mFunctionNameEnum.equals(functionObject.mFunctionNameEnum);
    }

    /**
     * Built from the same two fields as equals, so equal functions hash alike; null fields are
     * accepted here.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mType, mFunctionNameEnum);
    }

    @Override
    public String toString() {
        return "IotFunction{" +
                "mType=" + mType +
                ", mFunctionName='" + mFunctionName + '\'' +
                ", mFunctionNameEnum='" + mFunctionNameEnum + '\'' +
                ", mFunctionIcon=" + mFunctionIcon +
                ", currentValue=" + currentValue +
                ", isModifyEnable=" + isModifyEnable +
                '}';
    }

    /**
     * 功能类型,使用不同的View来呈现
     */
    public enum FunctionType {
        /**
         * @Desc 此类型表示仅用于展示发送功能,不用于获取用户的输入
         */
        TEXT,

        /**
         * @Desc SWITCH代表开关,开关由开和关两种状态.
         */
        SWITCH,

        /**
         * @Desc FEATURE_LIST代表在一个列表里可以选择当前活动状态.
         */
        FEATURE_LIST,

        /**
         * @Desc FLUCTUATE_SET代表设置一个数值的大小,数字在设置项的范围内波动改变.
         */
        FLUCTUATE_SET
    }
}
