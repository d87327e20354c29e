/*
 * Picks one status bar strategy once, in the static initializer, when the class loads. MIUI
 * detection is checked first, then API level M, then Flyme, and otherwise an empty anonymous
 * implementation is used. The chosen instance is kept in a private static field; the strategy
 * types shown here add no methods beyond the two detection checks.
 */
package com.lanmenix.iot.common.statusbar;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class LightStatusBarCompat {

    interface ILightStatusBar {

    }

    private static class MeizuLightStatusBarImpl implements ILightStatusBar {
        static boolean isFlyme() {
            // Flyme is recognized only by a case-sensitive prefix on the build display string.
            return android.os.Build.DISPLAY.startsWith("Flyme");
        }
    }

    private static class MLightStatusBarImpl implements ILightStatusBar {
    }

    /**
     * MIUI
     */
    private static class MIUILightStatusBarImpl implements ILightStatusBar {

        static boolean isMiui() {
            FileInputStream is = null;
            try {
                // Reads build.prop from the system root directory and reports MIUI if any of three
                // MIUI property keys is present; any IOException gives false.
                File file = new File(Environment.getRootDirectory(), "build.prop");
                is = new FileInputStream(file);
                Properties properties = new Properties();
                properties.load(is);
                return properties.getProperty("ro.miui.ui.version.code") != null
                        || properties.getProperty("ro.miui.ui.version.name") != null
                        || properties.getProperty("ro.miui.internal.storage") != null;
            } catch (IOException e) {
                return false;
            } finally {
                // Closing in finally releases the stream on both the return path and the exception
                // path.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

    }

    private static ILightStatusBar statusBarImpl;

    static {
        if (MIUILightStatusBarImpl.isMiui()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On MIUI with API M or newer, an anonymous M implementation is used that also
                // holds a MIUI instance in a field.
                statusBarImpl = new MLightStatusBarImpl() {

                    private final ILightStatusBar miuiImpl = new MIUILightStatusBarImpl();

                };
            } else {
                statusBarImpl = new MIUILightStatusBarImpl();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android M
            statusBarImpl = new MLightStatusBarImpl();
        } else if (MeizuLightStatusBarImpl.isFlyme()) {
            // Flyme
            statusBarImpl = new MeizuLightStatusBarImpl();
        } else {
            // Fallback when neither MIUI, API M nor Flyme matches.
            statusBarImpl = new ILightStatusBar() {

            };
        }
    }
}
