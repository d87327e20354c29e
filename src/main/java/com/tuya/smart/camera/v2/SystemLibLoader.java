/*
 * Loads native libraries by passing the bare name to System.loadLibrary, which resolves the
 * platform file name itself.
 */
package com.tuya.smart.camera.v2;

import com.tuya.smart.camera.toolkit.api.ILibLoader;

public  class  SystemLibLoader  implements ILibLoader {
        @Override
        public void loadLibrary(String name) {
            System.loadLibrary(name);
        }

}
