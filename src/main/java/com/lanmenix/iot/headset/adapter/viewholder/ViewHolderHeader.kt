/*
 * Wraps a newly created HeaderItemView as the content of a holder for DeviceItemInfo items.
 */
package com.lanmenix.iot.headset.adapter.viewholder

import android.content.Context
import com.lanmenix.iot.headset.model.DeviceItemInfo
import com.lanmenix.iot.headset.widget.HeaderItemView

class ViewHolderHeader(context: Context) :
    BaseViewHolder<DeviceItemInfo, HeaderItemView>(HeaderItemView(context))
