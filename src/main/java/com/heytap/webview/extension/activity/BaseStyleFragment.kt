/*
 * Hosts a web page in a fragment, shows its title in a toolbar, and answers the JS API calls
 * "open", "close" and "title". onAttach casts the host context to IFragmentHostInterface, so any
 * hosting activity must implement it; open and close then push and pop fragments through that
 * host. onCreate checks for a "DefaultStyle.title" argument, and when one is present, page titles
 * never replace it. The toolbar stays null until a subclass assigns one, and until then title
 * updates and indicator changes do nothing.
 */
package com.heytap.webview.extension.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.heytap.nearx.uikit.widget.NearToolbar
import com.heytap.webview.extension.fragment.WebExtFragment
import com.heytap.webview.extension.jsapi.IJsApiCallback
import com.heytap.webview.extension.jsapi.JsApi
import com.heytap.webview.extension.jsapi.JsApiObject
import com.heytap.webview.extension.jsapi.common.executor.InnerOpenExecutor
import com.heytap.webview.extension.utils.FragmentUtil

open class BaseStyleFragment : WebExtFragment() {

    private var titleSetByUser: Boolean = false

    protected var toolbar: NearToolbar? = null
    protected lateinit var fragmentHost: IFragmentHostInterface
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is trimmed first, so an argument made only of whitespace counts as no title
        // and leaves page titles in control.
        val title = arguments?.getString("DefaultStyle.title")?.trim()?.toString()
        titleSetByUser= !TextUtils.isEmpty(title)
    }

    @Deprecated(
        message = "use fragmentHost",
        replaceWith = ReplaceWith("this === fragmentHost.top()")
    )
    protected fun isTop(): Boolean {
        return this === fragmentHost.top()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentHost = context as IFragmentHostInterface
    }

    /**
     * Titles from both the page and the "title" JS call arrive here, so an argument title also
     * blocks titles set from JS.
     */
    public override fun onReceivedTitle(title: String?) {
        if (!titleSetByUser && !TextUtils.isEmpty(title)) {
            toolbar?.setTitle(title)
        }
    }

    @JsApi(method = "open")
    fun open(apiObject: JsApiObject, callback: IJsApiCallback) {
        // When the fragment is detached, the method returns without calling the callback.
        val activity = this.activity ?: return
        InnerOpenExecutor(this, apiObject, callback)
            .onNetworkUri { uri, style, ext ->
                val fragmentClazz = FragmentUtil.findFragmentClass(style) ?: FragmentUtil.defaultFragmentClass()

                val activityClass = FragmentUtil.getActivityClass(fragmentClazz)
                val main = apiObject.getBoolean("main", false)
                // Setting "main" to true always starts a new activity. Otherwise the fragment is
                // pushed onto this host only when fit accepts the required activity class.
                if (!main && fit(activityClass, activity)) {//fragment
                    fragmentHost.push(WebExtFragment.Builder().addBundle(ext).setUri(uri).build(activity, fragmentClazz))
                } else {//activity
                    WebExtRouter()
                        .setUri(uri)
                        .addExt(ext)
                        .setFragment(fragmentClazz, activityClass ?: WebExtActivity::class.java)
                        .startUrl(activity)
                }
            }.execute()
    }

    /**
     * A null class means any activity can host the fragment. For example, a fragment with no
     * required class fits here, while one that requires a different activity class does not.
     */
    internal fun fit(activityClass: Class<out FragmentActivity>?, activity: FragmentActivity): Boolean {
        return activityClass == null || activityClass == activity.javaClass
    }


    @JsApi(method = "close")
    fun close(apiObject: JsApiObject, callback: IJsApiCallback) {
        val type = apiObject.getString("type")
        //close all fragments
        if ("all".equals(type, true)) {
            fragmentHost.popAll()
        } else {
            fragmentHost.pop(this)
        }
        callback.success()
    }

    @JsApi(method = "title")
    fun title(apiObject: JsApiObject, callback: IJsApiCallback) {
        onReceivedTitle(apiObject.getString("title"))
        callback.success()
    }

    protected fun setStatusBarModel(dark: Boolean) {
        FragmentUtil.setStatusBarModel(activity, dark)
    }

    protected fun showHomeAsUpIndicator(show: Boolean) {
        // Uses the drawable set for homeAsUpIndicator in the current theme.
        if (show) toolbar?.navigationIcon = FragmentUtil.getAttrDrawable(activity, android.R.attr.homeAsUpIndicator)
        else toolbar?.navigationIcon = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
