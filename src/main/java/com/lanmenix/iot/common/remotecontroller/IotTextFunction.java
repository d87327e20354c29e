/*
 * A read-only text function: it is always created with type TEXT and modification off, and both
 * names fall back to EXTRA_TEXT when empty.
 */
package com.lanmenix.iot.common.remotecontroller;

import android.text.TextUtils;

/**
 * @Desc iot设备文本功能.
 * 表现形式为FunctionType.TEXT,显示其text内容.
 */
public class IotTextFunction extends IotFunction {
    public final static String TEXT_NAME = "EXTRA_TEXT";

    public final static String TEXT_DEVICE_RENAME = "EXTRA_DEVICE_RENAME";

    public String text;

    /**
     * The no-arg path ends with nameEnum EXTRA_TEXT and text null.
     */
    private IotTextFunction() {
        this(null);
    }

    /**
     * 在ui界面上显示的功能内容
     *
     * @param text 在ui界面上显示的功能内容.
     */
    public IotTextFunction(String text) {
        this(TEXT_NAME, text);
    }

    /**
     * 在ui界面上显示的功能内容
     *
     * @param nameEnum 功能英文名称
     * @param text     在ui界面上显示的功能内容
     */
    public IotTextFunction(String nameEnum, String text) {
        // Both names are set to the same nameEnum, so the shown name and the matching name start
        // out identical.
        setType(FunctionType.TEXT);
        setModifyEnable(false);
        setFunctionName(nameEnum);
        setFunctionNameEnum(nameEnum);
        this.text = text;
    }

    @Override
    public String getFunctionName() {
        return TextUtils.isEmpty(mFunctionName) ? TEXT_NAME : mFunctionName;
    }

    @Override
    public String getFunctionNameEnum() {
        // The fallback applies only to this getter; equals and hashCode read the field directly,
        // so a null name still matters there.
        return TextUtils.isEmpty(mFunctionNameEnum) ? TEXT_NAME : mFunctionNameEnum;
    }

    public String getText() {
        return text;
    }

    public void setText(String mText) {
        text = mText;
    }

    @Override
    public String toString() {
        return "IotTextFunction{" +
                "text='" + text + '\'' +
                ", mType=" + mType +
                ", mFunctionName='" + mFunctionName + '\'' +
                ", mFunctionNameEnum='" + mFunctionNameEnum + '\'' +
                ", mFunctionIcon=" + mFunctionIcon +
                ", currentValue=" + currentValue +
                ", isModifyEnable=" + isModifyEnable +
                '}';
    }
}
