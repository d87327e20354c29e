/*
 * Config that holds a map from string keys to AGPS files, filled by copying in the setter.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * description: 在线更新的配置信息
 **/
public class AgpsUpdateConfig implements IConfig {

    Map<String, File> mAgpsFile = new HashMap<>();

    public void setmAgpsFile(Map<String, File> mAgpsFile) {
        // Clearing first replaces the entries rather than merging them, and later changes to the
        // caller's map don't reach this one; a null argument empties the map before putAll throws
        // NullPointerException.
        this.mAgpsFile.clear();
        this.mAgpsFile.putAll(mAgpsFile);
    }

    public Map<String, File> getmAgpsFile() {
        return mAgpsFile;
    }

}
