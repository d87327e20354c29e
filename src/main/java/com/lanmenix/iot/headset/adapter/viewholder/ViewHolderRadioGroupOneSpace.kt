/*
 * Holds a RadioGroupItemViewOneSpace for a RadioGroupItemInfo item and passes group-button clicks
 * to the holder's item click listener.
 */
package com.lanmenix.iot.headset.adapter.viewholder

import android.content.Context
import android.view.View
import com.lanmenix.iot.headset.model.RadioGroupItemInfo
import com.lanmenix.iot.headset.widget.RadioGroupItemViewOneSpace

class ViewHolderRadioGroupOneSpace(context: Context) :
    BaseViewHolder<RadioGroupItemInfo, RadioGroupItemViewOneSpace>(
        RadioGroupItemViewOneSpace(
            context
        )
    ) {

    init {
        contentView.setOnGroupButtonClickListener { view -> onGroupButtonClick(view) }
    }

    /**
     * The click is ignored while no listener is set; otherwise the listener gets the clicked view,
     * the bound info and the adapter position.
     */
    private fun onGroupButtonClick(view: View) {
        itemClickListener?.onItemClick(view, itemInfo, adapterPosition)
    }
}
