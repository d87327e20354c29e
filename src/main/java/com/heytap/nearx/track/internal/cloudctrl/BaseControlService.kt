/*
 * Shared cloud-control plumbing for the track services. Subclasses register themselves by
 * productId in a process-wide map. They then reach configuration through the control property, and
 * getService runs those lookups under the global NearxTrackHelper lock. checkUpdate returns true
 * at most once per thirty minutes for each instance, and only while the control is enabled.
 */
package com.heytap.nearx.track.internal.cloudctrl

import android.app.Application
import com.heytap.nearx.cloudconfig.Env
import com.heytap.nearx.track.NearxTrackHelper
import com.heytap.nearx.track.internal.common.TrackEnv
import com.heytap.nearx.track.internal.common.content.GlobalConfigHelper
import com.heytap.nearx.track.internal.extension.trackLogger
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal abstract class BaseControlService(
    protected val productId: String,
    protected val moduleId: Long
) {
    companion object {
        val services = ConcurrentHashMap<String, BaseControlService>()

        private val logHook = CloudConfigLogHook()

        private val env = when (GlobalConfigHelper.getEnv()) {
            TrackEnv.TEST -> Env.TEST
            else -> Env.RELEASE
        }

        private val defaultAssets: Array<String>? =
            GlobalConfigHelper.getContext().assets.list("track_default")?.map {
                "track_default${File.separator}$it"
            }?.toTypedArray()

        fun register(service: BaseControlService) {
            // The map is keyed by productId, so registering a second service with the same
            // productId replaces the first.
            services[service.productId] = service
        }
    }

    /**
     * 控配的上下文，取Context.getApplication
     */
    private val application: Application = GlobalConfigHelper.getContext()

    /**
     * 获取是否加载过控配时使用
     */
    private var lastUpdateTime: Long = 0

    /**
     * 获取文件版本号
     */
    val configVersion: Pair<String, Int>
        get() = control.nameAndId

    @Volatile
    private var cloudControl: IControl? = null

    /**
     * The host check is evaluated on every access. A CloudConfig is built only when an internal
     * test host is set, once, and then reused.
     */
    val control: IControl
        get() = if (GlobalConfigHelper.getInternalTestHost() != null) {
            // Double-checked locking. The volatile read skips the lock once the CloudConfig
            // exists, and the second null check inside the lock stops two threads from each
            // creating one.
            cloudControl ?: synchronized(this) {
                cloudControl ?: CloudConfig(productId, moduleId).also { cloudControl = it }
            }
        } else {
            IControl.defaultControl()
        }

    /**
     * 主动重新加载文件
     */
    @Suppress("unused")
    fun notifyUpdate(version: Int) {
        trackLogger().debug("BaseControlService", "productId of [$productId], notifyUpdate version=[$version]")
        control.setStatus(version)
    }

    /**
     * 获取某个具体的指定文件
     */
    protected fun <T> getService(clazz: Class<T>): T? {
        // This one lock is shared by every service instance, so lookups for different products run
        // one at a time.
        return synchronized(NearxTrackHelper.lock) {
            control.getService(clazz)
        }
    }

    /**
     * 请求更新
     */
    protected fun checkUpdate(): Boolean {
        val nowTime = System.currentTimeMillis()
        // Taking the absolute value means a clock set backwards cannot block updates. Since
        // lastUpdateTime starts at 0, the first call passes whenever the control is enabled.
        val intervalTime = Math.abs(nowTime - lastUpdateTime)
        // 1000 * 60 * 30 is 1,800,000 ms, or thirty minutes. The timestamp is stored only when the
        // check passes, so a disabled control leaves it unchanged.
        return if (intervalTime > 1000 * 60 * 30 && control.isEnabled()) {
            lastUpdateTime = nowTime
            trackLogger().debug("BaseControlService", "productId of [$productId], checkUpdate success!")
            true
        } else {
            false
        }
    }
}
