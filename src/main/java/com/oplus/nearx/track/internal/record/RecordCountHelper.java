/*
 * Keeps in-memory counts of stored track events in four buckets, tech or biz by timing or hash,
 * and each bucket is seeded lazily from the database. A bucket holding -1 has not been loaded yet.
 * Its first increment sums the all-network and Wi-Fi table counts and installs that sum by
 * compare-and-set, and later increments add to the stored value. clearRecordCount sets a bucket to
 * 0 rather than -1, so later increments count up from zero without querying the database again.
 */
package com.oplus.nearx.track.internal.record;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi;

import java.util.concurrent.atomic.AtomicInteger;

public class RecordCountHelper implements IRecordCount {

    private final TrackEventDao trackEventDao;

    /**
     * -1 marks a bucket that has not been loaded from the database, and 0 or more is a live count.
     */
    private final AtomicInteger bizTimingCount = new AtomicInteger(-1);

    private final AtomicInteger techTimingCount = new AtomicInteger(-1);

    private final AtomicInteger bizHashCount = new AtomicInteger(-1);

    private final AtomicInteger techHashCount = new AtomicInteger(-1);

    public RecordCountHelper(TrackEventDao trackEventDao) {
        this.trackEventDao = trackEventDao;
    }

    /**
     * Any dataType other than TECH uses the biz buckets. An uploadType that is neither TIMING nor
     * HASH touches no counter and returns count unchanged.
     */
    @Override
    public int incrementRecordCount(long index, int dataType, int uploadType, int count) {
        if (dataType == DataType.TECH.value()) {
            if (uploadType == UploadType.TIMING.value()) {

                //如果不相等，表明已经初始化
                if (techTimingCount.get() == -1) {
                    int trackEventCount = trackEventDao.queryCount(DataType.TECH.value(), TrackEventAllNet.class);
                    trackEventCount += trackEventDao.queryCount(DataType.TECH.value(), TrackEventWifi.class);
                    // The thread that wins the compare-and-set returns the database total without
                    // adding count. A thread that loses the race falls through and adds count to
                    // the winner's value. Example: tech all-network has 3 rows and Wi-Fi has 2, so
                    // the first call returns 5, and a next call with count 1 returns 6.
                    if (techTimingCount.compareAndSet(-1, trackEventCount)) {
                        return trackEventCount;
                    }
                }
                return techTimingCount.addAndGet(count);
            } else if (uploadType == UploadType.HASH.value()) {
                //如果不相等，表明已经初始化
                if (techHashCount.get() == -1) {
                    int trackEventHashCount = trackEventDao.queryCount(DataType.TECH.value(), TrackEventHashAllNet.class);
                    trackEventHashCount += trackEventDao.queryCount(DataType.TECH.value(), TrackEventHashWifi.class);
                    if (techHashCount.compareAndSet(-1, trackEventHashCount)) {
                        return trackEventHashCount;
                    }
                }
                return techHashCount.addAndGet(count);
            }
        } else {
            if (uploadType == UploadType.TIMING.value()) {
                //如果不相等，表明已经初始化
                if (bizTimingCount.get() == -1) {
                    int trackEventCount = trackEventDao.queryCount(DataType.BIZ.value(), TrackEventAllNet.class);
                    trackEventCount += trackEventDao.queryCount(DataType.BIZ.value(), TrackEventWifi.class);
                    if (bizTimingCount.compareAndSet(-1, trackEventCount)) {
                        return trackEventCount;
                    }
                }
                return bizTimingCount.addAndGet(count);
            } else if (uploadType == UploadType.HASH.value()) {
                //如果不相等，表明已经初始化
                if (bizHashCount.get() == -1) {
                    int trackEventHashCount = trackEventDao.queryCount(DataType.BIZ.value(), TrackEventHashAllNet.class);
                    trackEventHashCount += trackEventDao.queryCount(DataType.BIZ.value(), TrackEventHashWifi.class);
                    if (bizHashCount.compareAndSet(-1, trackEventHashCount)) {
                        return trackEventHashCount;
                    }
                }
                return bizHashCount.addAndGet(count);
            }
        }
        return count;
    }

    @Override
    public void clearRecordCount(long index, int dataType, int uploadType) {
        // Only the matching bucket is zeroed. Unknown upload types are ignored, and a non-TECH
        // dataType resets the biz buckets.
        if (dataType == DataType.TECH.value()) {
            if (uploadType == UploadType.TIMING.value()) {
                techTimingCount.set(0);
            } else if (uploadType == UploadType.HASH.value()) {
                techHashCount.set(0);
            }
        } else {
            if (uploadType == UploadType.TIMING.value()) {
                bizTimingCount.set(0);
            } else if (uploadType == UploadType.HASH.value()) {
                bizHashCount.set(0);
            }
        }
    }
}
