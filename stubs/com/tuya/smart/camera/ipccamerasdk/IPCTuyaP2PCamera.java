// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.ipccamerasdk;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/** P2P camera of the IPC kinds; no device is reachable. */
public class IPCTuyaP2PCamera implements ICameraP2P {
}
