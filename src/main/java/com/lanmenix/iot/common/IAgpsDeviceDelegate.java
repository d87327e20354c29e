/*
 * Optional hooks for sending a device a set of files keyed by string and for hearing of its Agps
 * state; both default to no-ops, so implementers override only what they support.
 */
package com.lanmenix.iot.common;

import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.devices.Device;

import java.io.File;
import java.util.Map;

public interface IAgpsDeviceDelegate<D extends Device> {

    default void transferAgpsFiles(D device, Map<String, File> files, IAgpsCallBack.AgpsTransCallBack transCallBack) {
    }

    default void onAgpsStateChanged(D device, int state) {
    }
}
