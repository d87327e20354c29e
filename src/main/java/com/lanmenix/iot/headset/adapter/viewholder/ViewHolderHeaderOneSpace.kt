/*
 * Wraps a newly created HeaderItemViewOneSpace as the content of a holder for DeviceItemInfo
 * items.
 */
package com.lanmenix.iot.headset.adapter.viewholder

import android.content.Context
import com.lanmenix.iot.headset.model.DeviceItemInfo
import com.lanmenix.iot.headset.widget.HeaderItemViewOneSpace

class ViewHolderHeaderOneSpace(context: Context) :
    BaseViewHolder<DeviceItemInfo, HeaderItemViewOneSpace>(HeaderItemViewOneSpace(context))
