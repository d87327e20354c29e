// Stand-in for com.heytap.webview.extension.fragment.WebExtFragment of the web view extension SDK (no
// file of that package is in the tree, and no registry serves it): the page fragment, with the members
// that the style fragments and the page stack call.
package com.heytap.webview.extension.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.IJsApiFragmentInterface
import com.heytap.webview.extension.jsapi.JsApiManager
import com.heytap.webview.extension.utils.ThreadUtil
import org.json.JSONObject

/**
 * A web page in a fragment: the style (subclass) builds the views, this loads the page's uri into
 * the web view and answers the page's JS API calls (window.WebExtJsApi.invoke(method, arguments,
 * callbackId); the answer comes back through window.onWebExtJsApiResult(callbackId, result)).
 */
open class WebExtFragment : Fragment(), IJsApiFragmentInterface {

    private var webView: WebView? = null
    private var saveWebViewState = true
    private val jsApiManager by lazy { JsApiManager(this) }

    /** Builds the views; the default is a bare web view. */
    protected open fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?, receiver: ViewReceiver) {
        val view = WebView(requireContext())
        receiver.receiveRoot(view).receiveWebView(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val receiver = ViewReceiver()
        onCreateView(container, savedInstanceState, receiver)
        receiver.webView?.let { setUp(it, savedInstanceState) }
        return receiver.root ?: receiver.webView
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setUp(view: WebView, savedInstanceState: Bundle?) {
        webView = view
        setWebViewSettings()
        view.webViewClient = onCreateWebViewClient()
        view.webChromeClient = onCreateWebChromeClient()
        view.addJavascriptInterface(JsBridge(), JS_OBJECT)
        val state = savedInstanceState?.getBundle(KEY_WEB_VIEW_STATE)
        if (state == null || view.restoreState(state) == null) {
            arguments?.getParcelable<Uri>(KEY_URI)?.let { view.loadUrl(it.toString()) }
        }
    }

    /** Settings of the web view; pages run their scripts. */
    protected open fun setWebViewSettings() {
        webView?.settings?.javaScriptEnabled = true
    }

    protected open fun onCreateWebViewClient(): WebViewClient = WebViewClient()

    /** The default chrome client hands the page's title to onReceivedTitle. */
    protected open fun onCreateWebChromeClient(): WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            this@WebExtFragment.onReceivedTitle(title)
        }
    }

    /** The page's title, as the web view reports it. */
    protected open fun onReceivedTitle(title: String?) {}

    fun <T : WebView> getWebView(clazz: Class<T>): T? = webView?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }

    /** Goes back in the page's history; false when there is none. */
    fun goBack(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    fun setWebViewSaveInstanceState(save: Boolean) {
        saveWebViewState = save
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (saveWebViewState) {
            webView?.let { view -> outState.putBundle(KEY_WEB_VIEW_STATE, Bundle().also { view.saveState(it) }) }
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun invoke(method: String?, arguments: String?, callbackId: String?) {
            jsApiManager.execute(method, arguments, PageCallback(callbackId))
        }
    }

    private inner class PageCallback(private val callbackId: String?) : IJsApiCallback {
        override fun success(msg: JSONObject) = answer(JSONObject().put("code", 0).put("data", msg))

        override fun fail(code: Any, message: String) = answer(JSONObject().put("code", code).put("msg", message))

        @Deprecated("use success() or fail()")
        override fun invoke(msg: Any) = answer(JSONObject().put("code", 0).put("data", msg))

        private fun answer(result: JSONObject) {
            val id = JSONObject.quote(callbackId ?: "")
            ThreadUtil.post(true) {
                webView?.evaluateJavascript("window.onWebExtJsApiResult && window.onWebExtJsApiResult($id, $result)", null)
            }
        }
    }

    /** Makes a style fragment for a uri, with extra arguments. */
    class Builder {
        private var uri: Uri? = null
        private val bundle = Bundle()

        fun setUri(uri: Uri): Builder = apply { this.uri = uri }

        fun addBundle(bundle: Bundle?): Builder = apply { bundle?.let { this.bundle.putAll(it) } }

        fun build(context: Context, clazz: Class<out WebExtFragment?>): WebExtFragment {
            val fragment = clazz.getDeclaredConstructor().newInstance()!!
            fragment.arguments = Bundle(bundle).apply { putParcelable(KEY_URI, uri) }
            return fragment
        }
    }

    companion object {
        const val JS_OBJECT = "WebExtJsApi"
        private const val KEY_URI = "\$webext_uri"
        private const val KEY_WEB_VIEW_STATE = "\$webext_web_view_state"
    }
}
