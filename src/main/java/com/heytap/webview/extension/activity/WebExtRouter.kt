/*
 * Collects a uri, fragment and activity classes, extras and intent flags, then launches them.
 * start sends network uris through startUrl and all others through startDeepLink. startUrl fills
 * missing classes with defaults and offers a RouterData to the interceptor, which can claim the
 * launch. Otherwise it starts the activity with extras that
 * StyleFragmentManager.onInitInstanceState reads back to build the root fragment. Every setter
 * returns this so calls chain, and nothing launches without a uri.
 */
package com.heytap.webview.extension.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.heytap.webview.extension.WebExtManager
import com.heytap.webview.extension.fragment.WebExtFragment
import com.heytap.webview.extension.utils.FragmentUtil
import com.heytap.webview.extension.utils.UriUtil

class WebExtRouter {
    private var uri: Uri? = null
    private var fragmentClass: Class<out WebExtFragment?>? = null
    private var activityClass: Class<out FragmentActivity?>? = null
    private val extBundle = Bundle()
    private var flag: Int = 0

    fun setUrl(url: String): WebExtRouter {
        // An empty url leaves any earlier uri in place rather than clearing it.
        if (!TextUtils.isEmpty(url)) {
            this.uri = Uri.parse(url)
        }
        return this
    }

    fun setUri(uri: Uri): WebExtRouter {
        this.uri = uri
        return this
    }

    fun setStyle(styleName: String): WebExtRouter {
        this.fragmentClass = FragmentUtil.findFragmentClass(styleName)
        return this
    }


    fun setFragment(
        fragmentClass: Class<out WebExtFragment?>, activityClass: Class<out FragmentActivity?>
    ): WebExtRouter {
        this.activityClass = activityClass
        this.fragmentClass = fragmentClass
        return this
    }

    @Deprecated(
        message = "don't use",
        replaceWith = ReplaceWith(
            "setFragment(fragmentClass: Class<out WebExtFragment>, activityClass: Class<out FragmentActivity>): WebExtRouter"
        )
    )
    fun setFragment(fragmentClass: Class<out WebExtFragment?>): WebExtRouter {
        this.fragmentClass = fragmentClass
        return this
    }

    @Deprecated(
        message = "don't use",
        replaceWith = ReplaceWith(
            "setFragment(fragmentClass: Class<out WebExtFragment>, activityClass: Class<out FragmentActivity>): WebExtRouter"
        )
    )
    fun setFragment(fragmentClassName: String): WebExtRouter {
        // Class.forName throws ClassNotFoundException for an unknown name.
        this.fragmentClass = Class.forName(fragmentClassName) as Class<out WebExtFragment?>
        return this
    }

    fun addExt(bundle: Bundle): WebExtRouter {
        this.extBundle.putAll(bundle)
        return this
    }

    fun addString(key: String, value: String?): WebExtRouter {
        this.extBundle.putString(key, value)
        return this
    }

    fun addInt(key: String, value: Int): WebExtRouter {
        this.extBundle.putInt(key, value)
        return this
    }

    fun addBoolean(key: String, value: Boolean): WebExtRouter {
        this.extBundle.putBoolean(key, value)
        return this
    }

    fun addFlag(flag: Int): WebExtRouter {
        // Flags are OR-ed together, so repeated calls accumulate; for example, adding 0x4 and then
        // 0x10 gives 0x14.
        this.flag = this.flag or flag
        return this
    }

    fun startDeepLink(context: Context): Boolean {
        this.uri?.let {
            val intent = Intent(Intent.ACTION_VIEW, it)
            // Returns false without launching when the uri is null or when no installed activity
            // handles ACTION_VIEW for it.
            val resolveInfoList = context.packageManager.queryIntentActivities(intent, 0)
            if (resolveInfoList.isNotEmpty()) {
                context.startActivity(intent)
                return true
            }
        }
        return false
    }

    fun startUrl(context: Context): Boolean {
        this.uri?.let {
            // The fallback order is the explicit class, then what FragmentUtil.getActivityClass
            // gives for the fragment, then WebExtActivity.
            val fc = fragmentClass ?: FragmentUtil.defaultFragmentClass()
            val ac = activityClass ?: FragmentUtil.getActivityClass(fc) ?: WebExtActivity::class.java
            // A true result means the interceptor took over the launch, so no activity is started
            // here and false is returned.
            if (WebExtManager.routerInterceptor.intercept(context, RouterData(it, fc, ac, extBundle, flag))) {
                return false
            }
            defaultStartUrl(context, ac, fc)
            return true
        }
        return false
    }

    private fun defaultStartUrl(context: Context, activity: Class<out FragmentActivity?>, fragment: Class<out WebExtFragment?>) {
        // These extra keys must stay in step with the ones
        // StyleFragmentManager.onInitInstanceState reads.
        val intent = Intent(context, activity)
            .putExtra("\$webext_uri", this.uri)
            .putExtra("\$webext_fragment", fragment)
            .putExtra("\$webext_ext_bundle", extBundle)
            .addFlags(flag)
        context.startActivity(intent)

    }

    fun start(context: Context) {
        uri?.let {
            // The boolean results of both launch paths are dropped, and a null uri does nothing.
            if (!UriUtil.isNetworkUri(it)) {
                startDeepLink(context)
                return
            }
            startUrl(context)
        }
    }
}
