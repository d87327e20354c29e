package com.lanmenix.iot.common.utils

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.util.Consumer
import com.lanmenix.iot.common.R
import kotlin.Unit

class SpannableStringUtils {
    companion object {
        /**
         * 协议声明的ss
         *
         * @param context          用于获取颜色资源的activity
         * @param serviceAgreement 服务条款协议的文本
         * @param privacyPolicy    隐私政策协议的文本
         * @param statement        说明文字
         * @param serviceListener  服务条款协议的监听器
         * @param privacyListener  隐私政策协议的监听器
         */
        @JvmStatic
        fun getStatementSpannableString(
            context: Activity,
            serviceAgreement: String,
            privacyPolicy: String,
            statement: String,
            serviceListener: Consumer<Unit?>?,
            privacyListener: Consumer<Unit?>?
        ): SpannableString {
            val spannableString = SpannableString(statement)
            // 服务协议监听器
            val serviceSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A null listener leaves the link styled but doing nothing when tapped.
                    if (serviceListener != null) {
                        serviceListener.accept(Unit)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Runs on every draw. Removes the default link underline and uses the button
                    // blue.
                    ds.isUnderlineText = false
                    ds.color = context.resources.getColor(R.color.lib_common_blue_button)
                }
            }
            // lastIndexOf links the last occurrence when a term repeats. If the term is absent,
            // no span is set.
            var start = statement.lastIndexOf(serviceAgreement)
            if (-1 != start) {
                // Example: statement "Read Terms", term "Terms" gives the span 5..10. Under
                // INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and text at the end
                // does not.
                spannableString.setSpan(
                    serviceSpan, start, start + serviceAgreement.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            // 隐私政策监听器
            val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (privacyListener != null) {
                        privacyListener.accept(Unit)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = context.resources.getColor(R.color.lib_common_blue_button)
                }
            }
            start = statement.lastIndexOf(privacyPolicy)
            // The two spans are independent. If the privacy term is absent, no span is set for it.
            if (-1 != start) {
                spannableString.setSpan(
                    privacyPolicySpan, start, start + privacyPolicy.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }
    }
}
