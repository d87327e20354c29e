/*
 * Shows a freeze notice as a dialog that cannot be cancelled, titled with the text passed to
 * newInstance. The unfreeze button routes through ARouter to the account core provider, which
 * opens the stored link in a web page. The cancel button only closes the dialog. Opening the
 * dialog, pressing unfreeze and pressing cancel each upload a trace event tagged with dialog type
 * "1".
 */
package com.platform.usercenter.ui.freeze

import android.app.Dialog
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog
import com.platform.usercenter.account.FreezeDialogTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider
import com.platform.usercenter.tech_support.visit.annotation.VisitPage
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectDialogFragment

@VisitPage(pid = FrozenFragment.TAG)
class FrozenFragment : BaseInjectDialogFragment() {

    companion object {
        const val DATA_KEY = "DATA_KEY"
        const val URL_KEY = "URL_KEY"
        const val TAG = "FrozenFragment"
        private const val DIALOG_TYPE = "1"
        /**
         * Create the fragment only through this method. Without these arguments the title falls
         * back to an empty string and the unfreeze button skips navigation.
         */
        fun newInstance(content: String, linkUrl: String): FrozenFragment {
            val fm = FrozenFragment()
            val bundle = Bundle()
            bundle.putString(DATA_KEY, content)
            bundle.putString(URL_KEY, linkUrl)
            fm.arguments = bundle
            return fm
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = NearAlertDialog.Builder(requireContext())
                .setTitle(arguments?.getString(DATA_KEY) ?: "")
                .setPositiveButton(R.string.ac_ui_unfreeze_button) { dialog, _ ->
                    dialog.dismiss()
                    // If no URL is stored, navigation is skipped but the unfreeze trace is still
                    // uploaded. Any exception from routing or from starting the page is swallowed.
                    arguments?.getString(URL_KEY)?.let { url ->
                        try {
                            (ARouter.getInstance().build("/account_core/account_base_main").navigation()
                                    as? IAccountCoreProvider)?.startWebExtActivity(requireContext(), url)
                        } catch (e: Exception) {
                        }
                    }
                    AutoTrace.get().upload(FreezeDialogTrace.unfreezeBtn(DIALOG_TYPE))
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                    AutoTrace.get().upload(FreezeDialogTrace.cancelQuitBtn(DIALOG_TYPE))
                }
                .setCancelable(false)
        // This runs on each call to onCreateDialog, so the page trace is uploaded once for every
        // dialog instance created.
        AutoTrace.get().upload(FreezeDialogTrace.page(DIALOG_TYPE))
        return dialog.create().apply {
            setCanceledOnTouchOutside(false)
            // Cancellation is turned off on the builder, the dialog and the fragment, so back
            // presses and outside touches cannot close it; only the two buttons can.
            this@FrozenFragment.setCancelable(false)
        }
    }
}
