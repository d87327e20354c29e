/*
 * Base activity that sets up the window after AppCompat creation and then applies a theme overlay.
 * setWindow makes the status bar transparent, then on newer levels draws the system bar
 * backgrounds with fixed navigation and white status colours, and finally asks for light
 * status-bar icons. Because getResources is overridden, every colour read here goes through the
 * no-font-scale wrapper.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.heytap.nearx.uikit.utils.NearThemeOverlay
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.ui.DisplayUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.TranslucentBarUtil
import com.platform.usercenter.tools.os.Version

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so a theme a subclass set before calling super is already
        // active.
        setWindow()

        NearThemeOverlay.getInstance().applyThemeOverlay(this);
    }


    private fun setWindow() {
        val window = window
        if (Version.hasL()) {
            window.statusBarColor = Color.TRANSPARENT
        }

        if (Version.hasL_MR1()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.navigationBarColor = resources.getColor(R.color.verify_sys_navigation_bar_color)
                window.statusBarColor = resources.getColor(R.color.verify_sys_white)
            }
        }
        // Applied last, after the bar colours are fixed.
        TranslucentBarUtil.toStatusbarLight(window, this)
    }


    /**
     * Every resource lookup in this activity goes through DisplayUtil.getFontNoScaleResource,
     * including the colours read in setWindow.
     */
    override fun getResources(): Resources {
        return DisplayUtil.getFontNoScaleResource(this, super.getResources())
    }
}
