/*
 * Binds each biometric batch-query Response to one row of an account-selection list. Each row
 * shows the user name, a masked account name and a circular avatar loaded through GlideManager. A
 * touch handler on the row's select area plays a press animation on the whole item and reverses it
 * when the gesture ends.
 */
package com.platform.usercenter.ui.biometric

import android.content.Context
import android.view.MotionEvent
import android.widget.ImageView
import com.lfp.lfp_base_recycleview_library.HytchAdapter
import com.lfp.lfp_base_recycleview_library.base.LfpViewHolder
import com.platform.usercenter.ac.newcommon.util.DisplayUtils
import com.platform.usercenter.ac.utils.MaskUtil
import com.platform.usercenter.account.R
import com.platform.usercenter.data.request.BiometricBatchQueryBind.Response
import com.platform.usercenter.support.glide.GlideManager
import com.platform.usercenter.utils.AccountUtil
import com.platform.usercenter.utils.CardClickedAnimateUtil

/**
 * The radius defaults to 50dp converted to pixels for the given context, and is passed unchanged
 * to every avatar load.
 */
internal class SelectAcAdapter(context: Context, layoutId: Int, dataList: MutableList<Response>, private val radius: Int = DisplayUtils.dip2px(context, 50f)) :
        HytchAdapter<Response>(context, layoutId, dataList) {

    override fun convert(viewHolder: LfpViewHolder, info: Response, position: Int) {
        viewHolder.apply {
            a(R.id.user_name_txt, info.userName)
            // The account name is masked as a mobile number first, then passed through rtlString,
            // and only then formatted into the ac_ui_biometric_id text.
            a(R.id.account_name_txt, context.getString(R.string.ac_ui_biometric_id, AccountUtil.rtlString(MaskUtil.maskMobile(info.accountName))))
            a(R.id.account_select_ac) { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 按下
                        CardClickedAnimateUtil.actionDown(itemView)
                    }
                    // CANCEL is grouped with UP so that the card is also restored when a gesture
                    // is aborted rather than released.
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        // 还原
                        CardClickedAnimateUtil.actionUp(itemView)
                    }
                }
                // The lambda returns false for every action, including the two animated ones.
                return@a false
            }
            // The looked-up view is cast with a plain as, so anything other than an ImageView
            // under head_img throws ClassCastException.
            val imageView = a(R.id.head_img) as ImageView
            GlideManager.getInstance().setCircularImage(imageView, info.avatarUrl, true, radius,
                    R.drawable.ac_ui_icon_avatar_default, false)
        }
    }

}
