/*
 * Builds and shows consent dialogs as bottom sheets that cannot be dragged, each holding a
 * full-page statement. showAgreementDialog forwards to showAgreementDialogCancelable with
 * cancelable set to true. That method gathers the localized title, the button labels and a body
 * with two clickable links, hands them to createNxBottomSheetDialog and then shows the result. The
 * sheet's two buttons call back into the caller's listeners, passing the sheet itself as the
 * DialogInterface. On the accept path, the agreement flag is stored and an authorization record is
 * added before the caller's listener runs.
 */
package com.lanmenix.iot.common.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialog
import com.heytap.nearx.uikit.widget.statement.NearFullPageStatement
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.SpannableStringUtils

class NxDialog {
    companion object {
        @JvmStatic
        fun createNxBottomSheetDialog(
            activity: Activity,
            title: String,
            content: SpannableString,
            sureText: String,
            disagreeText: String,
            cancelable: Boolean,
            sureListener: DialogInterface.OnClickListener,
            cancelListener: DialogInterface.OnClickListener
        ): NearBottomSheetDialog {
            // One flag controls both outside touches and the back key, so with false the sheet can
            // only be closed through the two statement buttons.
            val dialog = NearBottomSheetDialog(activity).apply {
                setCanceledOnTouchOutside(cancelable)
                setCancelable(cancelable)
            }
            val fullPageStatement = NearFullPageStatement(activity).apply {
                setTitleText(title)
                // LinkMovementMethod is what makes the clickable spans in the content respond to
                // taps; without it the links in the statement would do nothing.
                appStatement.movementMethod = LinkMovementMethod.getInstance()
                setAppStatement(content)
                setButtonText(sureText)
                setExitButtonText(disagreeText)
                setButtonListener(object : NearFullPageStatement.OnButtonClickListener {
                    override fun onBottomButtonClick() {
                        // The listeners receive which = 0 for the bottom button and 1 for the exit
                        // button, which are plain indices and not the DialogInterface.BUTTON_*
                        // constants. Neither handler dismisses the sheet here, so closing it is
                        // left to the listeners.
                        sureListener.onClick(dialog, 0)
                    }

                    override fun onExitButtonClick() {
                        cancelListener.onClick(dialog, 1)
                    }
                })
            }
            dialog.setContentView(fullPageStatement)
            // Dragging is turned off and the drag handle hidden so the sheet cannot be swiped
            // away. The buttons remain as exits, plus outside touch and back when cancelable.
            dialog.behavior.setDraggable(false)
            dialog.hideDragView()
            return dialog
        }

        /**
         * 显示隐私协议
         */
        @JvmStatic
        fun showAgreementDialog(
            context: Activity,
            sureListener: DialogInterface.OnClickListener,
            cancelListener: DialogInterface.OnClickListener
        ) {
            showAgreementDialogCancelable(context, true, sureListener, cancelListener)
        }

        /**
         *  显示用户协议和隐私政策
         *  @param cancelable true 可以点击弹窗外部或返回键退出弹窗 false 只能按取消和确定按钮退出弹窗
         */
        @JvmStatic
        fun showAgreementDialogCancelable(
            context: Activity,
            cancelable: Boolean,
            sureListener: DialogInterface.OnClickListener,
            cancelListener: DialogInterface.OnClickListener
        ) {
            val agreement: String = context.getString(R.string.comm_service_agreement)
            val privacyProtection: String = context.getString(R.string.realme_common_info_protection)
            // Above Android 9 (API 28) one body template is used, and API 28 and below get the _p
            // variant. Both templates must take two string arguments, the agreement name first and
            // the privacy name second, for the String.format below.
            val contentString = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    context.resources.getString(R.string.realme_common_use_full_function_content)
                } else {
                    context.resources.getString(R.string.realme_common_use_full_function_content_p)
                }
            // The formatted text contains both link names, and it is passed to
            // getStatementSpannableString together with those names so each name gets its own
            // click callback.
            val content = String.format(contentString, agreement, privacyProtection)
            // 隐私内容
            val serviceSpanned =
                SpannableStringUtils.getStatementSpannableString(
                    context,
                    agreement,
                    privacyProtection,
                    content,
                    {
                    // 点击《服务协议》的回调
                    ARouter.getInstance().build("/link/WEB_VIEW_SCREEN").withInt("INTENT_DATA_KEY", 13)
                        .navigation()
                },
                    {
                    // 点击《隐私政策》的回调
                    ARouter.getInstance().build("/link/WEB_VIEW_SCREEN").withInt("INTENT_DATA_KEY", 10)
                        .navigation()
                })

            // 标题
            val title: String = context.resources
                .getString(R.string.realme_common_use_full_function_title)
            // 同意 按钮
            val sure: String = context.resources
                .getString(R.string.link_agree_and_use)
            // 不同意 按钮
            val disagree: String = context.resources.getString(R.string.disagree)
            // Only the accept listener is wrapped: it persists the agreement flag and adds a
            // record before the caller's listener runs. cancelListener is passed through
            // unchanged, so declining stores nothing here.
            val dialog = createNxBottomSheetDialog(
                context,
                title,
                serviceSpanned,
                sure,
                disagree,
                cancelable,
                { dialog: DialogInterface?, which: Int ->
                    SPUtils.setAgreeFullFunction(true)
                    AuthorizeManager.addRecord("1", "1", "", "")
                    sureListener.onClick(dialog, which)
                },
                cancelListener
            )
            // The dialog is shown here and not returned, so callers can reach it only through the
            // DialogInterface handed to their listeners.
            dialog.show()
        }
    }
}
