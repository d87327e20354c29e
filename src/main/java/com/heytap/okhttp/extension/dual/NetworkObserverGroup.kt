/*
 * Fans network availability and loss events out in two stages. Inner observers whose type matches
 * the event handle it first, and each may return a type that picks which outer observers hear the
 * event, passed on with that returned type. Both lists are copy-on-write, so observers can be
 * added while an event is dispatched. The group itself reports the DEFAULT type.
 */
package com.heytap.okhttp.extension.dual

import android.net.Network
import com.heytap.common.bean.NetworkType
import java.util.concurrent.CopyOnWriteArrayList

internal class NetworkObserverGroup : INetworkObserver {

    private val innerObservers = CopyOnWriteArrayList<InnerNetworkObserver>()

    private val observers = CopyOnWriteArrayList<INetworkObserver>()

    fun addInnerObserver(observer: InnerNetworkObserver) {
        innerObservers.add(observer)
    }

    fun addObserver(observer: INetworkObserver) {
        observers.add(observer)
    }

    override fun onAvailable(network: Network?, type: NetworkType) {
        innerObservers
            .filter {
                it.getNetworkType() == type
            }
            .forEach {
                // A null result ends the event for this inner observer, and no outer observer is
                // told.
                val mayBeObserverType = it.onAvailable(network, type)
                mayBeObserverType?.let { t ->
                    observers.filter { filter ->
                        filter.networkType == t
                    }.forEach { ob ->
                        ob.onAvailable(network, t)
                    }
                }
            }
    }

    override fun onLost(network: Network?, type: NetworkType) {
        innerObservers
            .filter {
                it.getNetworkType() == type
            }
            .forEach {
                val mayBeObserverType = it.onLost(network, type)
                mayBeObserverType?.let { t ->
                    observers.filter { filter ->
                        filter.networkType == t
                    }.forEach { ob ->
                        ob.onLost(network, t)
                    }
                }
            }
    }

    override val networkType: NetworkType
        get() = NetworkType.DEFAULT
}
