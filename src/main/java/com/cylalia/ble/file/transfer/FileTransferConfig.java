package com.cylalia.ble.file.transfer;

import java.io.Serializable;

/**
 * What a file transfer to the band sends and how: the file, the name the band files it under,
 * its data type and packing, packets per receipt (PRN), retries, speed mode changes, and the
 * listener that hears its course.
 */
public class FileTransferConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String filePath;
    public String firmwareSpecName;
    public int dataType;
    public int zipType;
    public int PRN;
    public int maxRetryTimes;
    public boolean isNeedCheckSlowSpeedMode;
    public boolean isNeedChangeFastSpeedMode;
    public boolean isNeedChangeSlowSpeedMode;
    public transient IFileTransferListener iFileTransferListener;

    @Override
    public String toString() {
        return "FileTransferConfig{" +
                "filePath='" + filePath + '\'' +
                ", firmwareSpecName='" + firmwareSpecName + '\'' +
                ", dataType=" + dataType +
                ", zipType=" + zipType +
                ", PRN=" + PRN +
                ", maxRetryTimes=" + maxRetryTimes +
                ", isNeedCheckSlowSpeedMode=" + isNeedCheckSlowSpeedMode +
                ", isNeedChangeFastSpeedMode=" + isNeedChangeFastSpeedMode +
                ", isNeedChangeSlowSpeedMode=" + isNeedChangeSlowSpeedMode +
                '}';
    }
}
