/*
 * Sets up the loading dialog, choosing its layout by theme. Under theme 2 it also makes the window
 * fill the screen width once the content is set up.
 */
package com.heytap.nearx.uikit.widget.dialog

import android.view.ViewGroup
import com.heytap.nearx.uikit.NearManager
import com.heytap.nearx.uikit.R

class LoadingAlertController
/**
 * @hide
 */
protected constructor() : AlertController(null, null, null) {

    override fun resolveLayoutId(): Int {
        // The chosen id is also stored in mLayoutId as well as returned.
        mLayoutId = if (NearManager.isTheme2()) R.layout.nx_alert_dialog_loading_theme2 else R.layout.nx_color_spinner_alert_dialog_theme1
        return mLayoutId
    }

    override fun setupContent() {
        super.setupContent()
        if (NearManager.isTheme2()) {
            val lp = mWindow.getAttributes()
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            mWindow.setAttributes(lp)
        }
    }
}
