/*
 * Runs a captcha dialog for a fragment and passes a successful result to that fragment's parent
 * FragmentManager once the lifecycle owner resumes. startCaptcha parses the page JSON and opens
 * the dialog activity with a WeakHandler built on this callback. handleMessage stores a successful
 * result in mResult, onResume publishes it under the "captcha_result" key and clears it, and
 * onDestroy drops any pending handler messages.
 */
package com.platform.usercenter.verify.observer

import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.platform.usercenter.sdk.captcha.CaptchaPageResponse
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha.UCCaptchaVerifyResult
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.verify.utils.WeakHandler

class VerifyCaptchaObserver(private val mTargetFragment: Fragment?) : Handler.Callback, DefaultLifecycleObserver {
    val CAPTCHA_RESULT = "captcha_result"
    private var mWeakHandler: WeakHandler? = null
    private var mResult: UCCaptchaVerifyResult? = null
    /**
     * Only message 111 is acted on, and its obj is cast straight to UCCaptchaVerifyResult. A
     * failed result is only logged, so any earlier stored result stays in mResult. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // captcha result message
            111 -> {
                val res = msg.obj as UCCaptchaVerifyResult
                if (res.success) {
                    mResult = res
                } else {
                    UCLogUtil.e(TAG, "handleMessage result is error")
                }
            }
            else -> {
            }
        }
        return false
    }
    fun startCaptcha(captchaHtml: String?) {
        //captcha验证
        if (null == mWeakHandler) {
            // Created once and reused by later calls, so onDestroy clears messages on the same
            // handler the dialog was given.
            mWeakHandler = WeakHandler(this)
        }

        val captchaHtmlResponse = CaptchaPageResponse.parserJson(captchaHtml)
        if (null != captchaHtmlResponse) {
            val isPortrait = true
            // Throws if mTargetFragment is null or is not attached to a context; the orientation
            // flag passed here is always true.
            UCVerifyCaptcha.getVerifyCaptcha().startCaptchaDialogActivity(mTargetFragment!!.requireContext(),
                    mWeakHandler?.handler, captchaHtmlResponse.dialogSize, captchaHtmlResponse.html, isPortrait)
        } else {
            UCLogUtil.e(TAG, "captchaHtmlEntity is null check CaptchaHTML content")
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // The result is held until the owner resumes and is cleared after sending, so a later
        // resume does not deliver it a second time.
        if (null != mResult) {
            val result = Bundle()
            result.putString(CAPTCHA_RESULT, mResult?.result)
            mTargetFragment?.parentFragmentManager?.setFragmentResult(CAPTCHA_RESULT, result)
            mResult = null
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // A null token removes every pending callback and message on the handler.
        mWeakHandler?.removeCallbacksAndMessages(null)
    }

    companion object {
        private val TAG = VerifyCaptchaObserver::class.java.canonicalName
    }
}
