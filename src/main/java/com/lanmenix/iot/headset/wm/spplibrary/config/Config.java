/*
 * Groups nested interfaces for keys, command types, frame heads and error types, none of which
 * declare members.
 */
package com.lanmenix.iot.headset.wm.spplibrary.config;

public interface Config {
    interface Keys {
    }
    interface CmdType {
    }

    interface FrameHead {
    }

    interface ErrorType {

    }

}
