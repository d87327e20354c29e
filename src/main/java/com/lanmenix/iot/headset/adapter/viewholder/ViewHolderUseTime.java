/*
 * Holds a UseTimeItemView bound to a DeviceItemInfo for type 11 rows; it sets no click handling.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.content.Context;

import com.lanmenix.iot.headset.model.DeviceItemInfo;
import com.lanmenix.iot.headset.widget.UseTimeItemView;

public class ViewHolderUseTime extends BaseViewHolder<DeviceItemInfo, UseTimeItemView> {

    public ViewHolderUseTime(Context context) {
        super(new UseTimeItemView(context));
    }
}
