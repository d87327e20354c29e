// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.toolkit.api;

/** Loads one native library of the camera SDK by its bare name. */
public interface ILibLoader {
    void loadLibrary(String name);
}
