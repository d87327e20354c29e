/*
 * Wraps a newly created BatteryGroupItemView as the content of a holder for DeviceItemInfo items.
 */
package com.lanmenix.iot.headset.adapter.viewholder

import android.content.Context
import com.lanmenix.iot.headset.model.DeviceItemInfo
import com.lanmenix.iot.headset.widget.BatteryGroupItemView

class ViewHolderDeviceBattery(context: Context) :
    BaseViewHolder<DeviceItemInfo, BatteryGroupItemView>(BatteryGroupItemView(context))
