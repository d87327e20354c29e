/*
 * Shows a frozen-account dialog in the host fragment when the freeze error data has both a content
 * text and a link URL, and first removes any earlier dialog under the same tag.
 */
package com.platform.usercenter.observer

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.platform.usercenter.data.FreezeErrorData
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.ui.freeze.FrozenFragment

 class UnfreezeLoginObserver (var mHost: Fragment){

    fun launch(data: FreezeErrorData) {
        if (!TextUtils.isEmpty(data.content) && !TextUtils.isEmpty(data.linkUrl)) {
            val fragment = mHost.childFragmentManager.findFragmentByTag("FrozenFragment")
            if (fragment != null) {
                // An existing dialog tagged FrozenFragment is removed first so repeated launches
                // don't stack dialogs; commitAllowingStateLoss lets this run even after the host
                // has saved its state.
                mHost.childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            val loadingDialog = FrozenFragment.newInstance(
                data.content,
                data.linkUrl
            )
            loadingDialog.show(mHost.childFragmentManager, "FrozenFragment")
        } else {
            UCLogUtil.d(TAG, "launch err::model is null")
        }
    }

    companion object {
        private const val TAG = "UnfreezeLoginObserver"
    }
}
