/*
 * Groups a file map, an int size and a DfuConfig in public fields.
 */
package com.lanmenix.link.sport.modules.coolplay.entity;

import java.util.HashMap;
import java.util.Map;

public class DfuUpdateConfig {
    /**
     * Starts as an empty map, never null, unless it is reassigned.
     */
    public Map<String, Long> updateFile = new HashMap<>();//升级的文件

    public int updateFileSize;//升级文件的大小

    public DfuConfig dfuConfig;
}
