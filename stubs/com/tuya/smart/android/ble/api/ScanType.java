// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE,
    MESH
}
