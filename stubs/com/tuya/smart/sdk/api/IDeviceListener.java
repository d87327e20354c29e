// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.sdk.api;

public interface IDeviceListener {
}
