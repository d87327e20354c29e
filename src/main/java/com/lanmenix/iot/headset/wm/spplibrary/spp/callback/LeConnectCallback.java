/*
 * An empty interface that extends ConnectCallback and adds no methods.
 */
package com.lanmenix.iot.headset.wm.spplibrary.spp.callback;

public interface LeConnectCallback extends ConnectCallback {
}
