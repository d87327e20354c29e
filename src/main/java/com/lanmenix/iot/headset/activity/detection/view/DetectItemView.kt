/*
 * Binds one detection result to a card. bind sets the title and turns the numeric state into a
 * status label and a colour. It also hands every sub-item of every group to a nested list adapter,
 * which is created with the view and reused on each bind.
 */
package com.lanmenix.iot.headset.activity.detection.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.activity.detection.data.DetectItemBean
import com.lanmenix.iot.headset.databinding.ItemHeadsetDetectViewBinding

/**
 * One self-test item of the detection list: its title, its state (1 detecting, 2 normal,
 * 3 abnormal, as DetectItemSubAdapter labels the sub-items) and, for grouped items, the
 * sub-items of both ears.
 */
class DetectItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val binding = ItemHeadsetDetectViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val subAdapter = DetectItemSubAdapter()

    init {
        // The nested list needs a layout manager before it can show rows; this one stacks them
        // vertically.
        binding.detectList.layoutManager = LinearLayoutManager(context)
        binding.detectList.adapter = subAdapter
    }

    fun bind(bean: DetectItemBean) {
        binding.name.text = bean.title
        // States outside 1 to 3 give an empty label rather than failing.
        binding.status.text = when (bean.count) {
            1 -> context.getString(R.string.headset_detecting)
            2 -> context.getString(R.string.headset_detect_result_normal)
            3 -> context.getString(R.string.headset_detect_result_abnormal)
            else -> ""
        }
        binding.status.setTextColor(
            context.resources.getColor(
                when (bean.count) {
                    2 -> com.lanmenix.iot.common.R.color.color_11C011
                    3 -> com.lanmenix.iot.common.R.color.color_F65151
                    else -> android.R.color.black
                }
            )
        )
        // The map's lists are joined in the map's own order, so groups of 2 and 3 sub-items give
        // one list of 5. A null map gives an empty list, which clears rows left from an earlier
        // bind.
        subAdapter.setItems(bean.subItems?.values?.flatten() ?: emptyList())
    }
}
