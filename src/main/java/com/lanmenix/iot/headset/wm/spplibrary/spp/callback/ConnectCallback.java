/*
 * An empty interface for connection callbacks that declares no methods.
 */
package com.lanmenix.iot.headset.wm.spplibrary.spp.callback;

public interface ConnectCallback {
}
