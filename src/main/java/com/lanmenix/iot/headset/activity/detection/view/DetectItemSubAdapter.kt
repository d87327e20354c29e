/*
 * Lists a detection entry's sub-items, one inflated ItemHeadsetDetectSubViewBinding row each.
 * setItems copies the list and refreshes all rows; bindInnerViewHolder formats each row's name
 * from the sub-item's format and value and maps its state code to a status label and colour.
 */
package com.lanmenix.iot.headset.activity.detection.view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.activity.detection.data.DetectSubItemBean
import com.lanmenix.iot.headset.databinding.ItemHeadsetDetectSubViewBinding

class DetectItemSubAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds its own copy of the given elements, so later changes to the caller's list don't show
     * until setItems runs again.
     */
    private val items = mutableListOf<DetectSubItemBean>()

    class InnerViewHolder(val binding: ItemHeadsetDetectSubViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createInnerViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindInnerViewHolder(holder as InnerViewHolder, position)
    }

    fun setItems(dataList: List<DetectSubItemBean>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun createInnerViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        val binding = ItemHeadsetDetectSubViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return InnerViewHolder(binding)
    }

    fun bindInnerViewHolder(holder: InnerViewHolder, position: Int) {
        val subItem = items[position]
        // format must be non-null or !! throws; e.g. format "%s Hz" with value "20" shows "20 Hz",
        // and a null value prints "null".
        holder.binding.name.text = String.format(subItem.format!!, subItem.value)
        val context = holder.binding.root.context!!
        // State 0 and any code outside 1 to 3 leave the status empty.
        holder.binding.status.text = when (subItem.state) {
            // 正在检测
            1 -> context.getString(R.string.headset_detecting)

            // 检测正常
            2 -> context.getString(R.string.headset_detect_result_normal)

            // 检测异常
            3 -> context.getString(R.string.headset_detect_result_abnormal)
            else -> ""
        }

        // Only states 2 and 3 get colours; detecting and unknown states stay black.
        holder.binding.status.setTextColor(
            context.resources
                .getColor(
                    when (subItem.state) {
                        // 检测正常
                        2 -> com.lanmenix.iot.common.R.color.color_11C011

                        // 检测异常
                        3 -> com.lanmenix.iot.common.R.color.color_F65151

                        // 正在检测或默认
                        else -> android.R.color.black
                    }
                )
        )
    }
}
