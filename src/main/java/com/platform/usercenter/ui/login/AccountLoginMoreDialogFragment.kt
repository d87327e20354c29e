/*
 * Shows a bottom-sheet dialog that lists the alternative login methods held by the activity-scoped
 * config view model. Every entry of the secondary config after the first is looked up in
 * componentVoMap, and entries with no match are dropped. Tapping a row uploads a trace event. If
 * otherConfig is set, it also switches the view model to the chosen type. The dialog then closes.
 * If nothing ended up listed, the fragment dismisses itself once the activity is created.
 */
package com.platform.usercenter.ui.login

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.platform.usercenter.account.LoginFullTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.data.ComponentConfigData
import com.platform.usercenter.dialog.BottomDialogType
import com.platform.usercenter.dialog.IDialog
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectDialogFragment
import com.platform.usercenter.viewmodel.ComponentConfigViewModel
import javax.inject.Inject

class AccountLoginMoreDialogFragment : BaseInjectDialogFragment() {

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    /**
     * Shared with the host activity, so switchConfig changes are seen by the login screen;
     * mFactory must be injected before onCreateDialog first reads this.
     */
    private val mComponentConfigViewModel: ComponentConfigViewModel by activityViewModels { mFactory }

    /**
     * Filled in onCreateDialog; the adapter and the click callback index into this same list.
     */
    private val voList: MutableList<ComponentConfigVo> = ArrayList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val wrapper: IDialog = BottomDialogType()
        val dialog: Dialog = wrapper.getDialog(requireContext(), R.layout.dialog_account_login_more)
        wrapper.setWindow(R.dimen.uc_320_dp, 0)
        val view: RecyclerView = dialog.findViewById(R.id.more_rv)

        val secondaryConfig: ComponentConfigData.ConfigMap? = mComponentConfigViewModel.secondaryConfig
        // Cleared so a recreated dialog does not append the entries a second time.
        voList.clear()
        // the first entry is the primary login way, only the rest are listed here
        secondaryConfig?.config?.filterIndexed { index, _ ->
            index > 0
        }?.forEach {
            // For example, config [A, B, C] looks up B and C; if C has no mapping, voList is [B].
            val componentConfigVo: ComponentConfigVo? = mComponentConfigViewModel.componentVoMap[it]
            if (null != componentConfigVo) {
                voList.add(componentConfigVo)
            }
        }
        val adapter = AccountLoginMoreAdapter(requireActivity(), voList) {
            if (null != mComponentConfigViewModel.otherConfig) {
                // The position comes from the adapter and indexes voList, which the adapter
                // displays.
                AutoTrace.get().upload(LoginFullTrace.otherWayPageBtn(mComponentConfigViewModel.primaryType, voList[it].type))
                mComponentConfigViewModel.switchConfig(secondaryConfig!!, voList[it].type)
            }
            dialog.dismiss()
        }
        view.adapter = adapter
        //设置竖向线性布局管理器
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        view.layoutManager = manager
        AutoTrace.get().upload(LoginFullTrace.otherWayPage(mComponentConfigViewModel.primaryType))
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Empty when there is no secondary config, when it has only one entry, or when no later
        // entry has a mapping.
        if (voList.size <= 0) {

            UCLogUtil.i("TAG", "voList.size=" + voList.size)
            dismiss()
        }
    }
}
