/*
 * Shows a reminder card with a title and a description, visible only while info.isRemind is true.
 * The card's cancel icon and go-try button forward their clicks to listeners that the caller
 * supplies. Both setters read viewBinding, so initViews must run before either is called.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.lanmenix.iot.headset.databinding.ItemRemindHearIdBinding
import com.lanmenix.iot.headset.model.RemindItemInfo

/**
 * RemindItemView
 */
class RemindItemView(context: Context) : BaseItemView<RemindItemInfo>(context) {
    private lateinit var viewBinding: ItemRemindHearIdBinding

    override fun initViews() {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setPadding(0, 0, 0, 0)

        viewBinding = ItemRemindHearIdBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun bindData(info: RemindItemInfo) {
        // Only the inner card is hidden, while the item view itself stays in the layout.
        viewBinding.card.visibility = if (info.isRemind) View.VISIBLE else View.GONE

        // Resource ids of zero or below keep the earlier text, so a reused view can still show the
        // text from its previous binding.
        if (info.titleRes > 0) {
            viewBinding.title.setText(info.titleRes)
        }
        if (info.descriptionRes > 0) {
            viewBinding.describe.setText(info.descriptionRes)
        }
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        viewBinding.cancelIcon.setOnClickListener(listener)
    }

    fun setToTryClickListener(listener: View.OnClickListener) {
        viewBinding.goTry.setOnClickListener(listener)
    }

}
