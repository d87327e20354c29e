package com.heytap.nearx.track.internal.common

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 多线程锁控制器
 *
 * @param name      锁名称
 * @param timeout   锁保护时间
 */
internal class LockController(private val name: String = "", private val timeout: Long = 3000) {
    private val lock = Any()
    private val available = AtomicBoolean(true)

    companion object
}
