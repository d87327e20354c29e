/*
 * Keeps a map of CacheUtils instances keyed by string, and defines CacheManager, whose atomic size
 * and count totals and per-file time map are filled by CacheScanTask.
 */
package com.rm.base.util;

import androidx.collection.SimpleArrayMap;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheUtils {

    private static final SimpleArrayMap<String, CacheUtils> instances = new SimpleArrayMap<>();


    private static class CacheHelper {
    }


    class CacheManager {
        AtomicLong totalSize;
        AtomicInteger fileCount;
        Map<File, Long> fileTimes;
    }
}
