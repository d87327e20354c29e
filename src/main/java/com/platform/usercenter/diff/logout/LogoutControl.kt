/*
 * Builds and shows the logout confirmation dialog for an activity and forwards the user's choice
 * to a LogoutCallBack. The companion assembles an AlertDialog from optional parts.
 * showLogoutDialog builds it once with a submit listener, a cancel-button listener and a back-key
 * cancel listener, then caches it in mDialog so later calls only show it again. hideDialog
 * dismisses that cached dialog when it is showing.
 */
package com.platform.usercenter.diff.logout

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import com.heytap.nearx.uikit.widget.dialog.AlertDialog
import com.platform.usercenter.diff.open.R
import com.platform.usercenter.support.dialog.CustomAlertDialog
import com.platform.usercenter.support.ui.BaseCommonActivity

class LogoutControl(
    private val mActivity: BaseCommonActivity,
    private val mLogoutCallBack: LogoutCallBack?
) {

    companion object {
        /**
         * 创建注销的AlertDialog
         *
         * @param cancelable                设置返回键是否可取消
         * @param isNeedShowSoftInput       设置是否需要在弹窗中显示软键盘
         * @param customView                设置整个对话框内容
         * @param title                     设置标题
         * @param msg                       设置内容
         * @param positiveText              设置确定按钮文字
         * @param positiveListener          设置确定按钮监听器
         * @param negativeText              设置关闭按钮文字
         * @param negativeListener          设置关闭按钮回调
         * @param cancelListener            设置返回键监听器
         */
        fun createLogoutDialog(
            context: Context?,
            cancelable: Boolean,
            isNeedShowSoftInput: Boolean,
            customView: View?,
            title: String?,
            msg: String?,
            positiveText: String?,
            positiveListener: DialogInterface.OnClickListener?,
            negativeText: String?,
            negativeListener: DialogInterface.OnClickListener?,
            cancelListener: DialogInterface.OnCancelListener?
        ): AlertDialog? {
            /*Context为空 则不显示*/
            if (context == null) {
                // With no context no dialog is built, so callers get null and must check for it.
                return null
            }

            val builder = CustomAlertDialog.CustomBuilder(context)
            builder.setCancelable(cancelable)
            builder.setIsShowSoftInput(isNeedShowSoftInput)
            // The cancel listener is attached only when the dialog is cancelable; with cancelable
            // false it is ignored.
            if (cancelable && cancelListener != null) {
                builder.setOnCancelListener(cancelListener)
            }
            /*设置标题*/
            if (!TextUtils.isEmpty(title)) {
                // A null or empty title leaves both setIsHasTitle and setTitle uncalled.
                builder.setIsHasTitle(true)
                builder.setTitle(title)
            }
            /*设置内容*/
            if (!TextUtils.isEmpty(msg)) {
                builder.setMessage(msg)
            }
            /*设置显示视图*/
            if (customView != null) {
                builder.setView(customView)
            }
            /*设置确定按钮*/
            if (!TextUtils.isEmpty(positiveText)) {
                builder.setPositiveButton(positiveText, positiveListener)
            }
            /*设置关闭按钮 与 监听器*/
            if (!TextUtils.isEmpty(negativeText)) {
                builder.setNegativeButton(negativeText, negativeListener)
            }
            return builder.create()
        }
    }


    private var mDialog: AlertDialog? = null
    /**
     * Dismisses the dialog before reporting the submit; this same instance is later passed to
     * resetPositiveBtnClickLsn.
     */
    private val mLogoutSubmitLsn = DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        mLogoutCallBack?.onSubmitLogout()
    }

    fun showLogoutDialog() {
        if (mActivity.isFinishing) {
            return
        }

        // After the first build the cached dialog is reused, so its texts and listeners are fixed
        // by the first call.
        if (mDialog != null) {
            mDialog!!.show()
            return
        }

        val content = mActivity.resources.getString(R.string.logout_without_password)
        // mActivity is never null, so createLogoutDialog returns a dialog here, which the later
        // mDialog!! relies on. Both the cancel button and a back-key cancel end in onCancleLogout.
        mDialog = createLogoutDialog(mActivity, true, true, null,
            mActivity.getString(R.string.ac_diff_user_settings_user_logout_lable), content, mActivity.resources.getString(R.string.ac_color_runtime_warning_dialog_cancel),
            mLogoutSubmitLsn, mActivity.resources.getString(R.string.cancel),
            { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                mLogoutCallBack?.onCancleLogout()
            }) { dialog: DialogInterface? ->
            mLogoutCallBack?.onCancleLogout()
        }


        if (!mActivity.isFinishing) {
            mDialog!!.show()
            // Runs only after show, handing the same submit listener to
            // CustomAlertDialog.resetPositiveBtnClickLsn for this dialog.
            CustomAlertDialog.resetPositiveBtnClickLsn(mDialog, mLogoutSubmitLsn)
        }
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    fun hideDialog() {
        if (null != mDialog) {
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        }
    }

    /**
     * onSubmitLogout fires after the positive button dismisses the dialog; onCancleLogout fires
     * from the negative button or a back-key cancel.
     */
    interface LogoutCallBack {
        fun onSubmitLogout()
        fun onCancleLogout()
    }

}
