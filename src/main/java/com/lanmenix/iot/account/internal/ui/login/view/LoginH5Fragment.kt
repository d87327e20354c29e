/*
 * Runs the login flow as a web page in a WebView and turns a redirect into a native token login.
 * initViews binds the views and configures the WebView, and initData then builds the start URL,
 * clears cookies, creates the presenter and loads the page. The WebViewClient loads web URLs in
 * place and pulls a session id from each one. The next page start with a non-empty id swaps to the
 * logging-in views and calls the presenter in a coroutine. The presenter answers through
 * onLoginError or onLoginSuccess, and both finish the activity.
 */
package com.lanmenix.iot.account.internal.ui.login.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope

import com.lanmenix.iot.account.R
import com.lanmenix.iot.account.getHelperInstance
import com.lanmenix.iot.account.internal.ui.login.presenter.ILoginPresenter
import com.lanmenix.iot.account.internal.ui.login.presenter.LoginPresenter
import com.lanmenix.iot.account.internal.utils.AccountUtils
import com.lanmenix.iot.account.internal.utils.WebViewFitHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.mvp.BaseAbstractFragment
import com.lanmenix.iot.common.utils.AppUtil

import java.net.URISyntaxException

import kotlinx.coroutines.launch

class LoginH5Fragment : BaseAbstractFragment(), ILoginView {
    private lateinit var mWebView: WebView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mReloadGroupView: Group
    private lateinit var mLoginGroupView: Group
    private lateinit var mLoginIngGroupView: Group
    /**
     * Overwritten on every in-app URL load in shouldOverrideUrlLoading and never cleared, so each
     * later onPageStarted with a non-empty value launches loginWithToken again.
     */
    private var authCode: String? = null
    private lateinit var loginPresenter: ILoginPresenter
    /**
     * Base address only. initData appends the start page path, and the reload button reloads the
     * full result.
     */
    private var url = if (getHelperInstance().isTestEnv()) {
        ""
    } else "https://id.login.example/"

    /**
     * setupReloadButton can run before setupWebView because its click lambda reads mWebView only
     * when clicked, and by then it has been assigned.
     */
    override fun initViews() {
        super.initViews()
        setupReloadButton()
        mLoginGroupView = mRootView.findViewById(R.id.login_group)
        initLoginIngViews()
        mProgressBar = mRootView.findViewById(R.id.progressbar)
        setupWebView()
    }

    override fun initData() {
        // canNavigateBack matches this same suffix to recognise the start page. Example: package
        // "a.b" gives a URL ending in "index.html?fromPackageName=a.b".
        url += "index.html?fromPackageName=" + context?.packageName
        AccountUtils.clearCookies()
        // The presenter must exist before loadUrl, since page callbacks can call loginWithToken as
        // soon as loading begins.
        loginPresenter = LoginPresenter(this)
        mWebView.loadUrl(url)
    }

    override fun getLayoutResID(): Int {
        return R.layout.fragment_login_h5
    }

    override fun onDestroy() {
        super.onDestroy()
        mWebView.destroy()
    }

    /**
     * Always consumes the back press. It steps back in the web history, or finishes the activity
     * when there is no history or the start page is showing.
     */
    override fun handleBackPressed(): Boolean {
        if (canNavigateBack()) {
            mWebView.goBack()
        } else {
            activity?.finish()
        }
        return true
    }

    private fun initLoginIngViews() {
        mLoginIngGroupView = mRootView.findViewById(R.id.login_ing_group)
        val appIcon = mRootView.findViewById<ImageView>(R.id.iv_app_icon)
        appIcon.setImageDrawable(AppUtil.getAppIcon(requireContext(), requireContext().packageName))
        val appName = mRootView.findViewById<TextView>(R.id.tv_app_name)
        appName.text = AppUtil.getAppLabel()
    }

    // The login start page is the root of the history; going back past it closes the screen instead
    private fun canNavigateBack(): Boolean {
        if (!mWebView.canGoBack()) {
            return false
        }
        // Returns true only when history exists and the current URL does not end with the start
        // page suffix. Example: if the history can go back but the URL ends with
        // "index.html?fromPackageName=<pkg>", the result is false and the activity closes.
        val url = mWebView.url
        val backUrl = url?.endsWith("index.html?fromPackageName=" + context?.packageName)
        return !backUrl!!
    }

    private fun setupReloadButton() {
        mReloadGroupView = mRootView.findViewById(R.id.reload_group)
        mReloadGroupView.setOnClickListener { mWebView.loadUrl(url) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        mWebView = mRootView.findViewById(R.id.web_view)
        with(mWebView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // A text zoom of 100 keeps page text at its own size, whatever the system font scale
            // is.
            textZoom = 100
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        WebViewFitHelper(activity)
        // History and cache are wiped so that a back press cannot return to pages from an earlier
        // session.
        mWebView.clearHistory()
        mWebView.clearCache(true)
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtil.debugAndSave("url:$url", LogPath.bugDir)
                // Any URL not starting with http or ftp is handed to another app as an intent,
                // since startsWith("http") also matches https.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    val intent = try {
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    } catch (e: URISyntaxException) {
                        // If an intent URI cannot be parsed, a plain VIEW intent is built with the
                        // raw URL as its data.
                        Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(url)
                        }
                    }
                    // BROWSABLE plus the cleared component and selector limit the launch to
                    // activities that accept browsable links, so a page cannot name a target
                    // component. Resolution is checked after they are cleared.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    // A null result means no activity accepts the intent. Returning false then
                    // lets the WebView try to load the URL itself.
                    val resolvedActivity = intent?.resolveActivity(context!!.packageManager)
                    if (resolvedActivity != null) {
                        startActivityForResult(intent, 4132)
                        return true
                    }
                    return false
                } else {
                    // Returning true after loadUrl tells the WebView the load was handled here. A
                    // null or empty session id leaves the login untriggered.
                    view.loadUrl(url)
                    authCode = AccountUtils.getSessionId(url)
                    return true
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Stops the callback from touching views once the fragment is detached, since the
                // page can keep loading after that.
                if (isDetached){
                    return
                }
                LogUtil.saveVerbose("LOGIN_URL:$url")
                // The login starts when the redirected page begins loading, so the login views are
                // hidden before that page draws. lifecycleScope cancels the call if the fragment's
                // lifecycle is destroyed.
                if (!TextUtils.isEmpty(authCode)) {
                    mLoginGroupView.visibility = View.GONE
                    mLoginIngGroupView.visibility = View.VISIBLE
                    lifecycleScope.launch {
                        loginPresenter.loginWithToken(authCode!!)
                    }
                    showLoadingDialog(R.string.logining)
                }
                mProgressBar.visibility = View.GONE
                mReloadGroupView.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.saveVerbose("LOGIN_URL:$url")
                if (isDetached){
                    return
                }
                dismissLoadingDialog()
                mProgressBar.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (isDetached){
                    return
                }
                dismissLoadingDialog()
                // Only main-frame failures show the reload views. Failed images or scripts inside
                // the page are ignored.
                if (request!!.isForMainFrame) {
                    mReloadGroupView.visibility = View.VISIBLE
                }
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(
                view: WebView?, errorCode: Int, description: String?, failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (isDetached){
                    return
                }
                // From M onward the request-based overload above handles errors, so this one
                // returns early to avoid handling the same error twice. Below M, only this
                // overload is called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return
                dismissLoadingDialog()
                mReloadGroupView.visibility = View.VISIBLE
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                LogUtil.saveVerbose("new progress : $newProgress")
                // At 100 the bar is hidden. Below that it shows the value, for example 40 shows
                // the bar at 40.
                if (newProgress == 100) {
                    mProgressBar.visibility = View.GONE
                } else {
                    mProgressBar.visibility = View.VISIBLE
                    mProgressBar.progress = newProgress
                }
            }
        }
    }

    override fun onLoginError(code: Int) {
        dismissLoadingDialog()
        // One specific code gets the invalid-link message. Any other code is appended to the
        // generic error text, for example 500 gives "<error text> 500".
        if (code == 1000093) {
            showToast(getString(R.string.link_login_invalid))
        } else {
            showToast(getString(R.string.link_login_error) + " " + code)
        }
        activity?.finish()
    }

    override fun onLoginSuccess() {
        // Result 200 tells the calling activity that login succeeded before this screen closes.
        activity?.setResult(200)
        activity?.finish()
    }
}
