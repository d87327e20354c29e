/*
 * An open AppCompatActivity that shows its layout and hands its fragment stack to a
 * StyleFragmentManager, which is built on first use. Push, pop and top go to that manager, while
 * popAll closes the whole activity.
 */
package com.heytap.webview.extension.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.WebExtFragment

/** Hosts the page that WebExtRouter starts, and the pages it opens on top of it. */
open class WebExtActivity : AppCompatActivity(), IFragmentHostInterface {

    private val styleFragmentManager by lazy { StyleFragmentManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webext_activity_layout)
        // This is the first use of the lazy manager, and it runs after setContentView, so the
        // layout already exists when the manager is built.
        styleFragmentManager.onInitInstanceState(savedInstanceState, true)
    }

    override fun push(fragment: WebExtFragment) = styleFragmentManager.push(fragment)

    override fun pop(fragment: WebExtFragment) = styleFragmentManager.pop(fragment)

    override fun popAll() = finish()

    override fun top(): WebExtFragment? = styleFragmentManager.top()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The manager is asked first, and the default back handling runs only when it returns
        // false.
        if (!styleFragmentManager.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
