package com.calrovia.ble.bean.constant;

/** Why the scanner runs: a search the user started, finding bound scales to sync, or an upgrade. */
public enum ScanMode {
    SCAN_FOR_NORMAL, SCAN_FOR_SYNC, SCAN_FOR_UPGRADE
}
