package com.oplus.nearx.track.internal.storage.db.app.track.dao

import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent

/**
 * Event storage queried by event class and data type. Backed either by a local TapDatabase or by
 * calls to a content provider.
 */
internal interface TrackEventDao {

    /**
     * 插入数据记录
     *
     * @param data event
     * @return 插入记录数
     */
    fun insert(data: List<ITrackEvent>): Int

    /**
     * 删除数据记录
     * @param data event
     * @return 删除记录数
     */
    fun remove(data: List<ITrackEvent>): Int

    /**
     * 查询数据记录
     * @param startIndex 起始位置
     * @param limit 查询条数
     * @param dataType 数据类型
     * @param clazz 上传方式
     * @return 记录列表
     */
    fun queryEvents(startIndex: Long, limit: Int, dataType: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>?

    /**
     * 查询数据条数
     * @param dataType 数据类型
     * @param clazz 上传方式
     * @return 记录个数
     */
    fun queryCount(dataType: Int, clazz: Class<out ITrackEvent>): Int
}
