/*
 * Holds a RemindItemView for a RemindItemInfo item and sends both its cancel and try clicks to the
 * holder's item click listener.
 */
package com.lanmenix.iot.headset.adapter.viewholder

import android.content.Context
import android.view.View
import com.lanmenix.iot.headset.model.RemindItemInfo
import com.lanmenix.iot.headset.widget.RemindItemView

class ViewHolderRemind(context: Context) :
    BaseViewHolder<RemindItemInfo, RemindItemView>(RemindItemView(context)) {

    init {
        contentView.setCancelClickListener { view -> onCancelClick(view) }
        contentView.setToTryClickListener { view -> onToTryClick(view) }
    }

    /**
     * Both handlers make the same call, so the listener can tell cancel from try only by the view
     * it receives.
     */
    private fun onCancelClick(view: View) {
        itemClickListener.onItemClick(view, itemInfo, bindingAdapterPosition)
    }

    private fun onToTryClick(view: View) {
        itemClickListener.onItemClick(view, itemInfo, bindingAdapterPosition)
    }
}
