package com.oplus.mydevices.sdk

import android.content.Context
import com.heytap.deviceinfo.MyDevicesInterface
import com.oplus.mydevices.sdk.internal.DeviceServiceConnection

/** Entry of the "My Devices" SDK: the app context, the app's callbacks and the panel service link. */
object DeviceSdk {
    @Volatile
    var appContext: Context? = null
        private set

    private val callbacks = mutableListOf<IDeviceCallback>()

    val binder = Binder()

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun getContext(): Context? = appContext

    fun setCallback(callback: IDeviceCallback) {
        synchronized(callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }
    }

    fun getCallbacks(): MutableList<IDeviceCallback> = callbacks

    fun getListenerCount(): Int = synchronized(callbacks) { callbacks.size }

    /** The link to the OS panel's service, bound on first use. */
    class Binder {
        private val connection = DeviceServiceConnection()

        fun getService(): MyDevicesInterface? = connection.obtainDeviceInterface()

        fun getSdkInfo(): String = "package=${appContext?.packageName}, connected=${connection.isConnected()}"
    }
}
