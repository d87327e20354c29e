/*
 * Front door for in-process verification. Every public call first runs init with the caller's
 * Context, then forwards to a single lazily built VerifyImpl. Only the Context from the first call
 * reaches VerifyImpl.init, and later calls skip it. The four-argument teenage overload forwards to
 * the five-argument one with an empty processToken.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.os.Handler

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.VerifyImpl
import com.platform.usercenter.tools.log.UCLogUtil

import kotlin.jvm.JvmStatic

object VerifyAgent {
    /**
     * Set only after mAgentDelegate.init returns. If that init throws, the flag stays false and
     * the next call tries again.
     */
    private var hasInit = false

    @JvmStatic
    private val mAgentDelegate: VerifyImpl by lazy {
        VerifyImpl()
    }

    @JvmStatic
    private fun init(context: Context) {
        // Once the flag is set, later calls just log, so a different Context passed later never
        // reaches VerifyImpl.init.
        if (!hasInit) {
            mAgentDelegate.init(context)
            UCLogUtil.i("VerifyAgent", "init () ")
            hasInit = true
        } else {
            UCLogUtil.i("VerifyAgent", "not init () ")
        }
    }

    /**
     * 执行 操作校验
     */
    @JvmStatic
    fun startVerifyForResult(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler
    ) {
        init(activity)
        mAgentDelegate.startVerifyForResult(activity, param, handler)
    }

    /**
     * 查询实名状态调用
     */
    @JvmStatic
    fun startTeenageVerifyForResult(
        activity: Context,
        app: String,
        scene: String,
        processToken: String = "",
        handler: Handler
    ) {
        init(activity)
        mAgentDelegate.startTeenageVerifyForResult(activity, app, scene, processToken, handler)
    }


    /**
     * 不带 processToken 的实名状态查询
     */
    @JvmStatic
    fun startTeenageVerifyForResult(
        activity: Context,
        app: String,
        scene: String,
        handler: Handler
    ) {
        UCLogUtil.i("VerifyAgent", "startTeenageVerify")
        // Passing "" explicitly selects the five-argument overload. Calling with only activity,
        // app, scene and handler would resolve back to this same method.
        return startTeenageVerifyForResult(activity, app, scene, "", handler)
    }
}
