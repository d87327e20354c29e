/*
 * Debug web page that adds a URL field and a confirm button above the WebView. onCreateView
 * inflates the layout and passes its root, WebView and status layer to the receiver. It then sets
 * the status bar mode and wires the button, which loads the typed address into the fragment's
 * WebView.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import com.heytap.nearx.uikit.widget.NearButton
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver

/**
 * 调试用的WebViewFragment
 */
@Style(name = "debug")
class DebugStyleFragment : BaseStyleFragment() {

    private var editText: EditText? = null
    private var confirmBtn: NearButton? = null

    override fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?, receiver: ViewReceiver) {
        val baseView = LayoutInflater.from(activity).inflate(R.layout.fragment_debug_style_layout, null)
        val webView = baseView.findViewById<WebView>(R.id.webext_webview)
        val statusLayer = baseView.findViewById<ViewGroup>(R.id.debug_status_Layer)

        editText = baseView.findViewById(R.id.debug_style_url_input)
        confirmBtn = baseView.findViewById(R.id.debug_style_confirm)

        // The base fragment gets the root view, WebView and status layer through this receiver
        // chain.
        receiver.receiveRoot(baseView).receiveWebView(webView).receiveStatusLayer(statusLayer)
        setStatusBarModel(true)
        // This must run after the button and field are looked up, or the listener would attach to
        // nothing.
        init()
    }

    private fun init() {
        confirmBtn?.setOnClickListener(View.OnClickListener {
            val input = editText?.text.toString()
            // An empty field is ignored, so no load is started.
            if (TextUtils.isEmpty(input)) {
                return@OnClickListener
            }
            // If no WebView of this type is available, the safe call skips the load.
            val view = getWebView(WebView::class.java)
            view?.loadUrl(input)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
