/*
 * Shows a headset panel in a bottom sheet that can't be dragged, pulled up or cancelled, but only
 * for a logged-in user whose launching intent carries both a device MAC and a device id. onCreate
 * forces light mode and a blue theme before calling super.onCreate. initData then checks login and
 * the extras, and otherwise sends the user to the main activity or simply finishes. Both the back
 * key and the panel's close listener end in finishDelayed, which dismisses the sheet and then
 * finishes without animation.
 */
package com.lanmenix.iot.headset.activity.onespace

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatDelegate
import com.heytap.nearx.uikit.NearManager
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.headset.utils.DeviceUtils

class HeadsetOneSpaceActivity : BaseAbstractActivity() {

    private val bottomSheet = NearBottomSheetDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode and theme are set before super.onCreate, so they are already in place when
        // the base activity's own setup runs.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val application: Application = LibApp.getApplication()
        NearManager.setTheme(application, com.lanmenix.iot.common.R.style.Link_NxTheme_Blue)
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // A user who is not logged in is sent to the app's main activity, and this activity closes
        // before it reads any extras.
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.saveVerbose("HeadsetOneSpaceActivity init not login !! ")
            DeviceUtils.launchOwnMainActivity(this)
            finish()
            return
        }

        val macFromMyDevice = IntentUtils.getStringExtra(intent, "device_mac_info")
        val deviceIdFromMyDevice = IntentUtils.getStringExtra(intent, "device_id")

        // TextUtils.isEmpty counts null as empty, so a missing extra also ends here without
        // showing the panel.
        if (TextUtils.isEmpty(macFromMyDevice) || TextUtils.isEmpty(deviceIdFromMyDevice)) {
            LogUtil.saveDebug("HeadsetOneSpaceActivity macFromMyDevice or deviceIdFromMyDevice null ")
            finish()
            return
        }
        showFragment()
    }

    private fun showFragment() {
        // The same bottomSheet instance is reused, so any copy already added is dismissed before
        // it is shown again.
        if (bottomSheet.isAdded) {
            bottomSheet.dismiss()
        }
        val fragment = HeadsetOneSpacePanelFragment()
        bottomSheet.setDraggable(false)
        bottomSheet.setCanPullUp(false)
        bottomSheet.setCancelable(false)

        bottomSheet.run {
            // Both the down and up events of BACK return true, so default back handling never
            // runs, and only ACTION_DOWN starts the close; any other key returns false.
            fragment.setDialogOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        finishDelayed()
                    }
                    return@OnKeyListener true
                }
                return@OnKeyListener false
            })
            fragment.setCloseListener {
                finishDelayed()
            }
            setMainPanelFragment(fragment)
            show(supportFragmentManager, "OneSpace_BottomSheep")
        }

    }

    // Dismisses the panel, then finishes the activity without animation after the given delay.
    private fun finishDelayed(delayed: Int = 500) {
        bottomSheet.dismiss()
        ThreadUtil.runOnMainThreadDelayed({
            finishAfterTransition()
            overridePendingTransition(0, 0)
        }, delayed)
    }

    override fun getLayoutResID(): Int = 0

    override fun needSetDefaultStatusBarColor(): Boolean {
        return false
    }

    override fun needSetDefaultNavigationBarColor(): Boolean {
        return false
    }

    override fun needSetDefaultBackground(): Boolean {
        return false
    }

    companion object
}
