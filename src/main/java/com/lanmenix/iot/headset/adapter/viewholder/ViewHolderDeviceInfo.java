/*
 * Wraps a DeviceInfoItemView and reports taps on its connect button as item clicks for the bound
 * DeviceItemInfo.
 */
package com.lanmenix.iot.headset.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.lanmenix.iot.headset.model.DeviceItemInfo;
import com.lanmenix.iot.headset.widget.DeviceInfoItemView;

public class ViewHolderDeviceInfo extends BaseViewHolder<DeviceItemInfo, DeviceInfoItemView> {

    public ViewHolderDeviceInfo(Context context) {
        super(new DeviceInfoItemView(context));
        contentView.setOnConnectBtnClickListener(this::onConnectClick);
    }

    private void onConnectClick(View view) {
        // Uses the item stored by the last bind; the listener must be set before the button is
        // tapped.
        itemClickListener.onItemClick(view, getItemInfo(), getAdapterPosition());
    }
}
