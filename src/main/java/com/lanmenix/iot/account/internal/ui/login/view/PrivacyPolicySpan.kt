/*
 * A clickable span for privacy policy text. A tap routes through ARouter to /link/WEB_VIEW_SCREEN
 * with INTENT_DATA_KEY set to 2. The link is drawn without an underline, in the shared blue button
 * color.
 */
package com.lanmenix.iot.account.internal.ui.login.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.iot.account.R

class PrivacyPolicySpan(private val activity: LoginActivity) :ClickableSpan() {
    override fun onClick(widget: View) {
        ARouter.getInstance()
            .build("/link/WEB_VIEW_SCREEN")
            .withInt("INTENT_DATA_KEY", 2)
            .navigation()
    }
    override fun updateDrawState(ds: TextPaint) {
        // ClickableSpan's default sets the link color and underline; both are overridden on the
        // next lines.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color =
            activity.resources.getColor(R.color.lib_common_blue_button)
    }
}
