/*
 * Identifies the device's system build. getRomType reads build.prop from the system root directory
 * and checks groups of property keys in a fixed order, returning the code of the first group that
 * matches. getBuildDisplayId reads a system property through reflection, and getRomType uses it
 * for its third check. A failure on either path falls back to 0 or to an empty string instead of
 * throwing.
 */
package com.lanmenix.iot.common.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class OSystemUtil {

    /**
     * Looks up SystemProperties.get(String, String) by reflection because the class is not in the
     * public SDK. Any failure, including a missing class or method, returns defaultValue instead
     * of throwing.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    //返回值：1 EMUI，2 MIUI，3 Flyme，4 乐视，0 其他
    public static int getRomType() {
        //仅小米有MIUI特征
        FileInputStream fis = null;
        // The order of the checks decides the result: a build.prop that carries keys from several
        // groups gets the code of the first group matched. A file that can't be read prints its
        // stack trace and ends at 0.
        try {
            Properties prop = new Properties();
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(fis);
            if (prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null) {
                return 2;
            }

            //华为EMUI特征
            if (prop.getProperty("ro.build.hw_emui_api_level", null) != null
                    || prop.getProperty("ro.build.version.emui", null) != null
                    || prop.getProperty("ro.confg.hw_systemversion", null) != null
            ) {
                return 1;
            }

            //魅族Flyme通过display字段识别
            String displayId = OSystemUtil.getBuildDisplayId();
            // If the display property can't be read, the empty default comes back, contains
            // nothing and falls through to the next check.
            if (displayId.toLowerCase().contains("flyme")) {
                return 3;
            }

            if (prop.getProperty("ro.product.letv_name", null) != null
                    || prop.getProperty("ro.letv.release.version", null) != null
                    || prop.getProperty("ro.product.letv_model", null) != null
            ) {
                return 4;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns from inside the try, so the stream
            // is always closed.
            IOUtil.closeQuietly(fis);
        }
        return 0;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND);
    }

    public static String getBuildDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }

}
