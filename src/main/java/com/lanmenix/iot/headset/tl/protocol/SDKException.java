/*
 * Checked exception carrying an integer error type and, optionally, the command id it relates to.
 */
package com.lanmenix.iot.headset.tl.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SDKException extends Exception {

    /**
     * Annotation with no members and source retention, so it is absent at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private final int mType;
    private final int mCommand;

    public SDKException(int type) {
        this.mType = type;
        // -1 marks that no command is attached; toString prints it as is.
        this.mCommand = -1;
    }

    public SDKException(int type, int command) {
        this.mType = type;
        this.mCommand = command;
    }

    public int getType() {
        return this.mType;
    }

    @Override
    public String toString() {
        return "SDKException is [" +
                "mType = " + this.mType +
                ", mCommand = " + this.mCommand +
                "]";
    }
}
