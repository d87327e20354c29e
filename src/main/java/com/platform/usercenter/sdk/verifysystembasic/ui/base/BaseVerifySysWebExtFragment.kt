/*
 * Abstract base for hosted web pages. It configures the WebView, lets subclasses rewrite the user
 * agent, and installs one web view client. That client reads query flags from each URL for dark
 * mode and back-key interception and keeps a load-error flag. The error flag is cleared when a
 * page starts and set by errors. Only a page that finishes without an error can set
 * checkBackPress, and an error always clears it. It also offers throttled JavaScript calls and
 * helpers to push fragments and step back through the back stack.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.heytap.webview.extension.theme.H5ThemeHelper
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.KeyBoardReSizeUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.view.UwsWebExtFragment
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient

/**
 * Web页面的基类
 */
@Suppress("DEPRECATION")
abstract class BaseVerifySysWebExtFragment : UwsWebExtFragment() {
    /**
     * Query parameter read on page finish; a value of "true" in any case sets checkBackPress.
     */
    protected val KEY_INTERUPT_BACK_KEY = "interruptbackkey"
    /**
     * A javascript: URL that calls back() only if the page defines it.
     */
    protected val KEY_JS_BACK_PRESS = "javascript:if(window.back){back()}"

    /**
     * Time of the last call runJSMethod let through; used for the 200 ms throttle.
     */
    private var mCurTimestamp = 0L

    private val KEY_IS_DARK_MODE_KEY = "isHTSystemDarkMode"

    /**
     * True only while the last page that finished without error carried the back-interception
     * flag.
     */
    var checkBackPress = false
    private var mKeyBoardReSizeUtil: KeyBoardReSizeUtil? = null
    /**
     * Set by onReceivedError and cleared in onPageStarted; while set, onPageFinished leaves
     * checkBackPress alone.
     */
    internal var mOnReceivedError = false

    /**
     * Receives the user agent already in the WebView settings; the returned string replaces it.
     */
    abstract fun customUaString(previousUa: String): String

    /**
     * For a URL ending "?isHTSystemDarkMode=TRUE" this calls setForkDark(true). If the parameter
     * is absent, getValue gives null and dark mode is turned off. A null or empty URL leaves the
     * setting unchanged.
     */
    internal fun checkSupport(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val sz = UrlQuerySanitizer(url)
            @Suppress("DEPRECATION")
            setForkDark("true".equals(sz.getValue(KEY_IS_DARK_MODE_KEY), ignoreCase = true))
        }
    }

    protected fun runJSMethod(jsMethod: String) {

        // Calls within 200 ms of the last accepted one are dropped: accepted at 1000, a call at
        // 1150 is ignored and one at 1250 runs.
        if (System.currentTimeMillis() - mCurTimestamp < 200) {
            return
        }
        // The timestamp is updated before the checks below, so a call rejected there still starts
        // a new 200 ms window.
        mCurTimestamp = System.currentTimeMillis()
        if (isAdded && isJSMethod(jsMethod)) {
            UCLogUtil.i("run js method = $jsMethod")
            mWebView?.loadUrl(jsMethod)
        }
    }

    private fun isJSMethod(method: String): Boolean {
        return !TextUtils.isEmpty(method) && method.startsWith("javascript:")
    }


    /**
     * Parses the same way as checkSupport; a missing parameter, an empty URL or any parse
     * exception gives false.
     */
    protected fun initInterruptBackPress(url: String?): Boolean {
        if (!TextUtils.isEmpty(url)) {
            try {
                val sz = UrlQuerySanitizer(url)
                return "true".equals(sz.getValue(KEY_INTERUPT_BACK_KEY), ignoreCase = true)
            } catch (e: java.lang.Exception) {
                UCLogUtil.e(e)
            }

        }
        return false
    }


    override fun onCreateUcWebViewClient(): UwsWebViewClient {
        return mUwsWebViewClient
    }

    /**
     * Created once per fragment, so onCreateUcWebViewClient always hands out this same instance.
     */
    private val mUwsWebViewClient = object : UwsWebViewClient(this) {


        override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
            UCLogUtil.e("shouldOverrideUrlLoading url")
            checkSupport(url)
            return super.shouldOverrideUrlLoading(webView, url)
        }

        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            // Each new load starts with a clean error state.
            mOnReceivedError = false
            UCLogUtil.e("onPageStarted,mOnReceivedError:$mOnReceivedError")

        }

        override fun onPageFinished(webView: WebView, url: String) {
            UCLogUtil.e("onPageFinished,mOnReceivedError:$mOnReceivedError")
            checkSupport(url)
            // An error page that still finishes cannot turn back interception on.
            if (!mOnReceivedError) {
                checkBackPress = initInterruptBackPress(url)
            }
            super.onPageFinished(webView, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            UCLogUtil.e("onReceivedError")
            mOnReceivedError = true
            // After an error, the back key is no longer routed to the page.
            checkBackPress = false
        }
    }

    protected override fun setWebViewSettings() {
        super.setWebViewSettings()
        mWebView?.run {
            settings.run {
                javaScriptEnabled = true
                loadsImagesAutomatically = true

                useWideViewPort = true

                allowContentAccess = false
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false

                loadWithOverviewMode = true

                defaultZoom = WebSettings.ZoomDensity.MEDIUM
                setSupportZoom(false)
                setSupportMultipleWindows(true)

                // Runs after the other settings and gets the WebView's current user agent as its
                // input.
                userAgentString = customUaString(userAgentString)

                // 禁止加载本地内容，过滤XSS
                allowFileAccess = false
                allowContentAccess = false

                domStorageEnabled = true
                databaseEnabled = true
                // Database files go in the app-private "database" directory; the path is null if
                // the fragment has no context.
                databasePath = context?.getDir("database", Context.MODE_PRIVATE)?.path
            }
        }

        if (Version.hasL()) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        }
        H5ThemeHelper.initTheme(mWebView, false)
        // From Android Q on, force-dark starts off; checkSupport can switch it on per URL later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForkDark(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val activity = activity
        if (activity != null) {
            // Passes theme changes to the web theme helper only while the fragment is attached.
            H5ThemeHelper.notifyThemeChanged(activity, newConfig)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created once the view exists and released in onDestroy.
        mKeyBoardReSizeUtil = KeyBoardReSizeUtil(activity)
        mKeyBoardReSizeUtil?.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        mKeyBoardReSizeUtil?.release()
    }

    /**
     * A null fragment is ignored, and a non-null bundle replaces the fragment's arguments. The
     * fragment is added to the container and pushed onto the back stack. Any exception from the
     * transaction is only printed.
     */
    fun showNewFragment(activity: FragmentActivity, fragment: Fragment?, containerId: Int, bundle: Bundle?, needAnim: Boolean) {
        if (fragment == null) {
            return
        }
        if (bundle != null) {
            fragment.arguments = bundle
        }
        val fm = activity.supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        try {
            if (needAnim) {
                // Enter and pop-enter get no animation; the two slide resources are the exit and
                // pop-exit animations.
                fragmentTransaction.setCustomAnimations(0, R.anim.verify_sys_slide_in_left, 0, R.anim.verify_sys_slide_out_right)
            }
            fragmentTransaction.add(containerId, fragment).addToBackStack(null)
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun backStack(activity: FragmentActivity) {
        // With one entry or none the activity finishes, so the first pushed entry is never popped
        // here.
        if (activity.supportFragmentManager.backStackEntryCount > 1) {
            activity.supportFragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }
}
