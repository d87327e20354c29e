/*
 * Drives the detection screen's list: four device-info text rows, a one-pixel divider, then one
 * DetectItemView per entry. getItemViewType splits positions into three view types,
 * createInnerViewHolder builds each type's view in code, and bindInnerViewHolder fills it by the
 * same split, reading device fields from the domain and entries from setItems.
 */
package com.lanmenix.iot.headset.activity.detection.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.headset.activity.detection.data.DetectItemBean

class DetectItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setDomain, so info rows show "unknown" meanwhile.
     */
    private var domain: DeviceDomain? = null
    private val items = mutableListOf<DetectItemBean>()
    /**
     * Rebinds all rows so the info rows show the new device fields.
     */
    fun setDomain(domain: DeviceDomain) {
        this.domain = domain
        notifyDataSetChanged()
    }

    /**
     * Does not notify; rows change on the next notify, such as from setDomain, so calling this
     * first lets one setDomain refresh both.
     */
    fun setItems(dataList: List<DetectItemBean>) {
        items.clear()
        items.addAll(dataList)
    }

    class InnerViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Five fixed rows precede entries: three entries give 8 rows, none still gives 5.
     */
    override fun getItemCount(): Int = items.size + 4 + 1

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createInnerViewHolder(parent, viewType)
    }

    /**
     * Positions 0 to 3 give text type 0, 4 gives divider type 1, 5 onward give entry type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < 4 -> 0
            position == 4 -> 1
            else -> 2
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        bindInnerViewHolder(holder as InnerViewHolder, position)
    }

    fun createInnerViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
        return when (viewType) {
            0 -> {
                InnerViewHolder(TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        context.resources.getDimensionPixelOffset(R.dimen.sw_dp_52)
                    )
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textSize = 16f
                    setTextColor(context.resources.getColor(com.lanmenix.iot.headset.R.color.color_D9000000))
                })
            }
            1 -> {
                InnerViewHolder(View(parent.context).apply {
                    // RecyclerView.LayoutParams supports margins, letting setMargins put a
                    // sw_dp_14 gap above and below the 1-pixel line.
                    val lp = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        1
                    )
                    val margin = context.resources.getDimensionPixelOffset(R.dimen.sw_dp_14)
                    lp.setMargins(lp.marginStart, margin, lp.marginEnd, margin)
                    layoutParams = lp
                    setBackgroundColor(context.resources.getColor(com.lanmenix.iot.headset.R.color.color_1F000000))
                })
            }

            else -> {
                InnerViewHolder(DetectItemView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                })
            }
        }
    }

    /**
     * Each branch casts to the view created for its position range in getItemViewType, so changing
     * one split without the other throws ClassCastException.
     */
    fun bindInnerViewHolder(holder: InnerViewHolder, position: Int) {
        val context = holder.view.context
        when (position) {
            // Info rows format a string resource with one device field, falling back to "unknown"
            // when the domain or field is null.
            0 -> {
                (holder.view as TextView).text =
                    context.getString(
                        com.lanmenix.iot.headset.R.string.headset_device_name,
                        domain?.name ?: "unknown"
                    )
            }
            1 -> {
                (holder.view as TextView).text =
                    context.getString(
                        com.lanmenix.iot.headset.R.string.headset_device_version,
                        domain?.firmwareVersion ?: "unknown"
                    )
            }
            2 -> {
                (holder.view as TextView).text =
                    context.getString(
                        com.lanmenix.iot.headset.R.string.headset_device_mac_value,
                        domain?.macAddress ?: "unknown"
                    )
            }
            3 -> {
                (holder.view as TextView).text =
                    context.getString(
                        com.lanmenix.iot.headset.R.string.headset_activation_time,
                        domain?.activationTime ?: "unknown"
                    )
            }
            4 -> {
            }
            else -> {
                // Smart-casts the val view so bind can be called directly.
                holder.view as DetectItemView
                // Skips the five fixed rows: position 5 binds items[0], position 7 binds items[2].
                val bean = items[position - (0 + 4 + 1)]
                holder.view.bind(bean)
            }
        }

    }
}
