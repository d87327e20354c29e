/*
 * Tracks up to three networks (Wi-Fi, a second Wi-Fi and cellular) and binds sockets to one of
 * them on request. Observers store networks through the setters. bindSocket asks
 * getAvailableNetwork for the stored network of the wanted type, which rechecks its capabilities
 * with ConnectivityManager before use. A stored network that fails the check is reported lost to
 * the observer group. Per-type failed flags are set when binding throws and are cleared by a later
 * successful bind or a new non-null network. Setters, lookup and flag updates lock on the manager
 * itself.
 */
package com.heytap.okhttp.extension.dual

import android.content.Context
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.heytap.common.Logger
import com.heytap.common.bean.NetworkType
import java.lang.ref.WeakReference
import java.net.Socket

class DualNetworkManager {
    companion object {
        @Volatile
        private var instance: DualNetworkManager? = null

        private val sInstance: DualNetworkManager?
        	get() = instance

        /**
         * Reads the volatile instance as it is, without creating one, so callers must handle null.
         */
        @JvmStatic
        fun getInstance(): DualNetworkManager? {
            return sInstance
        }
    }

    /**
     * WIFI网络
     */
    @Volatile
    var wifiNetwork: Network? = null
        /**
         * Synchronized so the store and the reset of wifiFailed happen together; storing null
         * leaves the failed flag as it was.
         */
        @Synchronized set(network) {
            field = network
            if (network != null) {
                wifiFailed = false
            }
        }

    /**
     * 双Wi-Fi
     */
    @Volatile
    private var subWifiNetwork: Network? = null

    /**
     * 蜂窝网络
     */
    @Volatile
    private var cellularNetwork: Network? = null


    /**
     * Set when binding a socket to cellular throws, and cleared by a later successful bind or a
     * new non-null cellular network; wifiFailed and subWifiFailed below follow the same rule for
     * their types.
     */
    @Volatile
    private var cellularFailed = false

    @Volatile
    private var wifiFailed = false

    @Volatile
    private var subWifiFailed = false

    /**
     * 上下文
     */
    var context: Context? = null
        private set

    /**
     * 日志记录器
     */
    @Volatile
    var logger: Logger? = null
        private set

    /**
     * 蜂窝网络监听回调
     */
    @Volatile
    private var cellularObserver: InnerNetworkObserver? = null

    /**
     * 监听器
     */
    private lateinit var networkObserverGroup: NetworkObserverGroup

    /**
     * 网络监控器
     */
    private lateinit var networkMonitor: DualNetworkMonitor

    /**
     * Returns true only when the network currently has internet capability and matches the type;
     * cellular also needs capability 18 on API 28 and up. Capability 30 marks the network as
     * sub-Wi-Fi and forces the WIFI answer to false. Example: a Wi-Fi network with capability 30
     * and internet gives true for SUB_WIFI and false for WIFI. Null capabilities, or any other
     * type, give false.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun isNetworkAvailable(network: Network?, type: NetworkType): Boolean {
        var result = false
        if (network == null || Build.VERSION.SDK_INT < 21) {
            return false
        }
        val cm = DualNetworkMonitor.getConnectivityManager(context)
        if (cm != null) {
            var networkCapabilities: NetworkCapabilities?
            var isWifiAvailable = false
            var isSubWifiAvailable = false
            var isCellAvailable = false
            var hasInternetCapability = false
            var notRestrictedByPolicyNetwork = true
            if (Build.VERSION.SDK_INT >= 21) {
                networkCapabilities = cm.getNetworkCapabilities(network)
                if (networkCapabilities != null) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        // Below API 28 this stays true, so cellular is judged only on transport
                        // and internet capability.
                        notRestrictedByPolicyNetwork =
                            networkCapabilities.hasCapability(18)
                    }
                    if (networkCapabilities.hasCapability(30)) {
                        isSubWifiAvailable = true
                        isWifiAvailable = false
                        logger?.info("DualNetworkManager", "subwifi is isSatisfied: $isSubWifiAvailable")
                    } else {
                        isWifiAvailable =
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        logger?.info("DualNetworkManager", "wifi is isSatisfied: $isWifiAvailable")
                    }
                    isCellAvailable =
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    hasInternetCapability =
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            }
            // 需具备网络访问能力；蜂窝网络还需满足 notRestrictedByPolicyNetwork
            if (hasInternetCapability && (notRestrictedByPolicyNetwork
                                || type != NetworkType.CELLULAR)) {
                when (type) {
                    NetworkType.WIFI -> {
                        result = isWifiAvailable
                    }
                    NetworkType.CELLULAR -> {
                        result = isCellAvailable
                    }
                    NetworkType.SUB_WIFI -> {
                        result = isSubWifiAvailable
                    }
                    else -> {
                    }
                }
            }
        }
        return result
    }

    @Synchronized
    fun setSubWifiNetwork(network: Network?) {
        subWifiNetwork = network
        if (network != null) {
            subWifiFailed = false
        }
    }

    /**
     * With true, returns the sub-Wi-Fi network only after the recheck in getAvailableNetwork,
     * which may also report it lost. With false, returns the stored sub-Wi-Fi network unchecked;
     * InnerNetworkObserver uses this form to compare Wi-Fi events against it.
     */
    fun getNetwork(subWifi: Boolean): Network? {
        return if (subWifi) {
            getAvailableNetwork(NetworkType.SUB_WIFI)
        } else subWifiNetwork
    }

    /**
     * 设置蜂窝可用网络
     *
     * @param network
     */
    @Synchronized
    fun setCellularNetwork(network: Network?) {
        cellularNetwork = network
        if (network != null) {
            cellularFailed = false
        }
    }

    /**
     * 注册蜂窝网络监听回调
     */
    @Synchronized
    private fun registerCellularObserver() {
        // Creates and adds the observer only once, holding the manager weakly. The monitor request
        // below runs on every call, and resetCellularObserver relies on that to re-request
        // cellular.
        if (cellularObserver == null) {
            val observer = InnerNetworkObserver(
                WeakReference(this@DualNetworkManager), NetworkType.CELLULAR
            )
            cellularObserver = observer
            networkObserverGroup.addInnerObserver(observer)
        }
        networkMonitor.observeNetwork(NetworkType.CELLULAR)
    }

    /**
     * Returns the stored network of the type only if isNetworkAvailable confirms it. Otherwise it
     * returns null, and a stored network that failed the check is reported lost. Because the lock
     * is held, setters cannot swap the network between the lookup and the check.
     */
    @Synchronized
    private fun getAvailableNetwork(type: NetworkType): Network? {
        var result: Network? = null
        var network: Network? = null
        network = when (type) {
            NetworkType.WIFI -> {
                wifiNetwork
            }
            NetworkType.CELLULAR -> {
                cellularNetwork
            }
            NetworkType.SUB_WIFI -> {
                subWifiNetwork
            }
            else -> {
                null
            }
        }
        if (network != null && Build.VERSION.SDK_INT >= 21 && isNetworkAvailable(network, type)) {
            logger?.info("DualNetworkManager", "candidate is available")
            result = network
        } else {
            // 候选网络不可用时，通知观察者该网络已断开
            if (NetworkType.CELLULAR == type) {
                cellularNetwork?.let { notifyObservers(it, NetworkType.CELLULAR) }
            } else if (NetworkType.WIFI == type) {
                wifiNetwork?.let { notifyObservers(it, NetworkType.WIFI) }
            } else if (NetworkType.SUB_WIFI == type) {
                subWifiNetwork?.let { notifyObservers(it, NetworkType.SUB_WIFI) }
            }
        }
        return result
    }

    /**
     * Returns the requested type when the socket was bound to its available network. It returns
     * DEFAULT below API 21, when no such network is available, or when Network.bindSocket throws.
     * Example: CELLULAR with a live cellular network returns CELLULAR and clears cellularFailed;
     * if binding throws, it returns DEFAULT and sets cellularFailed.
     */
    fun bindSocket(socket: Socket?, networkType: NetworkType): NetworkType {
        var expectedType: NetworkType = NetworkType.DEFAULT
        var targetNetwork: Network? = null
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                expectedType = NetworkType.DEFAULT
                logger?.info("DualNetworkManager", "expected bind network: $networkType")
                targetNetwork = getAvailableNetwork(networkType)
                if (targetNetwork != null) {
                    targetNetwork.bindSocket(socket)
                    expectedType = networkType
                    synchronized(this@DualNetworkManager) {
                        if (networkType == NetworkType.CELLULAR) {
                            cellularFailed = false
                        } else if (networkType == NetworkType.WIFI) {
                            wifiFailed = false
                        } else if (networkType == NetworkType.SUB_WIFI) {
                            subWifiFailed = false
                        }
                    }
                    logger?.info("DualNetworkManager", "target network bind: $networkType")
                } else {
                    logger?.info("DualNetworkManager", "target network is null: $expectedType")
                    expectedType = NetworkType.DEFAULT
                }
            } catch (e: Throwable) {
                logger?.error("DualNetworkManager", "bind socket error: $e")
                synchronized(this@DualNetworkManager) {
                    if (networkType == NetworkType.CELLULAR) {
                        cellularFailed = true
                    } else if (networkType == NetworkType.WIFI) {
                        wifiFailed = true
                    } else if (networkType == NetworkType.SUB_WIFI) {
                        subWifiFailed = true
                    }
                }
            }
        }
        return expectedType
    }

    /**
     * 通知所有的网络已断开
     */
    private fun notifyObservers(unavailableNetwork: Network, lostType: NetworkType) {
        // networkObserverGroup is lateinit; this guard lets an availability check fail before it
        // is assigned, dropping the notification instead of throwing.
        if (::networkObserverGroup.isInitialized) {
            networkObserverGroup.onLost(unavailableNetwork, lostType)
        }
    }

    /**
     * 在WIFI网络就绪之后，需要重新连接蜂窝网络回调
     */
    @Synchronized
    fun resetCellularObserver() {
        logger?.info("DualNetworkManager", "resetCellularObserver")
        // 如果蜂窝网络已经监听了，在监听一次
        if (cellularObserver != null) {
            // The monitor makes a fresh cellular request on every call; if cellular was never
            // observed, nothing is registered here.
            registerCellularObserver()
        }
    }
}
