/*
 * Runnable that scans the direct entries of one directory. It adds their total length and count to
 * a shared CacheManager's atomic totals and records each entry's last-modified time.
 */
package com.rm.base.util;

import java.io.File;

// 统计缓存目录下文件的总大小、数量及修改时间
class CacheScanTask implements Runnable {

    File dir;
    CacheUtils.CacheManager manager;

    @Override
    public void run() {
        long size = 0;
        int count = 0;

        // listFiles returns null when dir is not a readable directory; the totals then stay
        // unchanged.
        File[] files = dir.listFiles();

        if (files != null) {
            for (File file : files) {
                size += file.length();
                count += 1;
                manager.fileTimes.put(file, file.lastModified());
            }

            manager.totalSize.getAndAdd(size);
            manager.fileCount.getAndAdd(count);
        }
    }
}
