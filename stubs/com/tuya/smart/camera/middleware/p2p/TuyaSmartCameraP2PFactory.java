// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/** Makes the P2P camera for a P2P type; every type gets the same unreachable camera here. */
public class TuyaSmartCameraP2PFactory {
    public static ICameraP2P generateTuyaSmartCamera(int p2pType) {
        return new IPCTuyaP2PCamera();
    }
}
