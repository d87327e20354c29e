/*
 * Retries a failed config check on a timer. A failure for a new config id schedules one delayed
 * run that calls the controller's forced update check and spends one retry. Once the budget is
 * spent, the next new failure reports an event instead and refills the budget. The synchronized
 * entry points and the task's synchronized block share the counter, the current tag and the last
 * network state.
 */
package com.oplus.nearx.cloudconfig.retry

import android.content.Context

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.device.DeviceInfo
import com.oplus.nearx.cloudconfig.util.isNetworkAvailable

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Non-positive arguments fall back to 3 retries and 30 seconds, and the interval is in seconds.
 */
class CustomRetryPolicy(maxRetryNum: Int = 3, retryInterval: Long = 30
) : IRetryPolicy {


    private var ctrl: CloudConfigCtrl? = null

    private var context: Context? = null

    /**
     * Holds a copy of the init params plus network type and client version; buildParams writes
     * into it and hands out a snapshot.
     */
    private var reportParams: MutableMap<String, String>? = null

    private val maxRetryNum: Int = if (maxRetryNum <= 0) 3 else maxRetryNum

    private val retryInterval: Long = if (retryInterval <= 0) 30 else retryInterval

    /**
     * Last config id handled, so a repeat failure for the same id is ignored.
     */
    private var currentTag: String = ""

    private val closedNetworkMsg = "网络处于关闭状态....重试失败"

    private val connectedNetworkMsg = "网络处于连接状态....重试失败"

    /**
     * The budget is shared across all config ids, not kept per id: with 3, three failures for
     * different ids each spend one, and the fourth reports and refills.
     */
    private var remainingRetries: Int = this.maxRetryNum

    private var retryTask: ScheduledFuture<*>? = null

    private val executor: ScheduledExecutorService? = Executors.newScheduledThreadPool(1)

    /**
     * Network state seen by the last task run; reportFailure picks its step and message from it,
     * so before any run it counts as offline.
     */
    private var netAvailable: Boolean = false

    override fun initialize(ctrl: CloudConfigCtrl, context: Context, params: Map<String, String>) {

        this.context = context
        this.ctrl = ctrl
        reportParams = params.toMutableMap()
        reportParams?.put("net_type", DeviceInfo.networkType(context))
        reportParams?.put("client_version", "3.2.2.1")
    }

    @Synchronized
    override fun onRequestFailed(configId: String) {
        if (currentTag != configId) {
            currentTag = configId
            executeRetryPolicy()
        }
    }

    private fun executeRetryPolicy() {

        // 判断是否可以重试
        if (remainingRetries > 0) {
            // Only one task is kept, so a pending one is cancelled before a new one is scheduled.
            retryTask?.apply { cancelRetryTask() }
            retryTask = startRetryTask()
        } else {
            remainingRetries = maxRetryNum
            reportFailure()
        }

    }

    @Synchronized
    override fun reset() {
        remainingRetries = maxRetryNum
    }

    override fun getRetryInterval(): Long {
        // Converts seconds to milliseconds, e.g. 30 gives 30000.
        return retryInterval * 1000
    }

    private fun startRetryTask(): ScheduledFuture<*>? {
        // The first run comes retryInterval seconds after scheduling, and recordAttempt cancels
        // the task, so it normally runs once per failure.
        return executor?.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                // Takes the policy's lock so the run doesn't race onRequestFailed or reset over
                // the counter.
                if (executor?.isShutdown != true) synchronized(this@CustomRetryPolicy) {
                    netAvailable = context?.isNetworkAvailable() ?: false
                    when (Thread.currentThread().isInterrupted) {
                        true -> ctrl?.logger?.log(
                            "CustomPolicyTAG",
                            "custom retry policy exception"
                        )
                        false -> {
                            if (!netAvailable) {
                                recordAttempt()
                            } else if (netAvailable && remainingRetries > 0) {
                                recordAttempt()
                            } else {
                                // Online with no retries left: the budget is refilled without
                                // checking.
                                remainingRetries = maxRetryNum
                            }
                        }
                    }

                }
            }

        }, retryInterval, retryInterval, TimeUnit.SECONDS)
    }

    private fun cancelRetryTask() {
        if (retryTask != null) {
            ctrl?.logger?.log(
                "CustomPolicyTAG", "custom retry policy cancel Task"

            )
            if (retryTask?.cancel(true) == true) {
                retryTask = null
            }
        }
    }


    private fun recordAttempt() {

        ctrl?.logger?.log(
            "CustomPolicyTAG", "custom retry policy netState:" + netAvailable + " start"
        )

        ctrl?.checkUpdate(true)

        --remainingRetries

        cancelRetryTask()
    }

    private fun buildParams(step: Int, isSDKRetry: String, isRetrySuccess: String): Map<String, String> {
        reportParams?.put("time_stamp", System.currentTimeMillis().toString())
        reportParams?.put("step", step.toString())
        reportParams?.put("is_success", isSDKRetry)
        reportParams?.put("is_success", isRetrySuccess)

        // Returns a copy so later writes don't change what was reported; without init params it
        // returns an empty map.
        return reportParams?.toMap() ?: ConcurrentHashMap()
    }

    /**
     * -9重试机制中断，-10到达最大重试次数
     */
    private fun reportFailure() {
        context?.apply {
            ctrl?.reportEvent(
                this, "10010",
                "10013",
                buildParams(
                    if (netAvailable) -10 else -9,
                    "false",
                    if (netAvailable) connectedNetworkMsg else closedNetworkMsg
                )
            )
        }
    }
}
