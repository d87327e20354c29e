/*
 * Launches AccountWebExtActivity through an ActivityResultRegistry and turns its reply into a
 * LiveEvent. Both start methods copy a WebViewConfig into the private WebViewData, register a
 * contract with initActivityCallBackResult and launch it at once. The contract writes the data
 * into intent extras. On return, it parses the JSON string extra into the caller's event class and
 * posts it on LiveEventBus for that class. If the config asked for it, it then finishes the
 * launching activity.
 */
package com.platform.usercenter.ac.webview.observer

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.ac.webview.data.WebViewConfig
import com.platform.usercenter.ac.webview.ui.AccountWebExtActivity
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.liveeventbus.core.LiveEvent
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil

@Keep
class AccountWebViewObserver : DefaultLifecycleObserver {
    /**
     * As a lifecycle observer it only logs on creation and holds no state.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        UCLogUtil.e(TAG, "onCreate")
    }

    /**
     * webView 跳转
     *
     * @param clazz
     * @param fragment
     * @param webViewConfig
     */
    fun <ResultType : LiveEvent> startWebViewFragment(
        clazz: Class<ResultType>,
        fragment: Fragment,
        webViewConfig: WebViewConfig
    ) {
        UCLogUtil.i(TAG, "startWebViewFragment")
        // If the fragment is not attached, both values are null and initActivityCallBackResult
        // throws NullPointerException instead of launching.
        val activity = fragment.activity
        val registry = fragment.activity?.activityResultRegistry
        initActivityCallBackResult(
            activity, registry, clazz, webViewConfig.finish()
        ).launch(
            WebViewData(
                webViewConfig.url,
                webViewConfig.isOpenSDK,
                webViewConfig.currentBrand,
                webViewConfig.isExp
            )
        )
    }

    /**
     * webView 跳转
     *
     * @param clazz
     * @param activity
     * @param webViewConfig
     */
    fun <ResultType : LiveEvent> startWebViewActivity(
        clazz: Class<ResultType>,
        activity: FragmentActivity,
        webViewConfig: WebViewConfig
    ) {
        UCLogUtil.i(TAG, "startWebViewActivity")
        val registry = activity.activityResultRegistry
        initActivityCallBackResult(activity, registry, clazz, webViewConfig.finish()).launch(
            WebViewData(
                webViewConfig.url,
                webViewConfig.isOpenSDK,
                webViewConfig.currentBrand,
                webViewConfig.isExp
            )
        )
    }

    /**
     * Builds a new contract and callback on each call, capturing activity, clazz and finish for
     * use when the result returns.
     */
    private fun <ResultType : LiveEvent> initActivityCallBackResult(
        activity: FragmentActivity?,
        activityResultRegistry: ActivityResultRegistry?,
        clazz: Class<ResultType>,
        finish: Boolean = false
    ): ActivityResultLauncher<WebViewData> {
        // The key is this observer's hashCode, so every launch from one observer reuses the same
        // key. The registration is not bound to a LifecycleOwner, so the start methods may be
        // called at any point in the lifecycle.
        return activityResultRegistry?.register(hashCode().toString(), object : ActivityResultContract<WebViewData?, ResultType?>() {
            override fun createIntent(context: Context, data: WebViewData?): Intent {
                UCLogUtil.i(TAG, "activity  createIntent")
                // The Intent is built from the captured activity, not the context argument; with
                // CLEAR_TOP, if AccountWebExtActivity is already in the task, the activities above
                // it are cleared.
                val intent = Intent(activity, AccountWebExtActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("key_web_url", data?.url)
                intent.putExtra("key_open_sdk", data?.isOpenSDK)
                intent.putExtra("key_brand", data?.currentBrand)
                intent.putExtra("key_exp", data?.isExp)
                return intent
            }

            // resultCode is not read, so a cancel and a normal return are parsed the same way. A
            // missing intent or extra gives an empty string, while an extra that is present but
            // not readable as a String throws.
            override fun parseResult(resultCode: Int, intent: Intent?): ResultType? {
                val resultData =
                    if (intent != null && intent.hasExtra("key_web_view_result")) intent.extras?.getString(
                        "key_web_view_result"
                    )
                        ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String") else ""
                // The converted object, possibly null, becomes the event passed to the callback
                // below.
                return JsonUtil.stringToClass(resultData, clazz)
            }
        }) { event: ResultType? ->
            UCLogUtil.i(TAG, "send msg to target")
            // A null event is not posted, yet the finish step below still runs, so the activity
            // can close without any event being sent.
            if (event != null) {
                LiveEventBus.get(clazz).post(event)
            }
            if (finish) { // 收到结果后，自动关闭页面
                activity?.finish()
            }
        }
            ?: throw NullPointerException("null cannot be cast to non-null type androidx.activity.result.ActivityResultLauncher<com.platform.usercenter.ac.webview.observer.AccountWebViewObserver.WebViewData>")
    }

    /**
     * web跳转数据
     *
     * @property url 目标URL
     * @property isOpenSDK 是否是sdk
     * @property currentBrand 品牌
     * @property isExp 是否是体验计划
     */
    private data class WebViewData(
        val url: String?,
        val isOpenSDK: Boolean = false,
        val currentBrand: String? = null,
        val isExp: Boolean = false
    )
}
