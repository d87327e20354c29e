package com.lanmenix.iot.bracelet.ralvalia.model.entity;

/**
 * config.json of a firmware package (read by OtaManager): the package version and whether its
 * resources are a full set.
 */
public class Config {
    private String version;
    private boolean fullRes;

    public String getVersion() {
        return version;
    }

    public boolean isFullRes() {
        return fullRes;
    }
}
