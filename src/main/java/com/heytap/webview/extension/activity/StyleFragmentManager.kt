/*
 * Keeps a stack of WebExtFragment instances inside one activity's webext_activity_decor container.
 * onInitInstanceState adds the root fragment from the launch intent extras under the fixed root
 * tag. push adds later fragments to the back stack. top finds the visible fragment by matching the
 * last back-stack entry name to a fragment tag. pop and onBackPressed then act on that stack.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.WebExtFragment

internal class StyleFragmentManager(private val activity: FragmentActivity) {

    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    fun pop(fragment: WebExtFragment) {
        // The root fragment is added without a back-stack entry, so there is nothing to pop for
        // it; the activity is finished instead.
        if (fragment.tag == "@webext_root_tag") {
            activity.finish()
        } else {
            fragmentManager.popBackStackImmediate()
        }
    }

    fun push(fragment: WebExtFragment) {
        // The tag doubles as the back-stack entry name that top() later looks up.
        val tag = generateTag()
        fragmentManager.beginTransaction()
            .add(R.id.webext_activity_decor, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    fun top(): WebExtFragment? {
        val stackCount = fragmentManager.backStackEntryCount
        return if (stackCount > 0) {
            val tag = fragmentManager.getBackStackEntryAt(stackCount - 1)?.name ?: return null
            fragmentManager.findFragmentByTag(tag) as WebExtFragment?
        } else {
            fragmentManager.findFragmentByTag("@webext_root_tag") as WebExtFragment?
        }
    }

    fun onBackPressed(): Boolean {
        // Delegates to the top fragment's goBack and yields false when no fragment is found.
        return top()?.goBack() ?: false
    }

    fun onInitInstanceState(savedInstanceState: Bundle?, webViewSaveState: Boolean) {
        val className = activity.intent.getSerializableExtra("\$webext_fragment")
        val fragmentClass: Class<WebExtFragment?>? = className as? Class<WebExtFragment?>
        // This runs only on first creation; after recreation the fragment manager restores the
        // root fragment, so adding it again would duplicate it.
        if (savedInstanceState == null && fragmentClass != null) {
            val fragment = WebExtFragment.Builder().setUri(activity.intent.getParcelableExtra("\$webext_uri")!!)
                .addBundle(activity.intent.getBundleExtra("\$webext_ext_bundle"))
                .build(activity, fragmentClass)
            if (!webViewSaveState) {
                fragment.setWebViewSaveInstanceState(false)
            }
            fragmentManager.beginTransaction()
                .add(R.id.webext_activity_decor, fragment, "@webext_root_tag")
                .commitAllowingStateLoss()
        }
    }

    private fun generateTag(): String {
        return SystemClock.uptimeMillis().toString()
    }

}
