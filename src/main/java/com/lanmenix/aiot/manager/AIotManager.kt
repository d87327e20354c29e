/*
 * Routes device operations to a manager picked at run time by device type. Most overrides in the
 * AIotManager singleton call a reflective proxy of IAIotCommonManager. The proxy's handler takes
 * the first Device among a call's arguments, maps its DeviceType to an ARouter path, gets that
 * manager and invokes the same method on it. When no manager matches, the handler returns a fixed
 * default, and the overrides turn null results into false, empty strings, zero or an error
 * Observable. A few methods skip the proxy and call the routed manager directly as a
 * BaseDeviceManager, and the only shared state is the lazily created singleton instance.
 */
package com.lanmenix.aiot.manager

import android.view.View
import android.widget.TextView

import androidx.core.util.Consumer

import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.aiot.contract.common.IAIotCommonManager
import com.lanmenix.aiot.contract.common.IAIotSceneCityCallback
import com.lanmenix.aiot.contract.common.IThirdApiManager
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager
import com.lanmenix.aiot.contract.common.timer.IDeviceTimerManager
import com.lanmenix.iot.common.BaseDeviceManager
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.callback.IBindDeviceCallback
import com.lanmenix.iot.common.callback.IConnectCallback
import com.lanmenix.iot.common.callback.IFeedbackCallback
import com.lanmenix.iot.common.callback.IOTACallback
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack
import com.lanmenix.iot.common.callback.IResultCallback
import com.lanmenix.iot.common.callback.IStatusCallback
import com.lanmenix.iot.common.callback.IUnbindCallback
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.group.IGroupManager
import com.lanmenix.iot.common.homestatus.IHomeStatusManager
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes
import com.lanmenix.iot.common.model.voice.RlAuthorityBean
import com.lanmenix.iot.common.share.IDeviceShareManager
import com.lanmenix.iot.common.widgets.CircleView

import io.reactivex.Observable

import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so instances come only from getOrCreate in the companion object.
 */
class AIotManager private constructor() : AIotBaseManager() {

    override fun bindSceneCity(
        device: Device?,
        sceneId: String?,
        cityId: String?,
        callback: IAIotSceneCityCallback?
    ) {
        // Each forwarding override builds a fresh proxy through createProxy. The proxy is null
        // only when the interface's class loader is unavailable, and the ?. then skips the
        // operation.
        createProxy()?.bindSceneCity(device, sceneId, cityId, callback)
    }

    override fun bindDevice(
        device: Device,
        callback: IBindDeviceCallback?,
        vararg data: Any?
    ) {
        // The spread hands the varargs on as a single array argument of the proxied method, so the
        // handler's Device search sees device, callback and that array, never the elements inside
        // data.
        createProxy()?.bindDevice(device, callback, *data)
    }

    override fun configDeviceWifi(
        device: Device, callback: IBindDeviceCallback?,
        vararg data: Any?
    ) {
        createProxy()?.configDeviceWifi(device, callback, *data)
    }

    override fun stopBindDevice(device: Device) {
        createProxy()?.stopBindDevice(device)
    }

    /**
     * With no matching manager, the handler returns false for the primitive boolean return type.
     * The elvis applies only when the proxy itself is null.
     */
    override fun connectDevice(device: Device?, callback: IConnectCallback?): Boolean =
        createProxy()?.connectDevice(device, callback) ?: false

    override fun isDeviceConnected(device: Device?): Boolean =
        createProxy()?.isDeviceConnected(device) ?: false

    override fun getDeviceId(device: Device?): String =
        createProxy()?.getDeviceId(device) ?: ""

    /**
     * For example, a device whose type has no route gets 0L from defaultResult, and a missing
     * proxy gets 0 from the elvis, so both cases read as timestamp zero.
     */
    override fun getDeviceTimestamp(device: Device?): Long =
        createProxy()?.getDeviceTimestamp(device) ?: 0

    override fun listenStatus(device: Device?, callback: IStatusCallback?) {
        createProxy()?.listenStatus(device, callback)
    }

    override fun isDeviceSupported(device: Device?): Boolean =
        createProxy()?.isDeviceSupported(device) ?: false

    override fun startDiscoverBleDevice(
        device: Device?,
        callback: IResultCallback.IResultData<*, *>?
    ) {
        createProxy()?.startDiscoverBleDevice(device, callback)
    }

    override fun stopDeviceDiscovery(device: Device?) {
        createProxy()?.stopDeviceDiscovery(device)
    }

    override fun getSceneManager(device: Device?): IAIotSceneManager? =
        createProxy()?.getSceneManager(device)

    override fun unbindDevice3(device: Device?, callback: IUnbindCallback?) {
        createProxy()?.unbindDevice3(device, callback)
    }

    override fun sendCommand(device: Device, callback: IFeedbackCallback?, vararg data: Any?) {
        createProxy()?.sendCommand(device, callback, *data)
    }

    /**
     * defaultResult gives null for any Observable return type, so an unrouted device reaches the
     * elvis and subscribers receive an error instead of a null stream.
     */
    override fun observeDeviceStatus(device: Device?): Observable<String> =
        (createProxy()?.observeDeviceStatus(device))
            ?: Observable.error(Exception("no manager implement"))

    /**
     * If the proxy is missing, or yields null as it does when no manager matches, the extras come
     * from the base class implementation.
     */
    override fun getDeviceExtras(device: Device?): MutableMap<String, String> {
        return createProxy()?.getDeviceExtras(device) ?: super.getDeviceExtras(device)
    }

    override fun resetDeviceName(
        device: Device,
        resetName: String?,
        resultCallback: IResultCallback?
    ) {
        createProxy()?.resetDeviceName(device, resetName, resultCallback)
    }

    override fun startOta(
        device: Device?,
        otaFile: File?,
        listener: IOTACallback?
    ): Boolean = createProxy()?.startOta(device, otaFile, listener) ?: false

    override fun getDeviceShareManager(device: Device?): IDeviceShareManager? =
        createProxy()?.getDeviceShareManager(device)

    override fun isDevicePowerOn(device: Device?): Boolean =
        createProxy()?.isDevicePowerOn(device) ?: false

    override fun turnDevicePowerOn(
        device: Device?,
        powerOn: Boolean,
        stateChangeCallback: IPowerOnStateChangeCallBack?
    ) {
        createProxy()?.turnDevicePowerOn(device, powerOn, stateChangeCallback)
    }

    override fun addOtaInfoCallback(device: Device?, callback: IDeviceOtaInfoCallback?) {
        createProxy()?.addOtaInfoCallback(device, callback)
    }

    override fun getDeviceModel(device: Device?): String {
        return createProxy()?.getDeviceModel(device) ?: ""
    }

    override fun getThirdApiManager(device: Device?): IThirdApiManager? {
        return createProxy()?.getThirdApiManager(device)
    }

    override fun getTimerManager(device: Device?): IDeviceTimerManager? {
        return createProxy()?.getTimerManager(device)
    }

    override fun getGroupManager(device: Device?): IGroupManager? {
        return createProxy()?.getGroupManager(device)
    }

    override fun getHomeStatusManager(device: Device?): IHomeStatusManager? {
        return createProxy()?.getHomeStatusManager(device)
    }

    override fun getDeviceTags(device: Device?): MutableList<String>? {
        return createProxy()?.getDeviceTags(device)
    }

    override fun getDeviceOTAInfo(device: Device?): Observable<DfuFirmwareBeanRes> {
        return (createProxy()?.getDeviceOTAInfo(device))
            ?: Observable.error(Exception("no manager implement"))
    }

    override fun queryDeviceAvailability(device: Device?, consumer: Consumer<Boolean>?) {
        createProxy()?.queryDeviceAvailability(device, consumer)
    }

    override fun onConnected() {
        createProxy()?.onConnected()
    }

    override fun setEnabled(enabled: Boolean) {
        createProxy()?.setEnabled(enabled)
    }

    override fun onDisconnected() {
        createProxy()?.onDisconnected()
    }

    /**
     * Unlike the proxied overrides, this method and the next three look up the manager directly
     * and cast it to BaseDeviceManager<Device>. The routed object must extend BaseDeviceManager or
     * the cast throws ClassCastException.
     */
    override fun autoConnectDevice(device: Device?, callback: IConnectCallback?): Boolean {
        return findDeviceManager(device)
            ?.let { (it as BaseDeviceManager<Device>).autoConnectDevice(device, callback) } ?: false
    }

    override fun getDeviceByThirdId(device: Device?, thirdId: String?): Observable<Device> =
        (findDeviceManager(device))
            ?.let { (it as BaseDeviceManager<Device>).getDeviceByThirdId(device, thirdId) }
            ?: Observable.error(Exception("no manager implement"))

    override fun setDeviceStatus(
        device: Device?,
        colorView: CircleView?,
        imageView: View?,
        statusText: TextView?
    ) {
        // When no manager matches, nothing is drawn and the passed views keep their current state.
        findDeviceManager(device)
            ?.let {
                (it as BaseDeviceManager<Device>).setDeviceStatus(
                    device,
                    colorView,
                    imageView,
                    statusText
                )
            }
    }

    override fun getVoiceBindSkillList(device: Device?): Observable<MutableList<RlAuthorityBean>> =
        (findDeviceManager(device))
            ?.let { (it as BaseDeviceManager<Device>).getVoiceBindSkillList(device) }
            ?: Observable.error(Exception("no manager implement"))

    /**
     * The routed object must implement IAIotCommonManager. A null result passes the nullable cast,
     * but any other type throws ClassCastException.
     */
    private fun resolveCommonManager(device: Device?): IAIotCommonManager? =
        findDeviceManager(device) as IAIotCommonManager?

    // Resolves the device-type specific manager through its ARouter path.
    private fun findDeviceManager(device: Device?): Any? =
        when (device?.apply {
            // A null device resolves to no manager. An UNKNOWN type is
            // looked up from the device name and written back onto the caller's Device object, so
            // later calls reuse it unless the lookup gives UNKNOWN again.
            if (this.deviceType == DeviceType.UNKNOWN) {
                this.deviceType = IotVendorManager.getDeviceType(this.name)
            }
        }?.deviceType) {
            // For example, a LAMP device navigates to "/smartLamp_DM/deviceManager". Types with no
            // branch, including an UNKNOWN type still left after the name lookup, give null.
            DeviceType.CLEAN_ROBOT -> ARouter.getInstance().build("/clean_robot_DM/deviceManager")
                .navigation()

            DeviceType.CAMERA -> ARouter.getInstance().build("/camera_DM/deviceManager")
                .navigation()

            DeviceType.SMART_OUTLET -> ARouter.getInstance().build("/smartsOutlet_DM/deviceManager")
                .navigation()

            DeviceType.LAMP -> ARouter.getInstance().build("/smartLamp_DM/deviceManager")
                .navigation()

            DeviceType.AC_CONTROL -> ARouter.getInstance().build("/ac_controller_DM/deviceManager")
                .navigation()

            DeviceType.AIR_PURIFIER -> ARouter.getInstance().build("/air_purifier_DM/deviceManager")
                .navigation()

            DeviceType.SMART_SCALE_NEO -> ARouter.getInstance().build("/scale_neo_DM/deviceManager")
                .navigation()

            else -> null
        }

    companion object {

        @Volatile
        private var instance: AIotManager? = null

        @JvmStatic
        fun getSharedInstance(): AIotManager? = getOrCreate()

        @JvmStatic
        fun getCommonManager(): IAIotCommonManager? = createProxy()

        /**
         * Double-checked locking: the unlocked check avoids synchronizing once the instance
         * exists, and the second check inside the lock stops two threads that both saw null from
         * creating two instances.
         */
        fun getOrCreate(): AIotManager? {
            if (instance == null) {
                synchronized(AIotManager::class.java) {
                    if (instance == null) {
                        instance = AIotManager()
                    }
                }
            }
            return instance
        }

        /**
         * The call goes through the proxy, so getSubManager runs on the manager routed for device.
         * With no match, or no proxy, the caller gets null. The cast to T is unchecked, so a wrong
         * T fails only where the result is used.
         */
        @JvmStatic
        fun <T : IAIotCommonManager> resolveManager(device: Device?): T? {
            val proxy = createProxy() ?: return null
            return proxy.getSubManager(device)
        }

        // Each call is forwarded to the manager matching the first Device argument.
        fun createProxy(): IAIotCommonManager? {
            // The proxy class is defined in the same loader that loaded the interface, so the
            // interface type is visible to it.
            val classLoader: ClassLoader? = IAIotCommonManager::class.java.classLoader
            if (classLoader == null) {
                LogUtil.saveVerbose("classLoader is null")
                return null
            }
            // The handler keeps no state of its own, so proxies returned by separate createProxy
            // calls all behave alike.
            val handler = InvocationHandler { _, method, args ->
                var device: Device? = null
                // args is null for methods without parameters, and the empty array keeps the loop
                // valid. Only the first Device counts, so in a call with two Device arguments the
                // later one is ignored.
                for (arg in args ?: arrayOfNulls<Any>(0)) {
                    if (arg is Device) {
                        device = arg
                        break
                    }
                }
                // getOrCreate creates the singleton if needed, so the handler works even when the
                // proxy came from getCommonManager before getSharedInstance was called. Resolution
                // repeats on every call, so a device whose type changes between calls can reach
                // different managers.
                val target = resolveCommonManager(getOrCreate()!!, device)
                    ?: return@InvocationHandler defaultResult(method.returnType)
                // The argument array, including the Device, is passed unchanged to the same Method
                // on the routed manager, and its return value becomes the proxy's result.
                return@InvocationHandler method.invoke(
                    target,
                    *(args ?: arrayOfNulls<Any>(0))
                )
            }
            // The proxy implements only IAIotCommonManager, and every call made on it passes
            // through the handler above, including equals, hashCode and toString inherited from
            // Object.
            return java.lang.reflect.Proxy.newProxyInstance(
                classLoader,
                arrayOf<Class<*>>(
                    IAIotCommonManager::class.java
                ),
                handler
            ) as IAIotCommonManager
        }

        private fun resolveCommonManager(
            manager: AIotManager,
            device: Device?
        ): IAIotCommonManager? = manager.resolveCommonManager(device)

        /**
         * Defaults exist only for the primitive boolean, int and long return types and for String.
         * Every other type, including void and object types such as Observable or maps, gets null,
         * which the callers above replace where they need a value.
         */
        private fun defaultResult(type: Class<*>): Any? = when (type) {
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            String::class.java -> ""
            else -> null
        }
    }
}
