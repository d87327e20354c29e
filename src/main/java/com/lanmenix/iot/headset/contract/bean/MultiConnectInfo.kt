package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 各个设备的连接状态. <br></br>
 *
 * @property mac
 * @property mDeviceName
 * @property mConnectionState
 * @property mFlag
 * @constructor
 */
data class MultiConnectInfo(
    val mac: String? = "",
    val mDeviceName: String = "",
    var mConnectionState: Int = DISCONNECT,
    val mFlag: Int = 0
)
    : Serializable {

    /**
     * Values for mConnectionState. Any other value makes all three state checks return false.
     */
    companion object {
        /**
         * 断开连接状态.
         */
        const val DISCONNECT = 0

        /**
         * 正在连接.
         */
        const val CONNECTING = 1

        /**
         * 连接的状态.
         */
        const val CONNECTED = 2
    }

    /**
     * 是否是我的手机.
     *
     * @return true代表我的手机，否则不是我的手机.
     */
    fun isMyPhone(): Boolean {
        // Only an exact 0x01 counts. A flag with any other bits set is not treated as this phone.
        return mFlag == 0x01
    }

    /**
     * 是否已经连接.
     *
     * @return 代表确实连接状态，否则不是连接状态
     */
    fun isConnected(): Boolean {
        return mConnectionState == CONNECTED
    }

    /**
     * 是否正在连接.
     *
     * @return 代表确实正在连接状态，否则不是正在连接状态
     */
    fun isConnecting(): Boolean {
        return mConnectionState == CONNECTING
    }

    /**
     * 是否断开连接状态.
     *
     * @return 代表确实断开连接状态，否则不是断开连接状态
     */
    fun isDisConnect(): Boolean {
        return mConnectionState == DISCONNECT
    }


}
