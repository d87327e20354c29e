package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness

/**
 * Per-app store of balance counts. Creates and uploads are recorded separately with an event time
 * and upload type. The three queries read back the general, realtime and hash completeness data.
 */
internal interface BalanceEventDao {

    /**
     * 创建一个资源平衡事件
     *
     * @param eventTime 事件的具体时间
     * @param num       事件个数
     * @param uploadType 上报类型
     */
    fun insertBalanceCreateCount(eventTime: Long, num: Long, uploadType: Int)

    /**
     * 上传一个资源平衡事件
     *
     * @param eventTime 事件的具体时间
     * @param num       事件个数
     * @param uploadType 上报类型
     */
    fun insertBalanceUploadCount(eventTime: Long, num: Long, uploadType: Int)

    /**
     * 查询资源平衡完整性数据
     */
    fun queryBalanceCompleteness(): List<BalanceCompleteness>?

    /**
     * 查询实时资源平衡完整性数据
     */
    fun queryBalanceRealtimeCompleteness(): List<BalanceRealtimeCompleteness>?

    /**
     * 查询Hash资源平衡完整性数据
     */
    fun queryBalanceHashCompleteness(): List<BalanceHashCompleteness>?

    /**
     * 删除指定的资源平衡数据
     *
     * @param [balanceList] 数据list
     */
    fun removeBalance(balanceList: List<IBalanceCompleteness>?)

    /**
     * 清理过期的资源平衡数据
     */
    fun cleanOverdueBalance()
}
