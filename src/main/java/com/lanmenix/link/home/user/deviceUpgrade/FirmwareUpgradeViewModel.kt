/*
 * Fills the activity's shared tip views for the three non-list panel states. Each method makes the
 * title visible and sets its text. It also shows either a progress bar or an icon with a status
 * drawable as its background. None of them hides anything, so the caller must hide the unused
 * widgets first.
 */
package com.lanmenix.link.home.user.deviceUpgrade

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.lanmenix.R
import com.lanmenix.iot.common.base.BaseViewModel

class FirmwareUpgradeViewModel : BaseViewModel() {

    /**
     * Unlike the other two methods, this one never touches the ImageView. It stays hidden because
     * createViewModel hides it first.
     */
    fun showLoadPanel(context: Context, title: TextView, progress: ProgressBar) {
        title.visibility = View.VISIBLE
        title.text = context.getText(R.string.realme_common_ota_checking_for_updates)

        progress.visibility = View.VISIBLE
    }

    fun showFinishPanel(context: Context, title: TextView, icon: ImageView) {
        title.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE

        title.text = context.getText(R.string.realme_common_ota_all_are_the_latest_version)
        icon.setBackgroundResource(R.drawable.common_great)
    }

    fun showNetWorkPanel(context: Context, title: TextView, icon: ImageView) {
        title.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE

        title.text = context.getText(R.string.realme_common_ota_check_for_updates_failed)
        icon.setBackgroundResource(R.drawable.common_fail_icon)
    }

}
