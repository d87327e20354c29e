/*
 * Checks that the current account has a non-empty token before continuing. If the token is
 * missing, it tries a silent repair behind a loading dialog. It reports true or false to an
 * optional consumer and offers a relogin dialog when the repair fails.
 */
package com.lanmenix.iot.bracelet.util

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.core.util.Consumer
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.dialogs.LoadingDialog
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil

/**
 * @Des    账号兼容的检查工具
 */
class AccountCompatCheckerHelper {
    companion object{

        /**
         * 检查账号兼容性（若是检查失败，则展示错误提示Dialog）
         * NFC如果检测到有空token的问题，会尝试进行修复。如果修复后token还是空，则显示错误提示，并且提供重登按钮
         */
        @JvmStatic
        fun checkAccountCompat(context: Context, consumer: Consumer<Boolean>?) {
            LogUtil.debugAndSave("check oppo token !!",
                LogPath.nfcDir
            )
            // TextUtils.isEmpty is true for null as well as "", so a missing accountInfo also
            // takes the repair path.
            if (TextUtils.isEmpty(accountHelper.accountInfo?.oppoToken)) {
                LogUtil.debugAndSave("start repairTokenEmptyProblem !!",
                    LogPath.nfcDir
                )
                repairTokenEmptyProblem(context) { isSuccess ->
                    LogUtil.debugAndSave("start repairTokenEmptyProblem result: $isSuccess",
                        LogPath.nfcDir
                    )
                    // Success is reported as true, just like a token that was present from the
                    // start.
                    if (isSuccess) {
                        consumer?.accept(true)
                    } else {
                        // The relogin dialog is handed to ThreadUtil.execute, while false is
                        // passed to the consumer straight away in the next step.
                        ThreadUtil.execute {
                            showReloginDialog(context)
                        }
                        consumer?.accept(false)
                    }
                }
            } else {
                LogUtil.debugAndSave("check oppo token success !!",
                    LogPath.nfcDir
                )
                consumer?.accept(true)
            }
        }


        private fun showReloginDialog(context: Context) {
            // Cancel only dismisses the dialog, while confirm hands the context to
            // accountHelper.reLogin.
            CommonDialog.Builder(context)
                .setMessage(R.string.band_nfc_need_relogin)
                .setNegativeButton(R.string.band_cancel_to_relogin, null)
                .setPositiveButton(
                    R.string.band_confirm_to_relogin
                ) { dialog: DialogInterface?, which: Int ->
                    accountHelper.reLogin(context)
                }
                .create().show()
        }

        private fun repairTokenEmptyProblem(
            context: Context,
            consumer: Consumer<Boolean>?
        ) {
            // The loading dialog stays up until autoRepairTokenSilent calls back, and it is cancelled
            // before the result is passed on.
            val loadingDialog = LoadingDialog(context)
            loadingDialog.show()
            // The consumer receives only what autoRepairTokenSilent reports; this method does no
            // token check of its own.
            accountHelper.autoRepairTokenSilent { success ->
                loadingDialog.cancel()
                consumer?.accept(success)
            }
        }
    }
}
