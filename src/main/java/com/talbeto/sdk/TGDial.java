package com.talbeto.sdk;

import java.io.File;

/**
 * 表盘基类
 */
public class TGDial {
    /**
     * Fixed at construction, so a dial always points to the same path.
     */
    private final String filePath;

    /**
     * Package-private, so dials are created only inside com.talbeto.sdk or through a subclass's
     * public constructor.
     */
    TGDial(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Builds a new File on every call and does not check that it exists. A null filePath makes the
     * File constructor throw NullPointerException.
     */
    public File getResWatch() {
        return new File(filePath);
    }
}
