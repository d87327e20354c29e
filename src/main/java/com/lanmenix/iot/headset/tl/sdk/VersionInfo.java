/*
 * Holds one version entry: its type, its version type and the raw version string, with formatting
 * for display.
 */
package com.lanmenix.iot.headset.tl.sdk;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.protocol.ProtocolUtil;

public class VersionInfo {
    private int type;
    private int versionType;
    private String version;


    public void copyFrom(VersionInfo info) {
        this.type = info.type;
        this.versionType = info.versionType;
        this.version = info.version;
    }

    /**
     * The switch uses String.hashCode, which for a one-character string is its char code, and then
     * confirms with equals. It maps "1", "2" and "3" to types 1, 2 and 3, and any other text to
     * 255.
     */
    public VersionInfo(String typeText, String versionTypeText, String version) {
        char index = 255;
        switch (typeText.hashCode()) {
            case 49:
                if (typeText.equals("1")) {
                    index = 0;
                    break;
                }
                break;
            case 50:
                if (typeText.equals("2")) {
                    index = 1;
                    break;
                }
                break;
            case 51:
                if (typeText.equals("3")) {
                    index = 2;
                    break;
                }
                break;
        }
        this.type = index != 0 ? index != 1 ? index != 2 ? 255 : 3 : 2 : 1;
        try {
            // If the text is not numeric, the error is logged and versionType stays at the int
            // default of 0.
            this.versionType = Integer.parseInt(versionTypeText);
        } catch (NumberFormatException e) {
            LogUtil.error("OppoPods", "VersionInfo throws NumberFormatException:" + e.toString());
        }
        this.version = version;
    }

    public int getType() {
        return this.type;
    }

    public int getVersionType() {
        return this.versionType;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Only version types 2 and 3 are passed through ProtocolUtil.formatVersion; every other type
     * returns the raw string.
     */
    public String getDisplayVersion() {
        int i = this.versionType;
        return (i == 3 || i == 2) ? ProtocolUtil.formatVersion(this.version) : this.version;
    }

    @Override
    public String toString() {
        return "Device type = " + this.type + ", Version type = " + this.versionType + ", version = " + getDisplayVersion();
    }
}
