// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.panel.ota.api;

public interface IOTACheckResult {
    void onCheckResult(boolean hasUpgrade);
}
