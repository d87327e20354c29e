package com.valberen.vfxmodelviewer.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

/**
 * Stand-in for the 3D model viewer library's entry class (a renderer, not rebuilt here). It reports
 * the device's real OpenGL ES version, but a Low performance level, since no renderer stands
 * behind it: Model3DView then shows the headset's static image instead of the model.
 */
public class ModelViewer {
    public static final Companion Companion = new Companion();

    public ModelScene creatScene(String name) {
        return new ModelScene(name);
    }

    public void destroy() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** The OpenGL ES version the device declares, e.g. 3.0; 0 when unknown. */
        public float getGLVersion(Context context) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
            if (info == null) {
                return 0f;
            }
            int version = info.reqGlEsVersion;
            return (version >> 16) + (version & 0xffff) / 10f;
        }

        public PerformanceChecker.PerformanceLevel getPerformanceLevel() {
            return PerformanceChecker.PerformanceLevel.Low;
        }
    }
}
