/*
 * Ignores both flash-log collection events by implementing the listener with empty callbacks.
 */
package com.lanmenix.iot.bracelet.ido;

import com.cylalia.ble.firmware.log.flash.ICollectFlashLogListener;

class NoOpFlashLogListener implements ICollectFlashLogListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
