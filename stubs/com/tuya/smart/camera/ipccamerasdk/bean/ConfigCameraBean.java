// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.ipccamerasdk.bean;

/** P2P connection settings of a camera, as the device cloud hands them out. */
public class ConfigCameraBean {
    public String p2pId;
    public String password;
}
