// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM,
    PUSH_FAMILY,
    PUSH_NOTIFY
}
