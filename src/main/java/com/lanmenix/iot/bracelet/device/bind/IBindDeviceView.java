/*
 * Pairing view contract: message and device-name updates are optional no-ops, while reset, failure
 * code and success must be implemented.
 */
package com.lanmenix.iot.bracelet.device.bind;

import com.lanmenix.iot.bracelet.device.ota.IUpdateDfuView;

public interface IBindDeviceView extends IUpdateDfuView {
    default void showPairMessage(String message) {

    }

    default void showDeviceName(String name) {

    }

    void showPairingReset();

    void showPairFailed(int code);

    void showPairSuccess(String s, String s1, boolean b);
}
