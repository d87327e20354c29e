/*
 * Exposes fingerprint and device-credential checks as LiveData, each forwarded to one lazily
 * created BiometricImpl. The three support checks first run a one-time initBiometricStatus, gated
 * by hasInit. checkBiometricChange and resetBiometricStatus skip that step and reach the delegate
 * whether or not init has run.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import androidx.lifecycle.LiveData

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricResult
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.BiometricImpl

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

@Keep
object BiometricAgent {

    /**
     * Flips from false to true once and is never cleared in this object, so delegate init runs at
     * most once unless outside code resets the flag.
     */
    @JvmField
    val hasInit = AtomicBoolean(false)

    @JvmStatic
    private val mAgentDelegate: BiometricImpl by lazy {
        BiometricImpl()
    }


    @JvmStatic
    internal fun initBiometricStatus() {
        // compareAndSet lets only the first caller run the delegate's init. Concurrent callers
        // return at once, possibly before that init has finished.
        if (hasInit.compareAndSet(false, true)) {
            mAgentDelegate.initBiometricStatus()
        }
    }

    /**
     * 检测指纹是否可用
     */
    fun checkBiometricSupport(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkBiometricSupport()
    }


    /**
     * 检测密码是否可用
     */
    fun checkDeviceCredentialSupport(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkDeviceCredentialSupport()
    }


    /**
     * 自适应各个版本指纹是否有效的接口
     */
    fun checkBiometricSupportCompat(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkBiometricSupportCompat()
    }

    /**
     * 检测指纹是否更改
     */
    fun checkBiometricChange(): LiveData<BiometricResult> {
        // Does not call initBiometricStatus, unlike the support checks above.
        return mAgentDelegate.checkBiometricChange()
    }


    /**
     * 重置生物识别状态
     */
    fun resetBiometricStatus() {
        // Resets only the delegate. hasInit stays true, so a later support check will not run
        // initBiometricStatus again.
        mAgentDelegate.resetBiometricStatus()
    }
}
