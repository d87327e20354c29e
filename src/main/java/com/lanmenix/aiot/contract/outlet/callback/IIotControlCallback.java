/*
 * Reports the success or failure of a control command as a message string.
 */
package com.lanmenix.aiot.contract.outlet.callback;

public interface IIotControlCallback {
    void onControlSuccess(String successMsg);

    void onControlFailed(String errorMsg);
}
