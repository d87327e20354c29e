/*
 * Helpers that pick a version string by version type from a list, compare version strings and map
 * device types to upgrade types.
 */
package com.lanmenix.iot.headset.tl.sdk;

import java.util.List;

public class PropertyUtils {
    public static String getVersionOfType1(List<VersionInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (VersionInfo versionInfo : list) {
            if (versionInfo.getVersionType() == 1) {
                return versionInfo.getVersion();
            }
        }
        return null;
    }

    /**
     * Unlike the type 1 and type 2 helpers, this returns "0" instead of null when the list is
     * empty or has no match.
     */
    public static String getVersionOfType4(List<VersionInfo> list) {
        if (list == null || list.size() == 0) {
            return "0";
        }
        for (VersionInfo versionInfo : list) {
            if (versionInfo.getVersionType() == 4) {
                return versionInfo.getVersion();
            }
        }
        return "0";
    }

    public static String getVersionOfType2(List<VersionInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (VersionInfo versionInfo : list) {
            if (versionInfo.getVersionType() == 2) {
                return versionInfo.getVersion();
            }
        }
        return null;
    }

    /**
     * A longer string counts as greater before any characters are compared, so "10" beats "9".
     * Strings of equal length are compared lexicographically, and any nonzero difference may be
     * returned, not only 1 or -1.
     */
    public static final int compareVersion(String version1, String version2) {
        int len1 = version1.length();
        int len2 = version2.length();
        if (len1 > len2) {
            return 1;
        }
        if (len1 < len2) {
            return -1;
        }
        return version1.compareTo(version2);
    }


    /**
     * Device types 1 and 2 map to 1 and type 3 maps to 2; every other value gives 255.
     */
    public static int toUpgradeType(int deviceType) {
        switch (deviceType) {
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 255;
        }
    }
}
