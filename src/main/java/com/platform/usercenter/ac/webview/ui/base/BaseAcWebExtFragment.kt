/*
 * Provides an abstract web fragment base that sets up the WebView, tracks page load state and
 * reacts to URL query parameters. Its single web view client clears an error flag when a page
 * starts and sets it on a load error. When a page finishes, the client re-reads isHTSystemDarkMode
 * and, unless an error occurred, the back-interrupt parameter into checkBackPress.
 * setWebViewSettings fixes JavaScript, storage, cookie and theme defaults and asks subclasses for
 * the user agent through customUaString. Helpers add or pop fragments on the host activity and run
 * throttled javascript: snippets.
 */
package com.platform.usercenter.ac.webview.ui.base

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
import com.platform.usercenter.ac.webview.R
import com.platform.usercenter.ac.webview.util.KeyBoardReSizeUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.view.UwsWebExtFragment
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient

abstract class BaseAcWebExtFragment : UwsWebExtFragment() {

    /**
     * Time in milliseconds of the last runJSMethod call, whether it ran or not; starting at 0
     * means the first call is never throttled.
     */
    private var mCurTimestamp: Long = 0
    /**
     * True from a failed load until the next onPageStarted; while it is set, onPageFinished leaves
     * checkBackPress untouched.
     */
    internal var mOnReceivedError = false
    /**
     * Whether the current page asked to intercept the back key through its interruptbackkey query
     * parameter; any load error sets it back to false.
     */
    var checkBackPress: Boolean = false
    private lateinit var mKeyBoardReSizeUtil: KeyBoardReSizeUtil

    /**
     * 根据 URL 参数 isHTSystemDarkMode 设置强制深色
     */
    internal fun checkSupport(url: String?) {
        // An empty or null URL leaves the dark setting unchanged. Otherwise a missing parameter
        // reads as null, which is not equal to "true", so setForkDark(false) is called.
        if (!TextUtils.isEmpty(url)) {
            val urlQuerySanitizer = UrlQuerySanitizer(url)
            setForkDark(urlQuerySanitizer.getValue("isHTSystemDarkMode").equals("true", ignoreCase = true))
        }
    }

    /**
     * 运行js代码
     */
    protected fun runJSMethod(jsMethod: String) {
        val currentTimestamp = System.currentTimeMillis()
        // Drops any call within 200 ms of the previous one: calls at 1000 and 1150 ms run only the
        // first, and a call at 1250 ms runs again. The timestamp is stored before the checks
        // below, so a rejected call still starts a new window.
        if (currentTimestamp - mCurTimestamp < 200) {
            return
        }
        mCurTimestamp = currentTimestamp
        // Only scripts with the javascript: prefix, such as KEY_JS_BACK_PRESS, run, and only while
        // the fragment is added; the null callback discards the script's result.
        if (!isAdded || !isJSMethod(jsMethod)) {
            return
        }
        UCLogUtil.i("run js method = $jsMethod")
        mWebView?.evaluateJavascript(jsMethod, null)
    }

    private fun isJSMethod(method: String): Boolean {
        return !TextUtils.isEmpty(method) && method.startsWith("javascript:")
    }


    /**
     * Returns true only when the interruptbackkey parameter equals "true" in any case; empty URLs,
     * absent parameters and parse exceptions all give false.
     */
    protected fun initInterruptBackPress(url: String?): Boolean {
        if (!TextUtils.isEmpty(url)) {
            try {
                val urlQuerySanitizer = UrlQuerySanitizer(url)
                return KEY_INTERUPT_BACK_KEY.let { urlQuerySanitizer.getValue(it).equals("true", ignoreCase = true) }
            } catch (e: Exception) {
                UCLogUtil.e(e)
            }
        }
        return false
    }

    override fun onCreateUcWebViewClient(): UwsWebViewClient {
        return mUwsWebViewClient

    }

    private val mUwsWebViewClient = object : UwsWebViewClient(this) {

        override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            // Cleared before loading so that an error on the previous page doesn't stop the
            // back-key check for this one.
            mOnReceivedError = false
            UCLogUtil.e("onPageStarted,mOnReceivedError:$mOnReceivedError")
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
            UCLogUtil.e("shouldOverrideUrlLoading url")
            checkSupport(url)
            return super.shouldOverrideUrlLoading(webView, url)
        }

        override fun onPageFinished(webView: WebView, url: String) {
            UCLogUtil.e("onPageFinished,mOnReceivedError:$mOnReceivedError")
            checkSupport(url)
            // After a failed load, checkBackPress keeps the false value that onReceivedError set.
            if (!mOnReceivedError) {
                checkBackPress = initInterruptBackPress(url)
            }
            super.onPageFinished(webView, url)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            UCLogUtil.e("onReceivedError")
            mOnReceivedError = true
            checkBackPress = false
        }
    }

    abstract fun customUaString(previousUa: String?): String

    override fun setWebViewSettings() {
        super.setWebViewSettings()
        val webSettings = mWebView?.settings
        webSettings?.apply {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            setLoadWithOverviewMode(true)
            defaultZoom = WebSettings.ZoomDensity.MEDIUM
            setSupportZoom(false)
            setSupportMultipleWindows(true)
            // The subclass receives the current user agent, and its return value replaces it
            // whole.
            userAgentString = customUaString(userAgentString)
            @Suppress("DEPRECATION")
            allowFileAccess = false
            @Suppress("DEPRECATION")
            allowContentAccess = false
            domStorageEnabled = true
            databaseEnabled = true
            // Database files go into the app's private directory obtained from Context.getDir with
            // the name "database".
            databasePath = mWebView?.context?.getDir("database", Context.MODE_PRIVATE)?.path
        }

        if (Version.hasL()) {
            val mCookieManager = CookieManager.getInstance()
            mCookieManager.setAcceptThirdPartyCookies(mWebView, true)
        }

        H5ThemeHelper.initTheme(mWebView, false)
        // On Q and above, forced dark is switched off after the theme is set; checkSupport can
        // switch it back on per page from the URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            setForkDark(false)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activity?.let { H5ThemeHelper.notifyThemeChanged(it, newConfig) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mKeyBoardReSizeUtil is lateinit and first assigned here, so onDestroy expects this to
        // have run.
        mKeyBoardReSizeUtil = KeyBoardReSizeUtil(activity)
        mKeyBoardReSizeUtil.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        mKeyBoardReSizeUtil.release()
    }

    fun showNewFragment(
        activity: FragmentActivity,
        fragment: Fragment?,
        containerId: Int,
        bundle: Bundle?,
        needAnim: Boolean
    ) {
        // A null fragment makes the call do nothing, and a null bundle keeps the fragment's
        // existing arguments.
        if (null != fragment) {
            bundle?.let {
                fragment.arguments = it
            }
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            try {
                if (needAnim) {
                    // The slots are enter, exit, popEnter and popExit, so only the exit and
                    // pop-exit transitions animate.
                    transaction.setCustomAnimations(
                        0,
                        R.anim.webview_slide_in_left,
                        0,
                        R.anim.webview_slide_out_right
                    )
                }
                transaction.add(containerId, fragment).addToBackStack(null)
                // A state-loss commit lets the transaction go through even after the activity has
                // saved its state; any exception is printed, not rethrown.
                transaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun backStack(activity: FragmentActivity) {
        // With two entries it pops back to one; with one or none it finishes the activity.
        if (activity.supportFragmentManager.backStackEntryCount > 1) {
            activity.supportFragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }
}
