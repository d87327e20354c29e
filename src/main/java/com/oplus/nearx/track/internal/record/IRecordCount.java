/*
 * Counters of stored track records, kept per data type and upload type, which callers increment
 * and reset.
 */
package com.oplus.nearx.track.internal.record;

public interface IRecordCount {

    /**
     * 增加记录计数并返回当前计数
     */
    int incrementRecordCount(long index, int dataType, int uploadType, int count);

    /**
     * 将记录计数重置为0
     */
    void clearRecordCount(long index, int dataType, int uploadType);

}
