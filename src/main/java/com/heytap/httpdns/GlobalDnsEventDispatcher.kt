/*
 * Fans DNS events out to each registered listener, holding listeners only through WeakReference so
 * registration does not keep them alive.
 */
package com.heytap.httpdns

import com.heytap.common.iinterface.DnsEventListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * dns事件全局转接
 *
 */
internal object GlobalDnsEventDispatcher : DnsEventListener {
    /**
     * Copy-on-write lets dispatch iterate a snapshot while other threads add; cleared references
     * remain and are skipped by the null-safe calls.
     */
    private val listeners: MutableList<WeakReference<DnsEventListener>> = CopyOnWriteArrayList()


    /**
     * Duplicates are not detected, so adding one listener twice delivers every event to it twice.
     */
    fun addListener(listener: DnsEventListener) {
        listeners.add(WeakReference(listener))
    }

    override fun onIpListReceived(host: String, ips: List<String>) {
        for (reference in listeners) {
            val listener = reference.get()
            listener?.onIpListReceived(host, ips)
        }
    }

    override fun onHostListReceived(hosts: List<String>) {
        for (reference in listeners) {
            val listener = reference.get()
            listener?.onHostListReceived(hosts)
        }
    }
}
