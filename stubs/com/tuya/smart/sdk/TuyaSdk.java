// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.INeedLoginListener;

public final class TuyaSdk {
    private static INeedLoginListener needLoginListener;

    private TuyaSdk() {
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static INeedLoginListener getOnNeedLoginListener() {
        return needLoginListener;
    }
}
