package com.talbeto.sdk;

/**
 * A watch face downloaded from the cloud: the watch file at filePath, shown under dialId.
 */
public final class TGCloudDial extends TGDial {
    private final int dialId;

    public TGCloudDial(int dialId, String filePath) {
        super(filePath);
        this.dialId = dialId;
    }

    public int getDialId() {
        return dialId;
    }
}
