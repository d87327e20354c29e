package com.cylalia.ble;

/**
 * The app's settings for the band SDK, handed to BLEManager.init: the folder the SDK saves its log
 * in, and whether it logs at all.
 */
public class InitParam {
    public String log_save_path;
    public boolean isEnableLog = true;
}
