package com.cylalia.ble.firmware.log.flash;

/**
 * Told when collecting the band's flash log into a file starts and when it is over.
 */
public interface ICollectFlashLogListener {
    void onStart();

    void onFinish();
}
