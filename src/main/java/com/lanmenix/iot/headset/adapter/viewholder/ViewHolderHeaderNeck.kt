/*
 * Wraps a newly created HeaderNeckItemView as the content of a holder for DeviceItemInfo items.
 */
package com.lanmenix.iot.headset.adapter.viewholder

import android.content.Context
import com.lanmenix.iot.headset.model.DeviceItemInfo
import com.lanmenix.iot.headset.widget.HeaderNeckItemView

class ViewHolderHeaderNeck(context: Context) :
    BaseViewHolder<DeviceItemInfo, HeaderNeckItemView>(HeaderNeckItemView(context))
