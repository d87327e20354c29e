/*
 * A second bottom-sheet panel that frames BiometricSelectAcFragment under a titled toolbar and
 * leads back to the first panel. The toolbar's back icon and a released back key both call back()
 * and upload a return event. back() turns dragging off on the enclosing
 * NearBottomSheetDialogFragment and returns it to its first panel. Dragging is turned back on each
 * time this panel's view is set up.
 */
package com.platform.usercenter.ui.biometric

import android.view.KeyEvent
import android.view.View
import com.heytap.nearx.uikit.utils.NearDrawableUtil
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment
import com.platform.usercenter.account.BiometricTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.trace.rumtime.AutoTrace

class BiometricSelectAcPanelFragment: NearPanelFragment() {


    override fun initView(panelView: View) {
        super.initView(panelView)
        dragView.visibility = View.INVISIBLE
        toolbar?.apply {
            visibility = View.VISIBLE
            title = context.getString(R.string.ac_ui_update_title)
            setIsTitleCenterStyle(false)
            navigationIcon = NearDrawableUtil.getDrawable(context, R.drawable.icon_back_black)
            setNavigationOnClickListener {
                back()
                AutoTrace.get().upload(BiometricTrace.changeAccountPageReturn())
            }
        }

        childFragmentManager.beginTransaction().replace(contentResId, BiometricSelectAcFragment())
            .commit()

        setDialogOnKeyListener { _, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP){
                back()
                AutoTrace.get().upload(BiometricTrace.changeAccountPageReturn())
            }
            // Returning false reports the key as not handled, even after back() has run.
            false
        }

        parent().isDraggable = true
    }

    fun back(){
        parent().isDraggable = false
        parent().backToFirstPanel()
    }

    /**
     * The cast throws if the parent fragment is not a NearBottomSheetDialogFragment.
     */
    private fun parent(): NearBottomSheetDialogFragment {
        return parentFragment as NearBottomSheetDialogFragment
    }

}
