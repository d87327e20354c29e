/*
 * Shows a list of strings as plain TextViews built in code, styled by each item's viewType. Type 1
 * rows use their own color, 12sp text and sw_dp_24 top padding. All other types use 14sp text and
 * sw_dp_3 top padding. updateData replaces the whole list and rebinds every row.
 */
package com.lanmenix.iot.headset.activity.featurestatus

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanmenix.iot.common.R

class FeatureStatusAdapter : RecyclerView.Adapter<InnerViewHolder>() {

    /**
     * Value type compared on both str and viewType, so two beans with the same text but different
     * types are not equal.
     */
    class DataBean(
        val str: String,
        val viewType: Int,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DataBean) return false

            if (str != other.str) return false
            if (viewType != other.viewType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = str.hashCode()
            result = 31 * result + viewType

            return result
        }

        override fun toString(): String {
            return "DataBean(str=$str, viewType=$viewType)"
        }
    }

    /**
     * Owned by the adapter; updateData copies the caller's items in rather than keeping the
     * caller's list.
     */
    private val items = ArrayList<DataBean>()

    fun updateData(dataList: List<DataBean>) {
        items.clear()
        items.addAll(dataList)
        // Reports a full change, so every row is rebound whatever actually changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
        return InnerViewHolder(TextView(parent.context).apply {
            includeFontPadding = false
            setTextColor(
                Color.parseColor(
                    when (viewType) {
                        1 -> "#8C000000"
                        else -> "#D9000000"
                    }
                )
            )
            textSize = when (viewType) {
                1 -> 12f
                else -> 14f
            }

            // Left and right padding are fixed, top padding depends on the type, and the
            // TextView's existing bottom padding is kept.
            setPadding(
                resources.getDimensionPixelOffset(R.dimen.sw_dp_24),
                resources.getDimensionPixelOffset(
                    when (viewType) {
                        1 -> R.dimen.sw_dp_24
                        else -> R.dimen.sw_dp_3
                    }
                ),
                resources.getDimensionPixelOffset(R.dimen.sw_dp_24),
                paddingBottom
            )
        })
    }

    override fun onBindViewHolder(holder: InnerViewHolder, position: Int) {
        val bean = items[position]
        // The cast holds because onCreateViewHolder always creates a TextView as the item view.
        val textView = holder.itemView as TextView
        textView.text = bean.str
    }

    override fun getItemCount() = items.size

    /**
     * Hands the bean's own viewType to onCreateViewHolder, which is how the per-type styling gets
     * chosen.
     */
    override fun getItemViewType(position: Int) = items[position].viewType
}
