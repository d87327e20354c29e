package com.lanmenix.iot.common.callback;

/**
 * Listener for a headset's firmware-update information. The LD vendor keeps registered ones per
 * device (LDCallbackUtils); no member is called on it yet.
 */
public interface IFirmwareUpdateInfoCallback {
}
