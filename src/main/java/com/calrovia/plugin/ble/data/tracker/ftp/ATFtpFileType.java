/*
 * Maps the numeric file-type byte of the transfer messages to named constants. Each constant
 * stores its wire value, and both lookups scan values() in declaration order, falling back to
 * Unknown.
 */
package com.calrovia.plugin.ble.data.tracker.ftp;

public enum ATFtpFileType {
    Unknown(0),
    Log(1),
    MusicBG(2),
    CallAvatar(3),
    Dial(4),
    AGPS(5),
    GPS(6),
    IotIcon(7),
    IotJson(8),
    Log2(9);

    private int category;

    public int getValue() {
        return category;
    }

    ATFtpFileType(int category) {
        this.category = category;
    }

    /**
     * Linear search over all constants. 0 and any unmatched value both give Unknown; for example,
     * 9 gives Log2 and 12 gives Unknown. getDataType below returns the same result for every
     * input.
     */
    public static ATFtpFileType getFileType(int value) {
        ATFtpFileType result = Unknown;

        for(ATFtpFileType item : ATFtpFileType.values()) {
            if (item.getValue() == value) {
                result = item;
                break;
            }
        }

        return result;
    }

    public static ATFtpFileType getDataType(int intValue) {
        for(ATFtpFileType item: ATFtpFileType.values()) {
            if (item.getValue() == intValue)
                return item;
        }

        return ATFtpFileType.Unknown;
    }
}
