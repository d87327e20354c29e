/*
 * Hosts the biometric login screen inside a bottom-sheet panel and ties it to the activity-scoped
 * OneKeyViewModel. Injection runs in onAttach, so mFactory is set before onCreate builds the
 * shared view model. initView then places a BiometricLoginFragment in the panel's content area,
 * and each onShow passes the stored recent-login index to that child. When the view is torn down,
 * that index is reset to 0 and true is posted to mClose.
 */
package com.platform.usercenter.ui.biometric

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment
import com.platform.usercenter.core.di.component.AccountUiInject
import com.platform.usercenter.tech_support.visit.annotation.VisitPage
import com.platform.usercenter.viewmodel.OneKeyViewModel
import javax.inject.Inject

private const val TAG = "BiometricLoginFragment"
private const val CAPTCHA_RESULT = "captcha_result"
private const val FACE_LOGIN_CHECK = "face_login_check"

@VisitPage(pid = "BiometricMainPanelFragment", pageType = "native_dialog")
class BiometricMainPanelFragment : NearPanelFragment() {

    private lateinit var mOneKeyViewModel: OneKeyViewModel

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    private lateinit var mFragment: BiometricLoginFragment

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AccountUiInject.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOneKeyViewModel =
            ViewModelProviders.of(requireActivity(), mFactory).get(OneKeyViewModel::class.java)
    }

    override fun initView(panelView: View) {
        super.initView(panelView)
        // INVISIBLE hides the drag handle but keeps its space in the layout.
        dragView.visibility = View.INVISIBLE

        mFragment = BiometricLoginFragment()
        childFragmentManager.beginTransaction().replace(
            contentResId, mFragment,
            "BiometricMainPanelFragment"
        ).commit()

        // Swallow touches outside the panel
        setOutSideViewOnTouchListener { _, _ ->
            return@setOutSideViewOnTouchListener true
        }

        setPanelDragListener {
            return@setPanelDragListener false
        }
    }

    override fun onShow(isShowOnFirstPanel: Boolean?) {
        // mFragment is lateinit and assigned only in initView, so this relies on initView having
        // run before the panel is shown.
        mFragment.updateAc(mOneKeyViewModel.selectRecentLogin)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this fragment because it belongs to the activity, so the index
        // must be reset here or the next panel would reuse the old selection.
        mOneKeyViewModel.selectRecentLogin = 0
        mOneKeyViewModel.mClose.value = true
    }
}
