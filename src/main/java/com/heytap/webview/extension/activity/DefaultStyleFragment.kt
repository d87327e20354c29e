/*
 * Standard web page style with a toolbar whose back icon pops this fragment from the host.
 * onCreateView inflates the layout and passes its views to the receiver. initView then sets the
 * toolbar title from the "DefaultStyle.title" argument and stores the toolbar, which lets the base
 * class show page titles when no argument title was given.
 */
package com.heytap.webview.extension.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.heytap.nearx.uikit.widget.NearToolbar
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver

/**
 * 默认的WebViewFragment
 */
@Style(name = "default")
class DefaultStyleFragment : BaseStyleFragment() {

    override fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?, receiver: ViewReceiver) {
        val baseView = LayoutInflater.from(activity).inflate(R.layout.fragment_default_style_layout, null)

        val webView = baseView.findViewById<WebView>(R.id.webext_webview)
        val statusLayer = baseView.findViewById<ViewGroup>(R.id.default_status_Layer)
        receiver.receiveRoot(baseView).receiveWebView(webView).receiveStatusLayer(statusLayer)
        initView(baseView)
        setStatusBarModel(true)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sets the up indicator again after a configuration change, using the current theme's
        // drawable.
        showHomeAsUpIndicator(true)
    }

    private fun initView(baseView: View) {
        val defaultStyleToolbar = baseView.findViewById<NearToolbar>(R.id.default_style_toolbar)
        // The back icon removes only this fragment from the host's stack.
        defaultStyleToolbar.setNavigationOnClickListener { fragmentHost.pop(this@DefaultStyleFragment) }
        defaultStyleToolbar.title = arguments?.getString("DefaultStyle.title")
        // Until this field is assigned, the base class ignores title updates and indicator
        // changes.
        toolbar = defaultStyleToolbar
        showHomeAsUpIndicator(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
