/*
 * Both public start methods build an explicit intent to a screen of this app, put the caller's
 * Handler into it wrapped in a Messenger, and pass it to start(), which records the requesting
 * package and launches it. init only keeps a context; the start methods use the context passed to
 * them.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Messenger
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * The in-app verify SDK: opens the verify screens of this app. Each screen answers through the
 * Messenger it is given, so the caller's handler gets the result.
 */
class VerifyImpl {

    private var appContext: Context? = null

    fun init(context: Context) {
        // Some contexts return a null application context, so the given context is kept as the
        // fallback.
        appContext = context.applicationContext ?: context
    }

    fun startVerifyForResult(context: Context, param: VerifyBusinessParamConfig, handler: Handler) {
        // setClassName(context, name) takes the package from the context, so the screen must be
        // declared in the calling app itself.
        val intent = Intent().setClassName(context, VERIFY_MAIN)
            .putExtra(ApkInfoUtil.KEY_MESSENGER, Messenger(handler))
            .putExtra(ApkInfoUtil.KEY_VERIFY_PARAM, param)
        start(context, intent)
    }

    fun startTeenageVerifyForResult(context: Context, app: String, scene: String, processToken: String, handler: Handler) {
        // These three extras use literal keys, unlike the messenger, whose key comes from
        // ApkInfoUtil.
        val intent = Intent().setClassName(context, TEENAGE_AUTH)
            .putExtra(ApkInfoUtil.KEY_MESSENGER, Messenger(handler))
            .putExtra("KEY_PACKAGE_PARAM", app)
            .putExtra("KEY_SCENE_PARAM", scene)
            .putExtra("KEY_PROCESS_TOKEN_PARAM", processToken)
        start(context, intent)
    }

    private fun start(context: Context, intent: Intent) {
        // The package is stored before launch so the opened screen can read
        // ApkInfoUtil.reqPkgName; a null package name is stored as "".
        ApkInfoUtil.setReqPkgName(context.packageName)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: RuntimeException) {
            UCLogUtil.e(TAG, e)
        }
    }

    companion object {
        private const val TAG = "VerifyImpl"
        private const val VERIFY_MAIN = "com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity"
        private const val TEENAGE_AUTH = "com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity"
    }
}
