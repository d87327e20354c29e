/*
 * Sets mainPanelFragment before calling super.onViewCreated, so the panel is already assigned when
 * the base class sets up its view.
 */
package com.platform.usercenter.ui.biometric

import android.os.Bundle
import android.view.View
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment

class BiometricNearBottomSheetDialogFragment: NearBottomSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mainPanelFragment = BiometricMainPanelFragment()
        super.onViewCreated(view, savedInstanceState)
    }

}
