/*
 * Routes a verify or complete request either to a separate app reached by an explicit Intent or to
 * the in-process VerifyAgent. Each call builds an Intent for
 * ConstantProvider.getVerifyActionStr(), pins it to the package from ApkInfoUtil.getPkgName, and
 * takes the app route only when four checks all pass. Otherwise it falls back to
 * VerifyAgent.startVerifyForResult. The two methods differ only in the operateType put on the
 * built param and in their log text. The caller's Handler goes to whichever route is taken.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.content.Intent
import android.os.Handler

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkClient
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkConfig
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider
import com.platform.usercenter.tools.log.UCLogUtil

import kotlin.jvm.JvmStatic

@Keep
object AccountVerifyAgent {
    /**
     * Keeps no state between calls. The package name and VerifySdkClient config are read again on
     * every call, so a config change applies from the next request.
     */
    @JvmStatic
    fun startOperateVerify(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler
    ) {
        UCLogUtil.i("AccountVerifyAgent", "startOperateVerify")
        val targetPackageName: String = ApkInfoUtil.getPkgName(activity)
        val intent = Intent(ConstantProvider.getVerifyActionStr())
        intent.setPackage(targetPackageName)
        val verifyConfig = VerifySdkClient.get()?.verifySdkConfig
        // If isOpen is true, the SDK route is forced even when the app could handle the Intent. A
        // missing client or config gives null here, which does not block the app route.
        val oldMode: Boolean? = verifyConfig?.isOpen
        // All four conditions must hold. For example, if the Intent resolves, meta info is
        // present, hostIsUc is false and isOpen is false, the app route is taken. If hostIsUc
        // returns true, the SDK route is used no matter what the other checks give.
        if (ApkInfoUtil.isIntentAvailable(activity, intent) && ApkInfoUtil.checkHasMetaInfo(
                activity, targetPackageName)
            && !ApkInfoUtil.hostIsUc(activity)
            && (oldMode == null || !oldMode)) {
            UCLogUtil.i("AccountVerifyAgent", "startVerifyForResult apk")
            // operateType "VERIFY_TYPE" marks this as an operation verify rather than a
            // completion. It is set on the object built from param.newBuilder() and then passed
            // on.
            ApkInfoUtil.startAccountApk(intent, activity, handler,
                param.newBuilder().operateType("VERIFY_TYPE").create())
        } else {
            UCLogUtil.e("AccountVerifyAgent", "startVerifyForResult") // not apk,startSdk
            // The fallback uses the same VerifyAgent entry point as startCompleteForResult, so
            // only operateType tells the two requests apart.
            VerifyAgent.startVerifyForResult(activity,
                param.newBuilder().operateType("VERIFY_TYPE").create(),
                handler)
        }
    }

    /**
     * Uses the same routing checks as startOperateVerify but stamps "COMPLETE_TYPE". Unlike that
     * method, it logs nothing before the checks.
     */
    @JvmStatic
    fun startCompleteForResult(
        activity: Context,
        param: VerifyBusinessParamConfig,
        handler: Handler
    ) {
        val targetPackageName: String = ApkInfoUtil.getPkgName(activity)
        val intent = Intent(ConstantProvider.getVerifyActionStr())
        intent.setPackage(targetPackageName)
        val verifyConfig: VerifySdkConfig? = VerifySdkClient.get()?.verifySdkConfig
        val oldMode: Boolean? = verifyConfig?.isOpen
        if (ApkInfoUtil.isIntentAvailable(activity, intent) && ApkInfoUtil.checkHasMetaInfo(
                activity, targetPackageName)
            && !ApkInfoUtil.hostIsUc(activity)
            && (oldMode == null || !oldMode)) {
            UCLogUtil.i("AccountVerifyAgent", "startCompleteForResult apk")
            ApkInfoUtil.startAccountApk(intent, activity, handler,
                param.newBuilder().operateType("COMPLETE_TYPE").create())
        } else {
            // not apk,startSdk
            UCLogUtil.e("AccountVerifyAgent", "startCompleteForResult")
            VerifyAgent.startVerifyForResult(activity,
                param.newBuilder().operateType("COMPLETE_TYPE").create(),
                handler)
        }
    }
}
