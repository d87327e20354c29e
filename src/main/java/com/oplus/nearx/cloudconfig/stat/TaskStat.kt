/*
 * Tracks one config download from its creation. onStep records the step reached, logs it and
 * informs the state listener, while onException and recordErrorCode note why it stopped, and
 * toStatMap turns the outcome into a sampled report. errorCode, errorMessage and isSuccess are all
 * derived from the step, code and error fields, which have no locking.
 */
package com.oplus.nearx.cloudconfig.stat

import android.content.Context
import com.oplus.nearx.cloudconfig.api.IConfigStateListener
import com.oplus.nearx.cloudconfig.api.StatHandler
import com.oplus.nearx.cloudconfig.device.DeviceInfo
import kotlin.random.Random

/**
 * The record of one config download: the steps it reached (0 download, 1 verify, 2 unpack,
 * 3 check, 4 stored; a negative step is a failure code), passed on to the state listener, and
 * the error that stopped it.
 */
class TaskStat private constructor(
    private val sampleRatio: Int,
    private val productId: String,
    private val configId: String,
    private val configType: Int,
    private val targetVersion: Int,
    private val regionCode: String,
    private val appVersion: Int,
    private val exceptionHandler: StatHandler?,
    private val stateListener: IConfigStateListener?,
    private val logMethod: (String) -> Unit
) {
    private val startTime = System.currentTimeMillis()
    /**
     * -1 until the first onStep, so a task that never started reports error code -1.
     */
    private var step = -1
    private var code: Int? = null
    private var error: Throwable? = null

    fun onStep(step: Int, path: String = "") {
        this.step = step
        logMethod("config [$configId] step $step $path")
        when {
            // A negative step doubles as the failure code: onStep(-3) makes errorCode() -3 and
            // isSuccess() false.
            step < 0 -> code = step
            // Only step 4 reports an update, with the stored path; every other non-negative step
            // reports loading progress.
            step == STEP_STORED -> stateListener?.onConfigUpdated(configType, configId, targetVersion, path)
            else -> stateListener?.onConfigLoading(configType, configId, step)
        }
    }

    fun onException(e: Throwable) {
        error = e
        logMethod("config [$configId] failed at step $step: $e")
        exceptionHandler?.reportError("config [$configId] failed at step $step", e)
    }

    fun recordErrorCode(code: Int) {
        this.code = code
    }

    /** The failure code recorded, else the step the download stopped at. */
    fun errorCode(): Int = code ?: step

    /**
     * Falls back from the exception's message to its toString, then to text such as "stopped at
     * step 2".
     */
    fun errorMessage(): String = error?.message ?: error?.toString() ?: "stopped at step $step"

    fun isSuccess(): Boolean = step == STEP_STORED && error == null && code == null

    /** The event to report, for sampleRatio percent of downloads (null for the others). */
    fun toStatMap(context: Context): Map<String, String>? {
        // nextInt(100) draws 0 to 99, so a ratio of 30 keeps draws 0 to 29, about 30 percent; 0
        // never reports and 100 or more always does.
        if (Random.nextInt(100) >= sampleRatio) return null
        // cost_time counts from construction, so it spans the whole download up to this call.
        return mapOf(
            "product_id" to productId,
            "config_id" to configId,
            "config_type" to configType.toString(),
            "config_version" to targetVersion.toString(),
            "region_code" to regionCode,
            "app_version" to appVersion.toString(),
            "net_type" to DeviceInfo.networkType(context),
            "step" to step.toString(),
            "is_success" to isSuccess().toString(),
            "error_code" to errorCode().toString(),
            "error_message" to (if (isSuccess()) "" else errorMessage()),
            "cost_time" to (System.currentTimeMillis() - startTime).toString()
        )
    }

    companion object {
        private const val STEP_STORED = 4

        fun create(
            sampleRatio: Int,
            productId: String,
            configId: String,
            configType: Int,
            targetVersion: Int,
            regionCode: String,
            appVersion: Int,
            exceptionHandler: StatHandler?,
            stateListener: IConfigStateListener?,
            logMethod: (String) -> Unit
        ): TaskStat = TaskStat(
            sampleRatio, productId, configId, configType, targetVersion, regionCode, appVersion,
            exceptionHandler, stateListener, logMethod
        )
    }
}
