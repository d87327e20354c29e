/*
 * Checked exception that carries an integer type code and, optionally, the command it concerns;
 * the type is readable through getType.
 */
package com.lanmenix.iot.headset.tl.internal.datatype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 异常自定义
 */
public class SDKException extends Exception {

    /**
     * Type annotation
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /** Sdk异常类型 */
    private final int mType;

    /** Sdk异常命令 */
    private final int mCommand;

    public SDKException(@Type int type) {
        super();
        mType = type;
        // A value of -1 marks that no command was supplied with this exception.
        mCommand = -1;
    }

    public SDKException(@Type int type, int command) {
        super();
        mType = type;
        mCommand = command;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        StringBuilder sbf = new StringBuilder();
        return sbf.toString();
    }
}
