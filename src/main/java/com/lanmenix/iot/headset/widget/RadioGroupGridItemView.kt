/*
 * Shows up to four buttons, each with an icon and a title, as a single-choice grid. It marks the
 * button whose id equals the current setting and writes that index back into the info. initViews
 * fixes the button order, first to fourth, and bindData uses that order to index the parallel id,
 * title and icon lists. All four buttons share one click listener, which can tell them apart by
 * the option id stored in each tag. setOnGroupButtonClickListener reads viewBinding, so initViews
 * must have run first.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.headset.databinding.ItemSound4ModeBinding
import com.lanmenix.iot.headset.model.RadioGroupItemInfo

class RadioGroupGridItemView(context: Context) : BaseItemView<RadioGroupItemInfo>(context) {

    private lateinit var viewBinding: ItemSound4ModeBinding
    /**
     * A button's position in this list is the index used against the info lists and the value
     * stored in selectedPos.
     */
    private lateinit var radioButtonList: MutableList<TextView>

    override fun initViews() {
        layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setPadding(0, 0, 0, 0)
        viewBinding = ItemSound4ModeBinding.inflate(LayoutInflater.from(context), this, true)
        radioButtonList = mutableListOf<TextView>().apply {
            add(viewBinding.firstText)
            add(viewBinding.secondText)
            add(viewBinding.thirdText)
            add(viewBinding.fourthText)
        }
    }

    override fun bindData(info: RadioGroupItemInfo?) {
        // Each list needs at least four entries, and extras are ignored; a null or short info
        // leaves the buttons and selectedPos unchanged.
        if (info == null || info.optionalValueId.size < radioButtonList.size ||
            info.radioTitleRes.size < radioButtonList.size || info.radioIconRes.size < radioButtonList.size) {
            LogUtil.saveDebug("RadioGroup4ItemView data error : ${GsonUtil.toJson(info)}")
            return
        }
        LogUtil.saveVerbose("RadioGroupGridItemView bindData ${GsonUtil.toJson(info)} ")
        // Stays -1 when no bound button's id equals settingValue, e.g. settingValue 7 with ids [1,
        // 2, 3, 4].
        var selectedPos = -1
        for (index in radioButtonList.indices) {
            // A zero title resource marks an unused slot: that button keeps its old tag, text,
            // icon and selection, and can never become selectedPos.
            if (info.radioTitleRes[index] == 0) {
                continue
            }
            radioButtonList[index].tag = info.optionalValueId[index]
            radioButtonList[index].setText(info.radioTitleRes[index])
            radioButtonList[index].setCompoundDrawablesRelative(loadIconDrawable(info.radioIconRes[index]), null, null, null)
            // If two ids match settingValue, both buttons show as selected and selectedPos ends at
            // the later index.
            val isSelected = info.settingValue == info.optionalValueId[index]
            radioButtonList[index].isSelected = isSelected
            if (isSelected) {
                selectedPos = index
            }
        }
        info.selectedPos = selectedPos
    }

    /**
     * Compound drawables are drawn within their own bounds, so each icon is sized to a square of
     * sw_dp_48 pixels; a null drawable is returned as is and leaves the start slot empty.
     */
    private fun loadIconDrawable(iconRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, iconRes)
        if (drawable != null) {
            val iconSize = resources.getDimensionPixelSize(R.dimen.sw_dp_48)
            drawable.setBounds(0, 0, iconSize, iconSize)
        }
        return drawable
    }

    fun setOnGroupButtonClickListener(listener: View.OnClickListener) {
        viewBinding.firstText.setOnClickListener(listener)
        viewBinding.secondText.setOnClickListener(listener)
        viewBinding.thirdText.setOnClickListener(listener)
        viewBinding.fourthText.setOnClickListener(listener)
    }

}
