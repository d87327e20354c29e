/*
 * Renders a two-choice selector in which a checked background drawable marks the chosen side, and
 * the bound info decides whether the row is shown at all. initViews inflates the layout and wires
 * both option taps. Each tap moves the highlight locally and then forwards the click to the
 * external listener. bindData later labels the options and brings the highlight back in line with
 * info.settingValue. viewBinding is lateinit, so initViews must run before bindData or any tap.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ItemOptionViewBinding
import com.lanmenix.iot.headset.model.OptionItemInfo

class OptionItemView(context: Context) : BaseItemView<OptionItemInfo>(context) {

    private lateinit var viewBinding: ItemOptionViewBinding
    /**
     * Optional; when none is set, taps still move the highlight but go unreported.
     */
    private var switchClickListener: View.OnClickListener? = null

    override fun initViews() {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setPadding(0, 0, 0, 0)
        viewBinding = ItemOptionViewBinding.inflate(LayoutInflater.from(context), this, true)
        // The highlight flips before the listener runs, so the UI reflects the tap even if the
        // listener ignores it; the next bindData restores it from settingValue.
        viewBinding.optionOne.setOnClickListener {
            viewBinding.optionOne.background = context.getDrawable(R.drawable.realme_headset_shape_option_view_checked_bg)
            viewBinding.optionTwo.background = null
            switchClickListener?.onClick(it)
        }
        viewBinding.optionTwo.setOnClickListener {
            viewBinding.optionOne.background = null
            viewBinding.optionTwo.background = context.getDrawable(R.drawable.realme_headset_shape_option_view_checked_bg)
            switchClickListener?.onClick(it)
        }
    }

    override fun bindData(info: OptionItemInfo) {
        // With fewer than two titles or values the view keeps its previous text, visibility and
        // highlight, because indexes 0 and 1 below would otherwise throw.
        if (info.optionTitleRes.size < 2 || info.optionValue.size < 2) {
            return
        }
        viewBinding.optionOneText.text = context.getString(info.optionTitleRes[0])
        viewBinding.optionTwoText.text = context.getString(info.optionTitleRes[1])
        if (info.isShowOption()) {
            viewBinding.root.visibility = View.VISIBLE
        } else {
            viewBinding.root.visibility = View.GONE
            // Hidden rows skip the highlight update entirely.
            return
        }
        // A settingValue matching neither option changes no background, so the old highlight
        // stays; if both optionValue entries are equal, the first branch wins.
        when (info.settingValue) {
            info.optionValue[0] -> {
                viewBinding.optionOne.background = context.getDrawable(R.drawable.realme_headset_shape_option_view_checked_bg)
                viewBinding.optionTwo.background = null
            }
            info.optionValue[1] -> {
                viewBinding.optionOne.background = null
                viewBinding.optionTwo.background = context.getDrawable(R.drawable.realme_headset_shape_option_view_checked_bg)
            }
        }
    }

    fun setSwitchClickListener(listener: View.OnClickListener) {
        switchClickListener = listener
    }

}
