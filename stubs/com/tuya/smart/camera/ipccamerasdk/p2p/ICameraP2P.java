// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.ipccamerasdk.p2p;

/** One camera reached over P2P. */
public interface ICameraP2P {
}
